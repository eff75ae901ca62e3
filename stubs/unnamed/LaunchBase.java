// Stand-in for the analytics SDK's base of a launch entry: the app key and when it started.
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchBase {
    public String appKey;
    public long time = System.currentTimeMillis();

    public void readFromJson(JSONObject json) throws JSONException {
        appKey = json.getString("appkey");
        time = json.getLong("time");
    }

    public void writeToJson(JSONObject json) throws JSONException {
        json.put("appkey", appKey);
        json.put("time", time);
    }

    public boolean isValid() {
        return appKey != null;
    }
}
