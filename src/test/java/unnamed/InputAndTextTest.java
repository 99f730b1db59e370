/*
 * Starts the game once in an emulated phone with an in-memory record store and waits for the
 * canvas to show a screen, since every test shares that static phone until it stops after the
 * class. One test checks how TextView wraps text and scrolls it, and the other calls GameCanvas's
 * key mapping through reflection.
 */
package unnamed;

import static org.junit.Assert.*;
import static phone.Phone.get;

import java.lang.reflect.Method;
import java.util.Arrays;

import javax.microedition.lcdui.Font;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.util.MemoryRecordStoreManager;

import phone.Phone;

public class InputAndTextTest {
    private static Phone phone;

    @BeforeClass
    public static void start() throws Exception {
        phone = Phone.start("com.valroto.yuan.GameMidlet", "http://127.0.0.1:1/", new MemoryRecordStoreManager());
        Phone.waitUntil("the game screen", () -> get(GameCanvas.class, "screen") != null);
    }

    @AfterClass
    public static void stop() throws Exception {
        phone.stop();
    }

    @Test
    public void textWrapsBeforeTheCharThatReachesTheWidthAndScrollsLineByLine() throws Exception {
        Font font = Font.getDefaultFont();
        TextView view = new TextView();
        int lineHeight = font.getHeight();
        // The box is as wide as "aaa" and two lines tall. A third 'a' would reach the width, so
        // "aaaaa" wraps as "aa", "aa", "a".
        Object lines = view.setText("a\naaaaa", font, 0, 0, font.stringWidth("aaa"), 2 * lineHeight, 0);
        assertEquals(Arrays.asList("a", "aa", "aa", "a"), lines);
        assertFalse(view.canScrollUp());
        // With four lines and two visible, topLine moves by one for each scroll and stops at 2.
        for (int top = 1; top <= 2; top++) {
            assertTrue(view.canScrollDown());
            view.scrollDown();
            assertEquals(top, get(view, "topLine"));
        }
        // four lines, two fit: the box stays full
        assertFalse(view.canScrollDown());
        // Scrolling past the end is a no-op, just as scrolling up at 0 is further down.
        view.scrollDown();
        assertEquals(2, get(view, "topLine"));
        view.scrollUp();
        view.scrollUp();
        assertEquals(0, get(view, "topLine"));
        assertFalse(view.canScrollUp());
        view.scrollUp();
        assertEquals(0, get(view, "topLine"));
    }

    @Test
    public void keysMapToTheGameMasks() throws Exception {
        // The method is invoked with a null target, so it is static. setAccessible lets the test
        // reach it from outside the class.
        Method map = GameCanvas.class.getDeclaredMethod("keyToAction", int.class);
        map.setAccessible(true);
        // An unknown key such as -99 maps to mask 0.
        int[][] cases = { { Phone.UP, 0x400 }, { Phone.FIRE, 0x4000 }, { Phone.LEFT_SOFT, 0x8000 },
                { Phone.RIGHT_SOFT, 0x10000 }, { Phone.KEY_5, 0x20 }, { -99, 0 } };
        for (int[] c : cases) {
            assertEquals("key " + c[0], c[1], map.invoke(null, c[0]));
        }
        // up and 2 share the up mask; fire and 5 the fire mask
        assertTrue(GraphicsUtil.isPressed((Integer) map.invoke(null, Phone.UP), 1028));
        assertTrue(GraphicsUtil.isPressed((Integer) map.invoke(null, (int) '2'), 1028));
        assertTrue(GraphicsUtil.isPressed((Integer) map.invoke(null, Phone.KEY_5), 16416));
        assertFalse(GraphicsUtil.isPressed((Integer) map.invoke(null, Phone.DOWN), 1028));
    }
}
