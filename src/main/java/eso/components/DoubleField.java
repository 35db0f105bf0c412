package eso.components;

import eso.document.OnlyDoubleDocument;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Text field whose document is always an OnlyDoubleDocument, so filtering and clamping happen
 * there.
 */
public class DoubleField extends JTextField {

	private static final long serialVersionUID = 1L;

	/**
	 * Cria componente para exibição de valores numéricos decimais. Este
	 * componente não aceita letras e símbolos. Não aceita ",," ou "..". Aceita
	 * "." como "," ao ser digitado um ponto no campo será substituído por uma
	 * vírgula.
	 *
	 * @see #DoubleField(Double)
	 * @see #DoubleField(Double, Double)
	 * @see #DoubleField(Double, Double, Double)
	 */
	public DoubleField() {
		setDocument(new OnlyDoubleDocument());
		setHorizontalAlignment(RIGHT);
	}

	/**
	 * Cria componente para exibição de valores numéricos decimais. Este
	 * componente não aceita letras e símbolos. Não aceita ",," ou "..". Aceita
	 * "." como "," ao ser digitado um ponto no campo será substituído por uma
	 * vírgula. Não aceita valores menores que o menor valor definido.
	 *
	 * @see #DoubleField()
	 * @see #DoubleField(Double, Double)
	 * @see #DoubleField(Double, Double, Double)
	 */
	public DoubleField(Double minValue) {
		setDocument(new OnlyDoubleDocument(minValue));
		setHorizontalAlignment(RIGHT);
	}

	/**
	 * Cria componente para exibição de valores numéricos decimais. Este
	 * componente não aceita letras e símbolos. Não aceita ",," ou "..". Aceita
	 * "." como "," ao ser digitado um ponto no campo será substituído por uma
	 * vírgula. Não aceita valores menores que o menor valor definido ou maiores
	 * que o maior valor definido.
	 *
	 * @see #DoubleField()
	 * @see #DoubleField(Double)
	 * @see #DoubleField(Double, Double, Double)
	 */
	public DoubleField(Double minValue, Double maxValue) {
		setDocument(new OnlyDoubleDocument(minValue, maxValue));
		setHorizontalAlignment(RIGHT);
	}

	/**
	 * Cria componente para exibição de valores numéricos decimais. Este
	 * componente não aceita letras e símbolos. Não aceita ",," ou "..". Aceita
	 * "." como "," ao ser digitado um ponto no campo será substituído por uma
	 * vírgula. Não aceita valores menores que o menor valor definido ou maiores
	 * que o maior valor definido. Também é definido um valor inicial.
	 *
	 * @see #DoubleField()
	 * @see #DoubleField(Double)
	 * @see #DoubleField(Double, Double)
	 */
	public DoubleField(Double minValue, Double maxValue, Double initialValue) {
		setDocument(new OnlyDoubleDocument(minValue, maxValue));
		// The initial value goes through setValue and is therefore clamped against minValue and
		// maxValue.
		setValue(initialValue);
		setHorizontalAlignment(RIGHT);
	}

	public void setValue(double value) {
		// setText passes through the document filter, which turns '.' into ','. For example, 3.5
		// is shown as "3,50".
		setText(String.format("%.2f", value));
	}

	public double doubleValue() {
		// Empty text reads as 0.
		return ((OnlyDoubleDocument) getDocument()).doubleValue();
	}

	public Double getMinValue() {
		return ((OnlyDoubleDocument) getDocument()).getMinValue();
	}

	/**
	 * Setting a bound reclamps the current text at once.
	 */
	public void setMinValue(Double minValue) {
		((OnlyDoubleDocument) getDocument()).setMinValue(minValue);
	}

	public Double getMaxValue() {
		return ((OnlyDoubleDocument) getDocument()).getMaxValue();
	}

	public void setMaxValue(Double maxValue) {
		((OnlyDoubleDocument) getDocument()).setMaxValue(maxValue);
	}

	@Override
	public void setDocument(Document doc) {
		// Any other Document is ignored, which keeps the casts in the accessors above valid.
		if (doc instanceof OnlyDoubleDocument) {
			super.setDocument(doc);
		}
	}

}
