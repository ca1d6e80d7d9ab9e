/*
 * The static block runs once, so every test class in the run shares one display and one event
 * thread. sync relies on events running in the order they were posted: the latch counts down only
 * after everything queued before it has been handled.
 */
package javax.microedition.lcdui;

import com.siemens.mp.ui.DisplayAccess;

import java.util.concurrent.CountDownLatch;

/** The device as the tests start it: the native library first, as Main does, then the display. */
class Device {
    static final Display display;

    static {
        // The native memory must exist before getDisplay starts the event queue.
        DisplayAccess.initNativeMem();
        // getDisplay ignores its MIDlet argument, so null is accepted.
        display = Display.getDisplay(null);
    }

    /** Waits until the event queue has handled every event posted before. */
    static void sync() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        display.callSerially(done::countDown);
        done.await();
    }

    static void show(Displayable d) throws InterruptedException {
        display.setCurrent(d);
        sync();
    }
}
