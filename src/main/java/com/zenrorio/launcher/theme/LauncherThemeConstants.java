/*
 * Shared intent actions, preference-file name parts and the apply-expiry window used during theme
 * discovery.
 */
package com.zenrorio.launcher.theme;

public class LauncherThemeConstants {
    public static final String LAUNCHER_THEME_APK_ACTION = "com.zenrorio.launcher.theme.apk_action";
    public static final String LAUNCHER_THEME_PREF_FILE_PREFIX = "launcher_theme_";
    public static final String LAUNCHER_THEME_PREF_FILE_SUFFIX = "_preferences";
    public static final String ACTION_FINISH_LOADING_WORKSPACE = "com.zenrorio.launcher.action.FINISH_LOADING_WORKSPACE";
    public static final String ACTION_FINISH_START_LAUNCHER = "com.android.launcher.theme.action.launcher_started";

    /**
     * Ten minutes in milliseconds: 1000 × 60 × 10 = 600000.
     */
    public static final long LAST_APPLY_EXPIRE = 1000 * 60 * 10;
}
