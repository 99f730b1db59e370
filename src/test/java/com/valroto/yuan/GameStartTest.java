/*
 * Checks both start paths of the game MIDlet. A first run over empty stores asks about sound,
 * shows the story and reaches the menu. A later run over the same stores shows the logo intro,
 * then the cover.
 */
package com.valroto.yuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static phone.Phone.get;
import static phone.Phone.waitUntil;

import org.junit.After;
import org.junit.Test;
import org.microemu.util.MemoryRecordStoreManager;

import phone.Phone;
import unnamed.GameCanvas;

public class GameStartTest {
    private Phone phone;

    @After
    public void stop() throws Exception {
        phone.stop();
    }

    private byte state() throws Exception {
        return ((Byte) get(get(GameCanvas.class, "screen"), "state")).byteValue();
    }

    @Test
    public void firstRunAsksSoundThenStoryThenMenuAndLaterRunsShowTheLogoAndCover() throws Exception {
        // Both starts share these stores, which makes the second start a later run.
        MemoryRecordStoreManager stores = new MemoryRecordStoreManager();
        phone = Phone.start("com.valroto.yuan.GameMidlet", "http://127.0.0.1:1/", stores);
        waitUntil("the sound question", () -> state() == 7);
        phone.screen("start-7");
        phone.press(Phone.RIGHT_SOFT);
        waitUntil("the story", () -> state() == 101);
        phone.press(Phone.LEFT_SOFT);
        waitUntil("the main menu", () -> state() == 3);
        phone.stop();

        phone = Phone.start("com.valroto.yuan.GameMidlet", "http://127.0.0.1:1/", stores);
        waitUntil("the logo intro", () -> state() == 1);
        // Lets part of the logo intro play before right soft skips it.
        Thread.sleep(1200);
        phone.press(Phone.RIGHT_SOFT);
        GameScreen game = (GameScreen) get(GameCanvas.class, "screen");
        waitUntil("the cover with the network prompt", () -> state() == 2 && game.getFocus() == 95);
        phone.screen("start-2");
        phone.press(Phone.RIGHT_SOFT);
        // Right soft declines the network prompt, clearing focus to -1; FIRE then leaves the cover
        // for the main menu.
        assertEquals(-1, game.getFocus());
        Thread.sleep(1500);
        phone.press(Phone.FIRE);
        waitUntil("the main menu", () -> state() == 3);
        assertTrue(phone.current() instanceof GameCanvas);
    }
}
