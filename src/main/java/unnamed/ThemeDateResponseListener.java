package unnamed;

import android.os.Handler;

import com.zenrorio.launcher.observer.ThemeNotificationObserver;

import org.json.JSONObject;

/**
 * Reads the server's new.js, a theme list in the store's form {"err":0,"len":N,"data":[...]}
 * holding the themes that are new on the server, and adds their count to the theme badge.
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
        int remoteNew = response.optInt("err", -1) == 0 ? response.optInt("len", 0) : 0;
        ThemeNotificationObserver.setRemoteThemesAvailable(observer, remoteNew > 0);
        // An alarm check that finds nothing new leaves the badge as it is.
        Handler handler = ThemeNotificationObserver.getNotifyHandler(observer);
        if (handler == null || (fromAlarm && remoteNew == 0)) {
            return;
        }
        int count = CommonPrefs.getNewThemePkgCount(ThemeNotificationObserver.getAppContext(observer)) + remoteNew;
        ItemInfoHelper.updateItemsForIntent(ThemeNotificationObserver.getThemeIntent(observer), false, count, handler);
    }
}
