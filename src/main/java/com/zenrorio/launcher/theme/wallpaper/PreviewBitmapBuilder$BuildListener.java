package com.zenrorio.launcher.theme.wallpaper;

/**
 * Called once per build on the build thread, after both lists are filled.
 */
public interface PreviewBitmapBuilder$BuildListener {
        public void onBuildDone();
    }
