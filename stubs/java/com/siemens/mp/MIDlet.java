package com.siemens.mp;

/** Device stand-in: the device's MIDlet services. */
public class MIDlet {
    /** Ends the program. */
    public static void notifyDestroyed() {
        System.exit(0);
    }
}
