/*
 * openRecordStore checks the name and whether the store exists, then the constructor reads the
 * whole file into the Hashtable. Every add, set or delete changes the table first, and then save
 * writes the whole table out again. Reads come from memory only, and getRecord returns a copy. The
 * change methods are synchronized, so each save writes one consistent table. For example, adding a
 * 3-byte record to an empty store leaves a 15-byte file: next id 2, then id 1, length 3 and the 3
 * bytes.
 */
package javax.microedition.rms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A record store, kept in its RecordStoreFile: the next record id, then each record as its id,
 * its length and its bytes. The records are held in memory and the file is rewritten on each
 * change.
 */
public class RecordStore {

	/** Converter keeps names of at most 32 characters. */
	private static final int MAX_NAME_LENGTH = 32;

	/**
	 * Opened when the store is opened, and closed by closeRecordStore.
	 */
	private RecordStoreFile file;

	/** Record ids (Integer) to their data. */
	private final Hashtable records = new Hashtable();

	/**
	 * Stays 1 for an empty file. It is read from and written as the file's first int, so ids are
	 * not reused after a reopen either.
	 */
	private int nextRecordId = 1;

	private RecordStore(RecordStoreFile file) throws IOException {
		this.file = file;
		// The whole file is read into one buffer at once.
		byte[] data = new byte[file.length()];
		file.seek(0);
		file.read(data);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		// An empty file has no header, so nextRecordId keeps 1 and the loop below does not run.
		if (data.length > 0)
			nextRecordId = in.readInt();
		// available on a ByteArrayInputStream counts the unread bytes, so the loop stops exactly
		// at the end. A record cut short throws EOFException, which openRecordStore turns into a
		// RecordStoreException.
		while (in.available() > 0) {
			int id = in.readInt();
			byte[] record = new byte[in.readInt()];
			in.readFully(record);
			records.put(Integer.valueOf(id), record);
		}
	}

	public static RecordStore openRecordStore(String recordStoreName,
			boolean createIfNecessary) throws RecordStoreException {
		// An over-long name raises the unchecked IllegalArgumentException before any file access.
		if (recordStoreName.length() > MAX_NAME_LENGTH)
			throw new IllegalArgumentException("Name over 32 characters");
		// With createIfNecessary set, the file is opened without this check.
		if (!createIfNecessary && !RecordStoreFile.exists(recordStoreName))
			throw new RecordStoreNotFoundException(recordStoreName);
		try {
			return new RecordStore(new RecordStoreFile(recordStoreName));
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}

	public void closeRecordStore() throws RecordStoreException {
		try {
			file.close();
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}

	public static void deleteRecordStore(String recordStoreName)
			throws RecordStoreException {
		// The existence check comes first, so a missing store gives RecordStoreNotFoundException,
		// kept separate from a delete that fails.
		if (!RecordStoreFile.exists(recordStoreName))
			throw new RecordStoreNotFoundException(recordStoreName);
		if (!RecordStoreFile.deleteFile(recordStoreName))
			throw new RecordStoreException("Could not delete " + recordStoreName);
	}

	/**
	 * The names of the record stores, or null if there are none.
	 */
	public static String[] listRecordStores() {
		return RecordStoreFile.listRecordStores();
	}

	public int getSizeAvailable() {
		// Static, so every store reports the same value.
		return RecordStoreFile.spaceAvailable();
	}

	public int getNumRecords() {
		// Counts the records in memory without reading the file.
		return records.size();
	}

	public synchronized int addRecord(byte[] data, int offset, int numBytes)
			throws RecordStoreException {
		// The post-increment returns the old value. Ids rise from 1 and are never reused: add,
		// add, delete 2, add gives 1, 2, 3.
		int id = nextRecordId++;
		put(id, data, offset, numBytes);
		return id;
	}

	public byte[] getRecord(int recordId) throws RecordStoreException {
		// The clone keeps callers from changing the stored bytes.
		return (byte[]) get(recordId).clone();
	}

	/**
	 * The lookup throws InvalidRecordIDException for an unknown id first, so setRecord never
	 * creates a record.
	 */
	public synchronized void setRecord(int recordId, byte[] newData,
			int offset, int numBytes) throws RecordStoreException {
		get(recordId);
		put(recordId, newData, offset, numBytes);
	}

	public synchronized void deleteRecord(int recordId)
			throws RecordStoreException {
		get(recordId);
		// Removing a record does not lower nextRecordId, so its id stays unused.
		records.remove(Integer.valueOf(recordId));
		save();
	}

	private byte[] get(int recordId) throws InvalidRecordIDException {
		// Returns the stored array itself; the public callers either copy it or only check that it
		// exists.
		byte[] record = (byte[]) records.get(Integer.valueOf(recordId));
		if (record == null)
			throw new InvalidRecordIDException("No record " + recordId);
		return record;
	}

	private void put(int recordId, byte[] data, int offset, int numBytes)
			throws RecordStoreException {
		// Copies the slice so that later changes to the caller's array do not reach the store. A
		// negative numBytes fails here with NegativeArraySizeException, and a slice past the
		// array's end fails in arraycopy with IndexOutOfBoundsException.
		byte[] record = new byte[numBytes];
		System.arraycopy(data, offset, record, 0, numBytes);
		records.put(Integer.valueOf(recordId), record);
		save();
	}

	/**
	 * Rewrites the whole file.
	 */
	private void save() throws RecordStoreException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// nextRecordId goes first, so a reopened store continues numbering after deletes.
			out.writeInt(nextRecordId);
			// Hashtable keys come out in no set order, and the constructor does not depend on that
			// order.
			for (Enumeration e = records.keys(); e.hasMoreElements();) {
				Integer id = (Integer) e.nextElement();
				byte[] record = (byte[]) records.get(id);
				out.writeInt(id.intValue());
				out.writeInt(record.length);
				out.write(record);
			}
			// Writing from the start and then truncating to the new size drops the old tail when
			// the table has shrunk.
			file.seek(0);
			file.write(bytes.toByteArray());
			file.truncate(bytes.size());
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}
}
