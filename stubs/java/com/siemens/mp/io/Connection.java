package com.siemens.mp.io;

import com.siemens.mp.ui.NativeQueue;

import java.util.LinkedList;

/**
 * Device stand-in: a connection. The device hands its incoming data blocks on as OMA_DATA events,
 * the first at once and each next one only after the event queue triggers it.
 */
public class Connection {
    private ConnectionListener listener;
    private final LinkedList<byte[]> pending = new LinkedList<byte[]>();
    private boolean delivering;

    public void setListener(ConnectionListener listener) { this.listener = listener; }

    public ConnectionListener getListener() { return listener; }

    /** The device receives a data block for this connection. */
    public synchronized void receive(byte[] data) {
        pending.add(data);
        if (!delivering)
            next();
    }

    /** Posts the next pending block, if any. */
    public synchronized void next() {
        delivering = !pending.isEmpty();
        if (delivering)
            NativeQueue.post(NativeQueue.OMA_DATA, this, pending.removeFirst(), 0, 0);
    }
}
