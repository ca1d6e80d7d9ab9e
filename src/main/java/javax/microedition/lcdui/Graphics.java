package javax.microedition.lcdui;

import com.siemens.mp.ui.DisplayAccess;

/**
 * Class <code>Graphics</code> class used for drawing on an image or a
 * display.
 */
public class Graphics {
	/** Horizontal centering */
	public final static int HCENTER = 1;

	/** Vertical centering */
	public final static int VCENTER = 2;

	/** Left side */
	public final static int LEFT = 4;

	/** Right side */
	public final static int RIGHT = 8;

	/** Top of line */
	public final static int TOP = 16;

	/** Bottom of line */
	public final static int BOTTOM = 32;

	/** Baseline of line */
	public final static int BASELINE = 64;

	/** Solid line */
	public final static int SOLID = 0;

	/** Dotted line */
	public final static int DOTTED = 1;

	/** The global translation, x */
	private int transX;

	/** The global translation, y */
	private int transY;

	/** The clipping in the x direction */
	private int clipX;

	/** The clipping in the y direction */
	private int clipY;

	/** The clipping width */
	private int clipW = DisplayAccess.getWidth();

	/** The clipping height */
	private int clipH = DisplayAccess.getHeight();

	/** The second x of the clip area. */
	private int clipX2 = DisplayAccess.getWidth();

	/** The second y of the clip area. */
	private int clipY2 = DisplayAccess.getHeight();

	/** The current color, in (0x00RRGGBB) format */
	private int rgbColor;

	/** The current gray value. */
	private int gray;

	/** The current style */
	private int style;

	/** The native Graphics object. */
	private com.siemens.mp.ui.Graphics nativeGraph;

	/** The current font */
	private Font currentFont;

	/** The graphics object for the screen. */
	private static Graphics screenGraphics = new Graphics(null);

	// ====== Constructors ===================================================

	/**
	 * Create a new graphics object.
	 * 
	 * @param image
	 *            the image to draw on.
	 */
	private Graphics(Image image) {
		// A null image means the screen.
		if (image == null)
			nativeGraph = new com.siemens.mp.ui.Graphics(null);
		else
			nativeGraph = new com.siemens.mp.ui.Graphics(com.siemens.mp.ui.Image
					.getNativeImage(image));

		// Must follow the nativeGraph assignment, because reset forwards stroke style and color to
		// it.
		reset();
	}

	// ====== Static access methods ==========================================

	/**
	 * Return the graphics object for the display.
	 * 
	 * @return the graphics object for the display.
	 */
	static Graphics getScreenGraphics() {
		// One shared object for the screen, so translation, clip, color and font set by one caller
		// stay in effect for the next.
		return screenGraphics;
	}

	/**
	 * Return the graphics object for an image.
	 * 
	 * @param image
	 *            the image to draw on.
	 * @return the graphics object for the image.
	 */
	static Graphics getImageGraphics(Image image) {
		// A new object on every call, each starting from the reset defaults.
		return new Graphics(image);
	}

	/**
	 * Calculate gray value, multiplying by weights.
	 * 
	 * @param red
	 *            the red value.
	 * @param green
	 *            the green value.
	 * @param blue
	 *            the blue value.
	 * @return the gray value.
	 */
	private static int grayVal(int red, int green, int blue) {
		// Weights sum to 255, so results stay within 0..254. For example, white (255,255,255)
		// gives 65025 >> 8 = 254, and pure red 255 gives 19380 >> 8 = 75.
		return (red * 76 + green * 150 + blue * 29) >> 8;
	}

	/**
	 * Perform a reset of the Graphics object. This means that the
	 * translation, color, style and font should be set to the defaults.
	 */
	private void reset() {
		// The clip is not part of the reset; it keeps its current values.
		transX = transY = 0;
		// Null selects the default font.
		setFont(null);
		setStrokeStyle(SOLID);
		// Black, which also sets gray to 0.
		setColor(0);
	}

