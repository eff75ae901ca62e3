/*
 * Keeps user wallpaper snapshots in a cache directory. markDirty arms a one-shot check that
 * applyPendingWallpaper consumes. Unless WallpaperUtils reports a wallpaper, that check starts a
 * WallpaperSaveThread. The thread saves the current bitmap, compares it with the .last_tmp
 * snapshot and trims old snapshots. One lazily created instance is shared through getInstance.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateFormat;

import com.zenrorio.launcher.LauncherApp;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Calendar;

public class WallpaperFileManager {
    static WallpaperFileManager instance;
    private String cacheDir;
    private boolean dirty;

    public static synchronized WallpaperFileManager getInstance() {

        if (instance == null) {
            instance = new WallpaperFileManager();
        }
        return instance;
    }

    private WallpaperFileManager() {
        cacheDir = FileCacheUtils.getWallpaperDir();
    }


    public void clearTempFile() {
        WallpaperUtils.saveWallpaperAsync(LauncherApp.getInstance(), ".last_tmp");
    }

    public boolean matchesTempFile(File src, boolean removeFile) {
        boolean b = false;
        long selectedSize = src.length();

        File lastFile = new File(cacheDir, ".last_tmp");
        long lastFileSize = lastFile.length();
        // Only sizes are compared, not contents. File.length returns 0 for a missing file, so when
        // .last_tmp is absent an empty source also counts as a match.
        b = selectedSize == lastFileSize;

        // The snapshot is deleted whenever requested, whether or not the sizes matched.
        if (removeFile) {
            lastFile.delete();
        }
        return b;
    }

    public void markDirty() {
        dirty = true;
    }

    public void applyPendingWallpaper(Context context) {
        if (dirty) {
            // Cleared before the work starts, so each markDirty leads to at most one save or log.
            dirty = false;

            if (WallpaperUtils.hasWallpaper(context)) {
                Analytics.logOperation("set_live_wp");
            } else {
                WallpaperSaveThread thread = new WallpaperSaveThread(this, context);
                thread.start();
            }
        }
    }

    public String saveCurrentWallpaper() {
        // Names have minute resolution, so two saves within the same minute get the same file
        // name.
        String fileName = "user_set_" + DateFormat.format("yy-MM-dd-kk-mm",
                Calendar.getInstance().getTimeInMillis()) + ".jpg";
        Bitmap bitmap = WallpaperUtils.getWallpaperBitmap(LauncherApp.getInstance());
        String path = FileCacheUtils.saveBitmapAs(fileName,
                cacheDir, bitmap, Bitmap.CompressFormat.JPEG, 100);
        return path;
    }

    public String findOldestFile() {
        String fullPath  = null;
        // Asks FileCacheUtils for the directory again instead of using cacheDir.
        final String path = FileCacheUtils.getWallpaperDir();
        File dir = new File(path);
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith("user_set_");
            }
        });
        if (files == null)
            return fullPath;
        // Nothing is returned until at least 10 snapshots exist: 9 files give null, while 10 give
        // the oldest one's path.
        int filesStart = 10;
        if (files.length < filesStart)
            return fullPath;
        // Sorted by ascending last-modified time, so index 0 is the oldest.
        Arrays.sort(files, new FileAgeComparator(this));
        fullPath = files[0].getAbsolutePath();
        return fullPath;
    }

}
