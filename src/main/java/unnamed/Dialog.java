/*
 * Dialog pairs an owner, a type byte and a message with one static BannerScreen that every
 * instance shares for showing and rendering. setInterfaceDialog must run before any Dialog is
 * built, because the constructor throws without it. show hands the type and text to that screen,
 * and close defers to the owner.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.valroto.yuan.BannerScreen;

public final class Dialog {

    /**
     * Static, so one BannerScreen serves every Dialog and the static paintDialog.
     */
    private static BannerScreen dialogInterface = null;
    private String text = null;
    private String title = "提示";
    private DialogOwner owner = null;
    private byte type = 0;

    public static void setInterfaceDialog(BannerScreen display) {
        Dialog.dialogInterface = display;
    }

    public Dialog(DialogOwner owner, byte type, String title, String text) {
        this.owner = owner;
        this.title = title;
        this.text = text;
        this.type = type;
        if (null == Dialog.dialogInterface) {
            throw new IllegalArgumentException("plese setInterfaceDialog()");
        }
    }

    /**
     * Uses the shared static interface, which is null until setInterfaceDialog has run.
     */
    public static void paintDialog(Graphics g) {
        Dialog.dialogInterface.render(g);
    }

    public final void close() {
        // Closing is left entirely to the owner.
        this.owner.close();
    }

    public final byte getType() {
        return this.type;
    }

    public final void show() {
        Dialog.dialogInterface.showMessage(this.type, this.text);
    }
}
