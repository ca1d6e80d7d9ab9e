package com.siemens.mp.ui;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

/** Device stand-in: a native image, over a BufferedImage. */
public class Image {
    public final BufferedImage image;

    /** A new white image. */
    public Image(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.dispose();
    }

    /** A copy of the source. */
    public Image(Image source) {
        this(source.getWidth(), source.getHeight());
        image.createGraphics().drawImage(source.image, 0, 0, null);
    }

    /** Loads a resource of the suite from the class path; IllegalArgumentException if it can't. */
    public Image(String name, boolean cached) {
        this(Image.class.getResourceAsStream(name));
    }

    /** Decodes PNG, GIF or JPEG data; IllegalArgumentException if it can't. */
    public Image(byte[] data) {
        this(new ByteArrayInputStream(data));
    }

    private Image(InputStream in) {
        image = decode(in);
    }

    private static BufferedImage decode(InputStream in) {
        try {
            BufferedImage img = in == null ? null : ImageIO.read(in);
            if (img == null)
                throw new IllegalArgumentException("Image could not be decoded");
            return img;
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public int getWidth() { return image.getWidth(); }

    public int getHeight() { return image.getHeight(); }

    /** The native image of an lcdui Image. */
    public static Image getNativeImage(javax.microedition.lcdui.Image img) {
        try {
            Field f = javax.microedition.lcdui.Image.class.getDeclaredField("nativeImage");
            f.setAccessible(true);
            return (Image) f.get(img);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
