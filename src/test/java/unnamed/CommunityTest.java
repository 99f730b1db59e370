/*
 * Tests the community screens of MainMidlet and the parts behind them. Navigation with the soft
 * keys runs against a local server, and the scrolling option list is driven by keys and taps. The
 * name input form is tested, and so are the plain ScrollMath and SortKey helpers. Listener calls
 * are collected in events through recorder, which tests attach to a list or form.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static phone.Phone.get;
import static phone.Phone.waitUntil;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Test;
import org.microemu.util.MemoryRecordStoreManager;

import app.game.GameCanvas;
import app.game.MyMidlet;
import phone.Phone;

public class CommunityTest {
    private final List<Integer> events = new ArrayList<Integer>();
    /**
     * Records each number the listener receives, in order.
     */
    private final ItemListener recorder = (source, n) -> events.add(n);
    private Phone phone;

    @After
    public void stop() throws Exception {
        // Null in tests that never start a phone, such as the ScrollMath and SortKey ones.
        if (phone != null) {
            phone.stop();
        }
    }

    private App start(String server) throws Exception {
        phone = Phone.start("unnamed.MainMidlet", server, new MemoryRecordStoreManager());
        waitUntil("screen 0", () -> App.navigator != null && App.navigator.currentId == 0);
        return App.navigator;
    }

    private static OptionItem list(App app) throws Exception {
        return (OptionItem) get(app, "list");
    }

    private static void showing(App app, int id, int rows) throws Exception {
        waitUntil("screen " + id + " with " + rows + " rows", () -> app.currentId == id && list(app).items.size() == rows);
    }

    @Test
    public void startListsTheServersLinesAndSoftKeysGoAroundBackAndOut() throws Exception {
        App app = start(Phone.startServer());
        // The new server holds no lines; request(1234, "3") adds one, and after a round to screen
        // 7 and back it shows as level 3, score 1234.
        assertEquals(0, list(app).items.size());
        assertEquals("0", App.request(1234, "3")[0]);
        phone.hold(Phone.LEFT_SOFT);
        showing(app, 7, 1);
        phone.hold(Phone.LEFT_SOFT);
        showing(app, 0, 1);
        assertEquals("关卡 3  得分 1234", ((TextItem) list(app).items.elementAt(0)).text);
        BufferedImage screen = phone.screen("community-0");
        int dark = 0;
        // Counts pixels darker than 0x404040 in the first row's band, x 4 to 171 from y 28; more
        // than 20 shows text drawn there.
        for (int x = 4; x < 172; x++) {
            for (int y = 28; y < 28 + Theme.rowHeight; y++) {
                dark += (screen.getRGB(x, y) & 0xFFFFFF) < 0x404040 ? 1 : 0;
            }
        }
        assertTrue("the line is drawn in the list", dark > 20);

        // Right soft goes to screen 7, then back to 0, and the next right soft on screen 0 ends
        // the MIDlet.
        phone.hold(Phone.RIGHT_SOFT);
        showing(app, 7, 1);
        phone.hold(Phone.RIGHT_SOFT);
        showing(app, 0, 1);
        assertFalse(GameCanvas.stopped);
        phone.hold(Phone.RIGHT_SOFT);
        waitUntil("the MIDlet ends", () -> GameCanvas.stopped);
    }

    private void tap(OptionItem list, int row) throws Exception {
        GameCanvas.pointerX = list.left + 4;
        // Lands 2 pixels into the given row, counting back the scroll; the canvas clears pointerUp
        // once it has taken the tap.
        GameCanvas.pointerY = GameCanvas.lastPointerY = list.top + row * Theme.rowHeight - list.scrollY + 2;
        GameCanvas.pointerUp = true;
        waitUntil("the tap taken", () -> !GameCanvas.pointerUp);
    }

    @Test
    public void listArrowsSelectWithinTheEndsScrollWithinBoundsFireAndSecondTapConfirm() throws Exception {
        App app = start(Phone.startServer());
        // One entry per row of screen height makes the content taller than the view.
        int rows = GameCanvas.screenHeight / Theme.rowHeight;
        for (int i = 0; i < rows; i++) {
            App.request(i, "r");
        }
        App.refresh();
        showing(app, 0, rows);
        OptionItem list = list(app);
        list.listener = recorder;
        int bottom = list.contentHeight - list.viewHeight;
        assertTrue(list.scrollable && bottom > 4);

        // LEFT and RIGHT move the selection and stop at the ends: three LEFTs from 1 stop at 0,
        // and two RIGHTs from rows - 2 stop at the last row and scroll it into view.
        phone.hold(Phone.RIGHT, Phone.RIGHT);
        assertEquals(1, list.selectedIndex);
        phone.hold(Phone.LEFT, Phone.LEFT, Phone.LEFT);
        assertEquals(0, list.selectedIndex);
        list.selectedIndex = rows - 2;
        phone.hold(Phone.RIGHT, Phone.RIGHT);
        assertEquals(rows - 1, list.selectedIndex);
        assertEquals("the selected row scrolled into view", bottom, list.scrollY);
        phone.hold(Phone.FIRE);
        assertEquals(Arrays.asList(rows - 1), events);

        // DOWN from one pixel above the bottom stops at the bottom, UP scrolls 4 pixels, and UP
        // from 1 stops at 0.
        list.scrollY = bottom - 1;
        phone.hold(Phone.DOWN);
        assertEquals(bottom, list.scrollY);
        phone.hold(Phone.UP);
        assertEquals(bottom - 4, list.scrollY);
        list.scrollY = 1;
        phone.hold(Phone.UP);
        assertEquals(0, list.scrollY);

        // The first tap on a row only selects it; a second tap on the selected row checks it and
        // reports the row.
        tap(list, 2);
        assertEquals(2, list.selectedIndex);
        assertEquals(1, events.size());
        tap(list, 2);
        assertTrue(list.checked);
        assertEquals(Arrays.asList(rows - 1, 2), events);

        // a handed-on tap on the last visible row of the list scrolled to its end
        list.scrollY = bottom;
        // This y lies 2 pixels into the last row at this scroll; selecting that row shows the
        // pending y is used instead of the tap's own.
        GameCanvas.pendingPointerY = list.top + (rows - 1) * Theme.rowHeight - bottom + 2;
        tap(list, 0);
        assertEquals(rows - 1, list.selectedIndex);
    }

    @Test
    public void inputFormOkReturnsToTheCanvasWithMode1AndCancelWithoutCallback() throws Exception {
        start("http://127.0.0.1:1/");
        InputForm input = new InputForm();
        input.callback = recorder;
        input.show((byte) 0);
        waitUntil("the form", () -> phone.current() instanceof Form);
        // "name" is too short: it only brings up a notice, with no callback.
        input.getTextField().setString("name");
        input.commandAction((Command) get(input, "okCommand"), phone.current());
        waitUntil("the too-short notice", () -> phone.current() instanceof Alert);
        assertEquals(0, events.size());
        // OK with "player" and cancel both return to the canvas, but only OK calls back, with 1,
        // so events keep one entry.
        for (String command : new String[]{"okCommand", "cancelCommand"}) {
            input.show((byte) 0);
            waitUntil("the form", () -> phone.current() instanceof Form);
            Form form = (Form) phone.current();
            assertTrue(form.get(0) instanceof TextField);
            input.getTextField().setString("player");
            input.commandAction((Command) get(input, command), form);
            waitUntil("the canvas", () -> phone.current() == MyMidlet.instance.canvas);
            assertEquals(Arrays.asList(1), events);
        }
    }

    @Test
    public void scrollStepStopsAtBoundBeyondEitherEnd() {
        // Worked values: 1 + 4 gives 5 inside the range, 98 + 10 stops at 103 and 1 - 10 at -3, 3
        // beyond each end; with 50 last, a step of 4 from 0 also gives -3.
        assertEquals(-3, ScrollMath.step(3, 1, -10, 100, 200));
        assertEquals(5, ScrollMath.step(3, 1, 4, 100, 200));
        assertEquals(103, ScrollMath.step(3, 98, 10, 100, 200));
        assertEquals(-3, ScrollMath.step(3, 0, 4, 100, 50));
    }

    private static SortKey key(String first, String second) {
        SortKey key = new SortKey();
        key.setFirst(first);
        key.setSecond(second);
        return key;
    }

    @Test
    public void sortKeyOrdersByFirstThenSecond() {
        SortKey order = new SortKey();
        // Different firsts decide regardless of the seconds; equal firsts fall back to the
        // seconds, and equal pairs give 0.
        assertTrue(order.compare(key("a", "z"), key("b", "a")) < 0);
        assertTrue(order.compare(key("b", "a"), key("a", "z")) > 0);
        assertTrue(order.compare(key("a", "b"), key("a", "c")) < 0);
        assertEquals(0, order.compare(key("a", "b"), key("a", "b")));
    }
}
