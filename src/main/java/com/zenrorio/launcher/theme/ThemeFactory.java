/*
 * Entry points for theme lookup: getCurrentTheme wraps the given theme string in a new ThemeImpl,
 * and the search methods find installed theme APKs by querying activities for the theme intent
 * action. searchExternalApkTheme reads each such package's preference file to find the one applied
 * most recently, and returns it only if that apply falls within the expiry window.
 */
package com.zenrorio.launcher.theme;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Adapter of theme api
 */
public class ThemeFactory {
    private static final String TAG = "Launcher.ThemeFactory";
    public static final String ACTION_WALLPAPER_APPLIED_THEME = "com.zenrorio.launcher.action.wallpaper.applied.theme";
    public static final String EXTRA_THEME_ID = "extra_theme_id";
    private boolean DEG = false;
    private Context mContext;

    /**
     * Creates a new ThemeImpl on each call; nothing is cached here.
     */
    public static ITheme getCurrentTheme(Context context, String theme, boolean isAppTheme) {
        return new ThemeImpl(context, theme, isAppTheme);
    }

    public static String searchExternalApkTheme(Context context) {
        Intent intent = new Intent();
        intent.setAction(LauncherThemeConstants.LAUNCHER_THEME_APK_ACTION);
        List<ResolveInfo> availableActivities =
                context.getPackageManager().queryIntentActivities(intent, 0);
        long[] lastApplyTime = new long[availableActivities.size()];
        long last = -1;
        String packageName = null;
        for (int i = 0; i < lastApplyTime.length; i++) {
            lastApplyTime[i] = -1;
            String pkgTmp = availableActivities.get(i).activityInfo.packageName;
            try {
                String source = getLastPartOfPackage(pkgTmp);
                // The preference file is named after the package's last segment, e.g. com.x.red
                // reads launcher_theme_red_preferences.
                SharedPreferences pref = context.createPackageContext(pkgTmp, Context.CONTEXT_IGNORE_SECURITY)
                        .getSharedPreferences(LauncherThemeConstants.LAUNCHER_THEME_PREF_FILE_PREFIX + source + LauncherThemeConstants.LAUNCHER_THEME_PREF_FILE_SUFFIX, Context.MODE_PRIVATE);
                if (pref != null) {
                    lastApplyTime[i] = pref.getLong("time", -1);
                    // Strict < keeps the earlier package when times are equal; e.g. times 1000 and
                    // 5000 select the second.
                    if (lastApplyTime[i] != -1 && last < lastApplyTime[i]) {
                        last = lastApplyTime[i];
                        packageName = pkgTmp;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Packages that cannot be opened are skipped, and their time stays at -1.
                continue;
            }
        }

        // Returns null when no package stored a time, or when the newest apply is at least 600000
        // ms old.
        if (packageName == null || (System.currentTimeMillis() - last) >= LauncherThemeConstants.LAST_APPLY_EXPIRE) {
            packageName = null;
        }
        return packageName;
    }

    @SuppressWarnings("all")
    public static List<ResolveInfo> searchInstalledApkThemes(Context context) {
        Intent intent = new Intent();
        intent.setAction(LauncherThemeConstants.LAUNCHER_THEME_APK_ACTION);
        List<ResolveInfo> availableActivities =
                context.getPackageManager().queryIntentActivities(intent, 0);
        return availableActivities;
    }

    public static String getLastPartOfPackage(String packageName) {
        // Splits on a literal dot: "a.b.red" gives "red", and a name without dots gives itself.
        String[] split = packageName.split("\\.");
        String source = "";
        if (split != null && split.length > 0) {
            source = split[split.length - 1];
        }
        return source;
    }

}
