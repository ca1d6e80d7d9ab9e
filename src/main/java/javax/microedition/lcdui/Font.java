/*
 * Maps face 0, 32 or 64 to 0, 1 or 2 by dividing by 32, and maps the size to 0 for small, 1 for
 * medium and 2 otherwise. For example, monospace bold large gives 1 * 3 + 2 = 5 with text style 1,
 * as CanvasTest checks. getFont always builds a new instance, while getDefaultFont returns one
 * shared font with number 1.
 */
package javax.microedition.lcdui;

/**
 * A font is drawn through its native font: number face * 3 + size (faces system, monospace,
 * proportional; sizes small, medium, large), with the style bits as the text style.
 */
public class Font {

	public static final int FACE_SYSTEM = 0;
	public static final int FACE_MONOSPACE = 32;
	public static final int FACE_PROPORTIONAL = 64;
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALIC = 2;
	public static final int STYLE_UNDERLINED = 4;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_LARGE = 16;

	private static final Font defaultFont = new Font(FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);

	private final com.siemens.mp.ui.Font nativeFont;

	private Font(int face, int style, int size) {
		// Any size other than small or medium maps to 2, not only large.
		int sizeIndex = size == SIZE_SMALL ? 0 : size == SIZE_MEDIUM ? 1 : 2;
		nativeFont = new com.siemens.mp.ui.Font(face / 32 * 3 + sizeIndex, style);
	}

	public static Font getDefaultFont() {
		return defaultFont;
	}

	public static Font getFont(int face, int style, int size) {
		return new Font(face, style, size);
	}

	com.siemens.mp.ui.Font getNativeFont() {
		return nativeFont;
	}
}
