package unnamed;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The launcher's folders on shared storage: image cache, downloaded themes, wallpapers, crash
 * logs and icon files. Every folder path ends with a separator; "" when storage can't be used.
 */
public class FileCacheUtils {

    private static final String ROOT = "zenrorio" + File.separator + "launcher";

    private static String dir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), ROOT + File.separator + name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return "";
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** Image cache for the theme store's previews and icons. */
    public static String getCacheDir2() {
        return dir("cache");
    }

    /** Where downloaded theme zips land. */
    public static String getThemeDir() {
        return dir("themes");
    }

    /** The unpacked folder of one zip theme. */
    public static String getThemeDirectory(String themeId) {
        if (themeId == null || themeId.length() == 0 || getThemeDir().length() == 0) {
            return "";
        }
        return dir("themes" + File.separator + themeId);
    }

    public static String getWallpaperDir() {
        return dir("wallpaper");
    }

    public static String getCrashDir() {
        return dir("crash");
    }

    /** The big icon fetched for an app's package. */
    public static File getIconCacheFile(String packageName) {
        return new File(dir("icons") + packageName + ".png");
    }

    /** The theme source that a theme package leaves for the launcher (JSON {source, time}). */
    public static File getThemeSourceFile() {
        return new File(Environment.getExternalStorageDirectory(), ROOT + File.separator + "theme_source");
    }

    public static String saveIcon(String packageName, Bitmap bitmap) {
        return saveBitmapAs(packageName + ".png", dir("icons"), bitmap, Bitmap.CompressFormat.PNG, 100);
    }

    /** Writes the bitmap to dir + name; the file's path, or null when it could not be written. */
    public static String saveBitmapAs(String name, String dir, Bitmap bitmap,
            Bitmap.CompressFormat format, int quality) {
        if (!BitmapUtils.isUsable(bitmap) || dir == null || dir.length() == 0) {
            return null;
        }
        File file = new File(dir + name);
        File tmp = new File(dir + name + ".tmp");
        OutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(tmp);
            if (!bitmap.compress(format, quality, out)) {
                return null;
            }
            out.close();
            out = null;
            if (!tmp.renameTo(file)) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            tmp.delete();
        }
    }

    /** Deletes the files in dir last changed more than the given number of days ago. */
    public static void deleteExpiredFiles(File dir, int days) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile() && DateUtils.daysSince(f.lastModified()) >= days) {
                f.delete();
            }
        }
    }
}
