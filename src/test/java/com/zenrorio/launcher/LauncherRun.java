/*
 * Drives the Launcher under Robolectric from the outside. `installApps` and `install` register
 * launchable packages in the shadow package manager, and `addRow` and `addFolder` write rows into
 * the favorites through the content resolver. `start` calls `serveStore` first, so the server
 * property is set before the activity is created, then runs the lifecycle and waits in
 * `awaitLoaded` until the loader is idle. Tests then act on the live views with `stroke` and read
 * results back through `describe`, `titles`, `top`, `assertItemsShowWhole` or `picture`.
 */
package com.zenrorio.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrorio.launcher.drawer.Drawerspace;
import com.zenrorio.launcher.folder.Folder;
import com.zenrorio.launcher.folder.FolderWorkspace;
import com.zenrorio.launcher.screen.Workspace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import storeserver.StoreServer;
import unnamed.LauncherUris;
import unnamed.RequestQueues;

/** Starts the Launcher as a device would: apps installed, HOME intent, the loader run to its end. */
public final class LauncherRun {
    /** Apps of the phone (the default workspace names most of them) and two of the user's. */
    static final String[][] APPS = {
        {"com.android.dialer", "Phone"}, {"com.android.contacts", "Contacts"},
        {"com.android.mms", "Messaging"}, {"com.android.chrome", "Chrome"},
        {"com.android.settings", "Settings"}, {"com.android.camera2", "Camera"},
        {"com.android.deskclock", "Clock"}, {"com.example.notes", "Notes"},
        {"com.example.weather", "Weather"},
    };

    private LauncherRun() {
    }

    /**
     * Registers every entry of APPS through install, package first and label second.
     */
    public static void installApps() {
        for (String[] app : APPS) {
            install(app[0], app[1]);
        }
    }

