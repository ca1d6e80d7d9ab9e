/*
 * Drives form commands, text entry, alerts, callSerially, text field limits, connection data and
 * sound events through the device classes. It reads what reached the device from DisplayAccess
 * fields and posts native events through NativeQueue. Device.sync waits until the event thread has
 * handled everything posted before. seen collects, in order, what the listeners report.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.siemens.mp.ui.DisplayAccess;
import com.siemens.mp.ui.NativeQueue;
import com.siemens.mp.ui.widgets.Widget;
import com.siemens.mp.io.Connection;
import com.siemens.mp.media.NativePlayer;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class ScreenTest {

    /**
     * A Vector, since listeners add to it on the event thread.
     */
    private final List<Object> seen = new Vector<Object>();

    /**
     * The timeout bounds the loop that waits for the menu to open.
     */
    @Test(timeout = 5000)
    public void theCommandMenuCallsTheListenerWithTheChosenCommand() throws Exception {
        Form form = new Form("F");
        Command a = new Command("A", Command.SCREEN, 1), b = new Command("B", Command.BACK, 1);
        form.addCommand(a);
        form.addCommand(b);
        // Records the command and then the displayable, so the assertion compares both.
        form.setCommandListener((c, d) -> seen.addAll(Arrays.asList(c, d)));
        Device.show(form);
        // The device receives the labels in the order the commands were added.
        assertArrayEquals(new String[] {"A", "B"}, DisplayAccess.commands);
        // The menu opens through the native queue, so the test polls until the device reports it
        // open before choosing.
        NativeQueue.post(NativeQueue.OPEN_COMMAND_MENU);
        while (!Command.commandMenuOpen())
            Thread.sleep(10);
        // Index 1 is B, the second command added, and it arrives together with the form.
        DisplayAccess.chooseCommand(1);
        Device.sync();
        assertEquals(Arrays.asList(b, form), seen);
    }

    @Test
    public void typingEditsTheFocusedFieldOfAFormAndTellsItsListener() throws Exception {
        Form form = new Form("F");
        TextField name = new TextField("Name", "", 10, TextField.ANY);
        TextField age = new TextField("Age", "", 3, TextField.NUMERIC);
        form.append("text");
        form.append(name);
        form.append(age);
        form.setItemStateListener(seen::add);
        Device.show(form);
        Widget w = DisplayAccess.widget;
        // Focus starts on the name field, so 'a' goes there; move(1) then focuses the age field.
        w.type('a');
        w.move(1);
        w.type('4');
        // The numeric field refuses 'x' without telling the listener.
        w.type('x');
        w.type('2');
        w.type('\b');
        Device.sync();
        assertEquals("a", name.getString());
        assertEquals("4", age.getString());
        // The backspace erases the '2', leaving "4". The listener sees name once and age three
        // times: for '4', for '2' and for the backspace.
        assertEquals(Arrays.asList(name, age, age, age), seen);
    }

    @Test
    public void typingEditsATextBox() throws Exception {
        TextBox box = new TextBox("Note", "hi", 10, TextField.ANY);
        Device.show(box);
        // The text box appends at its caret after "hi", leaving the caret at 3; the assertions run
        // without a sync.
        DisplayAccess.widget.type('!');
        assertEquals("hi!", box.getString());
        assertEquals(3, box.getCaretPosition());
    }

    @Test
    public void anAlertShowsOverTheScreenThenThePreviousOneReturns() throws Exception {
        Form form = new Form("F");
        Device.show(form);
        Alert alert = new Alert("Alert");
        alert.setString("careful");
        Device.show(alert);
        assertSame(alert, Device.display.getCurrent());
        // The device widget is now the alert's, with its title.
        assertEquals("Alert", DisplayAccess.widget.title);
        // Waits past the timeout with 300 ms to spare, then syncs so that the setCurrent posted by
        // the timer thread has run.
        Thread.sleep(alert.getDefaultTimeout() + 300);
        Device.sync();
        assertSame(form, Device.display.getCurrent());
    }

    @Test
    public void callSeriallyRunsOnTheEventThreadAfterThePendingEvents() throws Exception {
        Form form = new Form("F");
        // There is no sync here because callSerially is queued after the setCurrent. The form is
        // therefore current by the time the call runs, on the event thread rather than the test
        // thread.
        Device.display.setCurrent(form);
        Device.display.callSerially(() -> seen.addAll(Arrays.asList(Thread.currentThread(), Device.display.getCurrent())));
        Device.sync();
        assertEquals(2, seen.size());
        assertNotSame(Thread.currentThread(), seen.get(0));
        assertSame(form, seen.get(1));
    }

    @Test
    public void textFieldsAndBoxesKeepTheirRules() {
        TextField f = new TextField("n", "12", 5, TextField.NUMERIC);
        // The field holds "12" with a maximum of 5: letters and six digits are refused, and
        // inserting "9999" would make six characters.
        assertThrows(IllegalArgumentException.class, () -> f.setString("ab"));
        assertThrows(IllegalArgumentException.class, () -> f.setString("123456"));
        assertThrows(IllegalArgumentException.class, () -> f.insert("9999", 0));
        // Inserting "9" at 1 gives "192". A position of -4 is treated as 0, giving "-192", which
        // numeric input accepts.
        f.insert("9", 1);
        assertEquals("192", f.getString());
        f.insert("-", -4);
        assertEquals("-192", f.getString());
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> f.insert(new char[2], 1, 2, 0));
        // Deleting 5 characters from position 2 passes the end of the 4-character text; delete(0,
        // 1) then leaves "192".
        assertThrows(StringIndexOutOfBoundsException.class, () -> f.delete(2, 5));
        f.delete(0, 1);
        char[] chars = new char[5];
        // getChars returns the number of characters copied, 3; setChars with offset 1 and length 2
        // then takes "92".
        assertEquals(3, f.getChars(chars));
        f.setChars(chars, 1, 2);
        assertEquals("92", f.getString());
        assertThrows(IllegalArgumentException.class, () -> f.setChars(new char[9], 0, 9));
        // Lowering the maximum to 1 cuts the text to "9" and returns the new maximum.
        assertEquals(1, f.setMaxSize(1));
        assertEquals("9", f.getString());
        f.setConstraints(TextField.ANY);
        f.setString("x");
        // Switching to numeric clears text it does not allow, so "x" becomes "".
        f.setConstraints(TextField.NUMERIC | TextField.PASSWORD);
        assertEquals("", f.getString());

        // The initial text must fit both the maximum size and the constraints.
        assertThrows(IllegalArgumentException.class, () -> new TextBox("t", "long", 3, TextField.ANY));
        assertThrows(IllegalArgumentException.class, () -> new TextField("t", "a", 3, TextField.NUMERIC));
        TextBox box = new TextBox("t", "abc", 5, TextField.ANY);
        // delete(1, 1) removes 'b', leaving "ac" with the caret at 1; getChars into a one-element
        // array cannot take two characters.
        box.delete(1, 1);
        assertEquals("ac", box.getString());
        assertEquals(1, box.getCaretPosition());
        assertEquals(2, box.size());
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> box.getChars(new char[1]));
    }

    @Test
    public void connectionDataReachesItsListenerOneBlockAtATime() throws Exception {
        Connection c = new Connection();
        c.setListener(data -> seen.add(new String(data)));
        // The listener receives the three blocks in order. The loop syncs up to 100 times because
        // each block is handed on separately.
        c.receive("a".getBytes());
        c.receive("b".getBytes());
        c.receive("c".getBytes());
        for (int i = 0; i < 100 && seen.size() < 3; i++)
            Device.sync();
        assertEquals(Arrays.asList("a", "b", "c"), seen);

        Connection silent = new Connection();
        silent.receive("x".getBytes());
        silent.receive("y".getBytes());
        Device.sync();
        // Setting a listener after blocks arrived delivers neither of them, so seen keeps only the
        // three blocks from the first connection.
        silent.setListener(data -> seen.add(new String(data)));
        Device.sync();
        assertEquals("without a listener no block is read and no next one comes", 3, seen.size());
    }

    @Test
    public void soundEventsReachThePlayerListener() throws Exception {
        NativePlayer.setPlayerListener(seen::add);
        // The int argument 7 reaches the player listener as the event, boxed as an Integer.
        NativeQueue.post(NativeQueue.SOUND_EVENT, null, null, 7, 0);
        Device.sync();
        assertEquals(Arrays.asList(7), seen);
    }
}
