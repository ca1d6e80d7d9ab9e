/*
 * A displayable shown through a device widget, which Display.handOn passes on while it is current.
 */
package javax.microedition.lcdui;

public abstract class Screen extends Displayable {

	/** The device widget that shows this screen. */
	com.siemens.mp.ui.widgets.Widget siemensWidget;
}
