/*
 * Runs the LauncherModel against the registered LauncherProvider with a Recorder as its callbacks.
 * Apps are installed through LauncherRun, the loader is started, and each step waits until the
 * Recorder has seen binding finish and the model's loaderTask is null. Loading and package changes
 * run on the model's worker thread and bind on the main looper, so await posts to and idles that
 * looper between short sleeps. drainWorker queues a latch behind the worker's pending work so it
 * ends inside the current test.
 */
package com.zenrorio.launcher.datamode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.LauncherRun;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import unnamed.Callbacks;
import unnamed.ItemInfo;
import unnamed.ItemInfoHelper;
import unnamed.LauncherUris;

/** The model loads the items and the installed apps and binds them; package changes follow. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApp.class)
public class LauncherModelTest {
    private LauncherApp app;
    private LauncherModel model;
    /**
     * A new Recorder comes with each test instance, so started counts from zero in every test;
     * load binds it before each load.
     */
    private final Recorder callbacks = new Recorder();

    @Before
    public void setUp() {
        app = (LauncherApp) RuntimeEnvironment.getApplication();
        model = LauncherApp.getModel();
        // Registering the provider under this authority lets the loader, and the insert in
        // reloadsWhenTheFavoritesChange, reach the favorites and drawer tables through the
        // ContentResolver.
        Robolectric.setupContentProvider(LauncherProvider.class, "com.zenrorio.launcher.free.settings");
    }

    @Test
    public void firstLoadBindsTheDefaultWorkspaceAndTheDrawer() {
        install("com.android.dialer", "Phone");
        install("com.android.contacts", "Contacts");
        install("com.example.notes", "Notes");
        load();

        // One load means one binding pass, so onBindingStarted ran exactly once.
        assertEquals(1, callbacks.started);
        // Cell 0 of screen 0 holds the theme shortcut the provider creates (checked in
        // LauncherProviderTest). Phone is expected at cellX 1 and Contacts at 2 in row 0, while
        // Notes, though installed, gets no workspace item.
        ItemInfo phone = find(model.favorites.items, "com.android.dialer");
        assertEquals(0, phone.screen);
        assertEquals(1, phone.cellX);
        assertEquals(0, phone.cellY);
        assertEquals("Phone", phone.title.toString());
        // bound is filled only from bindItemsRange, so this shows Phone reached the callbacks
        // through ranged binding.
        assertTrue(callbacks.bound.contains(phone));
        assertEquals(2, find(model.favorites.items, "com.android.contacts").cellX);
        assertEquals(null, find(model.favorites.items, "com.example.notes"));
        // the three apps and the launcher's own theme store
        assertEquals(4, model.drawer.items.size());
        // Contacts is expected first in the drawer list, and drawer items carry container -102,
        // the value LauncherProviderTest writes for drawer rows.
        assertEquals("Contacts", model.drawer.items.get(0).title.toString());
        assertEquals(-102, model.drawer.items.get(0).container);
        // apps collects what bindAppsAdded handed over, so every drawer item must have been bound
        // to the callbacks.
        assertTrue(callbacks.apps.containsAll(model.drawer.items));
        assertTrue(ItemInfoHelper.getSortedTopItems().isEmpty());
    }

    @Test
    public void loadsWithNoAppsInstalled() {
        load();
        // only the launcher's own theme store
        assertEquals(1, model.drawer.items.size());
    }

    @Test
    public void reloadsWhenTheFavoritesChange() {
        install("com.android.dialer", "Phone");
        load();
        // Clearing finished makes the wait below detect the second binding pass rather than return
        // at once on the first load's flag.
        callbacks.finished = false;
        // A workspace row for the dialer on screen 1, cell 0,0, with container -100 as
        // LauncherProviderTest uses for favorites rows; the launch intent is stored as its
        // toUri(0) string and no title is given.
        ContentValues row = new ContentValues();
        row.put("itemType", 1);
        row.put("container", -100);
        row.put("screen", 1);
        row.put("cellX", 0);
        row.put("cellY", 0);
        row.put("intent", new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("com.android.dialer", "com.android.dialer.Main")).toUri(0));
        // The insert notifies the favorites uri; the model must react by loading again, which
        // started > 1 confirms.
        app.getContentResolver().insert(LauncherUris.getContentUri("favorites", true), row);
        await(() -> callbacks.finished && model.loaderTask == null);
        assertTrue(callbacks.started > 1);
        // The new item is expected last after the reload, and its title comes from the installed
        // dialer's label because the row has none.
        ItemInfo second = model.favorites.items.get(model.favorites.items.size() - 1);
        assertEquals(1, second.screen);
        assertEquals("Phone", second.title.toString());
    }

    /** A home page left empty hides none of the pages after it. */
    @Test
    public void loadsThePagesAfterAnEmptyOne() {
        install("com.example.notes", "Notes");
        LauncherRun.addRow("com.example.notes", -100, 2, 0, 0, false);
        load();
        // The item keeps the screen its row was stored with; it is not dropped or moved to an
        // earlier page.
        assertEquals(2, find(model.favorites.items, "com.example.notes").screen);
    }

    @Test
    public void packageAddedThenRemoved() {
        install("com.android.dialer", "Phone");
        LauncherRun.addFolder("Tools", 0, 0, 2);
        load();
        // Phone plus the launcher's theme store, as in the first-load count; the folder adds no
        // drawer item.
        assertEquals(2, model.drawer.items.size());
        // Drops anything the load reported through bindItemsReplaced, so the size check below
        // covers only the removal.
        callbacks.removed.clear();

        install("com.example.notes", "Notes");
        // The broadcast carries a package: data uri as the system's package broadcasts do; the
        // model handles it off the main thread, so the test waits for Notes to reach
        // bindAppsAdded.
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.notes");
        await(() -> find(callbacks.apps, "com.example.notes") != null);
        assertTrue(find(model.drawer.items, "com.example.notes").isNew);

        Shadows.shadowOf(app.getPackageManager()).deletePackage("com.android.dialer");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.android.dialer");
        // Removals reach the Recorder through bindItemsReplaced, which fills removed.
        await(() -> find(callbacks.removed, "com.android.dialer") != null);
        assertEquals(null, find(model.drawer.items, "com.android.dialer"));
        assertEquals(null, find(model.favorites.items, "com.android.dialer"));
        // Exactly two items come back for this removal, and the wait above shows at least one of
        // them is the dialer's.
        assertEquals(2, callbacks.removed.size());
        assertFalse(model.drawer.items.isEmpty());
    }

    private void install(String pkg, String label) {
        LauncherRun.install(pkg, label);
    }

    private void broadcast(String action, String pkg) {
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
    }

    private void load() {
        // Callbacks are bound before startLoader so the Recorder sees onBindingStarted and every
        // bind of this load.
        model.bindCallbacks(callbacks);
        model.startLoader(app, null);
        await(() -> callbacks.finished && model.loaderTask == null);
        drainWorker();
    }

    /** The worker thread outlives a test: let it finish this test's writes. */
    @After
    public void drainWorker() {
        CountDownLatch done = new CountDownLatch(1);
        // A Runnable posted to the worker handler runs after everything already queued there, so
        // the latch opening means earlier worker work has finished.
        LauncherModel.workerHandler.post(done::countDown);
        // await also idles the main looper, so main-thread work the worker posts meanwhile still
        // runs.
        await(() -> done.getCount() == 0);
    }

    private interface Condition {
        boolean met();
    }

    /** The loader and package changes run on the model's worker thread and bind on the main thread. */
    private static void await(Condition condition) {
        // Ten seconds of wall-clock time; past that, await throws an AssertionError instead of
        // spinning forever.
        long end = System.currentTimeMillis() + 10000;
        Handler main = new Handler(Looper.getMainLooper());
        while (!condition.met()) {
            // A live main thread keeps getting messages; the model's idle tasks run after them.
            main.post(() -> { });
            // idle runs every message due on Robolectric's paused main looper, including binds the
            // worker posted since the last round.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The short sleep gives the worker thread time between rounds; an interrupt
                // becomes a test failure.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Returns the first item whose component's package matches, skipping items without a
     * component; null means none matched, which the tests assert to show absence.
     */
    private static ItemInfo find(ArrayList<? extends ItemInfo> items, String pkg) {
        for (ItemInfo item : items) {
            if (item.componentName != null && pkg.equals(item.componentName.getPackageName())) {
                return item;
            }
        }
        return null;
    }

    /** Records what the model binds, as the launcher would receive it. */
    private static class Recorder implements Callbacks {
        int started;
        volatile boolean finished;
        final ArrayList<ItemInfo> bound = new ArrayList<ItemInfo>();
        final ArrayList<ItemInfo> apps = new ArrayList<ItemInfo>();
        final ArrayList<ItemInfo> removed = new ArrayList<ItemInfo>();

        public void bindItems(ArrayList<? extends ItemInfo> items) {
        }

        /**
         * Keeps only the start-to-end slice, the part handed over for binding in this call.
         */
        public void bindItemsRange(ArrayList<? extends ItemInfo> items, int start, int end) {
            bound.addAll(items.subList(start, end));
        }

        public void bindItemsAdded(ArrayList<? extends ItemInfo> items, ArrayList<? extends ItemInfo> added, boolean animate) {
        }

        public void bindItemsReplaced(ArrayList<? extends ItemInfo> items, boolean animate) {
            removed.addAll(items);
        }

        public void bindItemsRemoved(ArrayList<? extends ItemInfo> items, int start, int end) {
        }

        public void bindItemsUpdated(ArrayList<? extends ItemInfo> items, ArrayList<? extends ItemInfo> shown, boolean updated) {
        }

        public void bindAppsAdded(ArrayList<ItemInfo> items, int start, int end) {
            // end is clamped to the list size, so a range running past the end does not throw.
            apps.addAll(items.subList(start, Math.min(end, items.size())));
        }

        public void bindProgress(int flag) {
        }

        public boolean isBindingDone() {
            return finished;
        }

        public void onBindingStarted() {
            started++;
        }

        public void onPackagesUpdated() {
        }

        public void onBindingFinished() {
            finished = true;
        }
    }
}
