/*
 * Thin wrappers around PackageManager, PowerManager and an uninstall intent. Each takes a Context
 * to reach the system service it needs.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.PowerManager;

public class PackageUtil {
    /**
     * Returns -1 when the lookup throws for any reason, such as the package not being installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        int value = -1;
        try {
            value = context.getPackageManager().getPackageInfo(packageName, 8192).versionCode;
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Reads the calling app's own version name. Returns null if its package info is not found.
     */
    public static String getVersionName(Context context) {
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 8192).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    /**
     * Starts the system delete activity for a package. For example, a package named "com.example"
     * gives the URI "package:com.example" with the DELETE action, and the extra flag is added
     * before launching from the given context.
     */
    public static void uninstallPackage(Context context, String packageName) {
        Uri uri = Uri.parse("package:" + packageName);
        Intent intent = new Intent("android.intent.action.DELETE", uri);
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    public static boolean isScreenOn2(Context context) {
        return ((PowerManager) context.getSystemService("power")).isScreenOn();
    }
}
