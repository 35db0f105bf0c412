/*
 * Tests the SQLite wrapper on a temporary file. It runs inserts, a filtered and ordered select, an
 * update, a delete and a distinct grouped query, and checks that repeated calls leave no file
 * descriptors open. A second test checks that empty values and blank table names are refused.
 */
package eso.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;
import java.sql.ResultSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SQLiteDatabaseTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void keepsAndQueriesRows() throws Exception {
		SQLiteDatabase db = new SQLiteDatabase(folder.newFile("teste.db").getPath());
		db.executeCommand("CREATE TABLE produto (nome TEXT, preco REAL)", (Object[]) null);

		ContentValues values = new ContentValues();
		values.put("nome", "Café");
		values.put("preco", 3.75);
		// The returned numbers go 1 then 2 as rows are added. The same ContentValues is reused
		// with its keys overwritten, and a null price is stored as NULL.
		assertEquals(1, db.insert("produto", values));
		values.put("nome", "Chá");
		values.put("preco", null);
		assertEquals(2, db.insert("produto", values));

		// Sorting by name in descending order puts Chá before Café, because h sorts after a.
		ResultSet rs = db.select(new String[] { "nome", "preco" }, "produto", "rowid >= ?", new Object[] { 1 }, null,
				"nome DESC");
		assertTrue(rs.next());
		assertEquals("Chá", rs.getString(1));
		assertNull(rs.getObject(2));
		assertTrue(rs.next());
		assertEquals("Café", rs.getString(1));
		assertEquals(3.75, rs.getDouble(2), 0);
		assertFalse(rs.next());
		rs.close();

		ContentValues price = new ContentValues();
		price.put("preco", 4.5);
		// The update and the delete each report one affected row. After rowid 1 is deleted, only
		// Chá remains, now priced 4.5.
		assertEquals(1, db.update("produto", price, "nome = ?", "Chá"));
		assertEquals(1, db.delete("produto", "rowid = ?", 1));

		rs = db.select(true, new String[] { "nome", "SUM(preco)" }, "produto", null, null, "nome", "nome", "COUNT(*) = 1",
				1);
		assertTrue(rs.next());
		assertEquals("Chá", rs.getString(1));
		assertEquals(4.5, rs.getDouble(2), 0);
		assertFalse(rs.next());
		rs.close();

		// The cast needs a Unix JVM. Ten rounds of insert and select must add fewer than ten open
		// descriptors, so each call must not keep a handle open.
		com.sun.management.UnixOperatingSystemMXBean os = (com.sun.management.UnixOperatingSystemMXBean) ManagementFactory
				.getOperatingSystemMXBean();
		long openFiles = os.getOpenFileDescriptorCount();
		for (int i = 0; i < 10; i++) {
			db.insert("produto", values);
			db.select(null, "produto", null, null, null, null, null).close();
		}
		assertTrue(os.getOpenFileDescriptorCount() < openFiles + 10);
	}

	@Test
	public void refusesEmptyTableOrValues() {
		SQLiteDatabase db = new SQLiteDatabase(folder.getRoot() + "/teste.db");
		ContentValues values = new ContentValues();
		// Empty values are refused, and so are blank, empty and null table names.
		assertThrows(IllegalArgumentException.class, () -> db.insert("produto", values));
		values.put("nome", "Café");
		assertThrows(IllegalArgumentException.class, () -> db.insert(" ", values));
		assertThrows(IllegalArgumentException.class, () -> db.update("", values, null));
		assertThrows(IllegalArgumentException.class, () -> db.delete(null, null));
	}

}
