/*
 * Provides a device identifier that is loaded lazily once per process and stored in system
 * settings for later reuse. The first lookup prefers the stored value. Otherwise it takes the
 * secure android_id, replaces one fixed value with the telephony device id or a random UUID, then
 * stores the result and records an install-date statistic.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;

import com.zenrorio.launcher.LauncherApp;

import java.util.Calendar;
import java.util.UUID;

public final class DeviceIdProvider {
    /**
     * volatile makes the double-checked null test in loadDeviceId pass the fully assigned string
     * to other threads.
     */
    private static volatile String deviceId;
    /**
     * True when the id came from the stored settings value rather than being created in this
     * process.
     */
    public static boolean restoredFromSettings = false;

    private static void loadDeviceId(Context context) {
        if (deviceId == null) {
            synchronized (DeviceIdProvider.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating and storing a different id.
                if (deviceId == null) {
                    ContentResolver resolver = context.getContentResolver();
                    String id = Settings.System.getString(resolver, "grid_device_id");
                    if (id != null) {
                        restoredFromSettings = true;
                    } else {
                        id = Settings.Secure.getString(resolver, "android_id");
                        // This fixed android_id value is not used; fall back to the telephony id or a random one
                        if ("9774d56d682e549c".equals(id)) {
                            id = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
                            if (id == null) {
                                id = UUID.randomUUID().toString();
                            }
                        }
                        Settings.System.putString(resolver, "grid_device_id", id);
                        // This statistic is recorded only on the path that creates and stores a
                        // new id.
                        Analytics.logStatistic("f_install_time", (String) DateFormat.format("yyyy-MM-dd", Calendar.getInstance().getTimeInMillis()));
                    }
                    deviceId = id;
                }
            }
        }
    }

    /**
     * Uses the application instance as context, so callers need none. The outer null check skips
     * the lock once the id is loaded.
     */
    public static String getDeviceId2() {
        if (deviceId == null) {
            loadDeviceId(LauncherApp.getInstance());
        }
        return deviceId;
    }
}
