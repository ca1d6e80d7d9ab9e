/*
 * Holds the single current displayable in a static field and changes it only in eventSetCurrent.
 * That method hides the old canvas, switches, hands the widget and command labels to the device,
 * then shows and repaints a canvas. Alerts remember the previous displayable, and a timer thread
 * posts it back. Key and pointer events go to whatever canvas is current when the event runs, and
 * are dropped while a Screen is current.
 */
package javax.microedition.lcdui;

import com.siemens.mp.ui.DisplayAccess;

import javax.microedition.midlet.MIDlet;

/**
 * The one display of the device. The public calls post events; the event* methods run on the
 * event thread when EventQueue dispatches them.
 */
public class Display {

	/**
	 * Package-visible so Canvas.serviceRepaints can pass it; it is null until the first getDisplay
	 * call.
	 */
	static Display display;

	private static Displayable current;

	private Display() {
	}

	/**
	 * The first call creates the display and starts the event queue.
	 */
	public static synchronized Display getDisplay(MIDlet m) {
		// Because this is synchronized, concurrent first calls create one instance and start the
		// queue only once. The MIDlet argument is not used, and Device passes null.
		if (display == null) {
			display = new Display();
			EventQueue.start();
		}
		return display;
	}

	public Displayable getCurrent() {
		return current;
	}

	public void setCurrent(Displayable next) {
		// Alerts get their own event so that eventSetAlert can capture what was current before the
		// switch.
		if (next instanceof Alert)
			EventQueue.addSetAlert(this, (Alert) next);
		else
			EventQueue.addSetCurrent(this, next);
	}

	public void callSerially(Runnable r) {
		EventQueue.addRun(r);
	}

	/**
	 * Hands the device the widget and command labels of d while it is current.
	 */
	static void handOn(Displayable d) {
		// addCommand calls this for any displayable; a hidden one is skipped, and its labels reach
		// the device later through eventSetCurrent.
		if (d != current)
			return;
		// Labels keep the order of the commands Vector, so the index the device reports for a
		// choice maps back through elementAt in eventCommandAction.
		String[] labels = new String[d.commands.size()];
		for (int i = 0; i < labels.length; i++)
			labels[i] = ((Command) d.commands.elementAt(i)).getLabel();
		// A Canvas has no widget and passes null.
		DisplayAccess.setCurrent(d instanceof Screen ? ((Screen) d).siemensWidget : null, labels);
	}

	void eventSetCurrent(Displayable next) {
		// Showing the same displayable again still calls hide, then show, and queues a full
		// repaint.
		eventHideNotify();
		current = next;
		handOn(next);
		eventShowNotify();
	}

	/**
	 * Shows the alert for its default time, then brings back what was current before.
	 */
	void eventSetAlert(final Alert alert) {
		// Captured before the switch, since eventSetCurrent overwrites current.
		final Displayable previous = current;
		eventSetCurrent(alert);
		// Sleeping on a separate thread keeps the event thread free; the restore goes through
		// setCurrent, so the switch back also runs on the event thread.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(alert.getDefaultTimeout());
				} catch (InterruptedException e) {
				}
				setCurrent(previous);
			}
		}.start();
	}

	static void eventShowNotify() {
		// The repaint queues a full-screen paint after showNotify, so a newly shown canvas is
		// drawn once: CanvasTest sees show, then paint 0,0,132,176.
		if (current instanceof Canvas) {
			((Canvas) current).showNotify();
			((Canvas) current).repaint();
		}
	}

	static void eventHideNotify() {
		if (current instanceof Canvas)
			((Canvas) current).hideNotify();
	}

	/**
	 * Paints the canvas, if current, with the screen Graphics translated back to 0,0 and clipped
	 * to the area {x, y, width, height}.
	 */
	static void eventPaintCanvas(Canvas canvas, int[] area) {
		// A paint queued before the canvas was replaced is dropped here.
		if (canvas != current)
			return;
		Graphics g = Graphics.getScreenGraphics();
		// Returns the translation to the origin whatever earlier drawing left, so the area is in
		// canvas coordinates; setClip then replaces any earlier clip rather than intersecting with
		// it.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(area[0], area[1], area[2], area[3]);
		canvas.paint(g);
	}

	private static Canvas currentCanvas() {
		return current instanceof Canvas ? (Canvas) current : null;
	}

	/**
	 * The key code is passed on unchanged, so '5' arrives as 53.
	 */
	static void eventKeyPressed(int key) {
		Canvas c = currentCanvas();
		if (c != null)
			c.keyPressed(key);
	}

	static void eventKeyReleased(int key) {
		Canvas c = currentCanvas();
		if (c != null)
			c.keyReleased(key);
	}

	static void eventKeyRepeated(int key) {
		Canvas c = currentCanvas();
		if (c != null)
			c.keyRepeated(key);
	}

	static void eventPointerPressed(int x, int y) {
		Canvas c = currentCanvas();
		if (c != null)
			c.pointerPressed(x, y);
	}

	static void eventPointerDragged(int x, int y) {
		Canvas c = currentCanvas();
		if (c != null)
			c.pointerDragged(x, y);
	}

	static void eventPointerReleased(int x, int y) {
		Canvas c = currentCanvas();
		if (c != null)
			c.pointerReleased(x, y);
	}

	/**
	 * Calls the current displayable's listener with its command at this index.
	 */
	static void eventCommandAction(int index) {
		// The index is a position in the labels handOn passed; with a null listener the choice is
		// ignored.
		Displayable d = current;
		if (d.commandListener != null)
			d.commandListener.commandAction((Command) d.commands.elementAt(index), d);
	}
}
