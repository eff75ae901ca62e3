package com.zenrorio.launcher.theme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The theme store opens on its tabs and lists the installed and the server's themes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApp.class, shadows = RecordingWallpaperManager.class)
public class ThemeActivityTest {
    @BeforeClass
    public static void startServer() {
        LauncherRun.serveStore();
    }

    @AfterClass
    public static void clearLists() throws Exception {
        // the store's lists are process-wide; later tests start without this run's
        for (Class<?> c : new Class<?>[] {ApkThemeRequest.class, IconPackRequest.class, CategoryRequest.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void showsTabsAndThemeLists() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.zenrorio.launcher.remote_service").setPackage(app.getPackageName());
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, LauncherRemoteService.class),
                Robolectric.buildService(LauncherRemoteService.class).create().get().onBind(bind));
        // started with the app (ThemeInitTask): initialises the current theme
        Robolectric.buildService(ThemeService.class).create();
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().visible().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        for (int i = 0; i < 100; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        ViewPager themeTabs = (ViewPager) activity.findViewById(R.id.frag_pager);
        assertEquals(3, themeTabs.getAdapter().getCount());
        // installed: the launcher's own default theme; online: featured (2) and hot (1) from the server
        List<GridView> grids = new ArrayList<GridView>();
        collect(activity.getWindow().getDecorView(), grids);
        Themespace installed = null;
        List<Integer> online = new ArrayList<Integer>();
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
