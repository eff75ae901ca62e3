/*
 * Groups JsonItem entries under one key and maps them to and from a JSON object of the form {key:
 * [item, ...]}. readFromJson takes the object's first key, then reads each array element into a
 * new JsonItem. writeToJson wraps each item in a GroupItemJson. mergeFrom appends another group's
 * items but keeps this group's key.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemGroup implements JsonEntity {
	public String key;
	public ArrayList<JsonItem> items; //always kept non-null

	public ItemGroup() {
		items = new ArrayList<JsonItem>();
	}
	
	private void readKey(JSONObject json) {
		if(json.length() == 0){
			return;
		}
		Iterator<String> iterator = json.keys();
		// Only the first key from the iterator is used; any other keys are ignored.
		key = iterator.next();
	}

	private void readItems(JSONObject json) throws JSONException {
		// The key stays null when the object was empty, and then no items are read.
		if (key == null) {
			return;
		}
		JSONArray jsonArray = json.getJSONArray(key);
		for (int i = 0; i < jsonArray.length(); i++) {
			JsonItem item = new JsonItem();
			item.readFromJson(jsonArray.getJSONObject(i));
			items.add(item);
		}
	}

	public void readFromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return;
		}
		readKey(json);
		readItems(json);
	}
	

	@Override
	public void writeToJson(JSONObject json) throws JSONException {
		JSONArray jsonArray = new JSONArray();
		for(JsonItem item : items){
			jsonArray.put(new GroupItemJson(this, item));
		}
		json.put(key, jsonArray);
	}	
	
	@Override
	public boolean isValid() {
		// A group is invalid when it has no key, no items, or any invalid item.
		if (key == null || items.size() == 0) {
			return false;
		}
		
		for (JsonItem item : items) {
			if(!item.isValid()){
				return false;
			}
		}
		
		return true;
	}

	public void mergeFrom(ItemGroup src) {
		items.addAll(src.items);
	}

}
