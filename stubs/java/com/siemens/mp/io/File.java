package com.siemens.mp.io;

import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

/**
 * Device stand-in: the device's file API, over RandomAccessFile in the folder named by the system
 * property "device.files" (default "device-files" in the working directory). Failures return -1.
 */
public class File {
    private static final java.io.File DIR = new java.io.File(System.getProperty("device.files", "device-files"));
    private static final HashMap<Integer, RandomAccessFile> open = new HashMap<Integer, RandomAccessFile>();
    private static int nextDescriptor = 1;

    static {
        DIR.mkdirs();
    }

    private static java.io.File file(String name) {
        return new java.io.File(DIR, name);
    }

    /** Opens the file, creating it if missing; returns its descriptor. */
    public int open(String name) throws IOException {
        synchronized (open) {
            try {
                open.put(nextDescriptor, new RandomAccessFile(file(name), "rw"));
            } catch (IOException e) {
                return -1;
            }
            return nextDescriptor++;
        }
    }

    private static RandomAccessFile get(int fd) throws IOException {
        synchronized (open) {
            RandomAccessFile f = open.get(fd);
            if (f == null)
                throw new IOException("Bad file descriptor " + fd);
            return f;
        }
    }

    public int close(int fd) throws IOException {
        RandomAccessFile f;
        synchronized (open) {
            f = open.remove(fd);
        }
        if (f == null)
            return -1;
        f.close();
        return 0;
    }

    public int seek(int fd, int pos) throws IOException {
        get(fd).seek(pos);
        return pos;
    }

    /** Returns the number of bytes read, -1 at the end of the file. */
    public int read(int fd, byte[] data, int offset, int length) throws IOException {
        return get(fd).read(data, offset, length);
    }

    public int write(int fd, byte[] data, int offset, int length) throws IOException {
        get(fd).write(data, offset, length);
        return length;
    }

    public int length(int fd) throws IOException {
        return (int) get(fd).length();
    }

    public static int truncate(int fd, int size) throws IOException {
        get(fd).setLength(size);
        return 0;
    }

    public static int exists(String name) {
        return file(name).exists() ? 0 : -1;
    }

    public static int delete(String name) throws IOException {
        return file(name).delete() ? 0 : -1;
    }

    public static int spaceAvailable() throws IOException {
        return (int) Math.min(Integer.MAX_VALUE, file(".").getUsableSpace());
    }

    /** Appends a line to a log file; a failure is ignored. */
    public static void debugWrite(String name, String text) {
        try (FileWriter w = new FileWriter(file(name), true)) {
            w.write(text + "\n");
        } catch (IOException e) {
        }
    }
}
