/*
 * Keeps the commands and listener shared by canvases and screens. addCommand skips a command that
 * is already present, compared by identity, and pushes the updated labels to the device when this
 * displayable is current.
 */
package javax.microedition.lcdui;

import java.util.Vector;

public abstract class Displayable {

	/** The commands, in the order they were added; COMMAND carries an index into it. */
	final Vector commands = new Vector();

	/**
	 * Read by Display.eventCommandAction; while it is null, chosen commands are ignored.
	 */
	CommandListener commandListener;

	public void addCommand(Command cmd) {
		if (!commands.contains(cmd)) {
			commands.addElement(cmd);
			Display.handOn(this);
		}
	}

	public void setCommandListener(CommandListener l) {
		commandListener = l;
	}
}
