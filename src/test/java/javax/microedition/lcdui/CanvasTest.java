/*
 * Checks that a current Canvas receives its show, hide, paint, key and pointer callbacks through
 * the event queue, and that Graphics, Font and Image draw what they should. Probe logs each
 * callback as a string. take waits for the queue with Device.sync, then returns a copy of the log
 * and clears it. The drawing tests read pixels back from the image behind an Image and count
 * anything that is not white as ink.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.siemens.mp.ui.NativeQueue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.Test;

public class CanvasTest {

    static class Probe extends Canvas {
        /**
         * A Vector, because callbacks add to it on the event thread while the test thread reads
         * and clears it.
         */
        final List<String> log = new Vector<String>();

        protected void paint(Graphics g) {
            // The logged clip is the area eventPaintCanvas set, so each entry shows which repaint
            // was served.
            log.add("paint " + g.getClipX() + "," + g.getClipY() + "," + g.getClipWidth() + "," + g.getClipHeight());
        }

        protected void showNotify() { log.add("show"); }
        protected void hideNotify() { log.add("hide"); }
        protected void keyPressed(int k) { log.add("pressed " + k); }
        protected void keyRepeated(int k) { log.add("repeated " + k); }
        protected void keyReleased(int k) { log.add("released " + k); }
        protected void pointerPressed(int x, int y) { log.add("pointerPressed " + x + "," + y); }
        protected void pointerDragged(int x, int y) { log.add("pointerDragged " + x + "," + y); }
        protected void pointerReleased(int x, int y) { log.add("pointerReleased " + x + "," + y); }

        List<String> take() throws InterruptedException {
            Device.sync();
            // The copy is fixed, so entries logged later do not change what the caller compares.
            List<String> taken = Arrays.asList(log.toArray(new String[0]));
            log.clear();
            return taken;
        }
    }

    @Test
    public void aCanvasPaintsOnRepaintAndIsToldWhenShownOrHidden() throws Exception {
        Probe c = new Probe();
        Device.show(c);
        // Showing a canvas calls showNotify and then queues a full repaint, which the device size
        // makes 0,0,132,176.
        assertEquals(Arrays.asList("show", "paint 0,0,132,176"), c.take());
        c.repaint(10, 20, 30, 40);
        // One repaint gives one paint, clipped to exactly its area.
        assertEquals(Arrays.asList("paint 10,20,30,40"), c.take());
        c.repaint(1, 2, 3, 4);
        c.serviceRepaints();
        // The log is read without a sync because serviceRepaints painted on this thread before
        // returning.
        assertEquals(Arrays.asList("paint 1,2,3,4"), c.log);
        assertEquals("the serviced area is not painted again", 1, c.take().size());
        // Native hide and show events reach the canvas the same way a switch does: hide, show,
        // then a full repaint.
        NativeQueue.post(NativeQueue.HIDE);
        NativeQueue.post(NativeQueue.SHOW);
        Device.sync();
        assertEquals(Arrays.asList("hide", "show", "paint 0,0,132,176"), c.take());
        // Switching to a Form hides the canvas; the repaint that follows is dropped because the
        // canvas is no longer current.
        Device.show(new Form("other"));
        c.repaint();
        assertEquals("a canvas that is not current is neither painted nor shown", Arrays.asList("hide"), c.take());
    }

    @Test
    public void keysAndThePointerReachTheCurrentCanvas() throws Exception {
        Probe c = new Probe();
        Device.show(c);
        // Discards the show and paint from making the canvas current.
        c.take();
        // Keys are passed on as their character codes, '5' as 53 and '#' as 35, and a negative
        // code is passed unchanged.
        NativeQueue.addKeyPressed('5');
        NativeQueue.addKeyRepeated(-1);
        NativeQueue.addKeyReleased('#');
        NativeQueue.addPointerPressed(3, 4);
        NativeQueue.addPointerDragged(5, 6);
        NativeQueue.addPointerReleased(7, 8);
        assertEquals(Arrays.asList("pressed 53", "repeated -1", "released 35", "pointerPressed 3,4",
                "pointerDragged 5,6", "pointerReleased 7,8"), c.take());
    }

    private static int rgb(Image img, int x, int y) {
        // The mask drops the alpha byte so that colours compare as 0xRRGGBB.
        return com.siemens.mp.ui.Image.getNativeImage(img).image.getRGB(x, y) & 0xFFFFFF;
    }

    /** The number of pixels in the area that are not white. */
    private static int inked(Image img, int x, int y, int w, int h) {
        int n = 0;
        for (int i = x; i < x + w; i++)
            for (int j = y; j < y + h; j++)
                n += rgb(img, i, j) == 0xFFFFFF ? 0 : 1;
        return n;
    }

    @Test
    public void graphicsDrawsShapesTextAndImagesWithAnchorsClipAndStroke() {
        // A new mutable image starts white, so every inked pixel comes from this test's drawing.
        Image img = Image.createImage(120, 120);
        Graphics g = img.getGraphics();
        g.setColor(255, 0, 0);
        g.drawLine(0, 0, 9, 0);
        assertEquals(0xFF0000, rgb(img, 5, 0));
        // With a dotted stroke, a 20-pixel line must ink between 5 and 15 pixels, roughly every
        // other one.
        g.setStrokeStyle(Graphics.DOTTED);
        g.drawLine(0, 2, 19, 2);
        int dots = inked(img, 0, 2, 20, 1);
        assertTrue("dotted: " + dots, dots >= 5 && dots <= 15);
        g.setStrokeStyle(Graphics.SOLID);
        // The outline's right edge lies at x + width, which is 30, while the inside at 25,5 stays
        // white.
        g.drawRect(20, 0, 10, 10);
        assertEquals(0xFF0000, rgb(img, 30, 5));
        assertEquals(0xFFFFFF, rgb(img, 25, 5));
        g.fillRoundRect(40, 0, 10, 10, 4, 4);
        g.fillArc(60, 0, 10, 10, 0, 360);
        assertEquals(0xFF0000, rgb(img, 45, 5));
        assertEquals(0xFF0000, rgb(img, 65, 5));

        Image dot = Image.createImage(4, 4);
        // A new image's Graphics starts black, so the fill gives colour 0.
        dot.getGraphics().fillRect(0, 0, 4, 4);
        // BOTTOM | RIGHT puts the image's bottom-right corner at 20,40, so it covers 16..19 by
        // 36..39. That makes 17,37 black, while 20,40 is not touched.
        g.drawImage(dot, 20, 40, Graphics.BOTTOM | Graphics.RIGHT);
        assertEquals(0, rgb(img, 17, 37));
        assertEquals(0xFFFFFF, rgb(img, 20, 40));
        // Centred at 40,40, the 4x4 image covers 38..41, so 38,38 is black and 42,42 stays white.
        g.drawImage(dot, 40, 40, Graphics.VCENTER | Graphics.HCENTER);
        assertEquals(0, rgb(img, 38, 38));
        assertEquals(0xFFFFFF, rgb(img, 42, 42));

        // Text anchored bottom-right at 60,60 must ink only to the left of x 60 and above y 60.
        g.drawString("WW", 60, 60, Graphics.BOTTOM | Graphics.RIGHT);
        assertTrue(inked(img, 40, 45, 20, 15) > 0);
        assertEquals(0, inked(img, 60, 45, 20, 30) + inked(img, 40, 60, 20, 10));
        // Offset 1 and length 2 draw "WW". Anchor 0 places the text to the right of and below
        // 100,70, so nothing lands in the 20 columns to its left.
        g.drawSubstring("xWWx", 1, 2, 100, 70, 0);
        assertTrue(inked(img, 100, 70, 20, 15) > 0);
        assertEquals(0, inked(img, 80, 60, 20, 30));

        // After translating by 5,80, clipRect works in translated coordinates, so the clip reads
        // back as 0,0,10,10.
        g.translate(5, 80);
        g.clipRect(0, 0, 10, 10);
        assertEquals(0, g.getClipX());
        assertEquals(10, g.getClipWidth());
        // The 30x30 fill is cut to the 10x10 clip, at 5..14 by 80..89 on the image. Exactly 100
        // pixels are inked, and 5,80 takes the red that is still set.
        g.fillRect(-5, -5, 30, 30);
        assertEquals(100, inked(img, 0, 75, 30, 30));
        assertEquals(0xFF0000, rgb(img, 5, 80));
    }

    @Test
    public void fontsReachTheNativeFontAndTheDrawing() {
        Font f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
        // Monospace is face 1 and large is size index 2, so the native number is 1 * 3 + 2 = 5;
        // the style passes through unchanged.
        assertEquals(5, f.getNativeFont().getFontNumber());
        assertEquals(Font.STYLE_BOLD, f.getNativeFont().getTextStyleNumber());
        Image small = Image.createImage(100, 30), large = Image.createImage(100, 30);
        Graphics s = small.getGraphics(), l = large.getGraphics();
        // Face 0, style 0 and small give native font 0, so the larger bold font must ink more of
        // the same text.
        s.setFont(Font.getFont(0, 0, Font.SIZE_SMALL));
        l.setFont(f);
        s.drawChars("MMMM".toCharArray(), 0, 4, 0, 0, 0);
        l.drawChars("MMMM".toCharArray(), 0, 4, 0, 0, 0);
        assertTrue(inked(large, 0, 0, 100, 30) > inked(small, 0, 0, 100, 30));
    }

    @Test
    public void graphicsRejectsBadAnchorsAndValuesAndKeepsColourAndGray() {
        Graphics g = Image.createImage(10, 10).getGraphics();
        // A text anchor needs one vertical and one horizontal part and must not use VCENTER.
        // VCENTER, TOP with BOTTOM, TOP alone, the undefined bit 128 and -1 are all rejected.
        int[] badText = {Graphics.VCENTER | Graphics.LEFT, Graphics.TOP | Graphics.BOTTOM | Graphics.LEFT,
                Graphics.TOP, 128, -1};
        for (int anchor : badText)
            assertThrows(IllegalArgumentException.class, () -> g.drawString("a", 0, 0, anchor));
        // BASELINE is allowed for text, as the next call shows, but not for images.
        assertThrows(IllegalArgumentException.class, () -> g.drawImage(Image.createImage(1, 1), 0, 0, Graphics.BASELINE | Graphics.LEFT));
        g.drawChar('a', 0, 0, Graphics.BASELINE | Graphics.HCENTER);
        // Components above 255, a negative gray and stroke style 2 are rejected.
        assertThrows(IllegalArgumentException.class, () -> g.setColor(256, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> g.setGrayScale(-1));
        assertThrows(IllegalArgumentException.class, () -> g.setStrokeStyle(2));
        // The test expects offset 3 with length 0 on "abc" to raise
        // StringIndexOutOfBoundsException. It also expects a char slice from 1 of length 2 in a
        // two-element array to overrun.
        assertThrows(StringIndexOutOfBoundsException.class, () -> g.drawSubstring("abc", 3, 0, 0, 0, 0));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> g.drawChars(new char[2], 1, 2, 0, 0, 0));

        g.setColor(0x12, 0x34, 0x56);
        assertEquals(0x123456, g.getColor());
        // The gray level weighs red, green and blue by 76, 150 and 29 over 256: 18*76 + 52*150 +
        // 86*29 = 11662, and shifting right by 8 gives 45.
        assertEquals((0x12 * 76 + 0x34 * 150 + 0x56 * 29) >> 8, g.getGrayScale());
        // The top byte of a packed colour is ignored, so 0xFF123456 reads back as 0x123456.
        g.setColor(0xFF123456);
        assertEquals(0x123456, g.getColor());
        assertEquals(0x12, g.getRedComponent());
        // A gray level sets all three components, so 128 gives 0x808080, and it reads back
        // exactly.
        g.setGrayScale(128);
        assertEquals(0x808080, g.getColor());
        assertEquals(128, g.getGrayScale());

        g.translate(10, 0);
        // The clip is kept in image coordinates: x 5 after translating by 10 is 15 on the image,
        // and the negative width becomes 0.
        g.setClip(5, 0, -3, 4);
        assertEquals(5, g.getClipX());
        assertEquals(0, g.getClipWidth());
        g.translate(-10, 0);
        // After translating back by 10, the same clip reads as 15.
        assertEquals(15, g.getClipX());
    }

    @Test
    public void imagesAreMutableCopiedLoadedAndDecoded() throws IOException {
        Image mutable = Image.createImage(8, 8);
        assertTrue(mutable.isMutable());
        assertEquals(0xFFFFFF, rgb(mutable, 3, 3));
        // Copying a mutable image gives an immutable snapshot; the fill that follows does not
        // reach it.
        Image copy = Image.createImage(mutable);
        mutable.getGraphics().fillRect(0, 0, 8, 8);
        assertFalse(copy.isMutable());
        assertEquals(0xFFFFFF, rgb(copy, 3, 3));
        // Copying an immutable image gives an image equal to it.
        assertEquals(copy, Image.createImage(copy));
        assertThrows(IllegalStateException.class, () -> copy.getGraphics());
        // A zero dimension is rejected.
        assertThrows(IllegalArgumentException.class, () -> Image.createImage(0, 5));

        // Loaded from the test class path; a missing resource raises IOException.
        Image icon = Image.createImage("/icon.png");
        assertEquals(4, icon.getWidth());
        assertEquals(0, rgb(icon, 0, 0));
        assertEquals(0xFFFFFF, rgb(icon, 3, 0));
        assertThrows(IOException.class, () -> Image.createImage("/missing.png"));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3x5 PNG written by ImageIO must decode to height 5. Three stray bytes must be
        // rejected, and an offset of 1 with the full length overruns the array.
        ImageIO.write(new BufferedImage(3, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] data = png.toByteArray();
        assertEquals(5, Image.createImage(data, 0, data.length).getHeight());
        assertThrows(IllegalArgumentException.class, () -> Image.createImage(new byte[] {1, 2, 3}, 0, 3));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> Image.createImage(data, 1, data.length));
    }
}
