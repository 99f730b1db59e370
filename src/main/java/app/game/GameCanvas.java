/*
 * Runs the game loop on its own thread and turns system key and pointer callbacks into static
 * per-frame input fields that screens read. Each pass of run clears the frame's key codes and
 * derives new ones from the key captured by keyPressed. It then ticks the screen set through
 * setScreen, repaints unless hidden, and waits out the rest of a 100 ms frame. The callbacks only
 * record state; run reads and clears it, so a key press, pointer press or pointer release is seen
 * for one screen tick. Nothing ticks or paints until setScreen has supplied a screen.
 */
package app.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Collision;

public final class GameCanvas extends Canvas implements Runnable {

    public static int noKey = -1;
    private static int frameDelay = 100;

    public static int leftSoftKey = -6;
    public static int rightSoftKey = -7;


    public static Graphics graphics;
    private static GameScreen currentScreen;
    public static short screenWidth;
    public static short screenHeight;
    public static short initialHeight;
    public static boolean paused;
    public static boolean stopped;
    public static long frameStartTime;
    public static long frameTime;
    public static int frameCount;
    public static int actionCode;
    public static int keyAction;
    public static int gameAction;
    public static int pressCount;
    public static boolean pointerDown;
    public static boolean pointerHeld;
    public static boolean pointerUp;
    public static int pointerX;
    public static int pointerY;
    public static int lastPointerX;
    public static int lastPointerY;
    // A tap position handed on for the next list to read; -1 when there is none.
    public static int pendingPointerY = -1;
    public static boolean dragging;
    private static int dragX;
    private static int dragY;
    public static int dragStartX;
    public static int dragStartY;
    public static int prevDragX;
    public static int prevDragY;
    private static int lastKey;
    private static int currentKey;
    public static short holdTicks;

    public GameCanvas() {
        // Captured before full-screen mode is set; sizeChanged adopts a new size only while
        // screenHeight still equals this value.
        initialHeight = (short) this.getHeight();
        this.setFullScreenMode(true);

        screenWidth = (short) this.getWidth();
        screenHeight = (short) this.getHeight();
    }

    public final void run() {
        while (!GameCanvas.stopped) {
            try {
                ++frameCount;
                frameStartTime = System.currentTimeMillis();
                GameCanvas.keyAction = 0;
                GameCanvas.actionCode = 0;
                GameCanvas.gameAction = 0;
                GameCanvas.pressCount = 0;
                // lastKey is cleared at the end of every pass, so a nonzero currentKey always
                // differs here and marks a fresh press, making keyAction nonzero for that frame
                // only.
                if (GameCanvas.lastKey != GameCanvas.currentKey) {
                    lastKey = currentKey;
                    GameCanvas.keyAction = keyToGameAction(currentKey);
                    holdTicks = 0;
                } else if (lastKey != 0) {
                    ++holdTicks;
                } else {
                    holdTicks = 0;
                }

                // pressCount and gameAction are filled whenever a key was captured, and actionCode
                // below only when keyAction marked a new press; the right soft key maps to 98, the
                // left to 99, and any other key to the MIDP game action.
                GameCanvas.pressCount = keyToGameAction(currentKey);
                GameCanvas.gameAction = keyToAction(currentKey);
                if (GameCanvas.keyAction != 0) {
                    GameCanvas.actionCode = keyToAction(currentKey);
                } else {
                    GameCanvas.actionCode = 0;
                }
                // Clearing both here means a key reported once by keyPressed reaches a single
                // frame, even if it is still held.
                lastKey = 0;
                currentKey = 0;
                // Press and release flags raised before the tick last exactly one screen tick; one
                // raised while it runs waits for the next.
                final boolean down = GameCanvas.pointerDown;
                final boolean up = GameCanvas.pointerUp;
                if (GameCanvas.currentScreen != null) {
                    GameCanvas.currentScreen.tick();
                }
                if (down) {
                    GameCanvas.pointerDown = false;
                }
                if (up) {
                    GameCanvas.pointerUp = false;
                }
                if (!GameCanvas.paused) {
                    this.repaint();
                    this.serviceRepaints();
                }
                frameTime = System.currentTimeMillis() - frameStartTime;
                // Hands the unused part of the 100 ms budget to Collision.sleep: a frame that took
                // 30 ms passes 70, and a frame over budget does not wait.
                if (GameCanvas.frameTime < GameCanvas.frameDelay) {
                    Collision.sleep(GameCanvas.frameDelay - GameCanvas.frameTime);
                }
                frameTime = System.currentTimeMillis() - frameStartTime;
            } catch (Exception ex) {
                // An exception ends only the current frame; the loop keeps running until stopped
                // is set.
                ex.printStackTrace();
            }
        }
    }

