package eso.database;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Valores das colunas para {@link SQLiteDatabase#insert} e
 * {@link SQLiteDatabase#update}, guardados como texto na ordem em que foram
 * definidos.
 */
public class ContentValues {

	private final Map<String, String> values = new LinkedHashMap<>();

	/**
	 * Define o valor de uma coluna. <code>null</code> é gravado como NULL.
	 */
	public void put(String key, Object value) {
		// Objects.toString with a null default keeps null as null, not the text "null". Putting a
		// key again replaces its value but keeps its first position.
		values.put(key, Objects.toString(value, null));
	}

	public String get(String key) {
		return values.get(key);
	}

	public int size() {
		return values.size();
	}

	public Set<String> keySet() {
		return values.keySet();
	}

	public Set<Map.Entry<String, String>> valueSet() {
		return values.entrySet();
	}

}
