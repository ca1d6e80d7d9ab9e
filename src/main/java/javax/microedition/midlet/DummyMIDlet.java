/*
 * Both lifecycle methods are empty, so starting or destroying it never throws.
 */
package javax.microedition.midlet;

/**
 * A MIDlet that does nothing, whose display Main uses before or without a real MIDlet.
 */
class DummyMIDlet extends MIDlet {

	protected void startApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
