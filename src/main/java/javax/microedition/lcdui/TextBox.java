/*
 * Exposes a text-editing screen by holding a native text box widget in the inherited siemensWidget
 * field and casting it on every call. The contents, caret, size limit and constraints are read
 * from and written to that widget. This class only checks arguments and turns char arrays into
 * strings before delegating.
 */
package javax.microedition.lcdui;

public class TextBox extends Screen {

	public TextBox(String title, String text, int maxSize, int constraints) {
		// A null initial text counts as empty, so it always passes the length check below.
		if (text == null)
			text = "";

		// The size limit must be positive and the initial text must already fit: maxSize 5 passes
		// with "hello" but throws with "hello!".
		if (maxSize <= 0 || text.length() > maxSize)
			throw new IllegalArgumentException();

		siemensWidget = new com.siemens.mp.ui.widgets.TextBox(title, text,
				maxSize, constraints);
	}

	public String getString() {
		return ((com.siemens.mp.ui.widgets.TextBox) siemensWidget).getString();
	}

	public void setString(String text) {
		((com.siemens.mp.ui.widgets.TextBox) siemensWidget).setString(text);
	}

	public int getChars(char[] data) {
		return ((com.siemens.mp.ui.widgets.TextBox) siemensWidget).getChars(data);
	}

	public void setChars(char[] data, int offset, int length) {
		String str;

		// Null data clears the box. Otherwise the slice is bounds checked and must not exceed the
		// current limit before it replaces the whole text.
		if (data != null) {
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
		((com.siemens.mp.ui.widgets.TextBox) siemensWidget).insert(src, position);
	}

	public void insert(char[] data, int offset, int length, int position) {
		// Only the bounds are checked before the slice becomes a string and goes to insert(String,
		// int).
		if (offset < 0 || length < 0 || (length + offset) > data.length)
			throw new ArrayIndexOutOfBoundsException();

		insert(new String(data, offset, length), position);
	}

	public void delete(int offset, int length) {
		((com.siemens.mp.ui.widgets.TextBox) siemensWidget).delete(offset, length);
	}

	public int getMaxSize() {
		return ((com.siemens.mp.ui.widgets.TextBox) siemensWidget).getMaxSize();
	}

	public int setMaxSize(int maxSize) {
		return ((com.siemens.mp.ui.widgets.TextBox) siemensWidget).setMaxSize(maxSize);
	}

	public int size() {
		return ((com.siemens.mp.ui.widgets.TextBox) siemensWidget).getSize();
	}

	public int getCaretPosition() {
		return ((com.siemens.mp.ui.widgets.TextBox) siemensWidget)
				.getNativeCaretPosition();
	}

	public void setConstraints(int constraints) {
		((com.siemens.mp.ui.widgets.TextBox) siemensWidget)
				.setConstraints(constraints);
	}

	public int getConstraints() {
		return ((com.siemens.mp.ui.widgets.TextBox) siemensWidget).getConstraints();
	}
}
