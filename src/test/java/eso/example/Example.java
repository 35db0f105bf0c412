/*
 * Builds a Swing window for a product list kept in one SQLite table. main creates the table if it
 * is absent and opens the frame on the event thread. load reads every row into the table model,
 * keeping the rowid as the first element of each array so that delete can target it while
 * getValueAt hides it. save checks the form, inserts a row and reloads the list, and delete
 * removes the selected row by its rowid and reloads.
 */
package eso.example;

import eso.components.DateField;
import eso.components.DoubleField;
import eso.database.ContentValues;
import eso.database.SQLiteDatabase;
import eso.document.OnlyIntegerDocument;
import eso.table.TableColumn;
import eso.table.TableModel;
import eso.utils.ComponentUtils;
import eso.utils.Log;
import eso.utils.Text;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Exemplo de uso da biblioteca: um pequeno cadastro de produtos num arquivo
 * SQLite (o primeiro argumento, ou <code>exemplo.db</code>).
 */
public class Example extends JFrame {

	private static final long serialVersionUID = 1L;
	private static final String TAG = Example.class.getSimpleName();

	private final SQLiteDatabase db;
	private final JPanel form = new JPanel(new GridLayout(0, 2));
	private final JTextField name = new JTextField(20);
	private final DoubleField price = new DoubleField(0d);
	private final JTextField quantity = new JTextField();
	private final DateField date = new DateField();
	/**
	 * There are four read-only columns. Each row array holds the rowid followed by these four
	 * values, which is why getValueAt adds one to the column index.
	 */
	private final TableModel<Object[]> model = new TableModel<Object[]>(new TableColumn("Nome", String.class, false),
			new TableColumn("Preço", Double.class, false), new TableColumn("Qtd", Integer.class, false),
			new TableColumn("Data", String.class, false)) {
		@Override
		public Object getValueAt(int row, int col) {
			return get(row)[col + 1];
		}
	};
	private final JTable table = new JTable(model);

	public static void main(String[] args) throws SQLException {
		SQLiteDatabase db = new SQLiteDatabase(args.length > 0 ? args[0] : "exemplo.db");
		// IF NOT EXISTS keeps earlier data when the same file is opened again.
		db.executeCommand("CREATE TABLE IF NOT EXISTS produto (nome TEXT, preco REAL, quantidade INTEGER, data TEXT)",
				(Object[]) null);
		SwingUtilities.invokeLater(() -> new Example(db).setVisible(true));
	}

	private Example(SQLiteDatabase db) {
		super("Produtos");
		this.db = db;
		// This document makes the field accept only digits, and save casts it back to read the
		// number.
		quantity.setDocument(new OnlyIntegerDocument(0));
		form.add(new JLabel("Nome"));
		form.add(name);
		form.add(new JLabel("Preço"));
		form.add(price);
		form.add(new JLabel("Quantidade"));
		form.add(quantity);
		form.add(new JLabel("Data"));
		form.add(date);

		JButton save = new JButton("Salvar");
		save.addActionListener(e -> save());
		JButton delete = new JButton("Excluir");
		delete.addActionListener(e -> delete());
		JPanel buttons = new JPanel();
		buttons.add(save);
		buttons.add(delete);

		add(form, BorderLayout.NORTH);
		add(new JScrollPane(table));
		add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		pack();
		load();
	}

	private void load() {
		List<Object[]> rows = new ArrayList<>();

		try {
			// The rowid is selected first so that delete can address the row, and the results are
			// ordered by name.
			ResultSet rs = db.select(new String[] { "rowid", "nome", "preco", "quantidade", "data" }, "produto", null,
					null, null, "nome");

			while (rs.next()) {
				// getInt and getDouble return 0 for NULL columns, so a missing quantity or price
				// shows as 0.
				rows.add(new Object[] { rs.getInt(1), rs.getString(2), rs.getDouble(3), rs.getInt(4), rs.getString(5) });
			}

			rs.close();
		} catch (SQLException e) {
			Log.e(TAG, "Não foi possível ler os produtos", e);
		}

		// This runs even after an error, so the table shows whatever rows were read, possibly
		// none.
		model.setRows(rows);
	}

	private void save() {
		// A name made only of spaces counts as empty and is refused.
		if (Text.isEmpty(name.getText())) {
			Log.w(TAG, "Informe o nome do produto.");
			return;
		}

		ContentValues values = new ContentValues();
		values.put("nome", Text.toString(name.getText()));
		values.put("preco", price.doubleValue());
		values.put("quantidade", ((OnlyIntegerDocument) quantity.getDocument()).intValue());
		// A missing date is stored as NULL; any other date is stored as java.sql.Date text in
		// yyyy-mm-dd form.
		values.put("data", date.getDate());

		try {
			db.insert("produto", values);
			load();
			// The form is cleared only after a successful insert, so input that failed to save
			// stays in place.
			ComponentUtils.free(form);
		} catch (SQLException e) {
			Log.e(TAG, "Não foi possível salvar o produto", e);
		}
	}

	private void delete() {
		// No row sorter is set on this table, so the view index is also the model index. The null
		// check skips the delete when get returns no row.
		Object[] row = model.get(table.getSelectedRow());

		if (row != null) {
			try {
				db.delete("produto", "rowid = ?", row[0]);
				load();
			} catch (SQLException e) {
				Log.e(TAG, "Não foi possível excluir o produto", e);
			}
		}
	}

}
