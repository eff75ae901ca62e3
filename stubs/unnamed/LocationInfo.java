// Stand-in for the analytics SDK's location of a launch; no device location is read here, so
// fromContext gives none.
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationInfo {
    public double lat = Double.NaN;
    public double lng = Double.NaN;

    public static LocationInfo fromContext(Context context) {
        return null;
    }

    public void readFromJson(JSONObject json) {
        lat = json.optDouble("lat");
        lng = json.optDouble("lng");
    }

    public void writeToJson(JSONObject json) throws JSONException {
        json.put("lat", lat);
        json.put("lng", lng);
    }

    public boolean isValid() {
        return !Double.isNaN(lat) && !Double.isNaN(lng);
    }
}
