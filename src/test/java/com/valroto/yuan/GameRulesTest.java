/*
 * Checks GameBoard's matching, sliding, cursor and level-end rules on a MicroEmulator phone
 * running GameMidlet with an in-memory record store. Board tests build a fresh board, place balls
 * straight into its live grid, then drive update and read private fields through Phone.get and
 * Phone.set.
 */
package com.valroto.yuan;

import static org.junit.Assert.*;
import static phone.Phone.get;
import static phone.Phone.set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.util.MemoryRecordStoreManager;

import phone.Phone;

public class GameRulesTest {
    private static Phone phone;
    private GameScreen screen;
    private GameBoard board;
    private Ball[][] grid;

    @BeforeClass
    public static void start() throws Exception {
        phone = Phone.start("com.valroto.yuan.GameMidlet", "http://127.0.0.1:1/", new MemoryRecordStoreManager());
        // Blocks until the canvas's screen reaches state 7, so the game's start-up has run before
        // any test.
        Phone.waitUntil("the sound question", () -> ((Byte) get(get(unnamed.GameCanvas.class, "screen"), "state")) == 7);
    }

    @AfterClass
    public static void stop() throws Exception {
        phone.stop();
    }

    private void newBoard() throws Exception {
        screen = new GameScreen();
        board = new GameBoard(screen);
        board.setLevel(0);
        // Enters phases 10, 20 and 30 in turn, then updates until the intro ends, leaving a board
        // ready for play.
        for (int phase = 10; phase <= 30; phase += 10) {
            board.enterPhase(phase);
        }
        while ((Boolean) get(board, "introActive")) {
            board.update();
        }
        grid = (Ball[][]) get(board, "grid");
    }

    private Ball put(int first, int second, int colour, int side, int state) {
        Ball ball = new Ball(colour, side);
        ball.setState((byte) state);
        return grid[first][second] = ball;
    }

    private int[] counts() throws Exception {
        // This is the board's own array, so the arraycopy calls in the tests overwrite the live
        // counters.
        return (int[]) get(board, "pieceCounts");
    }

    private void runUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Runs at most 200 updates; the assertion after the loop fails the test if done never
        // turned true.
        for (int i = 0; i < 200 && !done.call(); i++) {
            board.update();
        }
        assertTrue(done.call());
    }

    @Test
    public void aSameColouredGroupOfThreeClearsByColourNotSideAndAPairStays() throws Exception {
        newBoard();
        System.arraycopy(new int[] { 1, 10, 10, 10 }, 0, counts(), 0, 4);
        // colour 2 on sides 0 and 1: only the colour may decide
        Ball a = put(5, 5, 2, 0, 4);
        put(5, 6, 2, 0, 4);
        put(5, 7, 2, 1, 4);
        Ball p = put(6, 5, 3, 3, 4);
        put(6, 6, 3, 3, 4);
        runUntil(() -> grid[5][5] == null && grid[5][6] == null && grid[5][7] == null);
        assertEquals(3, a.getState());
        // Clearing the group moves the counters from 1,10,10,10 to 0,9,10,10, and resultCode stays
        // -1.
        assertArrayEquals(new int[] { 0, 9, 10, 10 }, counts());
        assertSame(p, grid[6][5]);
        assertNotNull(grid[6][6]);
        assertEquals(0, p.getState());
        assertEquals(-1, get(screen, "resultCode"));
    }

    @Test
    public void matchingWaitsForABallStillMovingOnTheLastRow() throws Exception {
        newBoard();
        put(5, 5, 2, 0, 4);
        put(5, 6, 2, 0, 4);
        put(5, 7, 2, 0, 4);
        set(put(16, 3, 1, 2, 1), "offsetY", 100);
        // The ball on row 16 is in state 1 with offsetY 100, and one update must leave the board
        // in state 0.
        board.update();
        assertEquals((byte) 0, get(board, "state"));
    }

    @Test
    public void restingBallsSlideTowardTheirSide() throws Exception {
        newBoard();
        Ball blocker = put(4, 12, 0, 0, 0);
        Ball d0 = put(4, 5, 1, 0, 0);
        Ball d1 = put(6, 7, 1, 1, 0);
        Ball d2 = put(8, 4, 1, 2, 0);
        Ball d3 = put(10, 9, 1, 3, 0);
        set(board, "state", (byte) 1);
        // One update in board state 1 moves each ball as far as it can toward its side: side 0 to
        // column 11, stopped by the blocker, side 1 to column 0, side 2 to row 16 and side 3 to
        // row 0.
        board.update();
        assertSame(blocker, grid[4][12]);
        assertSame(d0, grid[4][11]);
        assertSame(d1, grid[6][0]);
        assertSame(d2, grid[16][4]);
        assertSame(d3, grid[0][9]);
        assertNull(grid[4][5]);
        assertNull(grid[6][7]);
        assertNull(grid[8][4]);
        assertNull(grid[10][9]);
        assertEquals(1, d0.getState());
    }

    @Test
    public void cursorMoveClampsAndToolsRotate() throws Exception {
        Cursor cursor = new Cursor();
        cursor.start(0);
        cursor.move(-20, -20);
        // Moves far past the edges clamp the cell to rows 2 to 14 and columns 2 to 10.
        assertEquals(2, cursor.cellRow);
        assertEquals(2, cursor.cellCol);
        cursor.move(30, 30);
        assertEquals(14, cursor.cellRow);
        assertEquals(10, cursor.cellCol);
        int[] pieces = cursor.getPieces();
        System.arraycopy(new int[] { 0, 1, 2, 3 }, 0, pieces, 0, 4);
        cursor.rotate(1);
        // rotate(1) turns 0,1,2,3 into 2,3,1,0, rotate(0) undoes it, and rotate(2) makes all four
        // pieces equal.
        assertArrayEquals(new int[] { 2, 3, 1, 0 }, pieces);
        cursor.rotate(0);
        assertArrayEquals(new int[] { 0, 1, 2, 3 }, pieces);
        cursor.rotate(2);
        assertTrue(pieces[0] == pieces[1] && pieces[1] == pieces[2] && pieces[2] == pieces[3]);
    }

    @Test
    public void levelEndsWonWhenCountersEmptyOrTimedOutAndTheOpenedLevelIsSaved() throws Exception {
        newBoard();
        set(board, "remainingTime", 0);
        set(board, "lastTick", 0L);
        // Zero time left and a zero last tick end the level in one update, with resultCode 1 and
        // screen state 21.
        board.update();
        assertEquals(1, get(screen, "resultCode"));
        assertEquals((byte) 21, get(screen, "state"));

        newBoard();
        assertEquals(-1, SaveData.getInstance().getLevelData()[1]);
        System.arraycopy(new int[] { 0, 0, 0, 1 }, 0, counts(), 0, 4);
        put(3, 3, 0, 3, 4);
        put(3, 4, 0, 3, 4);
        put(4, 4, 0, 3, 4);
        // The three balls form an L rather than a line and still clear; emptying the last counter
        // gives resultCode 2 and stores 0 for level 1.
        runUntil(() -> grid[3][3] == null);
        assertEquals(2, get(screen, "resultCode"));
        assertEquals((byte) 21, get(screen, "state"));
        assertEquals(0, SaveData.getInstance().getLevelData()[1]);

        set(SaveData.class, "instance", null);
        // With the singleton dropped, getLevelData reads the record store again.
        int[] reloaded = SaveData.getInstance().getLevelData();
        assertEquals(0, reloaded[0]);
        assertEquals(0, reloaded[1]);
        for (int level = 2; level < 10; level++) {
            assertEquals(-1, reloaded[level]);
        }
    }
}
