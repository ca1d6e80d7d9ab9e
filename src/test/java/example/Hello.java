/*
 * startApp builds the form, registers this MIDlet as both the command and the item state listener,
 * and posts the form to the display. destroyApp only logs its argument. Typed text is printed
 * through itemStateChanged. Exit calls notifyDestroyed, which ends the program without calling
 * destroyApp.
 */
package example;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/** An example MIDlet: a form with a string and a text field, whose text it prints; Exit ends it. */
public class Hello extends MIDlet implements CommandListener, ItemStateListener {

    protected void startApp() {
        Form form = new Form("Hello");
        form.append("Hello, world");
        // The field holds at most 20 characters of any kind.
        form.append(new TextField("Name", "", 20, TextField.ANY));
        form.addCommand(new Command("Exit", Command.EXIT, 1));
        form.setCommandListener(this);
        form.setItemStateListener(this);
        Display.getDisplay(this).setCurrent(form);
        System.out.println("startApp");
    }

    protected void destroyApp(boolean unconditional) {
        System.out.println("destroyApp " + unconditional);
    }

    public void itemStateChanged(Item item) {
        // The cast holds because the text field is the only item on the form.
        System.out.println(((TextField) item).getString());
    }

    public void commandAction(Command c, Displayable d) {
        // Commands of other types are ignored.
        if (c.getCommandType() == Command.EXIT)
            notifyDestroyed();
    }
}
