package eso.components;

import eso.utils.Text;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.JFormattedTextField;

public class DateField extends JFormattedTextField {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all instances and not thread-safe, so use it from one thread only.
	 */
	private static final DateFormat FORMATTER = new SimpleDateFormat("dd/MM/yyyy");

	static {
		// Rejects impossible dates such as 31/02 instead of rolling them over into the next month.
		FORMATTER.setLenient(false);
	}

	public DateField() {
		super(Text.buildMask("##/##/####"));
		setColumns(6);
	}

	/**
	 * Define a data deste componente
	 *
	 * @param date
	 *            A {@link Date} ou <code>null</code>
	 *
	 * @see #getDate()
	 *
	 */
	public void setDate(Date date) {
		setText(date != null ? FORMATTER.format(date) : null);
	}

	/**
	 * @return a {@link Date} definida neste componente ou <code>null</code> se
	 *         não houver
	 *
	 * @see #setDate(Date)
	 */
	public Date getDate() {
		Date date = null;

		// Text holding only separators and underscores counts as empty and gives null. Unparseable
		// text also gives null.
		if (!Text.isEmpty(getText().replace("/", "").replace("_", ""))) {
			try {
				date = new Date(FORMATTER.parse(getText()).getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return date;
	}
}