	// ====== Translation methods ============================================

	/**
	 * Specify a new origin for the Graphics object. This new origin is
	 * relative to the current origin.
	 * 
	 * @param dx
	 *            the x part of the new origin.
	 * @param dy
	 *            the y part of the new origin.
	 */
	public void translate(int dx, int dy) {
		// Translations add up. For example, translate(5,0) twice gives transX 10, which every
		// drawing call then adds to its x.
		transX += dx;
		transY += dy;
	}

	/**
	 * Get the translated origin x.
	 * 
	 * @return the origin of the <CODE>Graphics</CODE> translated in horizontal
	 *         direction.
	 */
	public int getTranslateX() {
		return transX;
	}

	/**
	 * Get the translated origin y.
	 * 
	 * @return the origin of the <CODE>Graphics</CODE> translated in vertical
	 *         direction.
	 */
	public int getTranslateY() {
		return transY;
	}

	// ====== Color methods ==================================================

	/**
	 * Set a color. The color components are separated into red, green and
	 * blue, and are in the range 0-255.
	 * 
	 * @param red
	 *            the red color component
	 * @param green
	 *            the green color component
	 * @param blue
	 *            the blue color component
	 * @exception IllegalArgumentException
	 *                if the color is out of range.
	 */
	public void setColor(int red, int green, int blue) {
		// Checked before any field changes, so an invalid value leaves the color untouched.
		if ((red < 0 || red > 255) || (green < 0 || green > 255)
				|| (blue < 0 || blue > 255))
			throw new IllegalArgumentException("Value out of range");

		// The lock keeps rgbColor, gray and the native color from interleaving with another setter
		// on this object.
		synchronized (this) {
			// For example, (0x12,0x34,0x56) gives 0x123456.
			rgbColor = (red << 16) | (green << 8) | blue;
			gray = grayVal(red, green, blue);
			nativeGraph.setColor(rgbColor);
		}
	}

	/**
	 * Set the color of the <CODE>Graphics</CODE> in 0xRRGGBB format. All
	 * shape-width drawing operations will use this attribute as the color
	 * value. If there are eight bits per color component then the red
	 * component of the color value should be shifted 16 bits to the left,
	 * green shifted 8 bits to the left and the blue should be in the least-
	 * significant 8 bits e.g. <CODE>0xRRGGBB.</CODE> The alpha bits
	 * are ignored.
	 * 
	 * @param RGB
	 *            the red, green, and blue components to set the color to
	 */
	public void setColor(int RGB) {
		synchronized (this) {
			// Drops the alpha byte: 0xFF123456 becomes 0x00123456. Each component is masked after
			// shifting, so a set top bit does not leak into red.
			rgbColor = RGB & 0x00FFFFFF;
			gray = grayVal((RGB >> 16) & 255, (RGB >> 8) & 255, RGB & 255);
			nativeGraph.setColor(rgbColor);
		}
	}

	/**
	 * Set the grayscale used for rendering the graphics. All drawing
	 * operations on this graphics will be affected. Setting a color with
	 * setGrayscale will set the red, green, and blue color components to the
	 * same value.
	 * 
	 * @param value
	 *            the gray level to set it to
	 * @exception IllegalArgumentException
	 *                if the color is out of range.
	 */
	public void setGrayScale(int value) {
		if (value < 0 || value > 255)
			throw new IllegalArgumentException("Gray value out of range");

		synchronized (this) {
			// For example, 0x80 gives 0x808080. Gray is stored as given rather than through
			// grayVal, which would give 127 for 128.
			rgbColor = value << 16 | value << 8 | value;
			gray = value;
			nativeGraph.setColor(rgbColor);
		}
	}

	/**
	 * Query the current RGB color used for rendering the graphics object. All
	 * drawing operations on this graphics will use this color. This will
	 * return the current color in 0x00RRGGBB format, and the upper 8 bits
	 * will always be 0x00.
	 * 
	 * @return the current color in 0x00RRGGBB format.
	 */
	public int getColor() {
		return rgbColor;
	}

