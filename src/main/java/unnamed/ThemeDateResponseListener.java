package unnamed;

import com.zenrorio.launcher.observer.ThemeNotificationObserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the server's new.js, the store's themes in its list form {"err":0,"len":N,"data":[{"n",
 * "t"},...]}, and hands the observer the count of those that are new as the store marks them (dated today).
 */
public class ThemeDateResponseListener implements ResponseListener<JSONObject> {
    private final ThemeNotificationObserver observer;
    private final boolean fromAlarm;

    public ThemeDateResponseListener(ThemeNotificationObserver observer, boolean fromAlarm) {
        this.observer = observer;
        this.fromAlarm = fromAlarm;
    }

    @Override
    public void onResponse(JSONObject response) {
        int remoteNew = 0;
        JSONArray data = response.optInt("err", -1) == 0 ? response.optJSONArray("data") : null;
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject theme = data.optJSONObject(i);
            if (theme != null && (int) DateUtils.parseDate(theme.optString("t", null), "yyyy-MM-dd") <= 0) {
                remoteNew++;
            }
        }
        ThemeNotificationObserver.setRemoteThemesAvailable(observer, remoteNew > 0);
        // An alarm check that finds nothing new leaves the badge as it is.
        if (!fromAlarm || remoteNew > 0) {
            ThemeNotificationObserver.setRemoteNewThemes(observer, remoteNew);
        }
    }
}
