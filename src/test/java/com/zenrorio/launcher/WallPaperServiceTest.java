/*
 * Drives WallPaperService directly with three intents: a bundled wallpaper file, a theme written
 * as a zip, and an empty theme name. Through the recording wallpaper shadow, it checks that each
 * intent makes the service set a non-empty stream.
 */
package com.zenrorio.launcher;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenrorio.launcher.testing.RecordingWallpaperManager;
import com.zenrorio.launcher.theme.ThemeImplTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** WallPaperService sets a bundled wallpaper, the named theme's wallpaper, or the default one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWallpaperManager.class)
public class WallPaperServiceTest {

    private static void run(String extra, String value) {
        WallPaperService service = Robolectric.buildService(WallPaperService.class).create().get();
        // Resetting the recorded byte count to -1 before each call means a count above zero
        // afterwards can only come from this call, not from an earlier one.
        RecordingWallpaperManager.streamBytes = -1;
        service.onHandleIntent(new Intent().putExtra(extra, value));
    }

    @Test
    public void setsABundledWallpaperAndAThemesWallpaper() throws Exception {
        run("wallFile", "wallpaper/wallpaper1.png");
        assertTrue(RecordingWallpaperManager.streamBytes > 0);

        ThemeImplTest.writeZipTheme("ocean");
        run("themeName", "ocean");
        assertTrue(RecordingWallpaperManager.streamBytes > 0);

        // no theme: the launcher's own workspace_bg
        run("themeName", "");
        assertTrue(RecordingWallpaperManager.streamBytes > 0);
    }
}