    /**
     * Builds the smallest set of shadow records a launcher lookup needs: an application, one
     * exported activity named pkg + ".Main" with the same label, and a MAIN/LAUNCHER intent filter
     * on it. For example, install("com.example.notes", "Notes") yields the component
     * com.example.notes/com.example.notes.Main.
     */
    public static void install(String pkg, String label) {
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = pkg;
        appInfo.nonLocalizedLabel = label;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        // The ".Main" suffix must match the intent addRow writes into a favorites row, or such a
        // row would name an activity that was never registered.
        activity.name = pkg + ".Main";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = appInfo;
        activity.exported = true;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = appInfo;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // addIntentFilterForActivity declares a checked exception; it is turned into an
        // AssertionError so a failed setup fails the test at once.
        try {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addIntentFilterForActivity(new ComponentName(pkg, activity.name), filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** An app's row in the favorites; with notify the running model reloads. */
    public static void addRow(String pkg, int container, int screen, int cellX, int cellY, boolean notify) {
        // Writes a 1x1 row whose intent is the MAIN intent for pkg/pkg.Main, serialised with
        // toUri(0), so it names the activity install registered. For example, the full-page test
        // writes i = 5 at cellX 1, cellY 1 on screen 1.
        ContentValues row = new ContentValues();
        row.put("itemType", 0);
        row.put("intent", Intent.makeMainActivity(new ComponentName(pkg, pkg + ".Main")).toUri(0));
        row.put("container", container);
        row.put("screen", screen);
        row.put("cellX", cellX);
        row.put("cellY", cellY);
        row.put("spanX", 1);
        row.put("spanY", 1);
        // With notify false the row waits for a later load, which suits setup before start; tests
        // adding rows to a running Launcher pass true and then poll for the result.
        RuntimeEnvironment.getApplication().getContentResolver().insert(LauncherUris.getContentUri("favorites", notify), row);
    }

    /** A folder's row in the favorites' home pages; returns its id. */
    public static long addFolder(String title, int screen, int cellX, int cellY) {
        // Only type, title, container and cell are written: no intent and no spans.
        ContentValues row = new ContentValues();
        row.put("itemType", 2);
        row.put("title", title);
        row.put("container", -100);
        row.put("screen", screen);
        row.put("cellX", cellX);
        row.put("cellY", cellY);
        // The provider returns the new row's URI, and its last path segment is the id that child
        // rows then use as their container. A null URI makes this line throw NullPointerException,
        // and a non-numeric segment throws NumberFormatException.
        return Long.parseLong(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherUris.getContentUri("favorites", false), row).getLastPathSegment());
    }

    /** Each item of the open folder lies whole, its name included, within the folder's page. */
    public static void assertItemsShowWhole(Folder folder) {
        // Window coordinates of each item are compared with those of the folder_workspace view, so
        // parent offsets cancel out; only the vertical bounds are checked.
        View page = folder.findViewById(com.zenrorio.launcher.free.R.id.folder_workspace);
        // Only the page in view is checked; items on other folder pages are not.
        ViewGroup items = ((FolderWorkspace) page).getCurrentCellLayout();
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (top(item) < top(page) || top(item) + item.getHeight() > top(page) + page.getHeight()) {
                throw new AssertionError(((TextView) item).getText() + " is cut off by the folder's page");
            }
        }
    }

    /** The view's top edge in the window. */
    static int top(View view) {
        // getLocationInWindow fills x then y; only y is returned, so views in different parents
        // can be compared directly.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    public static Intent homeIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    }

    /**
     * The store stand-in (stubs/storeserver/store) on a free port of this machine, and the setting
     * that points every request of the code at it; once a process.
     */
    public static void serveStore() {
        // The system property doubles as the once-per-process guard: a second call, or a run where
        // the property was already set, starts no server.
        if (System.getProperty(RequestQueues.SERVER_PROPERTY) != null) {
            return;
        }
        try {
            StoreServer server = StoreServer.start(new File("stubs/storeserver/store"), 0);
            System.setProperty(RequestQueues.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates, starts and resumes the Launcher, then idles until the loader has bound everything. */
    public static ActivityController<Launcher> start(Bundle savedState) {
        // The server comes first, so any request the Launcher makes while starting already sees
        // the property.
        serveStore();
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class, homeIntent());
        controller.create(savedState).start();
        // restoreInstanceState runs only for saved state, between start and postCreate as for a
        // recreated activity; the recreation tests rely on it.
        if (savedState != null) {
            controller.restoreInstanceState(savedState);
        }
        // visible() attaches the window, so views get sizes and window locations, which top and
        // the layout checks read.
        controller.postCreate(savedState).resume().visible().topActivityResumed(true);
        awaitLoaded(controller.get());
        return controller;
    }

    /** A finger's straight stroke over the view, in five moves. */
    public static void stroke(View view, float fromX, float fromY, float toX, float toY, long millis) {
        // All events share the down time t; the five moves split path and time evenly. For
        // example, from (180,200) to (180,450) over 40 ms, step 2 sits at y 300 and time t+16. No
        // real time passes, and the events go straight to the view.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + millis * step / 5, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 5, fromY + (toY - fromY) * step / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** The loader runs on the model's worker thread and binds through the main looper. */
    public static void awaitLoaded(Launcher launcher) {
        long end = System.currentTimeMillis() + 20000;
        // Each round runs the main looper's queued tasks, so binds posted by the worker get
        // handled, then sleeps 5 ms of real time to let the worker progress. The 20 s limit is
        // wall-clock time.
        while (launcher.isBusy()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the loader did not finish");
            }
            sleep(5);
        }
        // Once isBusy clears, one more second of looper time lets delayed posts and animations
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /**
     * An interruption fails the test instead of being swallowed.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** What the screen shows: each home page with the titles of its items, the dock, the drawer. */
    public static String describe(Launcher launcher) {
        // getCurrentScreen counts from 0 but the text counts pages from 1, so screen 0 prints as
        // page 1. Every line ends in a newline, which lets tests match a whole line with contains.
        StringBuilder out = new StringBuilder();
        Workspace workspace = launcher.getWorkspace();
        out.append("Home pages: ").append(workspace.getChildCount())
                .append(" (showing page ").append(workspace.getCurrentScreen() + 1).append(")\n");
        for (int i = 0; i < workspace.getChildCount(); i++) {
            out.append("  page ").append(i + 1).append(": ").append(titles((ViewGroup) workspace.getChildAt(i))).append('\n');
        }
        out.append("Dock: ").append(titles((ViewGroup) launcher.findViewById(com.zenrorio.launcher.free.R.id.dock))).append('\n');
        Drawerspace drawer = launcher.getDrawerSpace();
        out.append("Drawer pages: ").append(drawer.getChildCount()).append('\n');
        for (int i = 0; i < drawer.getChildCount(); i++) {
            out.append("  drawer page ").append(i + 1).append(": ").append(titles((ViewGroup) drawer.getChildAt(i))).append('\n');
        }
        return out.toString();
    }

    /**
     * Only TextView children count, joined by ", " in child order; a group with none gives
     * "(empty)".
     */
    static String titles(ViewGroup group) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                out.append(out.length() == 0 ? "" : ", ").append(((TextView) child).getText());
            }
        }
        return out.length() == 0 ? "(empty)" : out.toString();
    }

    /** Lays the window out at the screen's size and draws it into a PNG (the wallpaper as a plain colour). */
    public static File picture(Launcher launcher, String name) throws IOException {
        // The decor view is measured and laid out with EXACTLY specs at the display's pixel size,
        // whatever its earlier layout.
        View root = launcher.getWindow().getDecorView();
        int width = launcher.getResources().getDisplayMetrics().widthPixels;
        int height = launcher.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The fill goes down before the views, so transparent parts of the window show it.
        canvas.drawColor(Color.rgb(0x37, 0x47, 0x4f));
        root.draw(canvas);
        // The file is written under target relative to the working directory; FileOutputStream
        // throws if that directory is absent, and it overwrites a file of the same name.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
