package com.siemens.mp.ui;

import com.siemens.mp.ui.widgets.Widget;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.HashMap;

/**
 * Device stand-in: the device's screen, and the window (AWT) that shows it at twice its size and
 * posts the user's input to the NativeQueue. F1 opens the command menu. While a Canvas is current
 * keys go to it (digits, '*' and '#' as their character codes, arrows as -1 up, -2 down, -3 left
 * and -4 right) and so does the mouse; while a Screen is current typed text goes to its widget.
 */
public class DisplayAccess {
    private static final int SCREEN_WIDTH = 132, SCREEN_HEIGHT = 176, SCALE = 2;

    private static final java.awt.Font SCREEN_FONT = new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10);
    public static final BufferedImage screen = new BufferedImage(SCREEN_WIDTH, SCREEN_HEIGHT, BufferedImage.TYPE_INT_RGB);
    /** The current Screen's widget, or null while a Canvas is current. */
    public static volatile Widget widget;
    /** The labels of the current displayable's commands, in their order. */
    public static volatile String[] commands = {};
    /** The selected line of the open command menu, or -1 while it is closed. */
    private static volatile int menu = -1;
    private static Frame frame;

    public static int getWidth() { return SCREEN_WIDTH; }

    public static int getHeight() { return SCREEN_HEIGHT; }

    /** Loads the native library and opens the device window, unless java.awt.headless is set. */
    public static synchronized void initNativeMem() {
        System.loadLibrary("device");
        if (frame != null || GraphicsEnvironment.isHeadless())
            return;
        View view = new View();
        frame = new Frame("Device");
        frame.add(view);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { NativeQueue.closed = true; }
            public void windowIconified(WindowEvent e) { NativeQueue.post(NativeQueue.HIDE); }
            public void windowDeiconified(WindowEvent e) { NativeQueue.post(NativeQueue.SHOW); }
        });
        frame.setResizable(false);
        frame.pack();
        frame.setVisible(true);
        view.requestFocus();
        new javax.swing.Timer(50, e -> view.repaint()).start();
    }

    /** The device shows this widget (null for a Canvas) with these command labels. */
    public static void setCurrent(Widget current, String[] labels) {
        commands = labels;
        widget = current;
    }

    public static void openCommandMenu() { menu = 0; }

    public static boolean commandMenuOpen() { return menu >= 0; }

    /** The user chooses the command at this index from the open menu. */
    public static void chooseCommand(int index) {
        NativeQueue.addCommand(index);
        menu = -1;
    }

    /** The window's view of the screen, and where the user's input comes in. */
    private static class View extends java.awt.Canvas {
        /** The Canvas key code of each key that is held, by AWT key code. */
        private final HashMap<Integer, Integer> held = new HashMap<Integer, Integer>();

        View() {
            setPreferredSize(new java.awt.Dimension(SCREEN_WIDTH * SCALE, SCREEN_HEIGHT * SCALE));
            setFocusTraversalKeysEnabled(false);
            enableEvents(java.awt.AWTEvent.KEY_EVENT_MASK | java.awt.AWTEvent.MOUSE_EVENT_MASK
                    | java.awt.AWTEvent.MOUSE_MOTION_EVENT_MASK);
        }

        public void update(java.awt.Graphics g) { paint(g); }

        public void paint(java.awt.Graphics g) {
            Widget w = widget;
            if (w != null) {
                java.awt.Graphics2D s = screen.createGraphics();
                s.setColor(Color.WHITE);
                s.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                s.setColor(Color.BLACK);
                s.setFont(SCREEN_FONT);
                w.paint(s, 0);
                s.dispose();
            }
            g.drawImage(screen, 0, 0, SCREEN_WIDTH * SCALE, SCREEN_HEIGHT * SCALE, null);
            String[] labels = commands;
            if (menu >= 0) {
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, SCREEN_WIDTH * SCALE, 20 * labels.length + 8);
                g.setColor(Color.BLACK);
                for (int i = 0; i < labels.length; i++)
                    g.drawString((i == menu ? "> " : "  ") + (i + 1) + " " + labels[i], 8, 20 * i + 20);
            }
        }

        protected void processKeyEvent(KeyEvent e) {
            int k = e.getKeyCode();
            char c = e.getKeyChar();
            int n = commands.length;
            if (e.getID() == KeyEvent.KEY_RELEASED) {
                Integer code = held.remove(k);
                if (code != null)
                    NativeQueue.addKeyReleased(code);
            } else if (e.getID() != KeyEvent.KEY_PRESSED) {
                return;
            } else if (menu >= 0) {
                if (k == KeyEvent.VK_ESCAPE)
                    menu = -1;
                else if (n > 0 && (k == KeyEvent.VK_UP || k == KeyEvent.VK_DOWN))
                    menu = (menu + (k == KeyEvent.VK_UP ? n - 1 : 1)) % n;
                else if (n > 0 && k == KeyEvent.VK_ENTER)
                    chooseCommand(menu);
                else if (c > '0' && c <= '0' + n)
                    chooseCommand(c - '1');
            } else if (k == KeyEvent.VK_F1) {
                NativeQueue.post(NativeQueue.OPEN_COMMAND_MENU);
            } else if (widget != null) {
                if (k == KeyEvent.VK_UP || k == KeyEvent.VK_DOWN)
                    widget.move(k == KeyEvent.VK_UP ? -1 : 1);
                else if (c == '\b' || (c >= ' ' && c != KeyEvent.CHAR_UNDEFINED && c != 127))
                    widget.type(c);
            } else {
                int code = k == KeyEvent.VK_UP ? -1 : k == KeyEvent.VK_DOWN ? -2 : k == KeyEvent.VK_LEFT ? -3
                        : k == KeyEvent.VK_RIGHT ? -4 : (c >= '0' && c <= '9') || c == '*' || c == '#' ? c : 0;
                if (code == 0)
                    return;
                if (held.put(k, code) == null)
                    NativeQueue.addKeyPressed(code);
                else
                    NativeQueue.addKeyRepeated(code);
            }
        }

        protected void processMouseEvent(MouseEvent e) {
            if (widget != null)
                return;
            if (e.getID() == MouseEvent.MOUSE_PRESSED)
                NativeQueue.addPointerPressed(e.getX() / SCALE, e.getY() / SCALE);
            else if (e.getID() == MouseEvent.MOUSE_RELEASED)
                NativeQueue.addPointerReleased(e.getX() / SCALE, e.getY() / SCALE);
        }

        protected void processMouseMotionEvent(MouseEvent e) {
            if (widget == null && e.getID() == MouseEvent.MOUSE_DRAGGED)
                NativeQueue.addPointerDragged(e.getX() / SCALE, e.getY() / SCALE);
        }

    }
}
