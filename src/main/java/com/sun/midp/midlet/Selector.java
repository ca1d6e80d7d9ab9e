/*
 * Builds a launcher screen from every MANIFEST.MF the class loader can find, reading the numbered
 * MIDlet entries of each manifest's main attributes. Each entry adds a string to one Form and adds
 * a Command whose label is the entry's first field. The Hashtable maps that Command to the entry's
 * third field, the class name. When a command is chosen, commandAction looks the class up and
 * passes it as the single argument to Main.main on a new thread.
 */
package com.sun.midp.midlet;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Lists the MIDlets of the suite, from the attributes "MIDlet-n: name, icon, class" of the
 * manifests on the class path, with a command for each; choosing one starts it as Main does.
 */
public class Selector extends MIDlet implements CommandListener {

	/** The class of each MIDlet's command. */
	private final Hashtable classes = new Hashtable();

	protected void startApp() throws MIDletStateChangeException {
		Form form = new Form("MIDlets");
		try {
			// getResources returns every manifest on the class path, so entries from several jars
			// all end up on the same form; failing to read any one of them aborts startApp.
			Enumeration manifests = getClass().getClassLoader().getResources("META-INF/MANIFEST.MF");
			while (manifests.hasMoreElements()) {
				InputStream in = ((URL) manifests.nextElement()).openStream();
				Attributes attributes = new Manifest(in).getMainAttributes();
				in.close();
				String midlet;
				// Numbering starts at 1 and stops at the first missing number: with MIDlet-1 and
				// MIDlet-3 but no MIDlet-2, only the first is listed. The number also becomes the
				// command's priority, which Command does not keep.
				for (int n = 1; (midlet = attributes.getValue("MIDlet-" + n)) != null; n++) {
					// Each entry needs at least three comma-separated fields; the middle one, the
					// icon, is not used.
					String[] fields = midlet.split(",");
					Command command = new Command(fields[0].trim(), Command.SCREEN, n);
					// Keys compare by identity, since Command does not override equals, so two
					// entries with the same label still get separate commands.
					classes.put(command, fields[2].trim());
					form.append(fields[0].trim());
					form.addCommand(command);
				}
			}
		} catch (IOException e) {
			throw new MIDletStateChangeException(e.toString());
		}
		form.setCommandListener(this);
		// The first getDisplay call creates the display and starts the event queue; setCurrent
		// only posts the form, which appears once the event thread handles it.
		Display.getDisplay(this).setCurrent(form);
	}

	protected void destroyApp(boolean unconditional) {
	}

	/**
	 * Starts the chosen MIDlet through Main, on a thread of its own, since Main then polls.
	 */
	public void commandAction(Command c, Displayable d) {
		// Every command on the form was put into classes, so the lookup finds a name; the array is
		// final so the anonymous thread can capture it.
		final String[] args = { (String) classes.get(c) };
		new Thread() {
			public void run() {
				javax.microedition.midlet.Main.main(args);
			}
		}.start();
	}
}
