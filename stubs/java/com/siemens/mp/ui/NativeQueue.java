package com.siemens.mp.ui;

import com.siemens.mp.io.Connection;

import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.midlet.MIDlet;

/**
 * Device stand-in: the device's event queue, behind the natives of EventQueue and Main. An event is
 * a type, two objects and two ints; the window, the widgets and the device post here directly.
 */
public class NativeQueue {

    public static final int RUN = 1, SET_CURRENT = 2, SET_ALERT = 3, SHOW = 4, HIDE = 5, PAINT = 6,
            KEY_PRESSED = 7, KEY_RELEASED = 8, KEY_REPEATED = 9, POINTER_PRESSED = 10,
            POINTER_DRAGGED = 11, POINTER_RELEASED = 12, COMMAND = 13, STATE = 14, OMA_DATA = 15,
            OPEN_COMMAND_MENU = 17, SOUND_EVENT = 18;

    private static final int SIZE = 256;
    private static final ArrayBlockingQueue<Object[]> events = new ArrayBlockingQueue<Object[]>(SIZE);
    /** The pending invalid area {x, y, w, h} of each canvas. */
    private static final HashMap<Canvas, int[]> invalid = new HashMap<Canvas, int[]>();
    private static Object[] current;
    /** The thread that waits for events, and the canvas it took a PAINT area for and may still paint. */
    private static Thread dispatcher;
    private static Canvas painting;
    private static MIDlet midlet;
    /** Set when the user closes the window. */
    public static volatile boolean closed;
    private static boolean answered;

    /** Appends an event; waits while the queue is full. */
    public static void post(int type, Object a, Object b, int x, int y) {
        try {
            events.put(new Object[] {type, a, b, x, y});
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void post(int type) {
        post(type, null, null, 0, 0);
    }

    public static int getQueueSize() { return SIZE; }

    public static void initQueue() { events.clear(); }

    /**
     * Blocks until an event is pending and makes it the current one. A PAINT whose area a
     * serviceRepaints already painted is passed over.
     */
    public static void waitForEvent() throws InterruptedException {
        synchronized (invalid) {
            dispatcher = Thread.currentThread();
            painting = null;
            invalid.notifyAll();
        }
        do {
            current = events.take();
        } while (getEvent() == PAINT && (current[1] = getInvalidRect((Canvas) current[2])) == null);
    }

    public static int getEvent() { return (Integer) current[0]; }
    public static Runnable getArgRunnable() { return (Runnable) current[1]; }
    public static Display getArgDisplay() { return (Display) current[1]; }
    public static Form getArgForm() { return (Form) current[1]; }
    public static Connection getArgOMAConnection() { return (Connection) current[1]; }
    public static int[] getArgIntArray() { return (int[]) current[1]; }
    public static Displayable getArgDisplayable() { return (Displayable) current[2]; }
    public static Alert getArgAlert() { return (Alert) current[2]; }
    public static Canvas getArgCanvas() { return (Canvas) current[2]; }
    public static Item getArgItem() { return (Item) current[2]; }
    public static byte[] getArgOMAData() { return (byte[]) current[2]; }
    public static int getArgInt1() { return (Integer) current[3]; }
    public static int getArgInt2() { return (Integer) current[4]; }

    public static void addRun(Runnable r) { post(RUN, r, null, 0, 0); }
    public static void addSetCurrent(Display d, Displayable next) { post(SET_CURRENT, d, next, 0, 0); }
    public static void addSetAlert(Display d, Alert alert) { post(SET_ALERT, d, alert, 0, 0); }
    public static void addKeyPressed(int key) { post(KEY_PRESSED, null, null, key, 0); }
    public static void addKeyRepeated(int key) { post(KEY_REPEATED, null, null, key, 0); }
    public static void addKeyReleased(int key) { post(KEY_RELEASED, null, null, key, 0); }
    public static void addPointerPressed(int x, int y) { post(POINTER_PRESSED, null, null, x, y); }
    public static void addPointerDragged(int x, int y) { post(POINTER_DRAGGED, null, null, x, y); }
    public static void addPointerReleased(int x, int y) { post(POINTER_RELEASED, null, null, x, y); }
    public static void addCommand(int index) { post(COMMAND, null, null, index, 0); }
    public static void addStateChanged(Form f, Item it) { post(STATE, f, it, 0, 0); }

    /** Adds the area to the canvas's invalid area, then posts PAINT. */
    public static void addPaint(int[] area, Canvas can) {
        synchronized (invalid) {
            int[] r = invalid.get(can);
            if (r != null) {
                int x = Math.min(r[0], area[0]), y = Math.min(r[1], area[1]);
                area = new int[] {x, y, Math.max(r[0] + r[2], area[0] + area[2]) - x,
                        Math.max(r[1] + r[3], area[1] + area[3]) - y};
            }
            invalid.put(can, area);
        }
        post(PAINT, null, can, 0, 0);
    }

    /**
     * The canvas's pending invalid area, now cleared, or null. Another thread first waits while the
     * event thread paints an area of the canvas that it took, so serviceRepaints returns painted.
     */
    public static int[] getInvalidRect(Canvas can) {
        synchronized (invalid) {
            boolean dispatching = Thread.currentThread() == dispatcher;
            while (!dispatching && painting == can) {
                try {
                    invalid.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            int[] area = invalid.remove(can);
            if (dispatching && area != null) {
                painting = can;
            }
            return area;
        }
    }

    public static void triggerNextOMAEvent(Connection conn) { conn.next(); }

    public static void registerMIDlet(MIDlet m) { midlet = m; }

    /** True once the user has closed the window; the poll after that ends the VM. */
    public static boolean destroyApp() {
        if (answered)
            System.exit(0);
        return answered = closed;
    }
}
