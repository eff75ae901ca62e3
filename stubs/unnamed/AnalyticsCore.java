// Stand-in for the analytics SDK's engine behind AnalyticsAgent: keeps each call in the app's log
// (AppLog, tag "MobclickAgent") and sends nothing.
package unnamed;

import android.content.Context;

public class AnalyticsCore implements ExceptionReporter {
    private static final String TAG = "MobclickAgent";

    /** AnalyticsAgent calls this from the activities' onPause. */
    public void onPause(Context context) {
        AppLog.debug(TAG, "pause " + name(context));
    }

    public void onResume(Context context) {
        AppLog.debug(TAG, "resume " + name(context));
    }

    public void onEvent(Context context, String eventId) {
        recordEvent(context, eventId, null, -1, 1);
    }

    public void reportError(Context context, Throwable e) {
        reportException(context, e);
    }

    public void recordEvent(Context context, String eventId, String label, long duration, int count) {
        AppLog.info(TAG, "event " + eventId + (label == null ? "" : " label=" + label) + " count=" + count);
    }

    @Override
    public void reportException(Context context, Throwable e) {
        AppLog.error(TAG, "error " + new ErrorReport(e).content);
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }
}
