package eso.database;

import eso.utils.Log;
import eso.utils.Text;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Wraps one JDBC connection to the SQLite file named by url. Every helper reuses it, and none of
 * them closes it.
 */
public class SQLiteDatabase {

	public static final String TAG = SQLiteDatabase.class.getSimpleName();
	/** Especifica o endereço do SQLite. */
	protected String url;
	/**
	 * Opened lazily by getConnection and shared by all calls.
	 */
	private Connection con;

	protected SQLiteDatabase() {
	}

	public SQLiteDatabase(String url) {
		this.url = url;
	}

	/**
	 * Cria uma {@link Connection} ao banco de dados, ou devolve a já aberta.
	 *
	 * @return {@link Connection} desejada
	 * @throws SQLException
	 *             Se houver algum problema ao conectar-se ao banco
	 */
	public Connection getConnection() throws SQLException {
		try {
			// Loads the driver on every call. A missing driver is only logged, so the failure then
			// surfaces as an SQLException from DriverManager.
			Class.forName("org.sqlite.JDBC");
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "Não foi possível encontrar SQLiteJDBC");
		}

		// Reopens only when no connection exists yet or it was closed, for example by setUrl.
		if (con == null || con.isClosed()) {
			con = DriverManager.getConnection("jdbc:sqlite:" + url);
		}
		return con;
	}

	/**
	 * Query the given table, returning a {@link ResultSet} over the result
	 * set.
	 *
	 * @param columns
	 *            A list of which columns to return. Passing null will return
	 *            all columns, which is inefficient
	 * @param selection
	 *            A filter declaring which rows to return, formatted as an SQL
	 *            WHERE clause (excluding the WHERE itself). Passing null will
	 *            return all rows for the given table
	 * @param selectionArgs
	 *            You may include ?s in selection, which will be replaced by
	 *            the values from selectionArgs, in order that they appear in
	 *            the selection
	 * @param groupBy
	 *            A filter declaring how to group rows, formatted as an SQL
	 *            GROUP BY clause (excluding the GROUP BY itself). Passing null
	 *            will cause the rows to not be grouped
	 * @param orderBy
	 *            How to order the rows, formatted as an SQL ORDER BY clause
	 *            (excluding the ORDER BY itself). Passing null will use the
	 *            default sort order, which may be unordered
	 * @throws SQLException
	 *             Se houver problemas de conexão com o banco de dados
	 */
	public ResultSet select(String[] columns, String table, String selection, Object[] selectionArgs, String groupBy,
			String orderBy) throws SQLException {
		return select(null, columns, table, selection, selectionArgs, groupBy, orderBy, null, null);
	}

	/**
	 * Query the given table, returning a {@link ResultSet} over the result
	 * set.
	 *
	 * @param columns
	 *            A list of which columns to return. Passing null will return
	 *            all columns, which is inefficient
	 * @param selection
	 *            A filter declaring which rows to return, formatted as an SQL
	 *            WHERE clause (excluding the WHERE itself). Passing null will
	 *            return all rows for the given table
	 * @param selectionArgs
	 *            You may include ?s in selection, which will be replaced by
	 *            the values from selectionArgs, in order that they appear in
	 *            the selection
	 * @param groupBy
	 *            A filter declaring how to group rows, formatted as an SQL
	 *            GROUP BY clause (excluding the GROUP BY itself). Passing null
	 *            will cause the rows to not be grouped
	 * @param orderBy
	 *            How to order the rows, formatted as an SQL ORDER BY clause
	 *            (excluding the ORDER BY itself). Passing null will use the
	 *            default sort order, which may be unordered
	 * @param having
	 *            A filter declare which row groups to include in the result,
	 *            if row grouping is being used, formatted as an SQL HAVING
	 *            clause (excluding the HAVING itself). Passing null will cause
	 *            all row groups to be included, and is required when row
	 *            grouping is not being used
	 * @throws SQLException
	 *             Se houver problemas de conexão com o banco de dados
	 */
	public ResultSet select(String[] columns, String table, String selection, Object[] selectionArgs, String groupBy,
			String orderBy, String having) throws SQLException {
		return select(null, columns, table, selection, selectionArgs, groupBy, orderBy, having, null);
	}

	/**
	 * Query the given table, returning a {@link ResultSet} over the result
	 * set.
	 *
	 * @param columns
	 *            A list of which columns to return. Passing null will return
	 *            all columns, which is inefficient
	 * @param selection
	 *            A filter declaring which rows to return, formatted as an SQL
	 *            WHERE clause (excluding the WHERE itself). Passing null will
	 *            return all rows for the given table
	 * @param selectionArgs
	 *            You may include ?s in selection, which will be replaced by
	 *            the values from selectionArgs, in order that they appear in
	 *            the selection
	 * @param groupBy
	 *            A filter declaring how to group rows, formatted as an SQL
	 *            GROUP BY clause (excluding the GROUP BY itself). Passing null
	 *            will cause the rows to not be grouped
	 * @param orderBy
	 *            How to order the rows, formatted as an SQL ORDER BY clause
	 *            (excluding the ORDER BY itself). Passing null will use the
	 *            default sort order, which may be unordered
	 * @param having
	 *            A filter declare which row groups to include in the result,
	 *            if row grouping is being used, formatted as an SQL HAVING
	 *            clause (excluding the HAVING itself). Passing null will cause
	 *            all row groups to be included, and is required when row
	 *            grouping is not being used
	 * @param limit
	 *            Limits the number of rows returned by the query, formatted as
	 *            LIMIT clause. Passing null denotes no LIMIT clause
	 * @throws SQLException
	 *             Se houver problemas de conexão com o banco de dados
	 */
	public ResultSet select(String[] columns, String table, String selection, Object[] selectionArgs, String groupBy,
			String orderBy, String having, Integer limit) throws SQLException {
		return select(null, columns, table, selection, selectionArgs, groupBy, orderBy, having, limit);
	}

	/**
	 * Query the given table, returning a {@link ResultSet} over the result
	 * set.
	 *
	 * @param distinct
	 *            true if you want each row to be unique, false otherwise
	 * @param columns
	 *            A list of which columns to return. Passing null will return
	 *            all columns, which is inefficient
	 * @param selection
	 *            A filter declaring which rows to return, formatted as an SQL
	 *            WHERE clause (excluding the WHERE itself). Passing null will
	 *            return all rows for the given table
	 * @param selectionArgs
	 *            You may include ?s in selection, which will be replaced by
	 *            the values from selectionArgs, in order that they appear in
	 *            the selection
	 * @param groupBy
	 *            A filter declaring how to group rows, formatted as an SQL
	 *            GROUP BY clause (excluding the GROUP BY itself). Passing null
	 *            will cause the rows to not be grouped
	 * @param orderBy
	 *            How to order the rows, formatted as an SQL ORDER BY clause
	 *            (excluding the ORDER BY itself). Passing null will use the
	 *            default sort order, which may be unordered
	 * @param having
	 *            A filter declare which row groups to include in the result,
	 *            if row grouping is being used, formatted as an SQL HAVING
	 *            clause (excluding the HAVING itself). Passing null will cause
	 *            all row groups to be included, and is required when row
	 *            grouping is not being used
	 * @param limit
	 *            Limits the number of rows returned by the query, formatted as
	 *            LIMIT clause. Passing null denotes no LIMIT clause
	 * @throws SQLException
	 *             Se houver problemas de conexão com o banco de dados
	 */
	public ResultSet select(boolean distinct, String[] columns, String table, String selection, Object[] selectionArgs,
			String groupBy, String orderBy, String having, Integer limit) throws SQLException {

		// true maps to the DISTINCT keyword; false adds nothing after SELECT.
		return select(distinct ? "DISTINCT" : null, columns, table, selection, selectionArgs, groupBy, orderBy, having,
				limit);
	}

	/**
	 * Query the given table, returning a {@link ResultSet} over the result
	 * set.
	 *
	 * @param distinct
	 *            text placed right after SELECT (e.g. "DISTINCT"). Passing null
	 *            or empty adds nothing
	 * @param columns
	 *            A list of which columns to return. Passing null will return
	 *            all columns, which is inefficient
	 * @param selection
	 *            A filter declaring which rows to return, formatted as an SQL
	 *            WHERE clause (excluding the WHERE itself). Passing null will
	 *            return all rows for the given table
	 * @param selectionArgs
	 *            You may include ?s in selection, which will be replaced by
	 *            the values from selectionArgs, in order that they appear in
	 *            the selection
	 * @param groupBy
	 *            A filter declaring how to group rows, formatted as an SQL
	 *            GROUP BY clause (excluding the GROUP BY itself). Passing null
	 *            will cause the rows to not be grouped
	 * @param orderBy
	 *            How to order the rows, formatted as an SQL ORDER BY clause
	 *            (excluding the ORDER BY itself). Passing null will use the
	 *            default sort order, which may be unordered
	 * @param having
	 *            A filter declare which row groups to include in the result,
	 *            if row grouping is being used, formatted as an SQL HAVING
	 *            clause (excluding the HAVING itself). Passing null will cause
	 *            all row groups to be included, and is required when row
	 *            grouping is not being used
	 * @param limit
	 *            Limits the number of rows returned by the query, formatted as
	 *            LIMIT clause. Passing null denotes no LIMIT clause
	 * @throws SQLException
	 *             Se houver problemas de conexão com o banco de dados
	 */
	public ResultSet select(String distinct, String[] columns, String table, String selection, Object[] selectionArgs,
			String groupBy, String orderBy, String having, Integer limit) throws SQLException {

		StringBuilder sql = new StringBuilder(120);
		sql.append("SELECT ");

		if (!Text.isEmpty(distinct)) {
			sql.append(distinct.trim());
			sql.append(' ');
		}

		if ((columns != null) && (columns.length > 0)) {
			appendColumns(sql, columns);
		} else {
			sql.append("* ");
		}

		sql.append("FROM ");
		// The table, the columns and every clause are pasted into the SQL as written. Only
		// selectionArgs are bound as parameters. For example, columns {"id","name"}, table "t" and
		// selection "id=?" give "SELECT id, name FROM t WHERE id=?".
		sql.append(table);

		// These calls follow SQL grammar order: WHERE, GROUP BY, HAVING, ORDER BY, LIMIT.
		// Reordering them produces invalid SQL.
		appendClause(sql, " WHERE ", selection);
		appendClause(sql, " GROUP BY ", groupBy);
		appendClause(sql, " HAVING ", having);
		appendClause(sql, " ORDER BY ", orderBy);
		appendClause(sql, " LIMIT ", limit);

		// The caller must close the returned ResultSet, which also closes its statement.
		return executeQuery(sql.toString(), selectionArgs);
	}

	/**
	 * Convenience method for inserting a row into the database.
	 *
	 * @param table
	 *            the table to insert the row into
	 * @return o <i>rowid</i> da linha inserida. Retorna <code>-1</code> se um
	 *         erro acontecer
	 * @param initialValues
	 *            valores a serem inseridos
	 * @throws SQLException
	 *             se houver algum problema ao conectar-se ao banco de dados
	 * @throws IllegalArgumentException
	 *             Se {@code table} for <code>null</code> ou vazia ou se não
	 *             forem definidos valores pra inserir.
	 */
	public int insert(String table, ContentValues initialValues) throws SQLException {

		// An empty table name or no values is refused before any SQL is built.
		if (Text.isEmpty(table) || (initialValues == null) || (initialValues.size() <= 0)) {
			throw new IllegalArgumentException("Invalid parameters.");
		}

		StringBuilder sql = new StringBuilder(120);
		sql.append("INSERT INTO ");
		sql.append(table);
		sql.append('(');

		StringBuilder values = new StringBuilder();
		Set<Map.Entry<String, String>> set = initialValues.valueSet();
		Iterator<Map.Entry<String, String>> it = set.iterator();

		// Column names and placeholders come from one pass over the set. executeCommand binds the
		// values by iterating that same set, so names and values line up only while its order is
		// stable. For example, {a=1, b=2} gives "INSERT INTO t(a,b) VALUES(?,?)".
		for (boolean needsComma = false; it.hasNext();) {

			if (needsComma) {
				sql.append(",");
				values.append(",");
			}

			needsComma = true;
			Map.Entry<String, String> entry = it.next();

			sql.append(entry.getKey());
			values.append('?');
		}

		sql.append(") VALUES(");
		sql.append(values);
		sql.append(")");

		int result = executeCommand(sql.toString(), set);

		// A result of 0 is returned as is, and -1 means a value could not be bound.
		if (result > 0) {
			// The id returned is the table's highest rowid after the insert.
			return insertedRowId(table);
		}

		return result;
	}

	/**
	 * Identifica o <i>rowid</i> da última linha inserida
	 *
	 * @throws SQLException
	 *             Se houver problemas de conexão com o banco de dados
	 */
	public int insertedRowId(String table) throws SQLException {

		// Stays -1 when the table has no rows.
		int id = -1;
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT rowid FROM ");
		sql.append(table);
		sql.append(" ORDER BY rowid DESC LIMIT ");
		sql.append(1);

		ResultSet rs = executeQuery(sql.toString(), null);

		if (rs.next()) {
			id = rs.getInt(1);
		}

		rs.close();
		return id;
	}

	/**
	 * Convenience method for updating rows in the database.
	 *
	 * @param table
	 *            the table to update in
	 * @param values
	 *            a map from column names to new column values. null is a
	 *            valid value that will be translated to NULL
	 * @param whereClause
	 *            the optional WHERE clause to apply when updating. Passing
	 *            null will update all rows. You may include ?s in the where
	 *            clause, which will be replaced by the values from
	 *            whereArgs
	 * @param whereArgs
	 *            You may include ?s in whereClause, which will be replaced by
	 *            the values from whereArgs
	 * @return the number of rows affected
	 * @throws SQLException
	 *             Se houver problemas de conexão com o banco de dados
	 * @throws IllegalArgumentException
	 *             Se {@code table} for <code>null</code> ou vazia ou se não
	 *             forem definidos valores pra atualizar.
	 */
	public int update(String table, ContentValues values, String whereClause, Object... whereArgs) throws SQLException {
		if (Text.isEmpty(table) || (values == null) || (values.size() == 0)) {
			throw new IllegalArgumentException("Invalid parameters.");
		}

		StringBuilder sql = new StringBuilder(120);
		sql.append("UPDATE ");
		sql.append(table);
		sql.append(" SET ");

		// The bind array holds the SET values first and then whereArgs, matching the order of the
		// ? marks in the SQL. For example, values {a, b} with whereClause "id=?" and argument 5
		// give "UPDATE t SET a=?,b=? WHERE id=?", bound as [a, b, 5].
		int bindArgsSize = (whereArgs == null) ? (values.size()) : (values.size() + whereArgs.length);
		Object[] bindArgs = new Object[bindArgsSize];
		int i = 0;

		for (String colName : values.keySet()) {
			sql.append((i > 0) ? "," : "");
			sql.append(colName);
			bindArgs[i++] = values.get(colName);
			sql.append("=?");
		}

		if (whereArgs != null) {
			for (i = values.size(); i < bindArgsSize; i++) {
				bindArgs[i] = whereArgs[i - values.size()];
			}
		}

		appendClause(sql, " WHERE ", whereClause);

		return executeCommand(sql.toString(), bindArgs);
	}

	/**
	 * Convenience method for deleting rows in the database.
	 *
	 * @param table
	 *            the table to delete from
	 * @param whereClause
	 *            the optional WHERE clause to apply when deleting. Passing
	 *            null will delete all rows. You may include ?s in the where
	 *            clause, which will be replaced by the values from whereArgs
	 * @param whereArgs
	 *            given value for ?.
	 * @return the number of rows affected
	 * @throws SQLException
	 *             Se houver problemas de conexão com o banco de dados
	 * @throws IllegalArgumentException
	 *             Se {@code table} for <code>null</code> ou vazia
	 */
	public int delete(String table, String whereClause, Object... whereArgs) throws SQLException {
		if (Text.isEmpty(table)) {
			throw new IllegalArgumentException("Invalid parameters.");
		}

		StringBuilder sql = new StringBuilder(120);
		sql.append("DELETE FROM ");
		sql.append(table);

		appendClause(sql, " WHERE ", whereClause);

		return executeCommand(sql.toString(), whereArgs);
	}

	/**
	 * Executa um Query
	 *
	 * @param sql
	 *            SQL
	 * @param data
	 *            Parâmetros do SQL (?). Pode ser <code>null</code> se o SQL
	 *            não tiver parâmetros
	 * @throws SQLException
	 *             Se houver problemas de conexão com o banco de dados
	 */
	public ResultSet executeQuery(String sql, Object[] data) throws SQLException {

		// The statement is not closed here. closeOnCompletion closes it once the returned
		// ResultSet is closed.
		PreparedStatement ps = getConnection().prepareStatement(sql);

		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				try {
					// JDBC parameters are 1-based. A failed binding is logged and the query still
					// runs; the logged index is 0-based.
					ps.setObject(i + 1, data[i]);
				} catch (Exception ex) {
					Log.e(TAG, "Erro ao tentar " + i + " com valor " + data[i], ex);
				}
			}
		}

		ps.closeOnCompletion();
		return ps.executeQuery();
	}

	/**
	 * Executa um comando do DB
	 *
	 * @param sql
	 *            SQL
	 * @param data
	 *            Parâmetros do SQL (?). Pode ser <code>null</code> se o SQL
	 *            não tiver parâmetros
	 * @throws SQLException
	 *             Se houver problemas de conexão com o banco de dados
	 */
	public int executeCommand(String sql, Object[] data) throws SQLException {

		PreparedStatement ps = getConnection().prepareStatement(sql);

		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				try {
					// A failed binding is logged and the command still executes, unlike the Set
					// overload, which aborts with -1.
					ps.setObject(i + 1, data[i]);
				} catch (Exception ex) {
					Log.e(TAG, "Erro ao tentar " + i + " com valor " + data[i], ex);
				}
			}
		}

		try {
			return ps.executeUpdate();
		} finally {
			// The statement is always closed, even when executeUpdate throws.
			ps.close();
		}
	}

	/**
	 * Executa um comando do DB
	 *
	 * @param sql
	 *            SQL
	 * @param set
	 *            valores a serem inseridos
	 * @return linhas afetadas, ou <code>-1</code> se um valor não puder ser
	 *         definido
	 * @throws SQLException
	 *             Se houver problemas de conexão com o banco de dados
	 */
	public int executeCommand(String sql, Set<Map.Entry<String, String>> set) throws SQLException {

		PreparedStatement ps = getConnection().prepareStatement(sql);
		Iterator<Map.Entry<String, String>> it = set.iterator();

		// Binds in set iteration order, which must match the column order insert wrote.
		for (int i = 0; i < set.size(); i++) {
			Map.Entry<String, String> entry = it.next();

			try {
				ps.setObject(i + 1, entry.getValue());
			} catch (Exception ex) {
				Log.e(TAG, "Erro ao tentar coluna " + (i + 1) + " com valor " + entry.getValue(), ex);
				// Stops at the first value that cannot be bound: closes the statement and returns
				// -1 without running the SQL.
				ps.close();
				return -1;
			}
		}

		try {
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/**
	 * Add a list of columns, separated by commas, to a StringBuilder. Null
	 * entries are skipped.
	 *
	 * @param s
	 *            the StringBuilder
	 * @param columns
	 *            the columns, must not be null
	 */
	protected final void appendColumns(StringBuilder s, String... columns) {

		// Joins the columns with ", " and ends with a space so "FROM" can follow directly. For
		// example, {"id","name"} appends "id, name ".
		int n = columns.length;

		for (int i = 0; i < n; i++) {
			String column = columns[i];

			if (column != null) {
				if (i > 0) {
					s.append(", ");
				}

				s.append(column);
			}
		}

		s.append(' ');
	}

	/**
	 * Appends the clause name and the clause when the clause is not empty.
	 *
	 * @param s
	 *            the StringBuilder
	 * @param name
	 *            clause name
	 * @param clause
	 *            clause to add
	 */
	protected final void appendClause(StringBuilder s, String name, Object clause) {

		// An empty clause adds nothing, not even its name. Each name carries its own surrounding
		// spaces, as in " WHERE ".
		if (!Text.isEmpty(clause)) {
			s.append(name);
			s.append(clause);
		}
	}

	/**
	 * @return URL de acesso ao banco.
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 *            defina o URL de acesso ao banco.
	 */
	public void setUrl(String url) {
		this.url = url;

		try {
			if (con != null) {
				// Closing here makes the next getConnection open a connection to the new url. A
				// failure to close is only logged.
				con.close();
			}
		} catch (SQLException e) {
			Log.e(TAG, "Não foi possível fechar a conexão", e);
		}
	}

}
