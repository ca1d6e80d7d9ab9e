package com.siemens.mp.ui;

import java.awt.font.TextAttribute;
import java.util.Collections;

/**
 * Device stand-in: a native font. The font number is face * 3 + size, with the faces system,
 * monospace and proportional and the sizes small, medium and large; the text style holds the bits
 * bold 1, italic 2 and underlined 4.
 */
public class Font {
    private static final String[] FACES = {"Dialog", "Monospaced", "SansSerif"};
    private static final int[] SIZES = {9, 11, 14};

    private final int fontNumber;
    private final int textStyle;

    public Font(int fontNumber, int textStyle) {
        this.fontNumber = fontNumber;
        this.textStyle = textStyle;
    }

    public int getFontNumber() { return fontNumber; }

    public int getTextStyleNumber() { return textStyle; }

    /** The AWT font that draws this font number and text style. */
    static java.awt.Font awtFont(int fontNumber, int textStyle) {
        java.awt.Font f = new java.awt.Font(FACES[fontNumber / 3], textStyle & 3, SIZES[fontNumber % 3]);
        return (textStyle & 4) == 0 ? f
                : f.deriveFont(Collections.singletonMap(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON));
    }
}
