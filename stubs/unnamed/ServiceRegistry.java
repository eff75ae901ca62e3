// Stand-in for the analytics SDK's automatic screen tracking (an activity reports its start and
// stop): keeps each screen start/stop in the app's log (AppLog, tag "ScreenTracker"), sends nothing.
package unnamed;

import android.app.Activity;
import android.content.Context;

public final class ServiceRegistry {
    private static final String TAG = "ScreenTracker";
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    private ServiceRegistry() {
    }

    public static ServiceRegistry getInstance(Context context) {
        return INSTANCE;
    }

    public void register(Activity activity) {
        AppLog.debug(TAG, "start " + activity.getClass().getName());
    }

    public void unregister(Activity activity) {
        AppLog.debug(TAG, "stop " + activity.getClass().getName());
    }
}
