/*
 * Singleton over the "design_config" preferences holding a wallpaper path, a font color and an
 * alpha color. Each setter compares the new value with the stored one and raises a public changed
 * flag, which other code can read and clear. resetDesign removes all three keys and lowers every
 * flag.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class DesignConfig {

    private static volatile DesignConfig instance;
    /**
     * Empty array used only as the monitor for creating the instance.
     */
    private static byte[] lock = new byte[0];

    private SharedPreferences prefs;

    public boolean wallpaperChanged = false;
    public boolean reloadNeeded = false;
    public boolean fontChanged = false;
    public boolean alphaChanged = false;

    private DesignConfig(Context context) {
        prefs = context.getSharedPreferences("design_config", Context.MODE_PRIVATE);
    }

    public static DesignConfig getInstance(Context context) {
        // Double-checked locking: the volatile field lets the unsynchronized check see a fully
        // built instance, and the lock stops two threads from creating two. Only the first
        // caller's context is used.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DesignConfig(context);
                }
            }
        }

        return instance;
    }

    private void saveString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    private void saveInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void resetDesign() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("wallpaper_path");
        editor.remove("font_color");
        editor.remove("alpha_color");

        alphaChanged = false;
        reloadNeeded = false;
        fontChanged = false;
        wallpaperChanged = false;

        editor.apply();
    }

    public String getWallpaperPath() {
        return prefs.getString("wallpaper_path", null);
    }

    public void setWallpaperPath(String path) {

        String wallpaperPath = prefs.getString("wallpaper_path", null);

        // Null and "" count as equal here, so clearing a path that is already empty is not a
        // change.
        if (TextUtils.isEmpty(path)&&TextUtils.isEmpty(wallpaperPath)){
            wallpaperChanged = false;
        }
        else if (path == null || !path.equals(wallpaperPath)) {
            wallpaperChanged = true;
        }
        else {
            wallpaperChanged = false;
        }

        saveString("wallpaper_path", path);
    }

    public int getFontColor() {
        // Returns -2 when no font color is stored.
        return prefs.getInt("font_color", -2);
    }

    public void setFontColor(int color) {

        int fontColor = prefs.getInt("font_color", -2);
        // The flag is only raised here, never lowered; only resetDesign clears it.
        if (color != fontColor) {
            fontChanged = true;
        }

        saveInt("font_color", color);
    }

    public int getAlphaColor(int defaultColor) {
        return prefs.getInt("alpha_color", defaultColor);
    }

    public void setAlphaColor(int color) {

        // Here an unset color counts as 0, so setting 0 first time raises no flag.
        int alphaColor = prefs.getInt("alpha_color", 0);
        if (color != alphaColor) {
            alphaChanged = true;
        }

        saveInt("alpha_color", color);
    }
}
