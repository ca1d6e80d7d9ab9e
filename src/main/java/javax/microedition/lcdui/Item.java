/*
 * Base of form items: a label plus the device widget that Form.append adds.
 */
package javax.microedition.lcdui;

public abstract class Item {

	String label;

	/** The device widget of this item. */
	com.siemens.mp.ui.widgets.Widget siemensItem;

	Item(String label) {
		this.label = label;
	}
}
