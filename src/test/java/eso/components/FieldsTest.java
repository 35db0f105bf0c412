/*
 * Tests the input limits of the numeric and date fields. Each test edits a field's document
 * directly with insertString, which goes through the same checks as typing, then reads back the
 * text and the parsed value.
 */
package eso.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Date;

import javax.swing.JTextField;
import javax.swing.text.Document;

import org.junit.Test;

import eso.document.OnlyIntegerDocument;

public class FieldsTest {

	@Test
	public void doubleFieldKeepsOneCommaWithinLimits() throws Exception {
		DoubleField field = new DoubleField(0d, 100d, 12.5);
		// The starting value 12.5 is shown with a comma and two decimals.
		assertEquals("12,50", field.getText());

		field.setText("3.75");
		Document doc = field.getDocument();
		// The letter, the second comma and the minus sign are all refused, and the dot in the text
		// set above reads back as a comma.
		doc.insertString(4, "a", null);
		doc.insertString(4, ",5", null);
		doc.insertString(1, "-5", null);
		assertEquals("3,75", field.getText());
		assertEquals(3.75, field.doubleValue(), 0);

		field.setText("150");
		// 150 is above the maximum of 100, so the value reads as 100.
		assertEquals(100, field.doubleValue(), 0);
	}

	@Test
	public void integerDocumentKeepsDigitsWithinLimits() throws Exception {
		OnlyIntegerDocument doc = new OnlyIntegerDocument(1, 10);
		JTextField field = new JTextField();
		field.setDocument(doc);

		field.setText("7");
		doc.insertString(1, "a", null);
		doc.insertString(1, "999999999", null);
		assertEquals(7, doc.intValue());

		field.setText("12");
		// Text out of range is replaced by the nearest bound: 12 becomes 10 and 0 becomes 1.
		assertEquals("10", field.getText());
		field.setText("0");
		assertEquals("1", field.getText());
	}

	@Test
	public void dateFieldShowsAndReadsDate() {
		DateField field = new DateField();
		assertNull(field.getDate());

		field.setDate(Date.valueOf("2026-12-25"));
		assertEquals("25/12/2026", field.getText());
		assertEquals(Date.valueOf("2026-12-25"), field.getDate());

		field.setText("31/02/2026");
		// February has no 31st, so this text gives no date.
		assertNull(field.getDate());
	}

}
