/*
 * Reads and writes theme settings in the "<package>_preferences" file, opened with
 * MODE_MULTI_PROCESS. The current theme id and the stored version code are cached in static
 * fields, while icon settings are read fresh on each call. checkUpgrade compares the stored
 * version code with the installed one and sets Launcher's first-run and tutorial flags from the
 * result.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenrorio.launcher.Launcher;

import java.util.HashSet;
import java.util.Set;

public class ThemePrefs {

    /**
     * Zero means not yet read, so a stored 0 is read again on each call.
     */
    private static int versionCode = 0;
    private static boolean hasUpdate;
    private static String currentThemeId;

    public static SharedPreferences getThemePrefs(Context context) {
        Context c = context;
        return c.getSharedPreferences(c.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
    }

    public synchronized static String getCurrentThemeId(Context context) {

        // "" is the stored default, so after the first read the field is never null and the file
        // is not read for it again.
        if (currentThemeId == null) {
            currentThemeId = getThemePrefs(context).getString("pref_current_theme_id", "");
        }

        return currentThemeId;
    }

    public synchronized static void setCurrentThemeId(Context context, String themeId) {

        // Null is stored as "", which keeps the cache non-null, so getCurrentThemeId does not read
        // the file again.
        if (themeId == null) {
            themeId = "";
        }

        currentThemeId = themeId;

        SharedPreferences.Editor editor = getThemePrefs(context).edit();
        editor.putString("pref_current_theme_id", themeId);
        editor.apply();
    }

    public synchronized static String getCurrIconRes(Context context) {

        SharedPreferences shp = getThemePrefs(context);
        return shp.getString("curr_icon_res", "");
    }

    public synchronized static void setCurrIconRes(Context context, String res) {

        SharedPreferences.Editor editor = getThemePrefs(context).edit();

        editor.putString("curr_icon_res", res);
        editor.apply();
    }

    public synchronized static void setIconMask(Context context, String res) {

        SharedPreferences.Editor editor = getThemePrefs(context).edit();

        editor.putString("icon_mask", res);
        editor.apply();
    }

    public static String getIconMask(Context context) {

        SharedPreferences shp = getThemePrefs(context);
        return shp.getString("icon_mask", "");
    }

    public static void setIconUpon(Context context, String res) {

        SharedPreferences.Editor editor = getThemePrefs(context).edit();

        editor.putString("icon_upon", res);
        editor.apply();
    }

    public static String getIconUpon(Context context) {

        SharedPreferences shp = getThemePrefs(context);
        return shp.getString("icon_upon", "");
    }

    public synchronized static void setIconBack(Context context, Set<String> files) {

        SharedPreferences.Editor editor = getThemePrefs(context).edit();

        editor.putStringSet("icon_back", files);
        editor.apply();
    }

    public static Set<String> getIconBack(Context context) {

        SharedPreferences shp = getThemePrefs(context);
        // The empty set is used only when the key is missing; a stored set returned here should
        // not be modified by callers.
        return shp.getStringSet("icon_back", new HashSet<String>());
    }

    public synchronized static int getVersionCode(Context context) {

        if (versionCode == 0) {
            versionCode = getThemePrefs(context).getInt("versioncode", 0);
        }

        return versionCode;
    }

    public synchronized static void setVersionCode(Context context, int versionCode) {

        ThemePrefs.versionCode = versionCode;

        SharedPreferences.Editor editor = getThemePrefs(context).edit();
        editor.putInt("versioncode", versionCode);
        editor.apply();
    }

    /**
     * True for any non-null string with length above 0.
     */
    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    public static synchronized void setHasUpdate(boolean update) {
        hasUpdate = update;
    }

    /**
     * Always returns true.
     */
    public static boolean isSupported() {
        return true;
    }

    /**
     * Three cases. With no stored version (0), the installed code is stored and firstRun is true.
     * If the installed code is greater than the stored one, for example 12 over 10, 12 is stored
     * and showTutorial is true. Otherwise both flags are false. The method returns firstRun.
     */
    public static boolean checkUpgrade(Context context) {

        int _versionCode = getVersionCode(context);

        // If PackageUtil.getVersionCode gives 0 here, 0 is stored, and the next call is treated as
        // a first run again.
        if (_versionCode==0){
            _versionCode = PackageUtil.getVersionCode(context, "com.zenrorio.launcher.free");
            setVersionCode(context, _versionCode);

            Launcher.firstRun = true;
            Launcher.showTutorial = false;
        }
        else {
            int currentVersionCode = PackageUtil.getVersionCode(context, "com.zenrorio.launcher.free");

            // If the installed code is lower than the stored one, the higher stored code is kept.
            if (currentVersionCode > _versionCode) {
                setVersionCode(context, currentVersionCode);

                Launcher.firstRun = false;
                Launcher.showTutorial = true;
            }
            else {
                Launcher.showTutorial = false;
                Launcher.firstRun = false;
            }
        }

        return Launcher.firstRun;
    }
}
