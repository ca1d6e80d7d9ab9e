/*
 * Told of an item whose value changed; in ScreenTest, this happens on each accepted keystroke in a
 * TextField.
 */
package javax.microedition.lcdui;

public interface ItemStateListener {
	void itemStateChanged(Item item);
}
