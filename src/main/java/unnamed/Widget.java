/*
 * Base for on-screen elements: holds a font, flags and action codes, and turns key or pointer
 * input into those codes for an ItemListener. tick runs dispatchKeys once per call, and handleKey
 * maps the Theme pointer checks to the left or right action. fire delivers a code unless it is -1
 * or there is no listener.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import app.game.GameCanvas;

public class Widget {
    public Font font;
    public boolean visible = true;
    private boolean repeatable = true;
    /**
     * Action codes handed to the listener; -1 disables a code.
     */
    public int actionOk = 1;
    public int actionCancel = 2;
    public int leftAction = -2;
    public int rightAction = -3;
    private int selectAction = -2;
    public boolean enabled = true;
    public ItemListener listener;

    public boolean isHit() {
        return false;
    }

    public void paint(Graphics g) {
        if (null != this.font) {
            g.setFont(this.font);
        }
    }

    public void tick() {
        this.dispatchKeys();
    }

    public void onActivate() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void handleKey() {
        if (Theme.isEnabledKey()) {
            // The left check is tried first, so when both match only leftAction fires.
            this.fire(false, this.leftAction);
        } else if (Theme.isSoftKeyPressed()) {
            this.fire(false, this.rightAction);
        }
    }

    public void fire(boolean isRepeated, int action) {
        // Repeated events are dropped while repeatable is true. Every call here passes false, so
        // only the -1 and listener checks apply.
        if ((!this.repeatable || !isRepeated) && (null != this.listener) && (action != -1)) {
            this.listener.onEvent(this, action);
        }
    }

    /**
     * Reads GameCanvas.actionCode, or GameCanvas.keyAction when disabled. Code 8 maps to select, 98 to right
     * and 99 to left.
     */
    public final void dispatchKeys() {
        int key = GameCanvas.actionCode;
        if (!this.enabled) {
            key = GameCanvas.keyAction;
        }
        switch (key) {
            case 8:
                this.fire(false, this.selectAction);
                break;
            case 98:
                this.fire(false, this.rightAction);
                break;
            case 99:
                this.fire(false, this.leftAction);
                break;
        }
    }

    public final void resetActions() {
        // Sets the four public action codes to -1 so fire ignores them; selectAction keeps its
        // value.
        this.actionCancel = -1;
        this.actionOk = -1;
        this.rightAction = -1;
        this.leftAction = -1;
    }
}
