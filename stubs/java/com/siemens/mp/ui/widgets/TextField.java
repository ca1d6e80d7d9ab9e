package com.siemens.mp.ui.widgets;

import java.awt.Graphics2D;

/**
 * Device stand-in: a text field. It keeps its text within maxSize and its constraint (NUMERIC
 * allows an optional minus and digits), and draws PASSWORD text masked.
 */
public class TextField extends Widget {
    private static final int NUMERIC = 2, PASSWORD = 0x10000, CONSTRAINT_MASK = 0xFFFF;

    /** The lcdui item of this field, or null. */
    public final javax.microedition.lcdui.TextField owner;
    private String text = "";
    private int maxSize;
    private int constraints;
    private int caret;

    public TextField(String label, String text, int maxSize, int constraints,
            javax.microedition.lcdui.TextField owner) {
        this.title = label;
        this.maxSize = maxSize;
        this.owner = owner;
        setConstraints(constraints);
        setString(text);
    }

    private boolean allowed(String s) {
        return (constraints & CONSTRAINT_MASK) != NUMERIC || s.matches("-?[0-9]*");
    }

    /** The new text, or IllegalArgumentException if it is too long or breaks the constraint. */
    private void change(String s, int newCaret) {
        if (s.length() > maxSize || !allowed(s))
            throw new IllegalArgumentException();
        text = s;
        caret = newCaret;
    }

    public String getString() { return text; }

    public void setString(String s) {
        s = s == null ? "" : s;
        change(s, s.length());
    }

    public int getChars(char[] data) {
        if (data.length < text.length())
            throw new ArrayIndexOutOfBoundsException();
        text.getChars(0, text.length(), data, 0);
        return text.length();
    }

    /** A position out of 0..size is moved to the nearest end. */
    public void insert(String src, int position) {
        position = Math.max(0, Math.min(position, text.length()));
        change(text.substring(0, position) + src + text.substring(position), position + src.length());
    }

    public void delete(int offset, int length) {
        if (offset < 0 || length < 0 || offset + length > text.length())
            throw new StringIndexOutOfBoundsException();
        change(text.substring(0, offset) + text.substring(offset + length), offset);
    }

    public int getMaxSize() { return maxSize; }

    /** Text beyond the new size is cut off. */
    public int setMaxSize(int size) {
        if (size <= 0)
            throw new IllegalArgumentException();
        maxSize = size;
        if (text.length() > size)
            change(text.substring(0, size), Math.min(caret, size));
        return size;
    }

    public int getSize() { return text.length(); }

    public int getCaretPosition() { return caret; }

    /** Text that breaks the new constraint is cleared. */
    public void setConstraints(int c) {
        constraints = c;
        if (!allowed(text))
            change("", 0);
    }

    public int getConstraints() { return constraints; }

    public boolean type(char c) {
        try {
            if (c == '\b')
                delete(caret - 1, 1);
            else
                insert(String.valueOf(c), caret);
            return true;
        } catch (RuntimeException refused) {
            return false;
        }
    }

    public int paint(Graphics2D g, int y) {
        y = line(g, title, y);
        String shown = (constraints & PASSWORD) != 0 ? "*".repeat(text.length()) : text;
        int bottom = line(g, shown.substring(0, caret) + "|" + shown.substring(caret), y + 1);
        g.drawRect(1, y, 129, bottom - y + 1);
        return bottom + 4;
    }
}
