/*
 * Exposes a text-entry form item by holding a native text field widget in the inherited
 * siemensItem field and casting it on every call. A constraint value carries the input type in its
 * low 16 bits and the PASSWORD flag above them. For example, NUMERIC | PASSWORD is 0x10002, and
 * masking it with CONSTRAINT_MASK gives back 2. Argument checks and char-array conversion happen
 * here, and everything else goes to the widget.
 */
package javax.microedition.lcdui;

public class TextField extends Item {

	/*------------------------- ADDITIONAL DEFINITIONS -----------------------*/

	/**
	 * Any
	 */
	public static final int ANY = 0;

	/**
	 * EMAILADDR
	 */
	public static final int EMAILADDR = 1;

	/**
	 * NUMERIC
	 */
	public static final int NUMERIC = 2;

	/**
	 * PHONENUMBER
	 */
	public static final int PHONENUMBER = 3;

	/**
	 * URL
	 */
	public static final int URL = 4;

	/**
	 * PASSWORD
	 */
	public final static int PASSWORD = 0x10000;

	/**
	 * Mask of the constraint type
	 */
	public final static int CONSTRAINT_MASK = 0xFFFF;

	/*---------------------------- PUBLIC CONSTRUCTORS -----------------------*/

	public TextField(String label, String text, int maxSize, int constraints) {
		// The label goes to Item first, because the superclass constructor call must come before
		// any other statement.
		super(label);

		if (text == null)
			text = "";

		// maxSize must be positive and the initial text must fit. So maxSize 0 always throws,
		// while a null text passes as length 0.
		if (maxSize <= 0 || text.length() > maxSize)
			throw new IllegalArgumentException();

		// The widget also receives this item, which gives it a reference back to the TextField.
		siemensItem = new com.siemens.mp.ui.widgets.TextField(label, text, maxSize,
				constraints, this);
	}

	public String getString() {
		return ((com.siemens.mp.ui.widgets.TextField) siemensItem).getString();
	}

	public void setString(String text) {
		((com.siemens.mp.ui.widgets.TextField) siemensItem).setString(text);
	}

	public int getChars(char[] data) {
		return ((com.siemens.mp.ui.widgets.TextField) siemensItem).getChars(data);
	}

	public void setChars(char[] data, int offset, int length) {
		String str;

		if (data != null) {
			// Bounds are checked before the size limit, so a slice that is both out of range and
			// too long reports ArrayIndexOutOfBoundsException. Null data instead clears the field.
			if (offset < 0 || length < 0 || (offset + length) > data.length)
				throw new ArrayIndexOutOfBoundsException();

			if (length > getMaxSize())
				throw new IllegalArgumentException();

			str = new String(data, offset, length);
		} else
			str = "";

		setString(str);
	}

	public void insert(String src, int position) {
		((com.siemens.mp.ui.widgets.TextField) siemensItem).insert(src, position);
	}

	public void insert(char[] data, int offset, int length, int position) {
		if (offset < 0 || length < 0 || (length + offset) > data.length)
			throw new ArrayIndexOutOfBoundsException();

		insert(new String(data, offset, length), position);
	}

	public void delete(int offset, int length) {
		((com.siemens.mp.ui.widgets.TextField) siemensItem).delete(offset, length);
	}

	public int getMaxSize() {
		return ((com.siemens.mp.ui.widgets.TextField) siemensItem).getMaxSize();
	}

	public int setMaxSize(int maxSize) {
		return ((com.siemens.mp.ui.widgets.TextField) siemensItem).setMaxSize(maxSize);
	}

	public int size() {
		return ((com.siemens.mp.ui.widgets.TextField) siemensItem).getSize();
	}

	public int getCaretPosition() {
		return ((com.siemens.mp.ui.widgets.TextField) siemensItem).getCaretPosition();
	}

	public int getConstraints() {
		return ((com.siemens.mp.ui.widgets.TextField) siemensItem).getConstraints();
	}

	public void setConstraints(int constraints) {
		((com.siemens.mp.ui.widgets.TextField) siemensItem)
				.setConstraints(constraints);
	}
}
