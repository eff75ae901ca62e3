/*
 * Background thread that writes the current system wallpaper as a JPEG at quality 100 into the
 * wallpaper cache directory under the given name. It does nothing when a file with that name
 * already exists, and it is started by WallpaperUtils.saveWallpaperAsync.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import java.io.File;

final class NamedWallpaperSaveThread extends Thread {
	final String fileName;

	final Context context;

	NamedWallpaperSaveThread(String wallpaperName, Context context) {
		super();
		this.fileName = wallpaperName;
		this.context = context;

	}

	@Override
	public void run() {
		String wallPaperDir = FileCacheUtils.getWallpaperDir();
		// The path is built by plain concatenation, so the name lands inside the directory only
		// when the directory string ends with a separator.
		File wallPaperFile = new File(wallPaperDir + fileName);
		if (!wallPaperFile.exists()) {
			Bitmap wallPaperBitmap = WallpaperUtils.getWallpaperBitmap(context);
			FileCacheUtils.saveBitmapAs(fileName, wallPaperDir, wallPaperBitmap, CompressFormat.JPEG, 100);
		}
	}
}
