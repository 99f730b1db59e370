/*
 * Drives the game MIDlet through an emulated phone and checks its screens by reading private
 * fields through Phone's reflection helpers. Each test starts a phone over the record store
 * manager held in a field. A restart with the same stores therefore sees what was saved, and a
 * test that must take the first-run path again assigns new stores first. The helpers menu, play
 * and timedOut carry the game from launch to the main menu, to play of gate 0, or to a timed-out
 * result. state() reads the screen's state byte, and each wait's label names the state value it
 * waits for.
 */
package com.valroto.yuan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static phone.Phone.DOWN;
import static phone.Phone.FIRE;
import static phone.Phone.LEFT;
import static phone.Phone.LEFT_SOFT;
import static phone.Phone.RIGHT;
import static phone.Phone.RIGHT_SOFT;
import static phone.Phone.UP;
import static phone.Phone.get;
import static phone.Phone.set;
import static phone.Phone.waitUntil;

import java.util.Arrays;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.util.MemoryRecordStoreManager;

import phone.Phone;
import unnamed.App;
import unnamed.GameCanvas;
import unnamed.GameContext;

public class GameScreensTest {
    /**
     * Port 1 on the loopback address; the score test expects a submission here to end in failure
     * mode 1.
     */
    private static final String DOWN_SERVER = "http://127.0.0.1:1/";
    private Phone phone;
    /**
     * An in-memory manager, so a new one means a first run with nothing saved.
     */
    private MemoryRecordStoreManager stores = new MemoryRecordStoreManager();

    @After
    public void stop() throws Exception {
        phone.stop();
    }

    @Test
    public void mainMenuCyclesEightEntriesAndOpensOne() throws Exception {
        GameScreen game = menu(DOWN_SERVER);
        phone.screen("menu");
        phone.press(LEFT);
        // The menu wraps: LEFT from entry 0 lands on entry 7, the last of eight, and RIGHT, RIGHT
        // from 7 give 0 then 1.
        assertEquals(7, get(game, "menuIndex"));
        phone.press(RIGHT, RIGHT);
        assertEquals(1, get(game, "menuIndex"));
        phone.press(LEFT, FIRE);
        waitUntil("the level map", () -> state() == 16);
        // Right soft leaves the map for the menu, and left soft on the menu opens the map too.
        phone.press(RIGHT_SOFT);
        waitUntil("the menu", () -> state() == 3);
        phone.press(LEFT_SOFT);
        waitUntil("the level map by left soft", () -> state() == 16);
    }

    @Test
    public void soundOnPlaysAndOffStops() throws Exception {
        menu(DOWN_SERVER);
        // Taken once; both answers below must change this same object.
        Object sound = GameContext.getSound();
        // Four RIGHTs reach entry 4, the sound entry; left soft answers yes, right soft no, and
        // the index stays on 4, so FIRE reopens the question.
        phone.press(RIGHT, RIGHT, RIGHT, RIGHT, FIRE);
        waitUntil("the sound question", () -> state() == 7);
        phone.press(LEFT_SOFT);
        waitUntil("the menu", () -> state() == 3);
        assertEquals(true, get(sound, "enabled"));
        phone.press(FIRE);
        waitUntil("the sound question", () -> state() == 7);
        phone.press(RIGHT_SOFT);
        waitUntil("the menu", () -> state() == 3);
        assertEquals(false, get(sound, "enabled"));
        assertNull(get(sound, "player"));
    }

    @Test
    public void helpAndAboutShowTheMidletsTextsScrollAndGoBack() throws Exception {
        GameScreen game = menu(DOWN_SERVER);
        // Three LEFTs wrap from entry 0 to entry 5, help.
        phone.press(LEFT, LEFT, LEFT, FIRE);
        waitUntil("help", () -> state() == 4);
        Object help = get(game, "leftList");
        assertTrue(((String) get(help, "text")).startsWith("游戏规则："));
        phone.press(DOWN, DOWN);
        assertEquals(2, get(help, "topLine"));
        phone.press(UP);
        assertEquals(1, get(help, "topLine"));
        phone.screen("help");
        phone.press(RIGHT_SOFT);
        waitUntil("the menu", () -> state() == 3);
        phone.press(FIRE);
        waitUntil("help again, from its top", () -> state() == 4 && (Integer) get(help, "topLine") == 0);
        // RIGHT moves to entry 6, whose FIRE opens about, state 5, with its text in rightList.
        phone.press(RIGHT_SOFT, RIGHT, FIRE);
        waitUntil("about", () -> state() == 5);
        assertTrue(((String) get(get(game, "rightList"), "text")).startsWith("游戏名称："));
        phone.press(RIGHT_SOFT);
        waitUntil("the menu", () -> state() == 3);
    }

