/*
 * Static helpers that expose the platform SDK level and the device manufacturer, so callers can
 * branch on API level or maker without reading Build themselves.
 */
package unnamed;

import android.os.Build;

import java.util.Locale;

public class BuildInfo {
    public static final int sdkVersion = Build.VERSION.SDK_INT;
    private static final String model = Build.MODEL.toLowerCase();
    private static final String display = Build.DISPLAY.toLowerCase();

    public static boolean isApi13OrLater() {
        return sdkVersion >= 13;
    }

    public static boolean isApi14OrLater() {
        return sdkVersion >= 14;
    }

    /**
     * Returns the fixed package prefix only when the manufacturer check below matches, and an
     * empty string on every other device.
     */
    public static String getRomPackage() {
        return isXiaomi() ? "com.miui" : "";
    }

    public static boolean isXiaomi() {
        return Build.MANUFACTURER.toLowerCase(Locale.ROOT).equals("xiaomi");
    }
}
