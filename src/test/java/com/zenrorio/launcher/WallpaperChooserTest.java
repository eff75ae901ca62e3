/*
 * Opens WallpaperChooser and selects the second of its two gallery entries. It waits for the
 * preview bitmap, then presses set and checks that the activity finishes with RESULT_OK after
 * setting the wallpaper_green resource through the recording shadow.
 */
package com.zenrorio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.Gallery;

import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.testing.RecordingWallpaperManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The launcher's own wallpaper chooser: a picked wallpaper is previewed and set. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWallpaperManager.class)
public class WallpaperChooserTest {

    @Test
    public void setsTheSelectedWallpaper() {
        WallpaperChooser chooser = Robolectric.buildActivity(WallpaperChooser.class).setup().visible().get();
        Gallery gallery = (Gallery) chooser.findViewById(R.id.gallery);
        assertEquals(2, gallery.getCount());
        // Selecting index 1 starts the preview decode; the resource asserted at the end ties that
        // index to wallpaper_green.
        gallery.setSelection(1);
        // the preview decodes on an AsyncTask thread and lands on the main looper
        for (int i = 0; i < 100 && WallpaperChooser.getCurrentBitmap(chooser) == null; i++) {
            // Each of at most 100 rounds runs 50 ms of main-looper time and yields so the
            // background decode can progress; a bitmap still null after them fails the assertion
            // below instead of hanging.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.yield();
        }
        assertNotNull(WallpaperChooser.getCurrentBitmap(chooser));

        chooser.findViewById(R.id.set).performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(chooser).getResultCode());
        assertEquals(R.drawable.wallpaper_green, RecordingWallpaperManager.resource);
    }
}
