/*
 * Background save started by applyPendingWallpaper. It writes the current wallpaper to a new
 * snapshot. If that file's size equals the .last_tmp snapshot, which is deleted either way, it is
 * discarded as unchanged. Otherwise its path is recorded in DesignConfig, and once ten or more
 * snapshots exist the oldest is deleted unless it is the new file.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

class WallpaperSaveThread extends Thread {
    final WallpaperFileManager manager;
    final Context context;

    WallpaperSaveThread(WallpaperFileManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        final String tmpFile = manager.saveCurrentWallpaper();
        if (!TextUtils.isEmpty(tmpFile)) {
            File tempFile = new File(tmpFile);
            if (manager.matchesTempFile(tempFile, true)) {
                tempFile.delete();
            } else {
                DesignConfig prefs = DesignConfig.getInstance(context);
                prefs.setWallpaperPath(tmpFile);
                final String oldestFile = manager.findOldestFile();
                // This check keeps the file just written from being deleted when it is also the
                // oldest snapshot.
                if (!TextUtils.isEmpty(oldestFile) && !oldestFile.equals(tmpFile)) {
                    new File(oldestFile).delete();
                }
            }
        }
    }
}
