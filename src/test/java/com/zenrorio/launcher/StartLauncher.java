package com.zenrorio.launcher;

import com.zenrorio.launcher.testing.RecordingWallpaperManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (no test: `mvn -B -q test -Dtest=StartLauncher`): the Launcher under Robolectric with a
 * few apps installed, as the HOME activity. Prints what the screen shows and writes
 * target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = RecordingWallpaperManager.class)
public class StartLauncher {
    @Test
    public void start() throws Exception {
        LauncherRun.installApps();
        Launcher launcher = LauncherRun.start(null).get();
        System.out.print(LauncherRun.describe(launcher));
        File png = LauncherRun.picture(launcher, "launcher.png");
        System.out.println("Picture: " + png.getPath());
    }
}
