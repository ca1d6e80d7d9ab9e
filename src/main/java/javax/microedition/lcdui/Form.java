/*
 * Wraps a device form widget built with this form as its owner. Both append methods add to that
 * widget and return the index it gives. The item state listener is stored here for package code to
 * read.
 */
package javax.microedition.lcdui;

public class Form extends Screen {

	private ItemStateListener itemStateListener;

	public Form(String title) {
		siemensWidget = new com.siemens.mp.ui.widgets.Form(this, title);
	}

	public int append(String str) {
		return ((com.siemens.mp.ui.widgets.Form) siemensWidget).append(str);
	}

	public int append(Item item) {
		return ((com.siemens.mp.ui.widgets.Form) siemensWidget).append(item.siemensItem);
	}

	public void setItemStateListener(ItemStateListener l) {
		itemStateListener = l;
	}

	ItemStateListener getItemStateListener() {
		return itemStateListener;
	}
}