    @Test
    public void levelMapOpensGateZeroOnlyAndLockedGatesSayNotOpen() throws Exception {
        GameScreen game = menu(DOWN_SERVER);
        phone.press(FIRE);
        waitUntil("the level map", () -> state() == 16);
        // The gate cursor wraps from 0 to 9, ten gates; RIGHT, RIGHT bring it to gate 1, still
        // locked, so FIRE opens a dialog instead of loading.
        phone.press(LEFT);
        assertEquals(9, get(game, "gateCursor"));
        phone.press(RIGHT, RIGHT, FIRE);
        Object dialog = get(game, "dialog");
        assertNotNull(dialog);
        assertEquals("关卡尚未开通？", get(dialog, "text"));
        java.awt.image.BufferedImage shown = phone.screen("map-locked");
        boolean button = false;
        // Scans the centre column x = 88 of the 176-pixel-wide screen from y 60 to 159 for the
        // button colour 0xC04040, alpha masked off.
        for (int y = 60; y < 160; y++) {
            button |= (shown.getRGB(88, y) & 0xFFFFFF) == 0xC04040;
        }
        assertTrue("the dialog's one button on the banner", button);
        // FIRE closes the dialog and leaves the map open; LEFT back to gate 0 and FIRE pass
        // through loading, state 13, into play.
        phone.press(FIRE);
        assertNull(get(game, "dialog"));
        assertEquals(16, state());
        phone.press(LEFT, FIRE);
        waitUntil("loading", () -> state() == 13);
        waitUntil("play", () -> state() == 14);
    }

    @Test
    public void theTenthGateOnceOpenLoadsAndPlaysWithItsOwnCounts() throws Exception {
        GameScreen game = menu(DOWN_SERVER);
        // Opens gate 9 in the level data before the map is shown, so the map lets it load.
        game.levelData.resetLevel(9);
        phone.press(FIRE);
        waitUntil("the level map", () -> state() == 16);
        phone.press(LEFT, FIRE);
        waitUntil("play of gate 9", () -> state() == 14);
        assertEquals(9, ((GameBoard) boardObject()).getLevel());
        // The piece counters start from the first four entries of the gate's LEVEL_TABLE row, and
        // the tool counts equal its TOOL_TABLE row.
        assertArrayEquals(Arrays.copyOf(GameConfig.LEVEL_TABLE[9], 4), (int[]) board("pieceCounts"));
        assertArrayEquals(GameConfig.TOOL_TABLE[9], (int[]) board("toolCounts"));
    }

    @Test
    public void playMovesAndShootsAndAGroupOfThreeClearsAndTheClockRuns() throws Exception {
        play();
        Cursor cursor = (Cursor) board("cursor");
        // UP then LEFT put the cursor on row 7, column 5; DOWN moves it back a row before the
        // shots.
        phone.press(UP, LEFT);
        assertEquals(7, cursor.cellRow);
        assertEquals(5, cursor.cellCol);
        phone.press(DOWN);
        int time = (Integer) board("remainingTime");
        // Each shot sends pieces 1, 2, 3, 0 to the four sides; after two shots each type forms
        // only groups of two, so the counters stay at 10.
        shoot(RIGHT);
        shoot(RIGHT);
        // Gives the board time to clear anything before the counters are checked.
        Thread.sleep(600);
        // groups of two stay
        assertArrayEquals(new int[] {10, 10, 10, 10}, (int[]) board("pieceCounts"));
        phone.screen("play");
        shoot(RIGHT);
        // The third shot completes a group of three of each type, so each counter drops by 3, from
        // 10 to 7.
        waitUntil("the groups of three cleared", () -> Arrays.equals(new int[] {7, 7, 7, 7}, (int[]) board("pieceCounts")));
        assertTrue((Integer) board("remainingTime") < time);
    }

