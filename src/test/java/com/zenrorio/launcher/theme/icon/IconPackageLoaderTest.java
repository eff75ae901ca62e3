package com.zenrorio.launcher.theme.icon;

import static org.junit.Assert.assertTrue;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.LauncherRun;
import com.zenrorio.launcher.datamode.LauncherProvider;
import com.zenrorio.launcher.testing.RecordingWallpaperManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Launcher waits for the icon loader's listener, which hears the end of every load. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApp.class, qualifiers = "w360dp-h640dp-mdpi", shadows = RecordingWallpaperManager.class)
public class IconPackageLoaderTest {

    /** Dropping the icon pack with a folder on the home page, and choosing a pack that is gone. */
    @Test
    public void theListenerHearsTheEndWithAFolderAtHomeAndWithAGonePack() throws InterruptedException {
        Robolectric.setupContentProvider(LauncherProvider.class, "com.zenrorio.launcher.free.settings");
        LauncherRun.addFolder("Tools", 0, 3, 3);
        LauncherRun.start(null);
        IconPackageLoader loader = IconPackageLoader.getIns(RuntimeEnvironment.getApplication());
        CountDownLatch dropped = new CountDownLatch(1);
        loader.setIconLoaderListener(dropped::countDown);
        loader.checkIcon("");
        assertTrue(dropped.await(10, TimeUnit.SECONDS));

        CountDownLatch gone = new CountDownLatch(1);
        loader.setIconLoaderListener(gone::countDown);
        loader.loadIconMap("com.example.gone");
        assertTrue(gone.await(10, TimeUnit.SECONDS));
    }
}