	/**
	 * Gets the red component of the current color. A number between 0 and 255
	 * is returned.
	 * 
	 * @return returns the red component of the current drawing color.
	 */
	public int getRedComponent() {
		return (rgbColor >> 16) & 255;
	}

	/**
	 * Gets the green component of the current color. A number between 0 and
	 * 255 is returned.
	 * 
	 * @return returns the green component of the current drawing color.
	 */
	public int getGreenComponent() {
		return (rgbColor >> 8) & 255;
	}

	/**
	 * Gets the blue component of the current color. A number between 0 and
	 * 255 is returned.
	 * 
	 * @return returns the blue component of the current drawing color.
	 */
	public int getBlueComponent() {
		return rgbColor & 255;
	}

	/**
	 * Get the gray scale of the current drawing color as an integer between
	 * 0 and 255 (inclusive).
	 * 
	 * @return the gray scale of the current color.
	 */
	public int getGrayScale() {
		return gray;
	}

	// ====== Font methods ===================================================

	/**
	 * Set the current <CODE>Font</CODE> for drawing text. This <CODE>Font</CODE>
	 * will be used by all subsequent text rendering operations until a new
	 * <CODE>Font</CODE> is set.
	 * 
	 * @param font
	 *            The specified <CODE>Font</CODE> or null to select the
	 *            default font.
	 */
	public void setFont(Font font) {
		currentFont = (font == null) ? Font.getDefaultFont() : font;
	}

	/**
	 * Get the current <CODE>Font</CODE> for drawing text. This <CODE>Font</CODE>
	 * will be used by all subsequent text rendering operations until a new
	 * <CODE>Font</CODE> is set.
	 * 
	 * @return The current <CODE>Font</CODE>.
	 */
	public Font getFont() {
		return currentFont;
	}

	// ====== Line style methods =============================================

	/**
	 * Set the line style to the specified style. This is used by the shape
	 * width drawing operations to determine the line style for drawing
	 * shapes. If the value passed as style is not SOLID or DOTTED, an
	 * <CODE>IllegalArgumentException</CODE> is thrown.
	 * 
	 * @param style
	 *            line style mode, either <CODE>Graphics.SOLID</CODE> or
	 *            <CODE>Graphics.DOTTED</CODE>.
	 * @exception IllegalArgumentException
	 *                if the specified line style is not SOLID or DOTTED
	 */
	public void setStrokeStyle(int style) {
		// Validated before storing, so an invalid style changes neither this object nor the native
		// one.
		if (style != SOLID && style != DOTTED)
			throw new IllegalArgumentException("Invalid line style");

		this.style = style;
		nativeGraph.setStrokeStyle(style);
	}

	/**
	 * Get the current line style of the <CODE>Graphics.</CODE>.
	 * 
	 * @return The line style of the <CODE>Graphics</CODE> as set by
	 *         a call to setStrokeStyle().
	 */
	public int getStrokeStyle() {
		return style;
	}

	// ====== Clipping methods ===============================================

	/**
	 * Set new clipping area for the <CODE>Graphics</CODE> object. If a width
	 * or height less than 0 is passed then the clip width or height is set
	 * to 0.
	 * 
	 * @param x
	 *            the x coordinate of the clipping area.
	 * @param y
	 *            the y coordinate of the clipping area.
	 * @param width
	 *            the width of the clipping area.
	 * @param height
	 *            the height of the clipping area.
	 */
	public void setClip(int x, int y, int width, int height) {
		// The clip is stored in translated coordinates. For example, with transX 10,
		// setClip(5,...) stores clipX 15, and getClipX returns 5 again.
		x += transX;
		y += transY;

		clipX = x;
		clipY = y;
		// The end edges keep the raw sum even for a negative size; only clipW and clipH are
		// clamped to 0.
		clipX2 = x + width;
		clipY2 = y + height;
		clipW = (width < 0 ? 0 : width);
		clipH = (height < 0 ? 0 : height);
		nativeGraph.setClip(clipX, clipY, clipW, clipH);
	}