    @Test
    public void toolsRotateOrPaintThePiecesOncePerToolAndRightSoftLeaves() throws Exception {
        play();
        // getPieces hands out the cursor's own array, so writes here change the pieces and the
        // asserts read the board's results.
        int[] pieces = ((Cursor) board("cursor")).getPieces();
        phone.press(RIGHT_SOFT);
        assertEquals(true, board("toolMode"));
        phone.press(RIGHT_SOFT);
        assertEquals(false, board("toolMode"));
        // From 0, 1, 2, 3 the tool reached with DOWN rotates the pieces to 2, 3, 1, 0, and using
        // it leaves tool mode.
        System.arraycopy(new int[] {0, 1, 2, 3}, 0, pieces, 0, 4);
        phone.press(RIGHT_SOFT, DOWN, FIRE);
        assertArrayEquals(new int[] {2, 3, 1, 0}, pieces);
        assertEquals(false, board("toolMode"));
        phone.press(RIGHT_SOFT, FIRE);
        // none of tool 1 left: nothing changes
        assertArrayEquals(new int[] {2, 3, 1, 0}, pieces);
        assertEquals(true, board("toolMode"));
        // Another tool turns 2, 3, 1, 0 back into 0, 1, 2, 3; the last paints all four pieces
        // alike.
        phone.press(UP, FIRE);
        assertArrayEquals(new int[] {0, 1, 2, 3}, pieces);
        phone.press(RIGHT_SOFT, UP, FIRE);
        assertEquals(1, Arrays.stream(pieces).distinct().count());
        // Each of the three tools was used once and none is left, so gate 0 gives one of each.
        assertArrayEquals(new int[] {0, 0, 0}, (int[]) board("toolCounts"));
    }

    @Test
    public void pauseMenuFreezesPlayAndOffersItsEntries() throws Exception {
        GameScreen game = play();
        // The pause menu opens without leaving state 14; the clock value is kept to show it stays
        // frozen.
        phone.press(LEFT_SOFT);
        assertTrue(game.isMenuOpen());
        int time = (Integer) board("remainingTime");
        phone.screen("pause");
        phone.press(FIRE);
        assertFalse(game.isMenuOpen());
        phone.press(LEFT_SOFT, UP, FIRE);
        assertEquals("确定要返回主菜单吗？", get(get(game, "dialog"), "text"));
        // Help and the sound question opened from the pause menu return to play with the pause
        // menu still open.
        phone.press(RIGHT_SOFT, UP, FIRE);
        waitUntil("help", () -> state() == 4);
        phone.press(RIGHT_SOFT);
        assertTrue(state() == 14 && game.isMenuOpen());
        phone.press(UP, FIRE);
        waitUntil("the sound question", () -> state() == 7);
        phone.press(RIGHT_SOFT);
        assertTrue(state() == 14 && game.isMenuOpen());
        assertEquals(time, board("remainingTime"));
        // DOWN, DOWN reach the return entry; the first FIRE asks and the second confirms.
        phone.press(DOWN, DOWN, FIRE, FIRE);
        waitUntil("the main menu", () -> state() == 3);
    }

    @Test
    public void levelEndsWonWhenTheCountersReachZeroOrTimedOut() throws Exception {
        GameScreen game = play();
        // A won level gives result code 2 and sets gate 1's level data entry to 0, opening it.
        win();
        assertEquals(2, get(game, "resultCode"));
        assertEquals(0, game.levelData.getLevelData()[1]);
        phone.screen("result-won");
        phone.press(RIGHT_SOFT);
        waitUntil("the level map", () -> state() == 16);
        phone.press(RIGHT, FIRE);
        waitUntil("play of gate 1", () -> state() == 14);
        assertEquals(1, ((GameBoard) boardObject()).getLevel());
        set(boardObject(), "remainingTime", 0);
        // The clock forced to 0 ends the level as timed out, result code 1.
        waitUntil("the result", () -> state() == 21);
        assertEquals(1, get(game, "resultCode"));
        phone.screen("result-timeout");
        phone.press(RIGHT_SOFT);
        waitUntil("the level map", () -> state() == 16);
    }

