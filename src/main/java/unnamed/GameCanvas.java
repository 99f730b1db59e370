/*
 * A MIDP canvas that runs the game loop on its own thread, gathers key events into bit masks and
 * hands them once per frame to the current BaseScene. Event callbacks only set bits in the pending
 * masks. run copies those into the static frame, release and held masks, paints synchronously,
 * then calls the scene's update, onPointerAction and onKey. Hiding the canvas opens a pause
 * overlay that the next key or touch closes. requestExit ends the loop, stops sound and destroys
 * the MIDlet.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas implements Runnable {

    public static GameCanvas instance = null;
    private int width = 0;
    private int height = 0;
    /**
     * Bits first pressed in the current frame; cleared when onPointerAction consumes the frame or
     * a pointer region is hit.
     */
    private static int frameKeys = 0;
    /**
     * Bits released in the current frame.
     */
    private static int releasedFrame = 0;
    /**
     * Bits treated as held: set by presses and repeats, cleared by releases.
     */
    private static int heldKeys = 0;
    /**
     * Written by the event thread and drained by run at the start of each frame; bits that arrive
     * after the snapshot wait for the next frame.
     */
    private int pressedPending = 0;
    private int releasedPending = 0;
    private static BaseScene screen;
    /**
     * Polled by run once per frame and set by requestExit.
     */
    private static boolean exiting = false;
    MIDlet midlet = null;
    private Image buffer = null;
    private boolean dirty = false;
    private int pendingFrames = 0;
    private int frameCounter = 0;
    private long lastFrameTime = 0;
    private long lastTime = 0;
    private Thread loopThread = null;
    private boolean menuOpen = false;
    private Graphics offscreen = null;
    private static boolean repainted;
    private static boolean serviced;
    private static boolean initialized = false;
    /**
     * One row per touch area, read by regionAt as value, x, y, width, height; allocated all zero,
     * and only when pointer input is available.
     */
    private int[][] pointerRegions = null;
    /**
     * Row found by the last regionAt call, or -1 when none matched.
     */
    private int hitIndex = -1;

    private GameCanvas(MIDlet midlet, boolean fullscreen) {
        GameCanvas.instance = this;
        this.midlet = midlet;
        this.setFullScreenMode(true);

        // Size is read after switching to full screen, so it covers the whole display.
        this.width = this.getWidth();
        this.height = this.getHeight();

        if (this.hasPointerEvents()) {
            this.pointerRegions = new int[5][5];
        }

        // The offscreen image is sized from GameContext's screen size, not the canvas size. It
        // exists only when buffering is requested and the device double-buffers; otherwise paint
        // draws straight to the supplied Graphics.
        if (GameContext.getInstance().useBuffer()) {
            if (this.isDoubleBuffered()) {
                this.buffer = Image.createImage(GameContext.getInstance().getScreenWidth(), GameContext.getInstance().getScreenHeight());
                this.offscreen = this.buffer.getGraphics();
            }
        }
    }

    public GameCanvas(MIDlet midlet) {
        this(midlet, true);
    }

    /**
     * Each call starts another thread running run.
     */
    public final void startLoop() {
        loopThread = new Thread(this);
        loopThread.start();
    }

    public final void run() {
        try {
            long startTick;

            while (!GameCanvas.exiting) {
                startTick = System.currentTimeMillis();

                GameCanvas.repainted = GameCanvas.serviced = false;
                
                // Takes this frame's snapshot of pending input, then clears the bits it took from the
                // pending masks, so a press that arrives meanwhile waits for the next frame.
                GameCanvas.frameKeys = this.pressedPending;
                GameCanvas.releasedFrame = this.releasedPending;

                // Held state adds presses and drops releases: with held 0x4, pressed 0x20 and
                // released 0x4, held becomes 0x20.
                GameCanvas.heldKeys |= this.pressedPending;
                GameCanvas.heldKeys &= ~this.releasedPending;

                this.pressedPending &= ~GameCanvas.frameKeys;
                this.releasedPending &= ~GameCanvas.releasedFrame;

                if (null != GameCanvas.screen) {
                    // repaint followed by serviceRepaints draws the frame before the scene
                    // updates.
                    this.repaint();
                    this.serviceRepaints();

                    if (!this.menuOpen && null != GameCanvas.screen) {
                        GameCanvas.screen.update();
                    }

                    // While the pause overlay is up the scene is not updated, and any held key
                    // closes the overlay. setMenuOpen then clears every mask, so that key never
                    // reaches the scene.
                    if (this.menuOpen) {
                        if (GameCanvas.heldKeys != 0) {
                            this.setMenuOpen(false);
                        }
                    }
                    else {
                        if (GameCanvas.heldKeys != 0) {
                            // A true result from onPointerAction consumes this frame's presses, so
                            // onKey is skipped.
                            if (GameCanvas.screen.onPointerAction(GameCanvas.heldKeys)) {
                                GameCanvas.frameKeys = 0;
                            }
                        }
                        if (GameCanvas.frameKeys != 0) {
                            GameCanvas.screen.onKey(GameCanvas.frameKeys);
                        }
                    }
                }

                // skip the frame delay when new input arrived during this frame
                final boolean input = this.pressedPending != 0 || this.releasedPending != 0;

                // Collection and sleeping happen only on idle frames; with input pending, the next
                // frame starts at once.
                if (!input) {
                    // A threshold of zero or less disables collection; otherwise used heap above
                    // the threshold triggers System.gc.
                    if (GameContext.getInstance().memoryThreshold() > 0 &&(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) > GameContext.getInstance().memoryThreshold()) {
                        System.gc();
                    }

                    final long elapsedTime = System.currentTimeMillis() - startTick;
                    // Pads each frame to frameInterval: with an 80 ms interval and 30 ms of work
                    // it sleeps 50 ms, and with 100 ms of work it sleeps 1 ms so it still yields.
                    final long delay = GameContext.getInstance().frameInterval() - elapsedTime;

                    if (delay > 0) {
                        Thread.sleep(delay);
                    }
                    else {
                        Thread.sleep(1);
                    }
                }
            }

            // Once exit is requested it waits half a second, stops sound and destroys the MIDlet.
            // An exception anywhere in the loop skips these steps and only prints its trace.
            Thread.sleep(500);
            GameContext.getSound().stop();

            this.midlet.notifyDestroyed();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the event thread and only marks the bit, which run picks up at its next frame.
     */
    protected final void keyPressed(int keyCode) {
        int action = keyToAction(keyCode);

        this.pressedPending |= action;
    }

    protected final void keyRepeated(int keyCode) {
        // Repeats go straight into the held mask and never count as a frame press.
        heldKeys |= keyToAction(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        int action = keyToAction(keyCode);

        this.releasedPending |= action;

        // Any release empties the whole held mask, so after holding two keys and releasing one,
        // neither is held.
        if (heldKeys != 0) {
            heldKeys = 0;
        }
    }

    public final void paint(Graphics g) {
        // Buffered path: draws into the offscreen image, then copies it to the screen at the
        // top-left corner.
        if (this.buffer != null) {
            this.offscreen.setColor(0);
            this.offscreen.fillRect(0, 0, this.getWidth(), this.getHeight());
            this.offscreen.setFont(GameContext.getInstance().getFont());
            if (this.menuOpen) {
                this.paintMenu(this.offscreen);
            }
            else if (null != GameCanvas.screen) {
                GameCanvas.screen.paint(this.offscreen);
            }
            if (this.pendingFrames > 0) {
                // pendingFrames drops by at most one per paint, and only when the clock has moved
                // since the last decrement.
                if (System.currentTimeMillis() - this.lastFrameTime > 0) {
                    --this.pendingFrames;
                    this.lastFrameTime = System.currentTimeMillis();
                }
                g.drawImage(this.buffer, 0, 0, 0);
            }
            else {
                g.drawImage(this.buffer, 0, 0, 0);
            }
        }
        else {
            // Unbuffered path: the same drawing, straight onto the platform Graphics.
            g.setColor(0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.setFont(GameContext.getInstance().getFont());
            if (this.menuOpen) {
                this.paintMenu(g);
            }
            else if (null != GameCanvas.screen) {
                GameCanvas.screen.paint(g);
            }
            if (this.pendingFrames > 0) {
                if (System.currentTimeMillis() - this.lastFrameTime > 0) {
                    --this.pendingFrames;
                    this.lastFrameTime = System.currentTimeMillis();
                }
            }
        }
    }

    private void paintMenu(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameContext.getInstance().getScreenWidth(), GameContext.getInstance().getScreenHeight());
        g.setColor(0xFF0000);
        g.setFont(GameContext.getInstance().getFont());
        if (this.hasPointerEvents()) {
            // Anchor 17 is HCENTER|TOP, so the prompt is centred horizontally with its top at
            // mid-screen; which prompt is drawn depends on hasPointerEvents.
            g.drawString("点击屏幕继续", GameContext.getInstance().getScreenWidth() >> 1, GameContext.getInstance().getScreenHeight() >> 1, 17);
        }
        else {
            g.drawString("按任意键继续", GameContext.getInstance().getScreenWidth() >> 1, GameContext.getInstance().getScreenHeight() >> 1, 17);
        }
    }

    public static void setScreen(BaseScene screen) {
        // Static, so the scene is shared; run and paint check it for null before use.
        GameCanvas.screen = screen;
    }

    protected final void pointerReleased(int x, int y) {
        // A touch while paused only closes the overlay.
        if (this.menuOpen) {
            this.setMenuOpen(false);
            return;
        }

        if (this.hasPointerEvents() && null != this.pointerRegions) {
            // Only the hit index is used here; a hit clears this frame's key presses.
            this.regionAt(x, y);
            if (this.hitIndex != -1) {
                GameCanvas.frameKeys = 0;
            }
        }
    }

    public static void requestExit() {
        // Only sets the flag; the loop finishes its current frame before shutting down.
        GameCanvas.exiting = true;
    }

    protected final void pointerPressed(int x, int y) {
        if (this.menuOpen) {
            this.setMenuOpen(false);
            return;
        }

        // Unlike a release, a press also needs the scene to be pressable, and this reads the
        // scene, so one must already be set.
        if (this.hasPointerEvents() && null != this.pointerRegions && GameCanvas.screen.isPressable()) {
            this.regionAt(x, y);
            if (this.hitIndex != -1) {
                GameCanvas.frameKeys = 0;
            }
        }
    }

    protected final void pointerDragged(int x, int y) {
        // Dragging does nothing beyond closing the pause overlay.
        if (this.menuOpen) {
            this.setMenuOpen(false);
            return;
        }

        if (this.hasPointerEvents()) {
        }
    }

    // maps a key code to its bit in the key masks
    private static int keyToAction(int keyCode) {
        // Each key gets its own bit, so a mask can hold several keys at once. Digits use 0x1 to
        // 0x200, game and soft keys 0x400 to 0x10000, star and pound 0x40000 and 0x80000, and
        // clear and extra 0x100000 and 0x200000.
        switch (keyCode) {
            // Digit keys and their letter equivalents share one bit. Example: '5' and 'g' both
            // give 0x20. Other keys are compared against IntSlots at each call.
            case Canvas.KEY_POUND:
            case 'j':
                return 0x80000;
            case Canvas.KEY_STAR:
            case 'u':
                return 0x40000;
            case Canvas.KEY_NUM0:
            case 'm':
                return 0x1;
            case Canvas.KEY_NUM1:
            case 'r':
                return 0x2;
            case Canvas.KEY_NUM2:
            case 't':
                return 0x4;
            case Canvas.KEY_NUM3:
            case 'y':
                return 0x8;
            case Canvas.KEY_NUM4:
            case 'f':
                return 0x10;
            case Canvas.KEY_NUM5:
            case 'g':
                return 0x20;
            case Canvas.KEY_NUM6:
            case 'h':
                return 0x40;
            case Canvas.KEY_NUM7:
            case 'v':
                return 0x80;
            case Canvas.KEY_NUM8:
            case 'b':
                return 0x100;
            // KEY_NUM9 has no letter alias.
            case Canvas.KEY_NUM9:
                return 0x200;
            default:
                if (keyCode == IntSlots.up) {
                    return 0x400;
                }
		if (keyCode == IntSlots.down) {
                    return 0x800;
                }
		if (keyCode == IntSlots.left) {
                    return 0x1000;
                }
		if (keyCode == IntSlots.right) {
                    return 0x2000;
                }
		if (keyCode == IntSlots.fire) {
                    return 0x4000;
                }
		if (keyCode == IntSlots.leftSoft) {
                    return 0x8000;
                }
		if (keyCode == IntSlots.rightSoft) {
                    return 0x10000;
                }
		if (keyCode == IntSlots.clear) {
                    return 0x100000;
                }
		if (keyCode == IntSlots.extra) {
                    return 0x200000;
                }
        }
        // Zero means unmapped, so OR-ing it into a mask changes nothing.
        return 0;
    }

    protected final void showNotify() {
        super.showNotify();
    }

    protected final void hideNotify() {
        super.hideNotify();
        // The pause overlay opens whenever the canvas is hidden; showNotify does not close it, so
        // the user must press or touch to resume.
        this.setMenuOpen(true);
    }

    public final boolean hasPointerEvents() {
        // Pointer handling needs both the context setting and device support.
        if (GameContext.getInstance().supportsPointer() && super.hasPointerEvents()) {
            return true;
        }
        return false;
    }

    public final void setMenuOpen(boolean open) {
        // The scene is told only on a real change, and it is inactive while the overlay is open.
        if (this.menuOpen != open) {
            this.menuOpen = open;
            if (null != GameCanvas.screen) {
                GameCanvas.screen.setActive(!open);
            }
        }

        // Masks are cleared on every call, even without a change, which drops any input in flight.
        this.releasedPending = this.pressedPending = 0;
        GameCanvas.releasedFrame = GameCanvas.frameKeys = 0;
        GameCanvas.heldKeys = 0;
    }

    private int regionAt(int x, int y) {
        if (null == this.pointerRegions) {
            return 0;
        }

        this.hitIndex = -1;
        // Scans from the last row down, so on overlap the later row wins. Edges are inclusive: a
        // region at x 10 with width 20 accepts x from 10 to 30. The result is column 0 of the hit
        // row, or 0 with hitIndex at -1 when nothing matches.
        for (int i = this.pointerRegions.length - 1; i >= 0; --i) {
            if (x >= this.pointerRegions[i][1] && y >= this.pointerRegions[i][2] && x <= this.pointerRegions[i][1] + this.pointerRegions[i][3] && y <= this.pointerRegions[i][2] + this.pointerRegions[i][4]) {
                this.hitIndex = i;
                return this.pointerRegions[i][0];
            }
        }
        return 0;
    }

    public final int getFullScreenWidth() {
        // Width as measured in the constructor after entering full screen.
        return this.width;
    }
}