	/**
	 * Intersect the current clip with the specified rectangle. This results
	 * in a new clip that is the intersection of the current clip area with
	 * the rectangle specified by the parameters. The new clip is calculated
	 * by logically ANDing the current clip with the specified rectangular
	 * area. Note that unlike the <CODE>setClip</CODE> method, the
	 * <CODE>clipRect</CODE> method never expands the current clip area.
	 * 
	 * @param x
	 *            the x coordinate of the rect to intersect the clip
	 * @param y
	 *            the y coordinate of the rect to intersect the clip
	 * @param width
	 *            the width of the rect to the intersect the clip
	 * @param height
	 *            the height of the rect to the intersect the clip
	 */
	public void clipRect(int x, int y, int width, int height) {
		synchronized (this) {
			x += transX;
			y += transY;

			// Intersection of edges. For example, a clip of 0..100 and a rect at 20 with width 200
			// give clipX 20, clipX2 100 and clipW 80.
			clipX = Math.max(x, clipX);
			clipY = Math.max(y, clipY);

			clipX2 = Math.min(x + width, clipX2);
			clipY2 = Math.min(y + height, clipY2);

			// A disjoint rect makes these negative; they are clamped to an empty clip below.
			clipW = clipX2 - clipX;
			clipH = clipY2 - clipY;
			if (clipW < 0)
				clipW = 0;
			if (clipH < 0)
				clipH = 0;
			nativeGraph.setClip(clipX, clipY, clipW, clipH);
		}
	}

	/**
	 * Get the clip origin x.
	 * 
	 * @return the x coordinate of the clipping area.
	 */
	public int getClipX() {
		// Converts back by the current translation, so translating after setClip shifts the
		// reported origin.
		return clipX - transX;
	}

	/**
	 * Get the clip origin y.
	 * 
	 * @return the y coordinate of the clipping area.
	 */
	public int getClipY() {
		return clipY - transY;
	}

	/**
	 * Get the width of the clip.
	 * 
	 * @return the width of the clipping area.
	 */
	public int getClipWidth() {
		// Width and height do not depend on translation.
		return clipW;
	}

	/**
	 * Get the height of the clip.
	 * 
	 * @return the height of the clipping area.
	 */
	public int getClipHeight() {
		return clipH;
	}

	// ====== Graphic methods ================================================

	/**
	 * Draw a line between the coordinates <CODE>(x1,y1)</CODE> and
	 * <CODE>(x2,y2)</CODE> using the current color and stroke style in
	 * this graphics context.
	 * 
	 * @param x1
	 *            the first point's x coordinate.
	 * @param y1
	 *            the first point's y coordinate.
	 * @param x2
	 *            the second point's x coordinate.
	 * @param y2
	 *            the second point's y coordinate.
	 */
	public void drawLine(int x1, int y1, int x2, int y2) {
		nativeGraph.drawLine(x1 + transX, y1 + transY, x2 + transX, y2 + transY);
	}

	/**
	 * Fill the specified rectangle with the current color. Use the current
	 * color and fill style to fill the rectangle at the location (x, y) with
	 * the specified width and height. The rectangle covers the area (x, y)
	 * (x+width-1, y+height-1). If either width or height is less than or
	 * equal to zero, nothing is drawn.
	 * 
	 * @param x
	 *            the x coordinate of the rectangle to be filled.
	 * @param y
	 *            the y coordinate of the rectangle to be filled.
	 * @param width
	 *            the width of the rectangle to be filled.
	 * @param height
	 *            the height of the rectangle to be filled.
	 */
	public void fillRect(int x, int y, int width, int height) {
		// Filling needs a positive size, while the outline methods also accept zero.
		if (width <= 0 || height <= 0)
			return;
		nativeGraph.drawRect(x + transX, y + transY, width, height, true);
	}

