package unnamed;

import com.zenrorio.launcher.observer.ThemeNotificationObserver;

/**
 * A failed new.js request leaves the badge as it is; the next alarm asks again.
 */
public class ThemeErrorListener implements ErrorListener {
    private final ThemeNotificationObserver observer;

    public ThemeErrorListener(ThemeNotificationObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        ThemeNotificationObserver.setRemoteThemesAvailable(observer, false);
        if (ThemeNotificationObserver.isDebugLogging()) {
            AppLog.debug("ThemeErrorListener", "new themes request failed: " + error);
        }
    }
}
