package com.siemens.mp.media;

/** Device stand-in: receives the native player's events. */
public interface NativePlayerListener {
    void event(int code);
}
