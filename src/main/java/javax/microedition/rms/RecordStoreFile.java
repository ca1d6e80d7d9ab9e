package javax.microedition.rms;

import com.siemens.mp.io.File;

import java.io.IOException;
import java.util.Vector;

/**
 * File backing of an RMS record store.
 */
class RecordStoreFile {

    private static final String dbExtension = ".db";

    // This is the current java/ME file
    private int fileDescriptor = -1;
    private File dbFile = null;

    // Diagnostic info
    static boolean DebugOn = false;

    /**
     * Construct/open the record store object.
     *
     * @param recStore The UNICODE "external" name for the record store.
     * @exception IOException Thrown if the name could not be converted
     * or the file could not be opened.
     */
    RecordStoreFile(String recStore) throws IOException {
        String sysName = Converter.unicodeToSystem(recStore);
        if (sysName == null) {
            throw new IOException("ConverterFileError");
        }

        String fileName = buildPath(sysName);
        if (dbFile == null) {
            dbFile = new File();
        }

        fileDescriptor = dbFile.open(fileName);

        // An open result of -1 means failure, and the object is never left holding that
        // descriptor.
        if (fileDescriptor == -1) {
            throw new IOException();
        }
    }

    /**
     * Test if the record store file exists.
     * A missing file also removes its entry from the name catalog.
     * @param recStore The record store to check.
     * @return File exists or not.
     */
    static boolean exists(String recStore) {
        try {
            String sysName = Converter.unicodeToSystem(recStore);
            if (sysName == null) {
                return false;
            }
            String fileName = buildPath(sysName);
            // File exists?
            int rv = File.exists(fileName);
            if (rv == -1) {
                // A missing file also drops its catalog entry, so the catalog keeps no name whose
                // file is gone.
                Converter.deleteEntry(sysName);
                return false;
            }
        } catch (Exception ex) {
            // Any failure while checking is reported as the store not existing.
            return false;
        }
        return true;
    }

    /**
     * Delete an existing record store file.
     * @param recStore The filename that store the record store.
     * @return true if success.
     */
    static boolean deleteFile(String recStore) {
        try {
            String sysName = Converter.unicodeToSystem(recStore);
            if (sysName == null) {
                return false;
            }
            // The catalog entry is removed before the file delete is attempted, so it is gone even
            // when the delete then fails.
            Converter.deleteEntry(sysName);

            String fileName = buildPath(sysName);
            int rv = File.delete(fileName);
            if (rv < 0) {
                return false;
            }
            return true;
        } catch (IOException ioe) {
            return false;
        }
    }

    /**
     * Seek to the given position.
     * @param pos Position in the file
     */
    void seek(int pos) throws IOException {
        dbFile.seek(fileDescriptor, pos);
    }

    /**
     * Get the size of the file.
     * @return Current number of bytes.
     */
    int length() throws IOException {
        return dbFile.length(fileDescriptor);
    }

    void write(byte[] pRecbuffer) throws IOException {
        dbFile.write(fileDescriptor, pRecbuffer, 0, pRecbuffer.length);
    }

    /**
     * Write data to the file
     * @param pbyData Buffer containing data
     * @param pOffset Offset in buffer
     * @param pNumBytes Number of bytes to write
     */
    void write(byte[] pbyData, int pOffset, int pNumBytes) throws IOException {
        // Reject a range past the end of the buffer before writing anything, e.g. a 10-byte buffer
        // with offset 8 and count 4 needs 12 bytes and throws.
        if ((pNumBytes + pOffset) > pbyData.length) {
            throw new ArrayIndexOutOfBoundsException();
        }

        dbFile.write(fileDescriptor, pbyData, pOffset, pNumBytes);
    }

    /**
     * Read into a buffer at the current location.
     * @param pbyData The buffer to get the data.
     * @return Number of bytes read.
     */
    int read(byte[] pbyData) throws IOException {
        return dbFile.read(fileDescriptor, pbyData, 0, pbyData.length);
    }

    /**
     * Read from the file
     * @param pbyData Buffer that will get the data.
     * @param offSet Offset in buffer
     * @param length Number of bytes to read
     * @return Number of bytes read.
     */
    int read(byte[] pbyData, int offSet, int length) throws IOException {
        // Same range rule as write: offset plus length must not exceed the buffer size.
        if ((length + offSet) > pbyData.length) {
            throw new ArrayIndexOutOfBoundsException();
        }

        return dbFile.read(fileDescriptor, pbyData, offSet, length);
    }

    /**
     * Close the file.
     */
    void close() throws IOException {
        // After a close the descriptor is -1, so a second close does nothing.
        if (fileDescriptor != -1) {
            dbFile.close(fileDescriptor);
            dbFile = null;
            fileDescriptor = -1;
        }
    }

    /**
     * Truncate a file
     * @param pNewSize New file size
     */
    public void truncate(int pNewSize) throws IOException {
        File.truncate(fileDescriptor, pNewSize);
    }

    /**
     * List all record stores of all type.
     * @return List of record stores in string array, or null if there are none.
     */
    static String[] listRecordStores() {
        Vector res = new Vector();

        String storeName = Converter.getNextStoreName(Converter.FIRST);
        if (storeName != null) {
            res.addElement(storeName);
            // The catalog is walked by one call with FIRST, then calls with NEXT until null is
            // returned; the loop with NEXT runs only after the call with FIRST has returned a name.
            while ((storeName = Converter.getNextStoreName(Converter.NEXT)) != null) {
                res.addElement(storeName);
            }
        }

        // Callers get null, not an empty array, when no store is listed.
        if (res.size() == 0) {
            return null;
        }
        String[] rv = new String[res.size()];

        res.copyInto(rv);

        return rv;
    }

    /**
     * Get the available space on the file system.
     * @return space available, or 0 on error
     */
    static int spaceAvailable() {
        try {
            return File.spaceAvailable();
        } catch (IOException ex) {
            // A failed query reports zero bytes free.
            return 0;
        }
    }

    /**
     * Get the file name on the system. This is made of the internal/system name and the db extension.
     * @param sysName system/internal name
     * @return Full system file name
     */
    static String buildPath(String sysName) {
        try {
            // The system name plus ".db", e.g. "scores" becomes "scores.db".
            return new StringBuffer().append(sysName).append(dbExtension).toString();
        } catch (Exception ex) {
            return null;
        }
    }
}
