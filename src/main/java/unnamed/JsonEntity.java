package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An entity that can check itself and write itself into a JSON object.
 */
public interface JsonEntity {
	
	public boolean isValid();

	/**
	 * Adds this entity's fields to the object passed in rather than creating one.
	 */
	public void writeToJson(JSONObject json) throws JSONException;
}
