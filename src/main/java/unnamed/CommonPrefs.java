/*
 * Caches a handful of values from the "common_pref" preferences file in static fields and writes
 * changes back with apply(). Each of the three isXDue checks lets a task run at most once per day.
 * The first call on a new day returns true and stores the current time, and later calls that day
 * return false. The set of new theme packages is loaded lazily into a mutable HashSet copy, and
 * each add or remove rewrites the whole set. Zero or null in a field means not loaded yet, so the
 * first getter call reads from disk.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class CommonPrefs {

    /**
     * Zero means not yet read, so a stored value of zero is read again on each call.
     */
    private static long pullRecommendTime = 0;
    private static long themeReportTime = 0;
    private static long pullIconTime = 0;
    private static long installTime = 0;
    private static Set<String> newThemePkgs = null;

    private static int rate = 0;

    public static final boolean isThemeReportDue(Context context) {

        boolean due = false;
        Calendar now = Calendar.getInstance();

        // A missing key gives 0, so the Calendar below holds epoch time and the first check on a
        // fresh install is due.
        if (themeReportTime == 0) {
            themeReportTime = context.getSharedPreferences("common_pref", Context.MODE_PRIVATE).getLong("theme_report_time", 0);
        }

        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(themeReportTime);

        // When DateUtils.isSameDay(now, time) is false, the task is due and now is stored, so
        // later calls that compare against it see the new time.
        if (!DateUtils.isSameDay(now, time)) {
            due = true;

            SharedPreferences.Editor editor = context.getSharedPreferences("common_pref", Context.MODE_PRIVATE).edit();
            // The static field is set at once, so the next call in this process sees the new time
            // even before apply() finishes writing to disk.
            themeReportTime = now.getTimeInMillis();
            editor.putLong("theme_report_time", themeReportTime);
            editor.apply();
        }

        return due;
    }

    public static final boolean isPullIconDue(Context context) {

        boolean due = false;
        Calendar now = Calendar.getInstance();

        // Same once-per-day pattern as isThemeReportDue, under the key "pull_icon_time".
        if (pullIconTime == 0) {
            pullIconTime = context.getSharedPreferences("common_pref", Context.MODE_PRIVATE).getLong("pull_icon_time", 0);
        }

        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(pullIconTime);

        if (!DateUtils.isSameDay(now, time)) {
            due = true;

            SharedPreferences.Editor editor = context.getSharedPreferences("common_pref", Context.MODE_PRIVATE).edit();
            pullIconTime = now.getTimeInMillis();
            editor.putLong("pull_icon_time", pullIconTime);
            editor.apply();
        }

        return due;
    }

    public static final boolean isPullRecommendDue(Context context) {

        boolean due = false;
        Calendar now = Calendar.getInstance();

        // Same once-per-day pattern, under the key "pull_recommend_time".
        if (pullRecommendTime == 0) {
            pullRecommendTime = context.getSharedPreferences("common_pref", Context.MODE_PRIVATE).getLong("pull_recommend_time", 0);
        }

        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(pullRecommendTime);

        if (!DateUtils.isSameDay(now, time)) {
            due = true;

            SharedPreferences.Editor editor = context.getSharedPreferences("common_pref", Context.MODE_PRIVATE).edit();
            pullRecommendTime = now.getTimeInMillis();
            editor.putLong("pull_recommend_time", pullRecommendTime);
            editor.apply();
        }

        return due;
    }

    public static final int getRecommendId(Context context) {

        // Returns 0 when no id was saved; unlike rate, this value is not cached.
        return context.getSharedPreferences("common_pref", Context.MODE_PRIVATE).getInt("recommend_id", 0);
    }

    public static final void setRecommendId(Context context, int id) {

        SharedPreferences.Editor editor = context.getSharedPreferences("common_pref", Context.MODE_PRIVATE).edit();
        editor.putInt("recommend_id", id);
        editor.apply();
    }

    public static final int getRate(Context context) {

        // A saved rate of 0 looks the same as not loaded, so it is read from disk again on each
        // call.
        if (rate == 0) {
            rate = context.getSharedPreferences("common_pref", Context.MODE_PRIVATE).getInt("rate", 0);
        }

        return rate;
    }

    public static final void setRate(Context context, int r) {

        rate = r;

        SharedPreferences.Editor editor = context.getSharedPreferences("common_pref", Context.MODE_PRIVATE).edit();
        editor.putInt("rate", rate);
        editor.apply();
    }

    public static final long getInstallTime(Context context) {

        if (installTime == 0) {
            // With no stored install time, the current time is returned and cached but not saved;
            // only recordInstallTime persists it.
            installTime = context.getSharedPreferences("common_pref", Context.MODE_PRIVATE).getLong("install_time", Calendar.getInstance().getTimeInMillis());
        }

        return installTime;
    }

    public static final void recordInstallTime(Context context) {

        installTime = Calendar.getInstance().getTimeInMillis();

        SharedPreferences.Editor editor = context.getSharedPreferences("common_pref", Context.MODE_PRIVATE).edit();
        editor.putLong("install_time", installTime);
        editor.apply();
    }

    public static final int getNewThemePkgCount(Context context) {

        if (newThemePkgs == null) {
            // This empty set serves only as the default passed to getStringSet when the key is
            // absent.
            newThemePkgs = new HashSet<>();
            // The set from getStringSet must not be modified, so it is copied into a fresh HashSet
            // that later add and remove calls can change.
            newThemePkgs = new HashSet<>(context.getSharedPreferences("common_pref", Context.MODE_PRIVATE).getStringSet("new_theme_pkgs", newThemePkgs));
        }

        return newThemePkgs.size();
    }

    public static Set<String> getNewThemePkgs(Context context) {

        if (newThemePkgs == null) {
            newThemePkgs = new HashSet<>();
            newThemePkgs = new HashSet<>(context.getSharedPreferences("common_pref", Context.MODE_PRIVATE).getStringSet("new_theme_pkgs", newThemePkgs));
        }

        // Returns the cached set itself, so changes a caller makes alter the cache without being
        // saved.
        return newThemePkgs;
    }

    public static final void addNewThemePkg(Context context, String pkg) {

        if (newThemePkgs == null) {
            newThemePkgs = new HashSet<>();
            newThemePkgs = new HashSet<>(context.getSharedPreferences("common_pref", Context.MODE_PRIVATE).getStringSet("new_theme_pkgs", newThemePkgs));
        }

        // A package already present is ignored, and nothing is written.
        if (!newThemePkgs.contains(pkg)) {
            newThemePkgs.add(pkg);

            SharedPreferences.Editor editor = context.getSharedPreferences("common_pref", Context.MODE_PRIVATE).edit();
            editor.putStringSet("new_theme_pkgs", newThemePkgs);
            editor.apply();
        }
    }

    public static final void removeNewThemePkg(Context context, String pkg) {

        if (newThemePkgs == null) {
            newThemePkgs = new HashSet<>();
            newThemePkgs = new HashSet<>(context.getSharedPreferences("common_pref", Context.MODE_PRIVATE).getStringSet("new_theme_pkgs", newThemePkgs));
        }

        if (newThemePkgs.contains(pkg)) {
            newThemePkgs.remove(pkg);

            SharedPreferences.Editor editor = context.getSharedPreferences("common_pref", Context.MODE_PRIVATE).edit();

            // When the last package is removed, the key is deleted instead of storing an empty
            // set, and a later load falls back to an empty set.
            if (newThemePkgs.size() == 0) {
                editor.remove("new_theme_pkgs");
            } else {
                editor.putStringSet("new_theme_pkgs", newThemePkgs);
            }

            editor.apply();
        }
    }

    public static final void clearNewThemePkgs(Context context) {

        // The cache may still be null if nothing has loaded it; the key is removed either way, so
        // the next load finds no packages.
        if (newThemePkgs != null) {
            newThemePkgs.clear();
        }

        SharedPreferences.Editor editor = context.getSharedPreferences("common_pref", Context.MODE_PRIVATE).edit();
        editor.remove("new_theme_pkgs");
        editor.apply();
    }
}
