/*
 * Paint requests are queued on EventQueue as {x, y, width, height} arrays. The event thread later
 * calls Display.eventPaintCanvas, which paints only while this canvas is current. The empty hooks
 * are defaults that Display calls on the event thread for visibility, keys and the pointer.
 */
package javax.microedition.lcdui;

import com.siemens.mp.ui.DisplayAccess;

public abstract class Canvas extends Displayable {

	protected abstract void paint(Graphics g);

	public final void repaint() {
		// Covers the whole device screen, which is 0,0,132,176 in the tests.
		repaint(0, 0, getWidth(), getHeight());
	}

	public final void repaint(int x, int y, int width, int height) {
		// eventPaintCanvas reads this array back in the same order as clip x, y, width and height.
		EventQueue.addPaint(new int[] { x, y, width, height }, this);
	}

	/**
	 * Paints the pending area now.
	 */
	public final void serviceRepaints() {
		// Uses the display created by the first Display.getDisplay call; CanvasTest shows the
		// paint happens before this returns and the queued request is not painted again.
		EventQueue.serviceRepaints(this, Display.display);
	}

	public int getWidth() {
		return DisplayAccess.getWidth();
	}

	public int getHeight() {
		return DisplayAccess.getHeight();
	}

	protected void showNotify() {
	}

	protected void hideNotify() {
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyRepeated(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}
}
