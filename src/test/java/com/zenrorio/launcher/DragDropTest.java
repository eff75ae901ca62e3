package com.zenrorio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;

import com.zenrorio.launcher.datamode.LauncherProvider;
import com.zenrorio.launcher.dockbar.Dockbar;
import com.zenrorio.launcher.folder.Folder;
import com.zenrorio.launcher.folder.FolderIcon;
import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.screen.CellLayout;
import com.zenrorio.launcher.screen.Workspace;
import com.zenrorio.launcher.testing.RecordingWallpaperManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import unnamed.FolderInfo;
import unnamed.ItemInfo;
import unnamed.LauncherUris;

/**
 * Drag and drop on the started Launcher: touches go through its DragLayer to the DragController,
 * the pages, the dock and the folders as the program joins them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApp.class, qualifiers = "w360dp-h640dp-mdpi", shadows = RecordingWallpaperManager.class)
public class DragDropTest {
    private static final String[] APPS = {"com.example.a", "com.example.b", "com.example.c",
            "com.example.d", "com.example.e", "com.example.f"};
    private LauncherApp app;
    private org.robolectric.android.controller.ActivityController<Launcher> controller;
    private Launcher launcher;
    private Workspace workspace;
    private DragLayer dragLayer;

    @Before
    public void setUp() {
        app = (LauncherApp) RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(LauncherProvider.class, "com.zenrorio.launcher.free.settings");
        for (int i = 0; i < APPS.length; i++) {
            install(APPS[i]);
            // the first page, in this order, below the default workspace's theme shortcut
            LauncherRun.addRow(APPS[i], -100, 0, i % 4, 1 + i / 4, false);
        }
        controller = LauncherRun.start(null);
        launcher = controller.get();
        workspace = launcher.getWorkspace();
        dragLayer = launcher.getDragLayer();
        touchMode();
    }

    @Test
    public void iconDraggedToAnotherCellLandsThereAndOthersMoveAside() {
        View a = icon("com.example.a");
        editMode(a);
        View c = icon("com.example.c");
        int[] to = centre(c);
        // right of c's centre: a takes c's cell, b and c move back one
        drag(a, to[0] + c.getWidth() / 4, to[1]);

        ItemInfo info = (ItemInfo) a.getTag();
        assertEquals(2, info.cellX);
        assertEquals(0, info.screen);
        // b and c moved back one cell to let a in
        assertEquals(0, ((ItemInfo) icon("com.example.b").getTag()).cellX);
        assertEquals(1, ((ItemInfo) icon("com.example.c").getTag()).cellX);
        assertEquals(2, stored(info, "cellX"));
    }

    @Test
    public void theFirstDragLandsOnThePageInViewAndALetGoWhileAPageTurnsLandsOnThatPage() {
        View a = icon("com.example.a");
        View c = icon("com.example.c");
        int[] to = centre(c);
        // the long press that starts the drag adds an empty last page and leaves the page in view
        drag(a, to[0] + c.getWidth() / 4, to[1]);
        assertSame(workspace.getChildAt(0), a.getParent());
        assertEquals(2, ((ItemInfo) a.getTag()).cellX);
        assertEquals(0, ((CellLayout) workspace.getChildAt(1)).getChildCount());

        // held at the right edge until the next page turns in, let go before it settles
        View b = icon("com.example.b");
        drag(b, workspace.getWidth() - 2, centre(b)[1]);
        assertSame(workspace.getChildAt(1), b.getParent());
        assertEquals(1, stored((ItemInfo) b.getTag(), "screen"));
    }

    @Test
    public void aDragHeldAtTheEdgeTurnsNoPageOnceTheLauncherPauses() {
        int[] from = centre(icon("com.example.a"));
        long t = longPress(from);
        touch(t, MotionEvent.ACTION_MOVE, from[0], from[1]);
        touch(t, MotionEvent.ACTION_MOVE, from[0], from[1]);
        idle(50);
        touch(t, MotionEvent.ACTION_MOVE, workspace.getWidth() - 2, from[1]);
        idle(300);
        controller.pause();
        idle(1500);
        settle();
        assertEquals(0, workspace.getCurrentScreen());
    }

    @Test
    public void anIconLetGoWhereNothingTakesItGoesBackToItsCell() {
        View b = icon("com.example.b");
        // over the status bar's strip, above the pages
        drag(b, centre(b)[0], 2);
        assertEquals(View.VISIBLE, b.getVisibility());
        // the next drag moves the others around it instead of onto its cell
        View c = icon("com.example.c");
        int[] to = centre(icon("com.example.a"));
        drag(c, to[0], to[1]);
        assertEquals(1, ((ItemInfo) c.getTag()).cellX);
        assertEquals(2, ((ItemInfo) b.getTag()).cellX);
    }

    @Test
    public void aTapOnAnIconInEditModeStartsNothing() {
        editMode(icon("com.example.a"));
        tap(centre(icon("com.example.b")));
        idle(1000);
        assertNull(Shadows.shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void iconDroppedOnTheDockJoinsItAndGoesBackToAPage() {
        Dockbar dock = (Dockbar) dragLayer.findViewById(R.id.dock);
        int docked = dock.getChildCount();
        View b = icon("com.example.b");
        editMode(b);
        int[] to = centre(dock);
        drag(b, to[0], to[1]);
        assertSame(dock, b.getParent());
        assertEquals(docked + 1, dock.getChildCount());
        assertEquals(-101, ((ItemInfo) b.getTag()).container);

        int[] page = centre(workspace);
        drag(b, page[0], page[1]);
        assertTrue(b.getParent() instanceof CellLayout);
        assertEquals(-100, ((ItemInfo) b.getTag()).container);
        assertEquals(docked, dock.getChildCount());
    }

    @Test
    public void aFullDockRefusesAnotherIcon() {
        Dockbar dock = (Dockbar) dragLayer.findViewById(R.id.dock);
        editMode(icon(APPS[0]));
        for (String pkg : APPS) {
            int[] to = centre(dock);
            drag(icon(pkg), to[0], to[1]);
        }
        assertEquals(5, dock.getChildCount());
        View last = icon(APPS[5]);
        assertTrue(last.getParent() instanceof CellLayout);
        assertEquals(View.VISIBLE, last.getVisibility());
        assertEquals(-100, ((ItemInfo) last.getTag()).container);
    }

    @Test
    public void anIconDroppedOnAnotherInTheDrawerMakesAFolderThatOpensRenamesLetsItemsOutAndGoesOnceEmpty() {
        launcher.showDrawer();
        idle(900);
        // back dismisses the tutorial overlay the drawer shows first
        launcher.onBackPressed();
        idle(100);
        View drawer = launcher.getDrawerSpace();
        View a = find(drawer, "com.example.a");
        int[] to = centre(find(drawer, "com.example.b"));
        // let go on b at once
        drag(a, to[0], to[1], 0);
        FolderIcon icon = (FolderIcon) find(drawer, FolderInfo.class);
        FolderInfo info = (FolderInfo) icon.getTag();
        assertEquals(2, info.contents.size());
        // the new folder opens; a tap below its panel closes it
        assertNotNull(launcher.findOpenFolder());
        tap(new int[] {180, 620});
        idle(900);
        assertNull(launcher.findOpenFolder());

        Folder folder = open(icon);
        LauncherRun.assertItemsShowWhole(folder);
        // a tap on the title clears the default one for typing
        tap(centre(folder.titleEdit));
        assertEquals("", folder.titleEdit.getText().toString());
        folder.titleEdit.setText("Games");
        folder.titleEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(100);
        assertEquals("Games", storedTitle(info));

        View inside = find(folder, "com.example.a");
        tap(centre(inside));
        Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.example.a", started.getComponent().getPackageName());
        ItemInfo ai = (ItemInfo) inside.getTag();
        // dragged out of the open folder onto the drawer page below it
        drag(inside, 300, 400);
        idle(900);
        assertNull(launcher.findOpenFolder());
        assertEquals(1, info.contents.size());
        assertEquals(-102, ai.container);
        assertTrue(inside.getParent() instanceof CellLayout);

        // the last item dragged out leaves the folder empty, and the folder goes
        folder = open(icon);
        drag(find(folder, "com.example.b"), 300, 400);
        idle(900);
        assertNull(icon.getParent());
        assertNull(find(drawer, FolderInfo.class));
        Cursor c = app.getContentResolver().query(LauncherUris.getItemUri(info.table, info.id, false),
                null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void aFolderOnTheBottomRowOpensWholeInTheWindowAndItsLastItemLaunches() {
        String[] nine = {"com.example.a", "com.example.b", "com.example.c", "com.example.d", "com.example.e",
                "com.example.f", "com.example.g", "com.example.h", "com.example.i"};
        long id = LauncherRun.addFolder("Nine", 0, 3, 3);
        for (int i = 0; i < nine.length; i++) {
            install(nine[i]);
            // the last row added makes the running model reload
            LauncherRun.addRow(nine[i], (int) id, 0, i, 0, i == nine.length - 1);
        }
        View icon = null;
        for (long end = System.currentTimeMillis() + 10000; icon == null && System.currentTimeMillis() < end; ) {
            idle(10);
            icon = find(workspace, FolderInfo.class);
        }
        // three rows of items: the panel opens higher than the icon's bottom, and ends within the window
        Folder folder = open((FolderIcon) icon);
        LauncherRun.assertItemsShowWhole(folder);
        assertTrue(LauncherRun.top(folder) + folder.getHeight() <= dragLayer.getHeight());
        tap(centre(find(folder, "com.example.i")));
        assertEquals("com.example.i", Shadows.shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
        // a tap on the page above the panel closes it
        tap(new int[] {180, LauncherRun.top(folder) - 20});
        idle(900);
        assertNull(launcher.findOpenFolder());
    }

    @Test
    public void anIconDroppedOnAPageThumbnailMovesToThatPage() {
        View a = icon("com.example.a");
        editMode(a);
        android.view.ViewGroup snaps = (android.view.ViewGroup) dragLayer.findViewById(R.id.screen_snaps);
        assertEquals(View.VISIBLE, snaps.getVisibility());
        android.view.ViewGroup thumbs = (android.view.ViewGroup) snaps.getChildAt(0);
        int[] to = centre(thumbs.getChildAt(1));
        drag(a, to[0], to[1]);
        ItemInfo info = (ItemInfo) a.getTag();
        assertEquals(1, info.screen);
        assertSame(workspace.getChildAt(1), a.getParent());
        idle(300);
        assertEquals(1, stored(info, "screen"));
    }

    @Test
    public void thePageThumbnailsFollowThePagesAndADropOnTheLastLandsOnItsPage() {
        View a = icon("com.example.a");
        editMode(a);
        android.view.ViewGroup thumbs = (android.view.ViewGroup) ((android.view.ViewGroup) dragLayer
                .findViewById(R.id.screen_snaps)).getChildAt(0);
        int[] to = centre(thumbs.getChildAt(1));
        drag(a, to[0], to[1]);
        // a tap on its thumbnail turns to that page; with a moved back, the emptied page goes
        tap(centre(thumbs.getChildAt(1)));
        settle();
        to = centre(thumbs.getChildAt(0));
        drag(a, to[0], to[1]);
        settle();
        assertSame(workspace.getChildAt(0), a.getParent());
        assertEquals(workspace.getChildCount(), thumbs.getChildCount());

        View b = icon("com.example.b");
        int last = thumbs.getChildCount() - 1;
        to = centre(thumbs.getChildAt(last));
        drag(b, to[0], to[1]);
        assertSame(workspace.getChildAt(last), b.getParent());
        idle(300);
        assertEquals(last, stored((ItemInfo) b.getTag(), "screen"));
    }

    /** A finger is on the screen: the window is in touch mode, as a device's would be. */
    private void touchMode() {
        try {
            java.lang.reflect.Field info = View.class.getDeclaredField("mAttachInfo");
            info.setAccessible(true);
            Object attachInfo = info.get(launcher.getWindow().getDecorView());
            java.lang.reflect.Field mode = attachInfo.getClass().getDeclaredField("mInTouchMode");
            mode.setAccessible(true);
            mode.setBoolean(attachInfo, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private View icon(String pkg) {
        for (View v : new View[] {workspace, dragLayer.findViewById(R.id.dock)}) {
            View found = find(v, pkg);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError(pkg + " not shown");
    }

    private static View find(View v, String pkg) {
        return find(v, tag -> tag instanceof ItemInfo && ((ItemInfo) tag).componentName != null
                && pkg.equals(((ItemInfo) tag).componentName.getPackageName()));
    }

    private static View find(View v, Class<?> tagType) {
        return find(v, tagType::isInstance);
    }

    /** The first view, depth first, whose tag matches. */
    private static View find(View v, java.util.function.Predicate<Object> tag) {
        if (tag.test(v.getTag())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), tag);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private String storedTitle(ItemInfo info) {
        Cursor c = app.getContentResolver().query(LauncherUris.getItemUri(info.table, info.id, false),
                null, null, null, null);
        try {
            assertTrue(c.moveToFirst());
            return c.getString(c.getColumnIndexOrThrow("title"));
        } finally {
            c.close();
        }
    }

    private int[] centre(View v) {
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        return new int[] {loc[0] + v.getWidth() / 2, loc[1] + v.getHeight() / 2};
    }

    /** Runs page scrolls as drawing would, until they settle. */
    private void settle() {
        for (int i = 0; i < 100; i++) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            workspace.computeScroll();
            idle(0);
        }
    }

    /** Edit mode: a long press let go in place. */
    private void editMode(View icon) {
        int[] at = centre(icon);
        touch(longPress(at), MotionEvent.ACTION_UP, at[0], at[1]);
        idle(700);
        settle();
    }

    /** Down, then held still past the long-press timeout; returns the down time. */
    private long longPress(int[] at) {
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, at[0], at[1]);
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        return t;
    }

    private void tap(int[] at) {
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, at[0], at[1]);
        idle(50);
        touch(t, MotionEvent.ACTION_UP, at[0], at[1]);
        idle(100);
    }

    private Folder open(FolderIcon icon) {
        // back leaves edit mode, where a tap on an icon opens nothing
        launcher.onBackPressed();
        idle(100);
        tap(centre(icon));
        idle(900);
        Folder folder = launcher.findOpenFolder();
        assertNotNull(folder);
        return folder;
    }

    /** Long-press on the icon, move in steps resting on the target, release. */
    private void drag(View icon, int toX, int toY) {
        drag(icon, toX, toY, 300);
    }

    private void drag(View icon, int toX, int toY, long rest) {
        int[] from = centre(icon);
        long t = longPress(from);
        // the first move is the one the drag layer takes over with; the next ones reach the drag
        touch(t, MotionEvent.ACTION_MOVE, from[0], from[1]);
        touch(t, MotionEvent.ACTION_MOVE, from[0], from[1]);
        idle(50);
        touch(t, MotionEvent.ACTION_MOVE, (from[0] + toX) / 2, (from[1] + toY) / 2);
        idle(50);
        // resting on the target lets the delayed reorder / folder hover run
        touch(t, MotionEvent.ACTION_MOVE, toX, toY);
        idle(rest);
        touch(t, MotionEvent.ACTION_MOVE, toX, toY);
        idle(rest);
        touch(t, MotionEvent.ACTION_UP, toX, toY);
        idle(700);
    }

    private void touch(long downTime, int action, int x, int y) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        launcher.getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
    }

    /** Main-looper time and wall time both pass: DelayedTrigger reads the wall clock, the model's worker runs. */
    private void idle(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private int stored(ItemInfo info, String column) {
        Cursor c = app.getContentResolver().query(LauncherUris.getItemUri("favorites", info.id, false),
                null, null, null, null);
        try {
            assertTrue(c.moveToFirst());
            return c.getInt(c.getColumnIndexOrThrow(column));
        } finally {
            c.close();
        }
    }

    private void install(String pkg) {
        LauncherRun.install(pkg, pkg);
    }
}
