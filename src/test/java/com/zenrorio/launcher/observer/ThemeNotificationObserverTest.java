/*
 * Starts a local StoreServer over a temporary folder of feature images and points the
 * RequestQueues server property at it. It then starts the Launcher and watches the flags of the
 * theme shortcut, which hold the badge count. One fresh and one old theme image give a count of 1,
 * two ADD_ICONPACK broadcasts raise it to 3, and a CLEAR broadcast drops it to 0. The observer
 * singleton is stopped and cleared by reflection before and after each test, and the server and
 * property are removed afterwards.
 */
package com.zenrorio.launcher.observer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.zenrorio.launcher.Launcher;
import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.LauncherRun;
import com.zenrorio.launcher.testing.RecordingWallpaperManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import storeserver.StoreServer;
import unnamed.ItemInfo;
import unnamed.RequestQueues;

/** The new-theme badge on the theme shortcut: new themes on the server and new packages raise it, opening the store clears it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApp.class, qualifiers = "w360dp-h640dp-mdpi", shadows = RecordingWallpaperManager.class)
public class ThemeNotificationObserverTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StoreServer server;

    @Before
    @After
    public void freshObserver() throws Exception {
        // the observer is process-wide: start this test, and the tests after it, without one
        Field instance = ThemeNotificationObserver.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The old instance is stopped before the field is nulled, so no dropped observer keeps
        // listening.
        if (instance.get(null) != null) {
            ((ThemeNotificationObserver) instance.get(null)).stopListening();
            instance.set(null, null);
        }
    }

    @After
    public void stopServer() {
        // The property is cleared first so later tests cannot point at a server about to stop.
        System.clearProperty(RequestQueues.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * Writes an empty png named after the package under feature/, then sets its modification time;
     * the two stored themes differ only in name and time.
     */
    private void storeTheme(String pkg, long time) throws Exception {
        File f = new File(folder.getRoot(), "feature/" + pkg + ".png");
        f.getParentFile().mkdirs();
        new FileOutputStream(f).close();
        f.setLastModified(time);
    }

    @Test
    public void badgeAfterStartCountsTheServersNewThemesAndTheNewIconPacksAndOpeningTheStoreClearsIt() throws Exception {
        storeTheme("com.zenrorio.launcher.theme.fresh", System.currentTimeMillis());
        // A fixed, much earlier time; with the current time on the other file, the test expects
        // just one of the two to count as new.
        storeTheme("com.zenrorio.launcher.theme.old", 1577836800000L);
        server = StoreServer.start(folder.getRoot(), 0);
        System.setProperty(RequestQueues.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());

        Launcher launcher = LauncherRun.start(null).get();
        // The first child of the workspace's first page is the theme shortcut from the default
        // workspace, and its ItemInfo tag's flags hold the badge count.
        ItemInfo theme = (ItemInfo) ((ViewGroup) launcher.getWorkspace().getChildAt(0)).getChildAt(0).getTag();
        awaitBadge(theme, 1);
        for (String pack : new String[] {"com.example.iconpack.one", "com.example.iconpack.two"}) {
            // Each broadcast names a different package and adds one: 1 from the server plus 2
            // gives the 3 awaited below.
            launcher.sendBroadcast(new Intent("com.zenrorio.launcher.thmem.action.ADD_ICONPACK").putExtra("pkg", pack));
        }
        awaitBadge(theme, 3);

        launcher.sendBroadcast(new Intent("com.zenrorio.launcher.thmem.action.CLEAR"));
        awaitBadge(theme, 0);
    }

    private static void awaitBadge(ItemInfo item, int count) throws InterruptedException {
        // Up to 200 rounds of idling the main looper with 20 ms sleeps, about four seconds, before
        // asserting whatever count was reached.
        for (int i = 0; i < 200 && item.flags != count; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(count, item.flags);
    }
}
