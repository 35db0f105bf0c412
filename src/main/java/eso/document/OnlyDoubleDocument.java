package eso.document;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Keeps the text parseable as a decimal with ',' as the separator and clamps it to the optional
 * bounds after every edit.
 */
public class OnlyDoubleDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;

	private Double minValue;
	private Double maxValue;

	/**
	 * Cria doc para exibição de valores numéricos decimais. Este doc não aceita
	 * letras e símbolos. Não aceita ",," ou "..". Aceita "." como "," ao ser
	 * digitado um ponto no campo será substituído por uma vírgula.
	 *
	 * @see #OnlyDoubleDocument(Double)
	 * @see #OnlyDoubleDocument(Double, Double)
	 */
	public OnlyDoubleDocument() {
	}

	/**
	 * Cria doc para exibição de valores numéricos decimais. Este doc não aceita
	 * letras e símbolos. Não aceita ",," ou "..". Aceita "." como "," ao ser
	 * digitado um ponto no campo será substituído por uma vírgula. Não aceita
	 * valores menores que o menor valor definido.
	 *
	 * @see #OnlyDoubleDocument()
	 * @see #OnlyDoubleDocument(Double, Double)
	 */
	public OnlyDoubleDocument(Double minValue) {
		this();
		setMinValue(minValue);
	}

	/**
	 * Cria doc para exibição de valores numéricos decimais. Este doc não aceita
	 * letras e símbolos. Não aceita ",," ou "..". Aceita "." como "," ao ser
	 * digitado um ponto no campo será substituído por uma vírgula. Não aceita
	 * valores menores que o menor valor definido ou maiores que o maior valor
	 * definido.
	 *
	 * @see #OnlyDoubleDocument()
	 * @see #OnlyDoubleDocument(Double)
	 */
	public OnlyDoubleDocument(Double minValue, Double maxValue) {
		this(minValue);
		setMaxValue(maxValue);
	}

	@Override
	public void replace(int i, int j, String text, AttributeSet attrs) throws BadLocationException {
		// '.' is accepted as ',', so either key produces the separator.
		text = text.trim().replace('.', ',');

		// Refuses a second comma. New text may bring one only if the text outside the replaced
		// range [i, i+j) has none.
		if (text.contains(",") && (getText(0, i).contains(",") || getText(i + j, getLength() - i - j).contains(","))) {
			return;
		}

		Double value = doubleValue(text);

		// Both the fragment and the whole resulting text must parse, otherwise nothing changes.
		// For example, adding "a" to "1,2" is refused.
		if (value == null || doubleValue(new StringBuilder(getText(0, getLength())).replace(i, i + j, text).toString()) == null) {
			return;
		}

		super.replace(i, j, text, attrs);
		value = doubleValue();

		if (maxValue != null && value > maxValue) {
			// super.replace skips this filter, so the bound is written as Double.toString gives
			// it. For example, 100.0 becomes "100.0", with a dot.
			super.replace(0, getLength(), maxValue.toString(), attrs);
		} else if (minValue != null && value < minValue) {
			super.replace(0, getLength(), minValue.toString(), attrs);
		}
	}

	@Override
	public void insertString(int i, String text, AttributeSet attrs) throws BadLocationException {
		text = text.trim().replace('.', ',');

		// The whole text is checked because nothing is being removed.
		if (text.contains(",") && getText(0, getLength()).contains(",")) {
			return;
		}

		Double value = doubleValue(text);

		if (value == null || doubleValue(new StringBuilder(getText(0, getLength())).insert(i, text).toString()) == null) {
			return;
		}

		super.insertString(i, text, attrs);
		value = doubleValue();

		if (maxValue != null && value > maxValue) {
			super.replace(0, getLength(), maxValue.toString(), attrs);
		} else if (minValue != null && value < minValue) {
			super.replace(0, getLength(), minValue.toString(), attrs);
		}
	}

	public double doubleValue() {
		double value = 0;

		try {
			value = doubleValue(getText(0, getLength()));
		} catch (BadLocationException e) {
			e.printStackTrace();
		}

		return value;
	}

	private Double doubleValue(String text) {
		// Empty text reads as 0, so an empty field counts as zero for clamping.
		if (text.length() == 0) {
			return 0d;
		}

		StringBuilder number = new StringBuilder(text);

		// Lets partial input parse: ",5" reads as 0.5, "3," as 3.0 and "," alone as 0.0.
		if (text.startsWith(",")) {
			number.insert(0, '0');
		}

		if (text.endsWith(",")) {
			number.append('0');
		}

		Double value = null;

		try {
			value = Double.parseDouble(number.toString().replace(',', '.'));
		} catch (NumberFormatException ex) {
		}

		return value;
	}

	public Double getMinValue() {
		return minValue;
	}

	public void setMinValue(Double minValue) {
		this.minValue = minValue;

		// Reclamps the current text at once. An empty field, read as 0, with min 5 becomes "5.0".
		if (minValue != null && doubleValue() < minValue) {
			try {
				super.replace(0, getLength(), minValue.toString(), null);
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
	}

	public Double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(Double maxValue) {
		this.maxValue = maxValue;

		if (maxValue != null && doubleValue() > maxValue) {
			try {
				super.replace(0, getLength(), maxValue.toString(), null);
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
	}

}
