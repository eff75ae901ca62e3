package com.zenrorio.launcher.testing;

import android.app.WallpaperManager;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow: records what is set as the wallpaper. Robolectric's own WallpaperManager shadow
 * refers to a class that SDK 35 lacks, so every wallpaper call would fail under it.
 */
@Implements(WallpaperManager.class)
public class RecordingWallpaperManager {
    public static int resource;
    public static int streamBytes = -1;

    @Implementation
    protected int setResource(int resid, int which) {
        resource = resid;
        return 1;
    }

    @Implementation
    protected void suggestDesiredDimensions(int minimumWidth, int minimumHeight) {
    }

    @Implementation
    protected int setStream(InputStream stream, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
        int n = 0;
        while (stream.read() != -1) {
            n++;
        }
        streamBytes = n;
        return 1;
    }
}
