/*
 * Shows a title and at most one string through a device form widget built with no owner. setString
 * replaces the whole widget, so a second call drops the first string. Display.handOn passes the
 * new widget on only the next time it runs for this alert.
 */
package javax.microedition.lcdui;

public class Alert extends Screen {

	private final String title;

	public Alert(String title) {
		this.title = title;
		siemensWidget = new com.siemens.mp.ui.widgets.Form(null, title);
	}

	public void setString(String str) {
		com.siemens.mp.ui.widgets.Form widget = new com.siemens.mp.ui.widgets.Form(null, title);
		widget.append(str);
		siemensWidget = widget;
	}

	/**
	 * The time, in milliseconds, that the device shows an alert.
	 */
	public int getDefaultTimeout() {
		// Display.eventSetAlert sleeps this long before it restores the displayable that was
		// current.
		return 2000;
	}
}
