/*
 * Sets the system wallpaper from work intents, which are handled one at a time off the main
 * thread. A non-empty wallFile extra takes priority and names either a bundled asset or a file
 * path. Otherwise the themeName extra selects a theme whose wallpaper is used, with a fallback to
 * app assets when no theme file loads.
 */
package com.zenrorio.launcher;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.zenrorio.launcher.theme.IThemeFile;
import com.zenrorio.launcher.theme.ThemeImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import unnamed.AssetLoader;
import unnamed.WallpaperUtils;

public class WallPaperService extends IntentService {

  public WallPaperService() {
    super("WallPaperService");
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    String wallFile = intent.getStringExtra("wallFile");
    if (!TextUtils.isEmpty(wallFile)) {
      applyWallpaperFile(wallFile);
    } else {
      // themeName may be null when neither extra is present; it is passed on unchanged.
      String themeName = intent.getStringExtra("themeName");
      applyThemeWallpaper(themeName);
    }
  }

  private void applyWallpaperFile(String wallFile) {
    InputStream stream = null;

    // names starting with "wallpaper" are bundled assets, anything else is a file path
    if (wallFile.startsWith("wallpaper")) {
      stream = AssetLoader.openStream(this, wallFile);
    } else {
      // A missing file is only logged; the stream stays null and the wallpaper is left unchanged.
      try {
        stream = new FileInputStream(new File(wallFile));
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      }
    }

    if (stream != null) {
      WallpaperUtils.setWallpaperFromStream(getApplicationContext(), stream);
    }
  }

  private void applyThemeWallpaper(String themeName) {
    IThemeFile curThemeFile = null;
    curThemeFile = ThemeImpl
        .loadCurrentThemeFile(this, themeName, true);

    InputStream stream = getThemeWallpaperStream(curThemeFile);
    if (stream != null) {
      WallpaperUtils.setWallpaperFromStream(getApplicationContext(), stream);
    }
  }

  private InputStream getThemeWallpaperStream(IThemeFile themeFile) {
    InputStream stream = null;
    // With no theme file, workspace_bg.png is tried first and then workspace_bg.jpg; if both fail,
    // null is returned and no wallpaper is applied.
    if (themeFile == null) {
      try {
        stream = getAssets().open("workspace_bg.png");
      } catch (IOException e) {
        // ignore
        try {
          stream = getAssets().open("workspace_bg.jpg");
        } catch (IOException e2) {
          // ignore
        }
      }
    } else {
      stream = themeFile.loadWallpaper();
    }
    return stream;
  }
}
