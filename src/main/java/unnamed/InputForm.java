/*
 * Shows a one-field text entry form and returns to the game canvas when done. show rebuilds the
 * lazily created form on each call. On OK, commandAction checks that the entry is 5 to 12
 * characters. If not, it shows an error alert and stays on the form; if so, it switches back to
 * the canvas and calls the listener. App.direct decides whether screens are switched through
 * App.midlet or through MyMidlet.instance.
 */
package unnamed;

import app.game.MyMidlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class InputForm implements CommandListener, ItemCommandListener {

    private Command backCommand = new Command("返回", Command.BACK, 0);
    private Command okCommand = new Command("确定", Command.OK, 0);
    private Command cancelCommand = new Command("取消", Command.CANCEL, 0);
    private Form form;
    private TextBox textBox;
    private TextField textField;
    private Alert alert;
    /**
     * Called with this form and the stored mode after a valid entry; it may be null.
     */
    public ItemListener callback;
    private byte mode;

    private Form getForm() {
        if (null == form) {
            form = new Form(null);
            form.setCommandListener(this);
        }
        return form;
    }

    /**
     * Used by the item command handler, and as the entry source when no text field has been
     * created.
     */
    private TextBox getTextBox() {
        if (null == textBox) {
            textBox = new TextBox(null, null, 100, TextField.ANY);
            textBox.setCommandListener(this);
        }
        return textBox;
    }

    public final TextField getTextField() {
        if (null == textField) {
            textField = new TextField(null, null, 16, TextField.ANY);
        }
        return textField;
    }

    private Alert getAlert() {
        if (null == alert) {
            alert = new Alert(null);
        }
        return alert;
    }

    public final void show(byte mode) {
        // Resets the form on every call: clears items and commands, empties the field, caps it at
        // 16 characters, then adds OK and cancel. The mode stored for the callback is 0x01.
        this.mode = 0x01;
        this.getForm().deleteAll();
        this.form.removeCommand(this.okCommand);
        this.form.removeCommand(this.backCommand);
        this.getTextField().setMaxSize(16);
        this.getTextField().setString("");
        // A rejected constraint is ignored, and the field keeps its previous one.
        try {
            this.getTextField().setConstraints(TextField.ANY);
        } catch (Exception e) {
        }
        this.form.addCommand(this.okCommand);
        this.form.addCommand(this.cancelCommand);
        this.getForm().append(this.textField);
        if (App.direct) {
            Display.getDisplay(App.midlet).setCurrent(this.getForm());
        } else {
            Display.getDisplay(MyMidlet.instance).setCurrent(this.getForm());
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.okCommand) {
            String name;
            if (null != textField) {
                name = textField.getString();
            } else {
                name = textBox.getString();
            }
            if (null != name) {
		final int length = name.length();
                boolean valid = true;
                // Lengths 5 to 12 inclusive pass. For example, 4 or 13 characters show the alert
                // for 2 seconds over the form, which stays current.
                if (length < 5 || length > 12) {
                    this.getAlert().setTitle("错误");
                    this.getAlert().setString("长度输入过短，正确输入为5-12位之间!");
                    this.getAlert().setTimeout(2000);
                    this.getAlert().setType(AlertType.INFO);
                    if (App.direct) {
                        Display.getDisplay(App.midlet).setCurrent(this.alert, this.form);
                    } else {
                        MyMidlet.instance.display.setCurrent(this.alert, this.form);
                    }
                    valid = false;
                }
                if (valid) {
                    // The canvas comes back before the listener runs, so any screen change the
                    // listener makes comes last.
                    if (App.direct) {
                        Display.getDisplay(App.midlet).setCurrent(App.canvas);
                        App.canvas.setFullScreenMode(true);
                    } else {
                        MyMidlet.instance.showCanvas();
                    }
                    if (null != callback) {
                        callback.onEvent(this, this.mode);
                    }
                }
            }
        } else if (command == this.cancelCommand) {
            // Cancel leaves without checking the entry and without calling the listener.
            if (App.direct) {
                Display.getDisplay(App.midlet).setCurrent(App.canvas);
                App.canvas.setFullScreenMode(true);
            } else {
                MyMidlet.instance.showCanvas();
            }
        }
    }

    public final void commandAction(Command command, Item item) {
        // Appends the item's label after the text box's current content.
        getTextBox().insert(item.getLabel(), getTextBox().size());
    }
}
