/*
 * Starts the theme store against a local store server and checks its tab counts, the installed and
 * online grids, and pull-to-refresh paging. startServer serves the store once for the whole class.
 * open binds the remote service, creates ThemeService and starts ThemeActivity, then runs the
 * looper in rounds with short real sleeps so network answers can arrive. collect walks the view
 * tree to gather every GridView. The request singletons keep their lists across tests, so
 * forgetLists clears them after the class and around the paging test. That test points the server
 * property at its own server and restores it afterwards.
 */
package com.zenrorio.launcher.theme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.LauncherRemoteService;
import com.zenrorio.launcher.LauncherRun;
import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.theme.request.ApkThemeRequest;
import com.zenrorio.launcher.theme.request.CategoryRequest;
import com.zenrorio.launcher.theme.request.IconPackRequest;
import com.zenrorio.launcher.theme.service.ThemeService;
import com.zenrorio.launcher.testing.RecordingWallpaperManager;
import com.zenrorio.launcher.view.pull.PullToRefreshGridView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import storeserver.StoreServer;
import unnamed.RequestQueues;

/** The theme store opens on its tabs, lists the installed and the server's themes and loads more on a pull up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApp.class, shadows = RecordingWallpaperManager.class)
public class ThemeActivityTest {
    /**
     * Each test gets a new folder, which the paging test uses as its store server's root; the rule
     * deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() {
        LauncherRun.serveStore();
    }

    /**
     * Reflection sets each request class's static sInstance to null, so the next use builds a
     * fresh instance with empty lists.
     */
    @AfterClass
    public static void forgetLists() throws Exception {
        // the store's lists are process-wide; later tests start without this run's
        for (Class<?> c : new Class<?>[] {ApkThemeRequest.class, IconPackRequest.class, CategoryRequest.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Opens the store as its shortcut does, with the launcher's remote service and ThemeService running. */
    private static ThemeActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.zenrorio.launcher.remote_service").setPackage(app.getPackageName());
        // Robolectric does not start real services for bindService, so the created service's
        // binder is registered for this intent and component.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, LauncherRemoteService.class),
                Robolectric.buildService(LauncherRemoteService.class).create().get().onBind(bind));
        // started with the app (ThemeInitTask): initialises the current theme
        Robolectric.buildService(ThemeService.class).create();
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().visible().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The store's outer pager has three pages.
        assertEquals(3, pager.getAdapter().getCount());
        // Each of the 100 rounds runs 100 ms of main-looper time, then sleeps 20 ms of real time
        // so request threads can answer and post back: 10 s of clock time in all.
        for (int i = 0; i < 100; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return activity;
    }

    @Test
    public void showsTabsAndThemeLists() throws Exception {
        ThemeActivity activity = open();
        ViewPager themeTabs = (ViewPager) activity.findViewById(R.id.frag_pager);
        assertEquals(3, themeTabs.getAdapter().getCount());
        // installed: the launcher's own default theme; online: featured (2) and hot (1) from the server
        List<GridView> grids = new ArrayList<GridView>();
        collect(activity.getWindow().getDecorView(), grids);
        Themespace installed = null;
        List<Integer> online = new ArrayList<Integer>();
        // The Themespace grid is the installed list. Any other grid whose first item view has
        // apk_item_title counts as an online list, and its item count is recorded.
        for (GridView grid : grids) {
            if (grid instanceof Themespace) {
                installed = (Themespace) grid;
            } else if (grid.getAdapter() != null && grid.getAdapter().getCount() > 0
                    && grid.getAdapter().getView(0, null, grid).findViewById(R.id.apk_item_title) != null) {
                online.add(grid.getAdapter().getCount());
            }
        }
        assertEquals(1, installed.getAdapter().getCount());
        assertTrue(online.contains(2) && online.contains(1));
    }

    @Test
    public void aPullDownEndsAtOnceAndPullsUpLoadMoreThemesUntilThereAreNoMore() throws Exception {
        // Twenty copies of one served image, named theme10 to theme29, fill the feature folder of
        // a fresh server. The grid is expected to show 18 of them at first and 20 after a pull up.
        File feature = folder.newFolder("feature");
        for (int i = 10; i < 30; i++) {
            Files.copy(new File("stubs/storeserver/store/feature/com.zenrorio.launcher.theme.forest.png").toPath(),
                    new File(feature, "com.example.theme" + i + ".png").toPath());
        }
        // The current server address is kept so the finally block can put it back; the store's
        // requests read the address from this property.
        String served = System.getProperty(RequestQueues.SERVER_PROPERTY);
        // The port is read back with getPort to build the address instead of being fixed in the
        // test.
        StoreServer store = StoreServer.start(folder.getRoot(), 0);
        System.setProperty(RequestQueues.SERVER_PROPERTY, "http://127.0.0.1:" + store.getPort());
        // Clears lists left by earlier tests, so the store fetches from this new server.
        forgetLists();
        try {
            ThemeActivity activity = open();
            ((ViewPager) activity.findViewById(R.id.frag_pager)).setCurrentItem(1, false);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            List<GridView> grids = new ArrayList<GridView>();
            collect(activity.getWindow().getDecorView(), grids);
            GridView grid = null;
            for (GridView g : grids) {
                // The grid holding 18 items, the count expected before any pull up, is taken as
                // the featured list.
                if (g.getAdapter() != null && g.getAdapter().getCount() == 18) {
                    grid = g;
                }
            }
            // The grid sits two levels below its PullToRefreshGridView; that view's child 0 is
            // checked after the pull down and child 2 once nothing is left.
            PullToRefreshGridView pull = (PullToRefreshGridView) grid.getParent().getParent();

            // Dragging down from 20% to 90% of the view's height is a pull down, and the refresh
            // is expected to end at once, leaving child 0 gone.
            drag(activity, pull, 0.2f, 0.9f);
            assertEquals(View.GONE, pull.getChildAt(0).getVisibility());
            // Pull ups from 90% to 10% repeat, up to 8 times, until the count leaves 18; the two
            // remaining themes bring it to 20.
            for (int i = 0; i < 8 && grid.getAdapter().getCount() == 18; i++) {
                drag(activity, pull, 0.9f, 0.1f);
            }
            assertEquals(20, grid.getAdapter().getCount());
            // Further pull ups find nothing new, so the store is expected to show the
            // no_more_themes toast; the loop stops at the first toast.
            for (int i = 0; i < 8 && ShadowToast.getTextOfLatestToast() == null; i++) {
                drag(activity, pull, 0.9f, 0.1f);
            }
            assertEquals(activity.getString(R.string.no_more_themes), ShadowToast.getTextOfLatestToast());
            // the worker shows the toast before it posts the footer's hiding to the main thread
            for (int i = 0; i < 100 && pull.getChildAt(2).getVisibility() != View.GONE; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(View.GONE, pull.getChildAt(2).getVisibility());
        } finally {
            // Puts the address back and clears this server's lists even when an assertion has
            // failed.
            System.setProperty(RequestQueues.SERVER_PROPERTY, served);
            store.stop();
            forgetLists();
        }
    }

    /** A finger's drag on view from one fraction of its height to another, through the window. */
    private static void drag(ThemeActivity activity, View view, float from, float to) throws Exception {
        // The gesture starts at the view's horizontal centre in window coordinates, because the
        // events are sent to the decor view.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View decor = activity.getWindow().getDecorView();
        float x = at[0] + view.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // One down, then ten moves 40 ms apart along a straight line, then an up at 440 ms. For
        // example, from 0.9 to 0.1 on a 1000 px view, y falls 80 px at each move.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, at[1] + from * view.getHeight(), 0));
        for (int i = 1; i <= 10; i++) {
            float y = at[1] + (from + (to - from) * i / 10) * view.getHeight();
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 440, MotionEvent.ACTION_UP, x, at[1] + to * view.getHeight(), 0));
        // Ten rounds of 100 ms looper time with short real sleeps let any load the gesture started
        // answer and update the grid.
        for (int i = 0; i < 10; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Walks depth first, adding a GridView before looking into its children, so grids nested
     * anywhere in the tree are found.
     */
    private static void collect(View view, List<GridView> grids) {
        if (view instanceof GridView) {
            grids.add((GridView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), grids);
            }
        }
    }
}
