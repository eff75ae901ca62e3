/*
 * Checks that recommended apps end up as desktop favorites. The shadowed network answers each load
 * with its static app list on the main looper. The test fills one cell, installs one of two
 * recommended apps, runs two loads and idles the looper. It then checks that only the uninstalled
 * app was placed, once, in the next free cell, with a store link, and marked as shown.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.datamode.LauncherProvider;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Recommended apps that are not installed go once each into the first free desktop cells. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApp.class, shadows = RecommendingNetwork.class)
public class RecommendPresenterTest {

    /**
     * The shadow's app list is static and shared by every test, so clearing it here keeps one
     * test's answer out of the next.
     */
    @After
    public void noApps() {
        RecommendingNetwork.apps.clear();
    }

    @Test
    public void placesNewAppsInFreeCells() {
        LauncherApp app = (LauncherApp) RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(LauncherProvider.class, "com.zenrorio.launcher.free.settings");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        Shadows.shadowOf(app.getPackageManager()).installPackage(installed);
        // Taking cell (0,0) of screen 0 means the first free cell left is (1,0), where the game is
        // expected.
        DesktopItemInfo taken = new DesktopItemInfo();
        taken.container = -100L;
        taken.screen = 0;
        taken.cellX = 0;
        taken.cellY = 0;
        ItemInfoHelper.addFavorite(taken);
        RecommendingNetwork.apps.addAll(Arrays.asList(new RecommendSource.App("com.example.installed", "Installed"),
                new RecommendSource.App("com.example.game", "Game")));

        // Two loads of the same answer. A single result afterwards shows that an app recommended
        // twice is still placed only once.
        new RecommendPresenter(app).load();
        new RecommendPresenter(app).load();
        // The shadow posts each answer to the main looper, so nothing is placed until the looper
        // is idled.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ArrayList<RecommendItemInfo> recommended = new ArrayList<RecommendItemInfo>();
        for (ItemInfo item : ItemInfoHelper.getFavorites()) {
            if (item instanceof RecommendItemInfo) {
                recommended.add((RecommendItemInfo) item);
            }
        }
        assertEquals(1, recommended.size());
        RecommendItemInfo game = recommended.get(0);
        assertEquals("com.example.game", game.packageName);
        assertEquals(1, game.cellX);
        assertEquals(0, game.cellY);
        assertTrue(game.id > 0);
        assertEquals("market://details?id=com.example.game&referrer=utm_source%3Dlauncher", game.intent.getDataString());
        assertTrue(RecommendPrefs.getInstance(app).isShown("com.example.game"));
    }
}