    @Test
    public void wonGatesStayOpenAfterARestart() throws Exception {
        play();
        win();
        // The new phone reuses the same stores, so it takes the later-run path through the logo
        // intro; gate 2 is still -1.
        phone.stop();
        phone = Phone.start("com.valroto.yuan.GameMidlet", DOWN_SERVER, stores);
        waitUntil("the logo intro", () -> state() == 1);
        assertEquals(0, game().levelData.getLevelData()[1]);
        assertEquals(-1, game().levelData.getLevelData()[2]);
    }

    @Test
    public void scoreIsSubmittedToTheServerAndFailsWhenItIsDown() throws Exception {
        String server = Phone.startServer();
        GameScreen game = timedOut(server);
        // Key 5 on the result screen moves focus to 95, and left soft submits; mode 0 means it was
        // accepted.
        phone.press(Phone.KEY_5);
        assertEquals(95, game.getFocus());
        phone.press(LEFT_SOFT);
        waitUntil("the submission", () -> game.getMode() == 0);
        phone.screen("result-sent");
        // The reply's first element is the status "0"; the second must match the line, whose score
        // part allows 100 to 150.
        String[] latest = App.request(0, "");
        assertEquals("0", latest[0]);
        assertTrue(latest[1], latest[1].matches("关卡 10586  得分 1([0-4][0-9]|50)"));
        phone.stop();
        // New stores let menu() take the first-run path again; against the unreachable address the
        // submission ends in mode 1.
        stores = new MemoryRecordStoreManager();
        GameScreen down = timedOut(DOWN_SERVER);
        phone.press(Phone.KEY_5, LEFT_SOFT);
        waitUntil("the failure", () -> down.getMode() == 1);
        phone.screen("result-failed");
    }

    @Test
    public void communityHelpOpensAfterTheNetworkPromptAndReturnsToTheGame() throws Exception {
        String server = Phone.startServer();
        GameScreen game = menu(server);
        // Entry 1 first asks a network question, shown by focus 95; left soft accepts it.
        phone.press(RIGHT, FIRE);
        assertEquals(95, game.getFocus());
        phone.press(LEFT_SOFT);
        // The community screens run on the app.game canvas, with navigator screen 1 listing four
        // items.
        waitUntil("the community help", () -> phone.current() instanceof app.game.GameCanvas
                && App.navigator != null && App.navigator.currentId == 1);
        assertEquals(4, ((java.util.Vector) get(get(App.navigator, "list"), "items")).size());
        phone.screen("community-help");
        // Right soft returns to the game canvas with its menu open, and FIRE closes it, leaving
        // the main menu as it was.
        phone.hold(RIGHT_SOFT);
        waitUntil("the game", () -> phone.current() instanceof GameCanvas);
        assertTrue((Boolean) get(GameCanvas.instance, "menuOpen"));
        phone.hold(FIRE);
        waitUntil("the menu as it was", () -> !(Boolean) get(GameCanvas.instance, "menuOpen") && state() == 3);
    }

    @Test
    public void exitAsksThenShowsMoreGamesAndEndsOrHandsOverTheUrl() throws Exception {
        GameScreen game = menu(DOWN_SERVER);
        // LEFT wraps to entry 7, which asks whether to exit; right soft declines and clears the
        // dialog.
        phone.press(LEFT, FIRE);
        assertEquals("退出游戏？", get(get(game, "dialog"), "text"));
        phone.press(RIGHT_SOFT);
        assertNull(get(game, "dialog"));
        phone.press(FIRE, FIRE);
        waitUntil("the exit screen", () -> state() == 18);
        phone.screen("exit");
        // Taken before leaving so the wait below can see the loop end.
        Thread loop = (Thread) get(GameCanvas.instance, "loopThread");
        phone.press(RIGHT_SOFT);
        waitUntil("the end", () -> !loop.isAlive() && MIDletBridge.getMIDletContext(phone.midlet) == null);
        assertNull(phone.platformRequest);
        phone.stop();
        // Left soft on the exit screen hands the More-Games-URL that Phone writes into the JAD to
        // platformRequest.
        stores = new MemoryRecordStoreManager();
        menu(DOWN_SERVER);
        phone.press(LEFT, FIRE, FIRE);
        waitUntil("the exit screen", () -> state() == 18);
        phone.press(LEFT_SOFT);
        waitUntil("the more-games page", () -> "http://127.0.0.1/more".equals(phone.platformRequest));
    }