	/**
	 * Draw a rectangle with the current color at the specified location with
	 * the specified width and height specified by the parameters. This method
	 * uses the current color and stroke style for the edges of the rectangle.
	 * The rectangle covers the area (x, y) (x+width, y+height). If either
	 * width or height is less than zero, nothing is drawn.
	 * 
	 * @param x
	 *            the x coordinate of the rectangle to be drawn.
	 * @param y
	 *            the y coordinate of the rectangle to be drawn.
	 * @param width
	 *            the width of the rectangle to be drawn.
	 * @param height
	 *            the height of the rectangle to be drawn.
	 */
	public void drawRect(int x, int y, int width, int height) {
		// Zero is allowed, unlike fillRect: the outline covers x..x+width, so a zero width still
		// draws a line.
		if (width < 0 || height < 0)
			return;
		nativeGraph.drawRect(x + transX, y + transY, width, height, false);
	}

	/**
	 * Draw a rounded rectangle with the current color and the current stroke
	 * in the specified bounding box. This method uses the current color and
	 * stroke style for the edges of the rectangle. The rectangle covers the
	 * area (x, y) (x+width, y+height).
	 * 
	 * @param x
	 *            the x coordinate of the rectangle to be drawn
	 * @param y
	 *            the y coordinate of the rectangle to be drawn
	 * @param width
	 *            the width of the rectangle to be drawn
	 * @param height
	 *            the height of the rectangle to be drawn
	 * @param arcWidth
	 *            the horizontal diameter of the arc at the four corners
	 * @param arcHeight
	 *            the vertical diameter of the arc at the four corners
	 */
	public void drawRoundRect(int x, int y, int width, int height,
			int arcWidth, int arcHeight) {
		if (width < 0 || height < 0)
			return;

		nativeGraph.drawRoundRect(x + transX, y + transY, width, height,
				arcWidth, arcHeight, false);
	}

	/**
	 * Fill a rounded rectangle with the current color in the specified
	 * bounding box. The rectangle covers the area (x, y) (x+width, y+height).
	 * 
	 * @param x
	 *            the x coordinate of the rectangle to be drawn
	 * @param y
	 *            the y coordinate of the rectangle to be drawn
	 * @param width
	 *            the width of the rectangle to be drawn
	 * @param height
	 *            the height of the rectangle to be drawn
	 * @param arcWidth
	 *            the horizontal diameter of the arc at the four corners
	 * @param arcHeight
	 *            the vertical diameter of the arc at the four corners
	 */
	public void fillRoundRect(int x, int y, int width, int height,
			int arcWidth, int arcHeight) {
		if (width <= 0 || height <= 0)
			return;

		nativeGraph.drawRoundRect(x + transX, y + transY, width, height,
				arcWidth, arcHeight, true);
	}

	/**
	 * Fill a circular or elliptical arc covering the specified rectangle. The
	 * resulting arc begins at startAngle and extends for arcAngle degrees.
	 * Angles are interpreted such that 0 degrees is at the 3 o'clock position.
	 * A positive value indicates a counter-clockwise rotation while a negative
	 * value indicates a clockwise rotation. The center of the arc is the
	 * center of the rectangle whose origin is (x, y) and whose size is
	 * specified by the width and height arguments.
	 * 
	 * @param x
	 *            the x coordinate of the upper-left corner.
	 * @param y
	 *            the y coordinate of the upper-left corner.
	 * @param width
	 *            the width of the bounding rectangle.
	 * @param height
	 *            the height of the bounding rectangle.
	 * @param startAngle
	 *            the beginning angle.
	 * @param arcAngle
	 *            the angular extent of the arc, relative to the start angle.
	 */
	public void fillArc(int x, int y, int width, int height,
			int startAngle, int arcAngle) {
		if (width <= 0 || height <= 0)
			return;
		nativeGraph.drawArc(x + transX, y + transY, width, height, startAngle,
				arcAngle, true);
	}

