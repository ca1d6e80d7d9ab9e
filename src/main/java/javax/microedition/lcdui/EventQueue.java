package javax.microedition.lcdui;

import com.siemens.mp.io.Connection;
import com.siemens.mp.io.ConnectionListener;
import com.siemens.mp.media.NativePlayer;
import com.siemens.mp.media.NativePlayerListener;
import com.siemens.mp.ui.DisplayAccess;

/**
 * Single dispatcher for UI events posted by the native side. One thread waits, reads the event
 * type and its arguments, and calls the matching handler, so handlers run one at a time and a slow
 * handler delays every later event.
 */
final class EventQueue implements Runnable {

	/**
	 * run
	 */
	public final static int RUN = 1;

	/**
	 * setCurrent
	 */
	public final static int SET_CURRENT = 2;

	/**
	 * setAlert
	 */
	public final static int SET_ALERT = 3;

	/**
	 * Show notify
	 */
	public final static int SHOW = 4;

	/**
	 * Hide notify
	 */
	public final static int HIDE = 5;

	/**
	 * Paint
	 */
	public final static int PAINT = 6;

	/**
	 * Key pressed
	 */
	public final static int KEY_PRESSED = 7;

	/**
	 * Key released
	 */
	public final static int KEY_RELEASED = 8;

	/**
	 * Key repeated
	 */
	public final static int KEY_REPEATED = 9;

	/**
	 * Pointer pressed
	 *
	 * Arg1 = 16 bit int: x
	 * Arg2 = 16 bit int: y
	 */
	public final static int POINTER_PRESSED = 10;

	/**
	 * Pointer dragged
	 *
	 * Arg1 = 16 bit int: x
	 * Arg2 = 16 bit int: y
	 */
	public final static int POINTER_DRAGGED = 11;

	/**
	 * Pointer released
	 *
	 * Arg1 = 16 bit int: x
	 * Arg2 = 16 bit int: y
	 */
	public final static int POINTER_RELEASED = 12;

	public final static int COMMAND = 13;
	public final static int STATE = 14;
	public final static int OMA_DATA = 15;
	public final static int DESTROY = 16;

	/**
	 * Open command menu
	 */
	public final static int OPEN_COMMAND_MENU = 17;

	/**
	 * Multimedia/sound event
	 */
	public final static int SOUND_EVENT = 18;

	/**
	 * Static initializers run in textual order, so this array is sized from getQueueSize before
	 * the queue instance below calls initQueue.
	 */
	private static Object links[] = new Object[getQueueSize()];
	private static Thread eventQueueListener;

	/**
	 * Creating the instance during class initialization starts the dispatch thread, which is why
	 * start() needs no body.
	 */
	private static EventQueue queue = new EventQueue();

	/**
	 * Constructor
	 */
	private EventQueue() {
		// The native queue is set up before the thread starts, so the thread's first waitForEvent
		// finds it ready.
		initQueue();
		new Thread(this).start();
	}

	/**
	 * Forces class initialization, which creates the queue and starts its
	 * thread.
	 */
	public static void start() {
	}

	/**
	 * addRun
	 */
	public static native void addRun(Runnable args);

	/**
	 * addSetCurrent
	 */
	public static native void addSetCurrent(Display dis,
			Displayable next);

	/**
	 * addSetAlert
	 */
	public static native void addSetAlert(Display d, Alert newAlert);

	/**
	 * addPaint
	 */
	public static native void addPaint(int area[], Canvas can);

	/**
	 * addKeyPressed
	 */
	public static native void addKeyPressed(int key);

	/**
	 * addKeyRepeated
	 */
	public static native void addKeyRepeated(int key);

	/**
	 * addKeyReleased
	 */
	public static native void addKeyReleased(int key);

	/**
	 * addPointerPressed
	 */
	public static native void addPointerPressed(int x, int y);

	/**
	 * addPointerDragged
	 */
	public static native void addPointerDragged(int x, int y);

	/**
	 * addPointerReleased
	 */
	public static native void addPointerReleased(int x, int y);

	/**
	 * addCommand
	 */
	public static native void addCommand(int commandIndex);

	/**
	 * addStateChanged
	 */
	public static native void addStateChanged(Form f, Item it);

	/**
	 * getEvent
	 */
	public static native int getEvent();

	/**
	 * waitForEvent
	 */
	public static native void waitForEvent();

	/**
	 * getArgRunnable
	 */
	public static native Runnable getArgRunnable();

	/**
	 * getArgDisplay
	 */
	public static native Display getArgDisplay();

	/**
	 * getArgAlert
	 */
	public static native Alert getArgAlert();

	/**
	 * getArgDisplayable
	 */
	public static native Displayable getArgDisplayable();

	/**
	 * getArgCanvas
	 */
	public static native Canvas getArgCanvas();

	/**
	 * getArgForm
	 */
	public static native Form getArgForm();

	/**
	 * getArgItem
	 */
	public static native Item getArgItem();

	/**
	 * getArgInt1
	 */
	public static native int getArgInt1();

	/**
	 * getArgInt2
	 */
	public static native int getArgInt2();

	/**
	 * getArgOMAConnection
	 */
	public static native Connection getArgOMAConnection();

	/**
	 * getArgOMAData
	 *
	 * @return The data
	 */
	public static native byte[] getArgOMAData();

