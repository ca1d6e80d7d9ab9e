/*
 * Wraps a native image and tracks mutability by whether imageGraphics is set. Images made by size
 * are mutable; images loaded from a name, decoded from bytes or copied are immutable. The
 * factories check their input and build the native image, and getGraphics refuses immutable
 * images.
 */
package javax.microedition.lcdui;

import java.io.IOException;

public class Image {

	/** The native image. */
	private com.siemens.mp.ui.Image nativeImage;

	/* The image graphics. */
	private Graphics imageGraphics;

	private Image(com.siemens.mp.ui.Image img, boolean mutable) {
		// Assigned before the Graphics is built, because that constructor hands this image to
		// getNativeImage.
		nativeImage = img;
		if (mutable) {
			imageGraphics = Graphics.getImageGraphics(this);
		}
	}

	public static Image createImage(int width, int height) {
		if (width > 0 && height > 0)
			return new Image(new com.siemens.mp.ui.Image(width, height), true);
		else
			throw new IllegalArgumentException();
	}

	/**
	 * Create an immutable image from the source image. An immutable source
	 * image is returned as it is.
	 * 
	 * @param image
	 *            source image.
	 */
	public static Image createImage(Image image) {
		if (image.imageGraphics == null) {
			// Already immutable, no copy is needed.
			return image;
		} else {
			return new Image(new com.siemens.mp.ui.Image(image.nativeImage),
					false);
		}
	}

	public static Image createImage(String name) throws IOException {
		try {
			return new Image(new com.siemens.mp.ui.Image(name, false), false);
		} catch (IllegalArgumentException e) {
			throw new IOException("Data could not be decoded.");
		}
	}

	public static Image createImage(byte[] imageData, int imageOffset,
			int imageLength) {
		// The offset must point inside the array, so an empty array always throws, even with
		// length 0. For a 10-byte array, offset 4 and length 6 pass, since 4 + 6 = 10.
		if (imageOffset < 0 || imageOffset >= imageData.length
				|| imageLength < 0
				|| (imageOffset + imageLength) > imageData.length)
			throw new ArrayIndexOutOfBoundsException();
		// Only the requested slice is copied, so the native image sees a zero-based array of
		// exactly imageLength bytes.
		byte[] data = new byte[imageLength];
		System.arraycopy(imageData, imageOffset, data, 0, imageLength);
		return new Image(new com.siemens.mp.ui.Image(data), false);
	}

	public Graphics getGraphics() {
		if (imageGraphics != null) {
			// Each call builds a fresh Graphics with default color, font and clip rather than
			// returning the stored one.
			return Graphics.getImageGraphics(this);
		} else {
			throw new IllegalStateException("Image is immutable");
		}
	}

	public int getWidth() {
		return nativeImage.getWidth();
	}

	public int getHeight() {
		return nativeImage.getHeight();
	}

	public boolean isMutable() {
		return imageGraphics != null;
	}
}
