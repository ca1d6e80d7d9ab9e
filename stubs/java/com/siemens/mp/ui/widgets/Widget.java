package com.siemens.mp.ui.widgets;

import java.awt.Graphics2D;

/** Device stand-in: a widget, which draws itself on the screen while it is current. */
public abstract class Widget {
    /** The title of a screen, or the label of a field. */
    public String title;

    /** Draws the widget from y down; returns the y below it. */
    public abstract int paint(Graphics2D g, int y);

    /** The user types a character ('\b' deletes); returns whether the content changed. */
    public abstract boolean type(char c);

    /** The user moves the focus up (-1) or down (1). */
    public void move(int step) {
    }

    /** Draws a line of text below y; returns the y below it. */
    static int line(Graphics2D g, String text, int y) {
        if (text == null)
            return y;
        g.drawString(text, 2, y + g.getFontMetrics().getAscent());
        return y + g.getFontMetrics().getHeight();
    }
}
