package javax.microedition.midlet;

import com.siemens.mp.ui.DisplayAccess;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Launcher that loads a MIDlet by class name, starts it, then polls the native side until the
 * process ends; it never returns after a successful start.
 */
public class Main
{
    /**
     * MIDlet instance.
     */
    private static MIDlet midlet;

    /**
     * Destroys the MIDlet unconditionally by calling
     * MIDlet.destroyApp(true)
     */
    private static void destroyMIDlet()
    {
        try
        {
            // With true the MIDlet may not refuse, so a MIDletStateChangeException is ignored.
            midlet.destroyApp(true);
        }
        catch (MIDletStateChangeException e)
        {
        }
    }

    /**
     * Show an error form when startup fails
     * 
     * @param msg error message
     */
    private static void error(String msg)
    {
        Form errorForm = new Form("Error");
        Command okCommand = new Command("OK", Command.EXIT, 0);
        // Failures can occur before any real MIDlet exists, so the form is shown on the display of
        // a fresh DummyMIDlet.
        MIDlet dummy = new DummyMIDlet();

        errorForm.append(msg);
        errorForm.addCommand(okCommand);
        errorForm.setCommandListener(new CommandListener()
        {
	    public void commandAction(Command c, Displayable d)
            {
                // OK exits through the static platform call, since no usable MIDlet instance may
                // exist.
                com.siemens.mp.MIDlet.notifyDestroyed();
	    }
        });

        Display.getDisplay(dummy).setCurrent(errorForm);
    }

    /**
     * Starts the MIDlet class given as the first command line
     * argument. If no MIDlet class is specified, the selector
     * MIDlet is started instead.
     */
    public static void main(String[] args)
    {
        Class mclass;

        // Use the selector midlet if no midlet classes are specified        
        if (args.length == 0)
        {
            args = new String[]{"com.sun.midp.midlet.Selector"};
        }

        // Initialize native memory for VM
        DisplayAccess.initNativeMem();

        // Create the display through a dummy MIDlet before the real
        // MIDlet is loaded
        Display.getDisplay(new DummyMIDlet());

        try
        {
            // Only the first argument is used; further class names are ignored.
            mclass = Class.forName(args[0]);

	    try
	    {
	    	Thread.sleep(10);
	    }
	    catch (InterruptedException ex)
	    {
	    }
	    
            // Needs a public no-argument constructor, or one of the handlers below shows an error
            // form instead.
            midlet = (MIDlet)mclass.newInstance();
            registerMIDlet(midlet);
        }
        catch (ClassNotFoundException ex)
        {
            error("One or more MIDlet class(s) not found: " +
               ex.getMessage());
            return;
        }
        catch (InstantiationException ex)
        {
            error("One or more MIDlet instance(s) could not be "+
                  "created: " + ex.getMessage());
            return;
        }
        catch (IllegalAccessException ex)
        {
            error("One or more MIDlet classes could not be "+
                "accessed: " + ex.getMessage());
            return;
        }

        try
        {
            midlet.setState(2);
            midlet.startApp();
        }
        catch (Exception ex)
        {
            // The error form is shown, but the polling loop below still runs.
            error("Exception in MIDlet.startApp() " + ex.toString());
            midlet.setState(4);
        }
        
        // Poll the native side for a request to destroy the MIDlet
        for (;;)
        {
            try
            {
                // Checks every 200 ms; a true result calls destroyMIDlet on each poll.
                Thread.sleep(200);

                if (destroyApp())
                {
                    destroyMIDlet();
                }
            }
            catch (InterruptedException ex)
            {
            }
        }
    }

    private static native void registerMIDlet(MIDlet midlet);
    private static native boolean destroyApp();
}
