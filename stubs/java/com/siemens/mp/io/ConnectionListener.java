package com.siemens.mp.io;

/** Device stand-in: receives a connection's incoming data. */
public interface ConnectionListener {
    void receiveData(byte[] data);
}