    @Test
    public void hiddenCanvasFreezesUntilAKey() throws Exception {
        play();
        Display display = Display.getDisplay(phone.midlet);
        // Showing another Displayable hides the game canvas, which must go into its pause state.
        display.setCurrent(new Form("call"));
        waitUntil("the pause", () -> (Boolean) get(GameCanvas.instance, "menuOpen"));
        display.setCurrent(GameCanvas.instance);
        int time = (Integer) board("remainingTime");
        java.awt.image.BufferedImage shown = phone.screen("interrupted");
        assertEquals(0, shown.getRGB(5, 5) & 0xFFFFFF);
        boolean red = false;
        // One index covers 20 rows of the 176-pixel width from y = 110: x % 176 is the column and
        // 110 + x / 176 the row.
        for (int x = 0; x < 176 * 20; x++) {
            int c = shown.getRGB(x % 176, 110 + x / 176);
            red |= (c >> 16 & 255) > 200 && (c >> 8 & 255) < 80 && (c & 255) < 80;
        }
        assertTrue("按任意键继续 in red", red);
        // Over 1.2 seconds the clock must not move; a held FIRE resumes play and the clock runs
        // again.
        Thread.sleep(1200);
        assertEquals(time, board("remainingTime"));
        phone.hold(FIRE);
        waitUntil("play again", () -> !(Boolean) get(GameCanvas.instance, "menuOpen"));
        waitUntil("the clock", () -> (Integer) board("remainingTime") < time);
    }

    /**
     * Needs stores with nothing saved: the first run asks the sound question, right soft answers
     * no, then left soft leaves the story, state 101.
     */
    private GameScreen menu(String server) throws Exception {
        phone = Phone.start("com.valroto.yuan.GameMidlet", server, stores);
        waitUntil("the sound question", () -> state() == 7);
        phone.press(RIGHT_SOFT);
        waitUntil("the story", () -> state() == 101);
        phone.press(LEFT_SOFT);
        waitUntil("the main menu", () -> state() == 3);
        return game();
    }

    private GameScreen play() throws Exception {
        menu(DOWN_SERVER);
        phone.press(FIRE, FIRE);
        // Also waits for the board's intro to finish, so later keys reach the play itself.
        waitUntil("play", () -> state() == 14 && !(Boolean) board("introActive"));
        return game();
    }

    private GameScreen timedOut(String server) throws Exception {
        menu(server);
        phone.press(FIRE, FIRE);
        waitUntil("play", () -> state() == 14);
        set(boardObject(), "remainingTime", 0);
        // The clock forced to 0 ends gate 0 on the result screen, state 21.
        waitUntil("the result", () -> state() == 21);
        return game();
    }

    /** Clears a group of three on each side with one piece left on each counter. */
    private void win() throws Exception {
        set(boardObject(), "pieceCounts", new int[] {1, 1, 1, 1});
        shoot(LEFT);
        shoot(RIGHT);
        shoot(RIGHT);
        waitUntil("the result", () -> state() == 21);
    }

    /** Moves the cursor one step and shoots pieces 1, 2, 3, 0 to the four sides. */
    private void shoot(int move) throws Exception {
        // Writes into the cursor's own piece array, so the next shot carries exactly these pieces.
        System.arraycopy(new int[] {1, 2, 3, 0}, 0, ((Cursor) board("cursor")).getPieces(), 0, 4);
        phone.press(move, FIRE);
    }

    private static GameScreen game() throws Exception {
        return (GameScreen) get(GameCanvas.class, "screen");
    }

    private static byte state() throws Exception {
        return (Byte) get(game(), "state");
    }

    private static Object boardObject() throws Exception {
        // boardView is static, so it is read through the class.
        return get(GameScreen.class, "boardView");
    }

    private static Object board(String field) throws Exception {
        return get(boardObject(), field);
    }
}
