package eso.document;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Keeps the text parseable by Integer.parseInt and clamps it to the optional bounds after every
 * edit.
 */
public class OnlyIntegerDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;

	private Integer minValue;
	private Integer maxValue;

	/**
	 * Cria doc para exibição de valores numéricos inteiros. Não aceita letras e
	 * símbolos.
	 *
	 * @see #OnlyIntegerDocument(Integer)
	 * @see #OnlyIntegerDocument(Integer, Integer)
	 */
	public OnlyIntegerDocument() {
	}

	/**
	 * Cria doc para exibição de valores numéricos inteiros. Não aceita letras e
	 * símbolos. Não aceita um valor menor que o valor mínimo definido.
	 *
	 * @see #OnlyIntegerDocument()
	 * @see #OnlyIntegerDocument(Integer, Integer)
	 */
	public OnlyIntegerDocument(Integer minValue) {
		this();
		setMinValue(minValue);
	}

	/**
	 * Cria doc para exibição de valores numéricos inteiros. Não aceita letras e
	 * símbolos. Não aceita valor menor que o valor mínimo nem maior que o valor
	 * máximo definido.
	 *
	 * @see #OnlyIntegerDocument()
	 * @see #OnlyIntegerDocument(Integer)
	 */
	public OnlyIntegerDocument(Integer minValue, Integer maxValue) {
		this(minValue);
		setMaxValue(maxValue);
	}

	@Override
	public void replace(int i, int j, String text, AttributeSet attrs) throws BadLocationException {
		text = text.trim();
		Integer value = integerValue(text);

		// Both the fragment and the resulting text must parse. Edits that would overflow int, such
		// as reaching "9999999999", are refused.
		if (value == null || integerValue(new StringBuilder(getText(0, getLength())).replace(i, i + j, text).toString()) == null) {
			return;
		}

		super.replace(i, j, text, attrs);
		value = intValue();

		if ((maxValue != null) && (value > maxValue)) {
			// super.replace skips this filter, so the bound is written without being checked
			// again.
			super.replace(0, getLength(), maxValue.toString(), attrs);
		} else if ((minValue != null) && (value < minValue)) {
			super.replace(0, getLength(), minValue.toString(), attrs);
		}
	}

	@Override
	public void insertString(int i, String text, AttributeSet attrs) throws BadLocationException {
		text = text.trim();
		Integer value = integerValue(text);

		if (value == null || integerValue(new StringBuilder(getText(0, getLength())).insert(i, text).toString()) == null) {
			return;
		}

		super.insertString(i, text, attrs);
		value = intValue();

		if ((maxValue != null) && (value > maxValue)) {
			super.replace(0, getLength(), maxValue.toString(), attrs);
		} else if ((minValue != null) && (value < minValue)) {
			super.replace(0, getLength(), minValue.toString(), attrs);
		}
	}

	public int intValue() {
		int value = 0;

		try {
			value = integerValue(getText(0, getLength()));
		} catch (BadLocationException e) {
			e.printStackTrace();
		}

		return value;
	}

	private Integer integerValue(String text) {
		// Empty text reads as 0, and this is the value clamping sees for an empty field.
		if (text.length() == 0) {
			return 0;
		}

		Integer value = null;

		try {
			value = Integer.parseInt(text);
		} catch (NumberFormatException ex) {
		}

		return value;
	}

	public void setMaxValue(Integer maxValue) {
		this.maxValue = maxValue;

		if ((maxValue != null) && (intValue() > maxValue)) {
			try {
				super.replace(0, getLength(), maxValue.toString(), null);
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
	}

	public void setMinValue(Integer minValue) {
		this.minValue = minValue;

		// Applied immediately: an empty field with min 3 becomes "3". The constructor sets min
		// before max, so both checks run against the text as it stands at each step.
		if ((minValue != null) && (intValue() < minValue)) {
			try {
				super.replace(0, getLength(), minValue.toString(), null);
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
	}

}
