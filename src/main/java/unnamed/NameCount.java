package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A name and its count, read from a two-element JSON array.
 */
public class NameCount {
	public String name;
	public int count;

	public NameCount() {
	}

	/**
	 * Index 0 is the name and index 1 the count; a missing or non-numeric entry throws
	 * JSONException.
	 */
	public NameCount(JSONArray jsonArray) throws JSONException {
		name = jsonArray.getString(0);
		count = jsonArray.getInt(1);
	}
}