	/**
	 * Draw the outline of a circular or elliptical arc covering the specified
	 * rectangle, using the current color and stroke style. The resulting arc
	 * begins at startAngle and extends for arcAngle degrees, using the
	 * current color. Angles are interpreted such that 0 degrees is at the
	 * 3 o'clock position. A positive value indicates a counterclockwise
	 * rotation while a negative value indicates a clockwise rotation.
	 * <p>The center of the arc is the center of the rectangle whose origin
	 * is (x, y) and whose size is specified by the width and height arguments.</p>
	 * 
	 * @param x
	 *            the x coordinate of the upper-left corner of the arc to be
	 *            drawn.
	 * @param y
	 *            the y coordinate of the upper-left corner of the arc to be
	 *            drawn.
	 * @param width
	 *            the width of the arc to be drawn.
	 * @param height
	 *            the height of the arc to be drawn.
	 * @param startAngle
	 *            the beginning angle.
	 * @param arcAngle
	 *            the angular extent of the arc, relative to the start angle.
	 */
	public void drawArc(int x, int y, int width, int height, int startAngle,
			int arcAngle) {
		if (width < 0 || height < 0)
			return;

		nativeGraph.drawArc(x + transX, y + transY, width, height, startAngle,
				arcAngle, false);
	}

	/**
	 * Check that the anchor value is legal.
	 * 
	 * @param anchor
	 *            the anchor to check.
	 * @param illegal_vpos
	 *            illegal vertical position(s).
	 * @exception IllegalArgumentException
	 *                if the anchor value is illegal.
	 */
	private void checkAnchor(int anchor, int illegal_vpos) {
		// Anchor 0 is accepted without further checks and passed on unchanged.
		if (anchor == 0)
			return;

		// Only the seven anchor bits (values below 128) may be set, and none of illegal_vpos:
		// VCENTER for text, BASELINE for images.
		boolean valid = (anchor > 0) && (anchor < 128)
				&& ((anchor & illegal_vpos) == 0);
		if (valid) {
			int n = (anchor & (Graphics.TOP | Graphics.BASELINE | Graphics.BOTTOM | Graphics.VCENTER));
			// n & (n-1) == 0 means exactly one bit. For example, TOP|BOTTOM = 48 gives 48 & 47 =
			// 32 and is rejected, while LEFT|TOP passes both checks.
			valid = (n != 0 && (n & (n - 1)) == 0);
		}
		if (valid) {
			int n = (anchor & (Graphics.LEFT | Graphics.RIGHT | Graphics.HCENTER));
			valid = (n != 0 && (n & (n - 1)) == 0);
		}

		if (!valid)
			throw new IllegalArgumentException("Invalid anchor");
	}

	/**
	 * Draw the specified string at the specified location.
	 * 
	 * @param str
	 *            The constant string to be drawn.
	 * @param x
	 *            The x coordinate of the anchor point.
	 * @param y
	 *            The y coordinate of the anchor point.
	 */
	public void drawString(String str, int x, int y, int anchor) {
		// The null check comes first, so a null string throws NullPointerException even with a bad
		// anchor.
		if (str == null)
			throw new NullPointerException("Null string");
		checkAnchor(anchor, Graphics.VCENTER);

		// Returns after the anchor check, so an empty string with an invalid anchor still throws.
		if (str.length() == 0)
			return;

		com.siemens.mp.ui.Font nativeFont = currentFont.getNativeFont();
		int fontNumber = nativeFont.getFontNumber();
		int textStyleNumber = nativeFont.getTextStyleNumber();
		nativeGraph.drawString(str, x + transX, y + transY, anchor, fontNumber,
				textStyleNumber);
	}

