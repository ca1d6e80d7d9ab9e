/*
 * Exercises RecordStore over the device file API: ids and contents kept across close and reopen,
 * the list of stores, deletion, the name length limit, and the catalog file RMS_RC.db, including a
 * damaged or unopenable one. The @Before step deletes every store, so each test begins with none.
 */
package javax.microedition.rms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.siemens.mp.io.File;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class RecordStoreTest {

    @Before
    public void deleteAllStores() throws Exception {
        // Null is checked because listRecordStores can return null, as the catalog test expects.
        String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++)
            RecordStore.deleteRecordStore(names[i]);
    }

    private static int add(RecordStore rs, String data) throws RecordStoreException {
        // The byte count is data.length(), equal to the length of the bytes only because the test
        // data is ASCII.
        return rs.addRecord(data.getBytes(), 0, data.length());
    }

    @Test
    public void recordsAndStoresAreKeptInTheirFiles() throws Exception {
        RecordStore scores = RecordStore.openRecordStore("scores", true);
        // Ids start at 1 and rise by one per record.
        assertEquals(1, add(scores, "one"));
        assertEquals(2, add(scores, "two"));
        assertEquals(3, add(scores, "three"));
        // Replaces record 2 with bytes 1 to 3 of "xtwox", that is "two", which the reopened store
        // must still hold.
        scores.setRecord(2, "xtwox".getBytes(), 1, 3);
        scores.deleteRecord(1);
        scores.closeRecordStore();
        RecordStore prefs = RecordStore.openRecordStore("prefs", true);
        add(prefs, "p");
        prefs.closeRecordStore();
        // getSizeAvailable must still answer after the store is closed.
        assertTrue(prefs.getSizeAvailable() > 0);

        scores = RecordStore.openRecordStore("scores", false);
        assertEquals(2, scores.getNumRecords());
        assertArrayEquals("two".getBytes(), scores.getRecord(2));
        assertArrayEquals("three".getBytes(), scores.getRecord(3));
        // A copy the lambda can capture, since scores is reassigned.
        RecordStore again = scores;
        assertThrows(InvalidRecordIDException.class, () -> again.getRecord(1));
        // Id 1 was freed and the store reopened, yet the next id is 4: the counter persists and
        // freed ids are not reused.
        assertEquals("an id is not given twice", 4, add(scores, "four"));
        scores.closeRecordStore();

        String[] names = RecordStore.listRecordStores();
        // Sorted, since the order of the listing is not checked.
        Arrays.sort(names);
        assertArrayEquals(new String[] {"prefs", "scores"}, names);
        RecordStore.deleteRecordStore("prefs");
        assertArrayEquals(new String[] {"scores"}, RecordStore.listRecordStores());
        // A store recreated after deletion starts empty.
        assertEquals(0, RecordStore.openRecordStore("prefs", true).getNumRecords());
        assertThrows(RecordStoreNotFoundException.class, () -> RecordStore.openRecordStore("missing", false));
        assertThrows(RecordStoreNotFoundException.class, () -> RecordStore.deleteRecordStore("missing"));
        // Names longer than 32 characters are rejected.
        assertThrows(IllegalArgumentException.class, () -> RecordStore.openRecordStore("x".repeat(33), true));
    }

    @Test
    public void theCatalogReusesAFreedSlotAndRebuildsItselfWhenItsLengthIsImplausible() throws Exception {
        RecordStore.openRecordStore("a", true).closeRecordStore();
        RecordStore.openRecordStore("b", true).closeRecordStore();
        // The value Converter gives for "a" must go to the next new name once "a" is deleted.
        String slotOfA = Converter.unicodeToSystem("a");
        RecordStore.deleteRecordStore("a");
        assertEquals(slotOfA, Converter.unicodeToSystem("c"));

        File file = new File();
        int fd = file.open("RMS_RC.db");
        file.seek(fd, file.length(fd));
        // One byte appended to RMS_RC.db must make the catalog reject its length: listRecordStores
        // then reports no stores and the file is rebuilt to 4 bytes.
        file.write(fd, new byte[] {1}, 0, 1);
        file.close(fd);
        assertNull(RecordStore.listRecordStores());
        fd = file.open("RMS_RC.db");
        assertEquals(4, file.length(fd));
        file.close(fd);
    }

    @Test
    public void anOpenFailsWhenTheCatalogCannotBeOpened() throws Exception {
        // Assumes the system property device.files names the folder the device file API uses.
        java.io.File catalog = new java.io.File(System.getProperty("device.files"), "RMS_RC.db");
        catalog.delete();
        // A directory in place of the catalog file cannot be opened as a file, so creating a store
        // must fail with RecordStoreException.
        catalog.mkdir();
        try {
            assertThrows(RecordStoreException.class, () -> RecordStore.openRecordStore("d", true));
        } finally {
            // Removing the empty directory lets later tests create the catalog again.
            catalog.delete();
        }
    }
}
