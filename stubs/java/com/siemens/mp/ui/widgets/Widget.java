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

    /** Draws text below y, wrapped at spaces to the screen's width; returns the y below it. */
    static int line(Graphics2D g, String text, int y) {
        if (text == null)
            return y;
        java.awt.FontMetrics m = g.getFontMetrics();
        int end = text.length();
        while (end > 1 && m.stringWidth(text.substring(0, end)) > 126)
            end = text.lastIndexOf(' ', end - 1) > 0 ? text.lastIndexOf(' ', end - 1) : end - 1;
        g.drawString(text.substring(0, end), 2, y + m.getAscent());
        return end < text.length() ? line(g, text.substring(end).trim(), y + m.getHeight()) : y + m.getHeight();
    }
}
