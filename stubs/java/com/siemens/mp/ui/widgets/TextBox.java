package com.siemens.mp.ui.widgets;

/** Device stand-in: a text box, a text field as a whole screen under its title. */
public class TextBox extends TextField {
    public TextBox(String title, String text, int maxSize, int constraints) {
        super(title, text, maxSize, constraints, null);
    }

    public int getNativeCaretPosition() { return getCaretPosition(); }
}
