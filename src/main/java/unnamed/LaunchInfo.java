/*
 * Adds an optional LocationInfo to the LaunchBase launch data and writes both into one JSON
 * object, the location fields first. On reading, a parsed location replaces the field only if it
 * passes isValid.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launch entry, combining the LaunchBase data with optional location info.
 */
public class LaunchInfo extends LaunchBase implements JsonEntity {
	LocationInfo location;

	public LaunchInfo() {
	}

	public LaunchInfo(Context context, String appKey) {
		this.appKey = appKey;
		// The result of fromContext is stored as returned; when it is null, writeLocation writes
		// nothing.
		location = LocationInfo.fromContext(context);
	}

	public void writeLocation(JSONObject json) throws JSONException {
		if (location == null) {
			return;
		}
		location.writeToJson(json);
	}

	public void readLocation(JSONObject json) throws JSONException {
		LocationInfo locationInfo = new LocationInfo();
		locationInfo.readFromJson(json);
		if (locationInfo.isValid()) {
			location = locationInfo;
		}
	}

	@Override
	public boolean isValid() {
		// A missing location is only logged, and only when SdkConfig.debug is set; it never makes
		// the entry invalid.
		if (location == null && SdkConfig.debug) {
			AppLog.debug("MobclickAgent",
					"missing location info in Launch");
		}
		return super.isValid();
	}

	@Override
	public void readFromJson(JSONObject json) {
		if (json == null) {
			return;
		}

		// If the base read throws, readLocation is skipped; errors are printed, not passed to the
		// caller.
		try {
			super.readFromJson(json);
			readLocation(json);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void writeToJson(JSONObject json) throws JSONException {
		writeLocation(json);
		super.writeToJson(json);
	}
}
