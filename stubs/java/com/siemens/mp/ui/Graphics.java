package com.siemens.mp.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

/** Device stand-in: native drawing, over Graphics2D, on an image or (null) on the screen. */
public class Graphics {
    private static final int HCENTER = 1, VCENTER = 2, RIGHT = 8, BOTTOM = 32, BASELINE = 64;
    private static final BasicStroke DOTTED = new BasicStroke(1, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_MITER, 10, new float[] {1, 1}, 0);

    private final Graphics2D g;

    public Graphics(Image image) {
        g = (image == null ? DisplayAccess.screen : image.image).createGraphics();
    }

    public void setColor(int rgb) { g.setColor(new Color(rgb)); }

    public void setStrokeStyle(int style) { g.setStroke(style == 1 ? DOTTED : new BasicStroke()); }

    public void setClip(int x, int y, int w, int h) { g.setClip(x, y, w, h); }

    public void drawLine(int x1, int y1, int x2, int y2) { g.drawLine(x1, y1, x2, y2); }

    public void drawRect(int x, int y, int w, int h, boolean fill) {
        if (fill)
            g.fillRect(x, y, w, h);
        else
            g.drawRect(x, y, w, h);
    }

    public void drawRoundRect(int x, int y, int w, int h, int arcW, int arcH, boolean fill) {
        if (fill)
            g.fillRoundRect(x, y, w, h, arcW, arcH);
        else
            g.drawRoundRect(x, y, w, h, arcW, arcH);
    }

    public void drawArc(int x, int y, int w, int h, int start, int arc, boolean fill) {
        if (fill)
            g.fillArc(x, y, w, h, start, arc);
        else
            g.drawArc(x, y, w, h, start, arc);
    }

    /** Moves a coordinate from the anchor point to the left or top edge of an extent. */
    private static int align(int v, int extent, int anchor, int center, int end) {
        return (anchor & center) != 0 ? v - extent / 2 : (anchor & end) != 0 ? v - extent : v;
    }

    /** Anchor 0 means TOP|LEFT. */
    public void drawString(String s, int x, int y, int anchor, int fontNumber, int textStyle) {
        g.setFont(Font.awtFont(fontNumber, textStyle));
        java.awt.FontMetrics m = g.getFontMetrics();
        y = (anchor & BASELINE) != 0 ? y : (anchor & BOTTOM) != 0 ? y - m.getDescent() : y + m.getAscent();
        g.drawString(s, align(x, m.stringWidth(s), anchor, HCENTER, RIGHT), y);
    }

    public void drawChar(char c, int x, int y, int anchor, int fontNumber, int textStyle) {
        drawString(String.valueOf(c), x, y, anchor, fontNumber, textStyle);
    }

    public void drawChars(char[] data, int offset, int length, int x, int y, int anchor,
            int fontNumber, int textStyle) {
        drawString(new String(data, offset, length), x, y, anchor, fontNumber, textStyle);
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        g.drawImage(img.image, align(x, img.getWidth(), anchor, HCENTER, RIGHT),
                align(y, img.getHeight(), anchor, VCENTER, BOTTOM), null);
    }
}
