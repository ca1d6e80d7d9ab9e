package com.siemens.mp.media;

/** Device stand-in: the native player, which keeps the listener of its SOUND_EVENT events. */
public class NativePlayer {
    private static NativePlayerListener listener;

    public static void setPlayerListener(NativePlayerListener l) { listener = l; }

    public static NativePlayerListener getPlayerListener() { return listener; }
}
