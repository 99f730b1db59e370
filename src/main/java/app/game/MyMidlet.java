/*
 * Entry point that creates the game canvas, shows it on start and publishes itself through the
 * static instance field. A log form with clear and back commands is built on demand; commandAction
 * handles only that form, returning to the canvas on back and emptying the form on clear.
 */
package app.game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import unnamed.Collision;

public class MyMidlet extends MIDlet implements CommandListener {
    public MyMidlet() {
        MyMidlet.instance = this;
        this.display = Display.getDisplay(this);
        this.canvas = new GameCanvas();
    }

    public void startApp() {
        Display.getDisplay(this).setCurrent(canvas);
    }

    public final void showCanvas() {
        Display.getDisplay(this).setCurrent(this.canvas);
        // Full-screen mode is reapplied each time the canvas is shown again.
        this.canvas.setFullScreenMode(true);
    }

    public void pauseApp() {
    }


    public void destroyApp(boolean flag) {
    }

    public void commandAction(Command command, Displayable d) {

        Collision.log(" commandAction     " + d);

        // Commands from any other displayable are logged and otherwise ignored.
        if (d == logForm) {

            // 返回画布
            if (command == backCommand) {
                showCanvas();
            } else if (command == clearCommand) {
                showLogForm(true);
            }
        }
    }

    // 日志测试界面
    private void showLogForm(boolean flag) {
        // The form and its commands are created once; later calls reuse them and only delete the
        // form's items.
        if (logForm == null) {
            logForm = new Form("LOG", null);
            if (clearCommand == null) {
                clearCommand = new Command("清除", Command.OK, 0);
            }
            logForm.addCommand(clearCommand);
            if (backCommand == null) {
                backCommand = new Command("返回", Command.BACK, 0);
            }
            logForm.addCommand(backCommand);
            logForm.setCommandListener(this);
        }
        logForm.deleteAll();
    }

    public GameCanvas canvas;
    public Display display;
    private Form logForm;
    private Command backCommand;
    private Command clearCommand;


    public static MyMidlet instance;
}
