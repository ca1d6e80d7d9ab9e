package com.siemens.mp.ui.widgets;

import com.siemens.mp.ui.NativeQueue;

import java.awt.Graphics2D;
import java.util.Vector;

/**
 * Device stand-in: a form (or an alert) of strings and text fields. Typed text goes to the field
 * with the focus, and each change posts STATE with the form and the field's item.
 */
public class Form extends Widget {
    /** The lcdui form, or null for an alert. */
    private final javax.microedition.lcdui.Form owner;
    /** Strings and TextFields. */
    public final Vector<Object> items = new Vector<Object>();
    private int focus = -1;

    public Form(javax.microedition.lcdui.Form owner, String title) {
        this.owner = owner;
        this.title = title;
    }

    public int append(Object item) {
        items.addElement(item);
        if (focus < 0 && item instanceof TextField)
            focus = items.size() - 1;
        return items.size() - 1;
    }

    public boolean type(char c) {
        if (focus < 0)
            return false;
        TextField field = (TextField) items.elementAt(focus);
        if (!field.type(c))
            return false;
        NativeQueue.addStateChanged(owner, field.owner);
        return true;
    }

    public void move(int step) {
        for (int i = focus + step; i >= 0 && i < items.size(); i += step) {
            if (items.elementAt(i) instanceof TextField) {
                focus = i;
                return;
            }
        }
    }

    public int paint(Graphics2D g, int y) {
        y = line(g, title, y) + 2;
        for (int i = 0; i < items.size(); i++) {
            Object item = items.elementAt(i);
            if (i == focus)
                g.fillRect(0, y, 2, 12);
            y = item instanceof TextField ? ((TextField) item).paint(g, y) : line(g, (String) item, y);
        }
        return y;
    }
}