	/**
	 * getArgIntArray
	 *
	 * @return The array.
	 */
	public static native int[] getArgIntArray();

	/**
	 * Activate a trigger for the next OMA event.
	 */
	private static native void triggerNextOMAEvent(Connection conn);

	/**
	 * Service repaints: paint the canvas until no invalid area is left.
	 *
	 * @param receiver
	 *            The PAINT event receiver UI object.
	 */
	public static void serviceRepaints(Canvas receiver, Display display) {
		int[] invalidRect;
		// Repeats until the native side reports no invalid area (null), since painting one rect
		// may leave more of the canvas invalid.
		while ((invalidRect = getInvalidRect(receiver)) != null) {
			Display.eventPaintCanvas(receiver, invalidRect);
		}
	}

	/**
	 * Get queue size from native code
	 */
	private static native int getQueueSize();

	/**
	 * Init EventQueue in native code
	 */
	private static native void initQueue();

	/**
	 * Get the invalid area rect
	 *
	 * @param receiver
	 *            The PAINT event receiver UI object.
	 * @return The invalid area on this UI object or null if no inv area.
	 */
	private static native int[] getInvalidRect(Canvas receiver);

	/*--------------------------- INSTANCE METHODS ------------------------- */

	/**
	 * Queue thread execution
	 */
	public void run() {

		eventQueueListener = Thread.currentThread();

		while (true) {
			try {
				// Blocks until an event is pending. getEvent then gives its type, and the getArg*
				// calls read that same event's arguments, so they must be read inside the matching
				// case before the next wait.
				waitForEvent();
				switch (getEvent()) {
				// ------------------------- RUN ---------------------------
				case RUN: {
					// Runs on the dispatch thread; no other event is handled until it returns.
					getArgRunnable().run();
					break;
				}

				// ---------------------- SET CURRENT ----------------------
				case SET_CURRENT: {
					getArgDisplay().eventSetCurrent(getArgDisplayable());

					break;
				}

				// ----------------------- SET ALERT -----------------------
				case SET_ALERT: {
					getArgDisplay().eventSetAlert(getArgAlert());

					break;
				}
				// -------------------- SHOW NOTIFY ------------------------
				case SHOW: {
					Display.eventShowNotify();

					break;
				}

				// --------------------- HIDE NOTIFY -----------------------
				case HIDE: {
					Display.eventHideNotify();

					break;
				}

				// ----------------------- PAINT ---------------------------
				case PAINT: {
					Display.eventPaintCanvas(getArgCanvas(), getArgIntArray());
					break;
				}

				// ----------------------- KEY PRESSED ---------------------
				case KEY_PRESSED: {
					Display.eventKeyPressed(getArgInt1());
					break;
				}

				// ------------------------ KEY RELEASED ------------------
				case KEY_RELEASED: {
					Display.eventKeyReleased(getArgInt1());
					break;
				}

				// ---------------------- KEY REPEATED ---------------------
				case KEY_REPEATED: {
					Display.eventKeyRepeated(getArgInt1());
					break;
				}

				// --------------------- POINTER PRESSED -------------------
				case POINTER_PRESSED: {
					Display.eventPointerPressed(getArgInt1(), getArgInt2());
					break;
				}

				// --------------------- POINTER DRAGGED -------------------
				case POINTER_DRAGGED: {
					Display.eventPointerDragged(getArgInt1(), getArgInt2());
					break;
				}

				// --------------------- POINTER RELEASED -------------------
				case POINTER_RELEASED: {
					Display.eventPointerReleased(getArgInt1(), getArgInt2());
					break;
				}

				case COMMAND: {
					Display.eventCommandAction(getArgInt1());
					break;
				}

				// ---------------------- STATE CHANGED --------------------
				case STATE: {
					// If the form has no listener this throws; the catch below logs it and the
					// loop goes on.
					getArgForm().getItemStateListener().itemStateChanged(
							getArgItem());
					break;
				}

				// -------------------------- OMA DATA ---------------------
				case OMA_DATA: {
					Connection c = getArgOMAConnection();
					ConnectionListener cl = c.getListener();
					// Without a listener the data is not read and no next OMA event is triggered.
					if (cl != null) {
						cl.receiveData(getArgOMAData());
						// Triggered only after receiveData returns, so the listener gets one data
						// block at a time.
						triggerNextOMAEvent(c);
					}

					break;
				}

				// ------------------- OPEN COMMAND MENU -------------------
				case OPEN_COMMAND_MENU: {
					DisplayAccess.openCommandMenu();
					// Wait until the command menu is closed, so that no other
					// events are dispatched while it is open.
					while (Command.commandMenuOpen()) {
						try {
							// Polls every 100 ms and ignores interrupts, so only the menu closing
							// ends the wait.
							Thread.sleep(100);
						} catch (Exception e) {
						}
					}

					break;
				}
				//-------------------------------SOUND AND MULTIMEDIAEVENTS 
                          case SOUND_EVENT:{
                            NativePlayerListener listener=NativePlayer.getPlayerListener();
                            // A null listener throws here; the event is dropped and logged below.
                            listener.event(getArgInt1());
                            break;
                          }
				}
				
			} catch (Throwable ex) {
				System.out.println("Uncaught exception in Event Handler!");
				System.out.println(ex.toString());
				ex.printStackTrace();
			}
		}
	}
}
