/*
 * Each test starts this class's own main in a child java process, with the steps and the MIDlet
 * class names as arguments, then checks the child's printed text and that it exited with status 0.
 * In the child, Main runs on a thread of its own while main prints the current screen from
 * DisplayAccess and takes each step through the same calls the device window makes: the command
 * menu and chooseCommand, or NativeQueue.closed. A child still running three seconds after its
 * last step exits with status 3, so a pass shows that the MIDlet ended the VM itself.
 */
package javax.microedition.midlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.siemens.mp.ui.DisplayAccess;
import com.siemens.mp.ui.NativeQueue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Main as it runs, in a child JVM, since its end ends the VM. */
public class MainTest {

    /**
     * Its startApp throws, so the launcher's error form must show the exception and its message.
     */
    public static class Failing extends MIDlet {
        protected void startApp() {
            throw new RuntimeException("no start");
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    /**
     * Declaring only a constructor that takes an int leaves the class with no no-argument
     * constructor, so creating it by reflection fails.
     */
    public static class NotCreatable extends Failing {
        public NotCreatable(int x) {
        }
    }

    /**
     * The child: starts Main with the arguments after the first, then for each step of the first
     * (a command index to choose, or "close" for the window) prints the screen and takes the step.
     */
    public static void main(String[] a) throws Exception {
        // Main runs on its own thread so this one stays free to read and drive the screen; a[0] is
        // the step list and the rest are Main's arguments.
        new Thread(() -> Main.main(Arrays.copyOfRange(a, 1, a.length))).start();
        for (String step : a[0].split(",")) {
            // Each step first waits 1.5 s for the previous one to take effect.
            Thread.sleep(1500);
            // The cast requires each step to leave a Form-backed Screen current; while a Canvas is
            // current, widget is null and this line throws.
            System.out.println("screen: " + DisplayAccess.widget.title + " "
                    + ((com.siemens.mp.ui.widgets.Form) DisplayAccess.widget).items + " "
                    + Arrays.toString(DisplayAccess.commands));
            // Sets the same flag the window's close handler sets, which NativeQueue.destroyApp
            // reports on its next poll.
            if (step.equals("close")) {
                NativeQueue.closed = true;
            } else {
                // Opens the menu through the queue as F1 does, waits for the event thread to
                // handle it, then posts the COMMAND with this index.
                NativeQueue.post(NativeQueue.OPEN_COMMAND_MENU);
                Thread.sleep(200);
                DisplayAccess.chooseCommand(Integer.parseInt(step));
            }
        }
        // Only reached if the MIDlet has not ended the VM; status 3 makes run's assertion fail
        // with the output as its message.
        Thread.sleep(3000);
        System.out.println("still running");
        System.exit(3);
    }

    /** Runs the child and returns its output, once it has ended. */
    private static String run(String classPath, String steps, String... args) throws Exception {
        // Same java, headless so initNativeMem opens no window, the same library path for
        // loadLibrary("device"), and the parent class path with classPath appended directly, so a
        // non-empty classPath must start with a path separator.
        List<String> cmd = new ArrayList<String>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path") + classPath, MainTest.class.getName(), steps));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Reading to the end waits for the child to close its output; doing it before waitFor
        // keeps a full pipe from stalling the child.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    @Test
    public void startsTheMIDletAndShowsItsScreenAndNotifyDestroyedEndsIt() throws Exception {
        // Step 0 chooses Hello's first command, which must end the VM with status 0 without
        // destroyApp being printed.
        String out = run("", "0", "example.Hello");
        assertTrue(out, out.contains("startApp"));
        assertTrue(out, out.contains("screen: Hello [Hello, world, "));
        assertFalse(out, out.contains("destroyApp"));
    }

    @Test
    public void aMIDletThatCannotStartShowsTheErrorForm() throws Exception {
        // A missing class, a throwing startApp and a failing constructor each must end on an Error
        // form whose only command, OK, step 0 then chooses.
        String out = run("", "0", "no.such.Cls");
        assertTrue(out, out.contains("screen: Error [One or more MIDlet class(s) not found: no.such.Cls] [OK]"));
        out = run("", "0", Failing.class.getName());
        assertTrue(out, out.contains("screen: Error [Exception in MIDlet.startApp() java.lang.RuntimeException: no start] [OK]"));
        out = run("", "0", NotCreatable.class.getName());
        assertTrue(out, out.contains("screen: Error [One or more MIDlet instance(s) could not be created: "));
    }

    @Test
    public void closingTheWindowDestroysTheMIDletAndEndsIt() throws Exception {
        // The output must show destroyApp called with true after the window is closed.
        String out = run("", "close", "example.Hello");
        assertTrue(out, out.contains("destroyApp true"));
    }

    @Test
    public void theSelectorListsTheSuitesMIDletsAndStartsTheChosenOne() throws Exception {
        // A class-path directory whose manifest lists two MIDlets; with no class argument Main
        // must show a selector listing them in MIDlet-n order.
        File suite = Files.createTempDirectory("suite").toFile();
        new File(suite, "META-INF").mkdir();
        Files.write(new File(suite, "META-INF/MANIFEST.MF").toPath(), ("Manifest-Version: 1.0\n"
                + "MIDlet-1: Failing, , " + Failing.class.getName() + "\n"
                + "MIDlet-2: Hello, /icon.png, example.Hello\n").getBytes());
        // Step 1 picks the second entry, Hello, and then close ends it.
        String out = run(File.pathSeparator + suite, "1,close");
        // The names appear both as the form's items and as its commands.
        assertTrue(out, out.contains("screen: MIDlets [Failing, Hello] [Failing, Hello]"));
        assertTrue(out, out.contains("screen: Hello [Hello, world, "));
        assertTrue(out, out.contains("destroyApp true"));
    }
}
