/*
 * Base class of every MIDlet: subclasses implement startApp and destroyApp. Main records state
 * through the package-private setState, and notifyDestroyed ends the program through the device
 * MIDlet class.
 */
package javax.microedition.midlet;

public abstract class MIDlet {

	/** The state that Main sets: 2 when started, 4 when startApp failed. */
	private int state;

	/**
	 * Protected, so only subclasses create instances.
	 */
	protected MIDlet() {
	}

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void destroyApp(boolean unconditional)
			throws MIDletStateChangeException;

	/**
	 * Package-private, so only code in this package, such as Main, sets the state.
	 */
	void setState(int state) {
		this.state = state;
	}

	/**
	 * Ends the program; destroyApp is not called.
	 */
	public final void notifyDestroyed() {
		com.siemens.mp.MIDlet.notifyDestroyed();
	}
}
