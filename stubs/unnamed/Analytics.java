// Stand-in for the app's Google-Analytics-backed tracker facade: keeps every hit in the app's log
// (AppLog, tag "Analytics") and sends nothing.
package unnamed;

import android.content.Context;

public final class Analytics {
    private static final String TAG = "Analytics";
    private static Context appContext;

    private Analytics() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        AppLog.info(TAG, "init");
    }

    public static void sendCustomDimension(String screen) {
        AppLog.info(TAG, "screen " + screen);
    }

    public static void sendCustomDimension(boolean restored) {
        AppLog.info(TAG, "dimension restored=" + restored);
    }

    public static void logOperation(String action) {
        AppLog.info(TAG, "operation " + action);
    }

    public static void logOperationWithValue(String action, String value) {
        AppLog.info(TAG, "operation " + action + " = " + value);
    }

    public static void logStatistic(String name, String value) {
        AppLog.info(TAG, "statistic " + name + " = " + value);
    }

    public static void logRecommendClick(String packageName) {
        AppLog.info(TAG, "recommend click " + packageName);
    }

    public static void logRecommendInstalled(String packageName) {
        AppLog.info(TAG, "recommend installed " + packageName);
    }

    public static void logChannelActive() {
        AppLog.info(TAG, "channel active " + channel());
    }

    public static void logChannelUpdate() {
        AppLog.info(TAG, "channel update " + channel());
    }

    public static void logError(String name, String detail) {
        AppLog.error(TAG, "error " + name + ": " + detail);
    }

    public static void logException(Throwable t) {
        AppLog.errorWithThrowable(TAG, "exception", t);
    }

    public static void logTrackingEvent(String event) {
        AppLog.info(TAG, "event " + event);
    }

    private static String channel() {
        return appContext == null ? "" : ChannelProvider.getChannel(appContext);
    }
}
