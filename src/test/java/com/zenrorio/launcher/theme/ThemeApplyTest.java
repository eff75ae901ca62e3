package com.zenrorio.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.zenrorio.launcher.Launcher;
import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.LauncherRun;
import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.testing.RecordingWallpaperManager;
import com.zenrorio.launcher.theme.request.ZipThemeRequest;
import com.zenrorio.launcher.theme.zip.CustomizeActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import storeserver.StoreServer;
import unnamed.FastBitmapDrawable;
import unnamed.RequestQueues;
import unnamed.ThemePrefs;

/** A theme applied from the store's screens reaches the running Launcher, which reloads with its icons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApp.class, qualifiers = "w360dp-h640dp-mdpi", shadows = RecordingWallpaperManager.class)
public class ThemeApplyTest {
    private ActivityController<Launcher> controller;

    @Before
    public void start() {
        controller = CustomizeTest.startLauncher();
    }

    /** Runs the main looper while the store's requests and the icon mapping work on their threads. */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void aDownloadedZipThemeIsAppliedAndTheLauncherReloadsItsIcons() throws Exception {
        StoreServer server = StoreServer.start(new File("stubs/storeserver/store"), 0);
        System.setProperty(RequestQueues.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
        try {
            Application app = RuntimeEnvironment.getApplication();
            ZipThemeRequest request = ZipThemeRequest.getInstance(app);
            request.fetchThemes(1);
            waitFor(() -> request.getThemeInfos(1) != null);
            Launcher launcher = controller.get();
            Drawable before = CustomizeTest.phone(launcher).getCompoundDrawables()[1];
            Intent open = new Intent(app, CustomizeActivity.class)
                    .putExtra(CustomizeActivity.EXTRA_THEME_INFO, request.getThemeInfos(1)[0]);
            Robolectric.buildActivity(CustomizeActivity.class, open).setup().get().findViewById(R.id.apply).performClick();
            waitFor(() -> "plain".equals(ThemePrefs.getCurrentThemeId(app)));
            controller.pause().resume();
            // the icons are mapped on a worker thread; the Launcher then reloads
            waitFor(() -> "plain".equals(ThemeManager.getIns(app).getCurrentThemeID()));
            LauncherRun.awaitLoaded(launcher);
            assertEquals("plain", ThemeManager.getIns(app).getCurrentThemeID());
            assertFalse(((FastBitmapDrawable) before).getBitmap().sameAs(
                    ((FastBitmapDrawable) CustomizeTest.phone(launcher).getCompoundDrawables()[1]).getBitmap()));
        } finally {
            System.clearProperty(RequestQueues.SERVER_PROPERTY);
            server.stop();
        }
    }
}
