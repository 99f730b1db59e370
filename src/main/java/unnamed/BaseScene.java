package unnamed;

import javax.microedition.lcdui.Graphics;

import com.valroto.yuan.ButtonRenderer;

/**
 * A scene GameCanvas drives: one update and one paint a frame, and the keys of the frame. An open
 * Dialog is painted on top and takes the keys until it closes.
 */
public abstract class BaseScene implements DialogOwner {

    protected byte state;
    protected TextView textView;
    private boolean paused;
    private boolean active = true;
    private Dialog dialog;
    private Action dialogAction;
    private ButtonRenderer buttons;

    public abstract void update();

    public abstract void paintScreen(Graphics g);

    public abstract void onKeyInput(int keys);

    /**
     * Keys still held this frame. True tells the caller the keys were consumed.
     */
    public abstract boolean onPointerAction(int keys);

    public final void paint(Graphics g) {
        this.paintScreen(g);
        if (this.dialog != null) {
            Dialog.paintDialog(g);
        }
    }

    /**
     * Left soft, fire or 5 confirms the open dialog and runs its action; right soft closes it.
     */
    public final void onKey(int keys) {
        if (this.dialog == null) {
            this.onKeyInput(keys);
        } else if (GraphicsUtil.isPressed(keys, 49184)) {
            this.dialog.close();
            this.dialogAction.execute();
        } else if (GraphicsUtil.isPressed(keys, 65536)) {
            this.dialog.close();
        }
    }

    public final void close() {
        this.dialog = null;
    }

    public final boolean isPressable() {
        return this.active && this.dialog == null;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The pause menu of play.
     */
    public final boolean isMenuOpen() {
        return this.paused;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Two buttons: confirm runs the action, back only closes.
     */
    public final void showConfirm(Action action, String title, String text) {
        this.openDialog((byte) 0, action, title, text);
    }

    /**
     * One button, which closes the notice and runs the action.
     */
    public final void showDialog(Action action, String title, String text) {
        this.openDialog((byte) 1, action, title, text);
    }

    private void openDialog(byte type, Action action, String title, String text) {
        this.dialogAction = action;
        this.dialog = new Dialog(this, type, title, text);
        this.dialog.show();
    }

    public final void setScreen(ButtonRenderer buttons) {
        this.buttons = buttons;
    }

    /**
     * Soft-key buttons in the bottom corners; each byte is a row of /bu.png, -1 for none.
     */
    public final void drawButtons(Graphics g, byte left, byte right) {
        if (this.buttons == null) {
            return;
        }
        int y = GameContext.getInstance().getScreenHeight() - (GraphicsUtil.loadImage("/bt.png").getHeight() >> 1);
        int x = GraphicsUtil.loadImage("/bt.png").getWidth() >> 1;
        ButtonRenderer.drawSelector(g, left, x, y);
        ButtonRenderer.drawSelector(g, right, GameContext.getInstance().getScreenWidth() - x, y);
    }
}
