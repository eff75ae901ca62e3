package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Static entry point for analytics events and error reports.
 */
public class AnalyticsAgent {
    /**
     * Created once when the class loads; config gets the core, and every static call goes to core.
     */
    private static final AnalyticsCore core;
    private static final AnalyticsConfig config;
    
    static {
        core = new AnalyticsCore();
        config = new AnalyticsConfig();
        config.setCore(core);
    }
    /**
     * Pauses the page's session; the activities call it from onPause.
     * @param context page's context.
     */
    public static void onPause(Context context) {
        core.onPause(context);
    }
    
    /**
     * @param context  page's context.
     */
    public static void onResume(Context context) {
        // Only onResume drops a null context. The other methods pass it on unchanged.
        if(context != null){
            core.onResume(context);
        }else{
            AppLog.warn("MobclickAgent", "unexpected null context in onResume");
        }
    }
    
    /**
     * User event tracing.
     * @param context
     * @param eventId event ID
     */
    public static void onEvent(Context context, String eventId) {
        core.onEvent(context, eventId);
    }

    /**
     * User exception tracking
     * @param context
     * @param e
     */
    public static void reportError(Context context, Throwable e) {
        core.reportError(context, e);
    }
    
    /**
     * Records an event without a label.
     * 
     * @param context
     * @param eventId
     */
    public static void onEventSimple(Context context, String eventId){
        // Passes the same trailing arguments as onEventWithLabel; only the label differs.
        core.recordEvent(context, eventId, null, -1, 1);
    }
    
    /**
     * Records an event with a label; an empty label is only logged.
     */
    public static void onEventWithLabel(Context context, String eventId, String label){
        // TextUtils.isEmpty covers both null and "". The event is dropped, not recorded without a
        // label.
        if(TextUtils.isEmpty(label)){
            AppLog.info("MobclickAgent", "label is null or empty");
        }else{
            core.recordEvent(context, eventId, label, -1, 1);
        }
    }
}
