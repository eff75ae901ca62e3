// Stand-in for the analytics SDK's item of an ItemGroup: a name and a value.
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonItem {
    public String name;
    public String value;

    public void readFromJson(JSONObject json) {
        name = json.optString("name", null);
        value = json.optString("value", null);
    }

    public void writeToJson(JSONObject json) {
        try {
            json.put("name", name);
            json.put("value", value);
        } catch (JSONException e) {
            AppLog.warn("MobclickAgent", "item not written: " + e);
        }
    }

    public boolean isValid() {
        return name != null;
    }
}