    public static void setScreen(GameScreen screen) {
        currentScreen = screen;
    }

    protected final void sizeChanged(final int w, final int h) {
        super.sizeChanged(w, h);
        // Only the first size change away from the pre-full-screen height is adopted: with
        // initialHeight and screenHeight both 290, a new h of 320 is taken, after which 320 != 290
        // and later changes are ignored.
        if (initialHeight == screenHeight) {
            screenHeight = (short) h;
            screenWidth = (short) w;
        }
    }


    public final void paint(final Graphics graphics) {
        if (paused) {
            return;
        }
        if (currentScreen == null) {
            return;
        }
        GameCanvas.graphics = graphics;
        currentScreen.paintIfReady(graphics);
    }


    /**
     * Hiding also drops any captured key, so it is not replayed when the canvas is shown again.
     */
    public final void hideNotify() {
        GameCanvas.paused = true;
        GameCanvas.pressCount = 0;
        lastKey = 0;
        currentKey = 0;
    }

    public final void showNotify() {
        GameCanvas.paused = false;
        GameCanvas.pressCount = 0;
        lastKey = 0;
        currentKey = 0;
    }

    public final void keyPressed(final int n) {
        this.currentKey = n;
    }

    private int keyToAction(final int n) {
        if (n == 0) {
            return 0;
        }

        if (n == rightSoftKey) {
            return 98;
        }

        if (n == leftSoftKey) {
            return 99;
        }

        return this.getGameAction(n);
    }

    /**
     * Only the key still captured is cleared; releasing a different key leaves a newer press in
     * place.
     */
    public final void keyReleased(final int n) {
        if (n == currentKey) {
            currentKey = 0;
            lastKey = 0;
        }
    }

    private int keyToGameAction(final int n) {
        if (n == 0) {
            return 0;
        }
        if (n == rightSoftKey) {
            return 98;
        }
        if (n == leftSoftKey) {
            return 99;
        }

        return this.getGameAction(n);
    }

    public final void keyRepeated(final int n) {
    }

    protected final void pointerPressed(final int x, final int y) {
        pointerDown = true;
        pointerHeld = true;
        pointerX = x;
        pointerY = y;
        lastPointerX = pointerX;
        lastPointerY = pointerY;
    }

    protected final void pointerReleased(final int x, final int y) {
        pointerUp = true;
        pointerHeld = false;
        // A release that ends a drag clears pointerUp, so screens do not treat it as a tap.
        if (dragging) {
            dragging = false;
            pointerUp = false;
        }
        pointerX = x;
        pointerY = y;
        lastPointerX = pointerX;
        lastPointerY = pointerY;
    }

    protected final void pointerDragged(final int x, final int y) {
        // On the first drag event the drag starts at the press point; later events move the
        // previous current point into prevDragX/Y.
        if (!dragging) {
            dragStartX = lastPointerX;
            prevDragX = dragStartX;
            dragStartY = lastPointerY;
            prevDragY = dragStartY;
        } else {
            prevDragX = dragX;
            prevDragY = dragY;
        }

        dragX = x;
        dragY = y;
        // lastPointerX/Y still hold the press point here, so dragging turns on once
        // Collision.isNear reports the finger has left it; until then a release is still reported
        // as a tap.
        if (!dragging && !Collision.isNear(x, y, lastPointerX, lastPointerY)) {
            dragging = true;
        }
    }
}