	/**
	 * Draw the specified substring at the specified location.
	 * 
	 * @param str
	 *            The constant string to be drawn.
	 * @param offset
	 *            The offset of the first character.
	 * @param len
	 *            The length of the substring.
	 * @param x
	 *            The x coordinate of the anchor point.
	 * @param y
	 *            The y coordinate of the anchor point.
	 */
	public void drawSubstring(String str, int offset, int len, int x, int y,
			int anchor) {

		// A null string throws NullPointerException here.
		int strLength = str.length();

		// An empty string returns before the range and anchor checks, so any offset, length and
		// anchor are accepted for it.
		if (strLength == 0)
			return;

		// The offset must be below the length, so even len 0 at offset == length throws.
		if (offset < 0 || offset >= strLength || len < 0 || len > strLength
				|| ((offset + len) < 0) || ((offset + len) > strLength))
			throw new StringIndexOutOfBoundsException();

		checkAnchor(anchor, Graphics.VCENTER);

		com.siemens.mp.ui.Font nativeFont = currentFont.getNativeFont();
		int fontNumber = nativeFont.getFontNumber();
		int textStyleNumber = nativeFont.getTextStyleNumber();
		nativeGraph.drawString(str.substring(offset, offset + len), x + transX, y
				+ transY, anchor, fontNumber, textStyleNumber);
	}

	/**
	 * Draw the specified character at the specified location.
	 * 
	 * @param character
	 *            The character to be drawn.
	 * @param x
	 *            The x coordinate of the anchor point.
	 * @param y
	 *            The y coordinate of the anchor point.
	 */
	public void drawChar(char character, int x, int y, int anchor) {
		checkAnchor(anchor, Graphics.VCENTER);

		com.siemens.mp.ui.Font nativeFont = currentFont.getNativeFont();
		int fontNumber = nativeFont.getFontNumber();
		int textStyleNumber = nativeFont.getTextStyleNumber();
		nativeGraph.drawChar(character, x + transX, y + transY, anchor,
				fontNumber, textStyleNumber);
	}

	/**
	 * Draw the specified characters at the specified location.
	 * 
	 * @param data
	 *            The array containing the characters to be drawn.
	 * @param offset
	 *            The offset of the first character.
	 * @param length
	 *            The length of the substring.
	 * @param x
	 *            The x coordinate of the anchor point.
	 * @param y
	 *            The y coordinate of the anchor point.
	 */
	public void drawChars(char[] data, int offset, int length, int x,
			int y, int anchor) {
		// A null array throws NullPointerException here. An empty array always throws, since no
		// offset is below 0.
		if (offset < 0 || offset >= data.length || length < 0
				|| length > data.length || ((offset + length) < 0)
				|| ((offset + length) > data.length))
			throw new ArrayIndexOutOfBoundsException();

		checkAnchor(anchor, Graphics.VCENTER);

		com.siemens.mp.ui.Font nativeFont = currentFont.getNativeFont();
		int fontNumber = nativeFont.getFontNumber();
		int textStyleNumber = nativeFont.getTextStyleNumber();
		nativeGraph.drawChars(data, offset, length, x + transX, y + transY,
				anchor, fontNumber, textStyleNumber);
	}

	/**
	 * Draw the specified image by using the anchor point. The image can be
	 * drawn in different positions relative to the anchor point by
	 * altering the anchor parameter.
	 * 
	 * @param img
	 *            The specified image to be drawn.
	 * @param x
	 *            The x coordinate of the anchor point.
	 * @param y
	 *            The y coordinate of the anchor point.
	 */
	public void drawImage(Image img, int x, int y, int anchor) {
		if (img == null)
			throw new NullPointerException("Image is null");
		// Images reject BASELINE as the vertical anchor, unlike text, which rejects VCENTER.
		checkAnchor(anchor, Graphics.BASELINE);

		nativeGraph.drawImage(com.siemens.mp.ui.Image.getNativeImage(img),
				x + transX, y + transY, anchor);
	}
}
