/*
 * Checks the Launcher's visible behaviour end to end under Robolectric on a 360x640 dp mdpi
 * screen, with RecordingWallpaperManager and PaidStore as shadows. Each test starts from start(),
 * which installs APPS and brings the Launcher up to a finished load. Tests then act through
 * clicks, synthetic touches, intents and provider writes, and read results from views, started
 * intents, toasts and dialogs. Favorites writes are applied by the model's worker thread, so tests
 * pump the main looper with await or a bounded loop before asserting, and idle lets animations
 * finish; finish() resets the static state the tests change.
 */
package com.zenrorio.launcher;

import static com.zenrorio.launcher.LauncherRun.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.observer.ThemeNotificationObserver;
import com.zenrorio.launcher.screen.CellLayout;
import com.zenrorio.launcher.screen.Workspace;
import com.zenrorio.launcher.testing.RecordingWallpaperManager;
import com.zenrorio.launcher.theme.ui.ThemeActivity;
import com.zenrorio.launcher.view.AbsIconView;

import com.zenrorio.launcher.datamode.LauncherModel;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CommonPrefs;
import unnamed.PaidStore;
import unnamed.LauncherUris;

/** The Launcher's own jobs, each through the started Launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = {RecordingWallpaperManager.class, PaidStore.class})
public class LauncherTest {
    // These fields are set afresh before each test. Tests that recreate the Launcher keep the new
    // one in a local or reassign launcher, while controller and workspace keep referring to the
    // first.
    private ActivityController<Launcher> controller;
    private Launcher launcher;
    private Workspace workspace;

    @Before
    public void start() {
        // Apps go in before start, so the first load already sees them.
        LauncherRun.installApps();
        controller = LauncherRun.start(null);
        launcher = controller.get();
        workspace = launcher.getWorkspace();
    }

    /**
     * Unpaid again; the model's worker thread and the theme observer (which the Launcher starts)
     * outlive the test's application: let the thread finish this test's writes, drop the observer.
     */
    @After
    public void finish() throws Exception {
        // Setting the static field to null by reflection leaves the next test's Launcher finding
        // no observer.
        Field observer = ThemeNotificationObserver.class.getDeclaredField("instance");
        observer.setAccessible(true);
        observer.set(null, null);
        PaidStore.paid = false;
        // A marker posted to the worker handler runs after the work queued ahead of it, so a zero
        // count means this test's writes are done. The main looper is pumped meanwhile, since that
        // work may post back to it; after 10 s the loop stops without failing.
        CountDownLatch done = new CountDownLatch(1);
        LauncherModel.workerHandler.post(done::countDown);
        for (long end = System.currentTimeMillis() + 10000; done.getCount() > 0 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void startShowsTheDefaultItemsAndTheInstalledApps() {
        String screen = LauncherRun.describe(launcher);
        // The first page lists the default items in workspace order, and the drawer lists every
        // launcher app alphabetically, including Theme, which is not in APPS.
        assertTrue(screen, screen.contains("page 1: Theme, Phone, Contacts, Messaging, Chrome, Settings, Camera, Clock\n"));
        assertTrue(screen, screen.contains("drawer page 1: Camera, Chrome, Clock, Contacts, Messaging, Notes, Phone, Settings, Theme, Weather\n"));
        assertFalse(launcher.isDrawerVisible());
    }

    @Test
    public void tapAnIconStartsItsAppAndAGoneAppShowsTheToast() {
        // performClick starts the icon's intent, which is then read from the shadow's queue of
        // started activities.
        icon("Phone").performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.android.dialer", "com.android.dialer.Main"), started.getComponent());

        // checkActivities makes starting an unresolvable intent throw, so once the camera package
        // is removed, the Launcher's handling of that failure is what produces the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(launcher.getPackageManager()).removePackage("com.android.camera2");
        icon("Camera").performClick();
        assertEquals(launcher.getString(R.string.shortcut_no_longer_exists), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressAnIconEntersEditModeAndBackLeavesIt() {
        // Edit mode adds one page, so the count is taken first. A different icon from the one
        // pressed is checked for the cross, showing the mode reaches beyond the pressed icon.
        int pages = workspace.getChildCount();
        longPress(icon("Phone"));
        assertTrue(((AbsIconView) icon("Settings")).isShowingCross());
        assertEquals(pages + 1, workspace.getChildCount());

        launcher.onBackPressed();
        assertFalse(((AbsIconView) icon("Settings")).isShowingCross());
    }

    @Test
    public void longPressAnEmptyCellOpensTheThemes() {
        CellLayout page = (CellLayout) workspace.getChildAt(0);
        // The touch-down 5 px in from the bottom-right corner sets the spot the long press reads;
        // the test relies on that cell being empty.
        touchDown(page, page.getWidth() - 5, page.getHeight() - 5);
        page.performLongClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("lck", started.getStringExtra("from"));
    }

    @Test
    public void theDrawerOpensFromTheFloatingBarAndClosesOnBackAndHome() {
        // Back and a HOME intent are the two ways out tested; idle lets the closing animation end
        // before isDrawerVisible is read.
        launcher.findViewById(R.id.swipe_all_apps).performClick();
        assertTrue(launcher.isDrawerVisible());
        launcher.onBackPressed();
        idle();
        assertFalse(launcher.isDrawerVisible());

        launcher.findViewById(R.id.swipe_all_apps).performClick();
        controller.newIntent(LauncherRun.homeIntent());
        idle();
        assertFalse(launcher.isDrawerVisible());
    }

    @Test
    public void theDotOfThePageInViewIsLitAboveTheFloatingBarAndInTheDrawerAfterASort() {
        // Both positions come from top, so the check is that the dot row's bottom edge is at or
        // above the floating bar's top in window coordinates.
        ViewGroup dots = (ViewGroup) launcher.findViewById(R.id.screen_indicator);
        assertTrue(lit(dots, 0));
        assertTrue("the bar covers the dots", top(dots) + dots.getHeight() <= top(launcher.findViewById(R.id.floating_bar)));

        launcher.findViewById(R.id.swipe_all_apps).performClick();
        idle();
        ViewGroup drawerDots = (ViewGroup) launcher.findViewById(R.id.drawer_indicator);
        assertTrue(lit(drawerDots, 0));
        // the drawer menu's sort lays the pages and their dots out again
        launcher.findViewById(R.id.apps_button).performClick();
        launcher.findViewById(R.id.btn_sort).performClick();
        android.widget.ListView orders = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Position 1 picks the second sort order in the dialog's list.
        orders.performItemClick(null, 1, 1);
        idle();
        assertTrue(lit(drawerDots, 0));
    }

    // A dot counts as lit when its drawable was created from screen_indicator_selected, the
    // resource id the shadow records.
    private static boolean lit(ViewGroup dots, int page) {
        return shadowOf(((ImageView) dots.getChildAt(page)).getDrawable()).getCreatedFromResId() == R.drawable.screen_indicator_selected;
    }

    @Test
    public void aFullHomePageAndAFullDrawerPageShowAllTheirRowsAboveTheBars() {
        // Sixteen apps fill screen 1 as a 4x4 grid, with i % 4 as column and i / 4 as row; for
        // example, i = 13 goes to cell (1, 3).
        for (int i = 0; i < 16; i++) {
            LauncherRun.install("com.example.p" + i, "P" + i);
            LauncherRun.addRow("com.example.p" + i, -100, 1, i % 4, i / 4, true);
        }
        // The supplier returns empty until a second page exists, so await keeps pumping; it stops
        // once that page holds 16 children.
        await("16", () -> workspace.getChildCount() < 2 ? "" : String.valueOf(((ViewGroup) workspace.getChildAt(1)).getChildCount()));
        idle();
        assertTrue("the fourth row is under the bar", bottom((ViewGroup) workspace.getChildAt(1)) <= top(launcher.findViewById(R.id.floating_bar)));

        launcher.showDrawer();
        idle();
        ViewGroup drawerPage = (ViewGroup) launcher.getDrawerSpace().getChildAt(0);
        // The drawer now has 26 items (10 before, 16 new), and its first page is full at 20.
        assertEquals(20, drawerPage.getChildCount());
        assertTrue("the fifth row is under the bar", bottom(drawerPage) <= top(launcher.findViewById(R.id.drawer_dock_layout)));
    }

    @Test
    public void theBarsButtonsShowAWordImageAndAnotherShadeWhilePressed() {
        // Each button is checked through the bitmap resource behind its drawable, unpressed and
        // pressed.
        int[] floating = {R.id.swipe_phone, R.id.swipe_contacts, R.id.swipe_all_apps, R.id.swipe_sms, R.id.swipe_browser};
        for (int id : floating) {
            assertPressedShowsAnotherImage((ImageView) launcher.findViewById(id));
        }
        launcher.showDrawer();
        idle();
        // back dismisses the tutorial overlay the drawer shows first
        launcher.onBackPressed();
        idle();
        for (int id : new int[] {R.id.apps_button, R.id.home_button, R.id.themes_button}) {
            assertPressedShowsAnotherImage((ImageView) launcher.findViewById(id));
        }
    }

    /** A finger down on the button presses it once the tap timeout passes; it is then lifted off. */
    private void assertPressedShowsAnotherImage(ImageView button) {
        // getCurrent resolves a state-list drawable to the one for the present state, so reading
        // it before and after the press gives the two images. The down event goes through the
        // decor view at the button's centre, so normal hit-testing picks the target.
        Drawable shown = button.getDrawable().getCurrent();
        long t = SystemClock.uptimeMillis();
        int[] at = new int[2];
        button.getLocationInWindow(at);
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + button.getWidth() / 2f, at[1] + button.getHeight() / 2f, 0);
        launcher.getWindow().getDecorView().dispatchTouchEvent(down);
        // Looper time moves 10 ms past the tap timeout, so the deferred pressed state is set
        // before reading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 10));
        Drawable pressed = button.getDrawable().getCurrent();
        // Reusing the down event as a cancel releases the press without an up, so no click runs.
        down.setAction(MotionEvent.ACTION_CANCEL);
        launcher.getWindow().getDecorView().dispatchTouchEvent(down);
        // The assertions follow the cancel, so a failure leaves no button held down.
        assertTrue(shown instanceof BitmapDrawable);
        assertTrue(pressed instanceof BitmapDrawable);
        assertNotEquals(shadowOf(((BitmapDrawable) shown).getBitmap()).getCreatedFromResId(),
                shadowOf(((BitmapDrawable) pressed).getBitmap()).getCreatedFromResId());
    }

    /** The lowest bottom edge of the page's items, in the window. */
    private static int bottom(ViewGroup page) {
        // Starting from 0, an empty page returns 0 and passes any "above" check.
        int bottom = 0;
        for (int i = 0; i < page.getChildCount(); i++) {
            bottom = Math.max(bottom, top(page.getChildAt(i)) + page.getChildAt(i).getHeight());
        }
        return bottom;
    }

    /** A tap on an empty spot hides the bars; the status bar shown for the notifications hides again. */
    @Test
    public void theStatusBarHidesAgainWhenTheNotificationsClose() {
        // A stroke with equal start and end acts as a tap on empty space at (180, 400). The next
        // one runs down from y 200 to 450 and shows the status bar, and losing then regaining
        // focus must hide it again.
        stroke(180, 400, 180, 400, 50);
        assertTrue(fullScreen());
        stroke(180, 200, 180, 450, 40);
        assertFalse(fullScreen());
        launcher.onWindowFocusChanged(false);
        launcher.onWindowFocusChanged(true);
        assertTrue(fullScreen());
    }

    private boolean fullScreen() {
        // The status bar counts as hidden while FLAG_FULLSCREEN is set in the window's attributes.
        return (launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    private void stroke(float fromX, float fromY, float toX, float toY, long millis) {
        // Coordinates are in the workspace's own space, since the events go straight to it.
        LauncherRun.stroke(workspace, fromX, fromY, toX, toY, millis);
        idle();
    }

    @Test
    public void homeOnTheHomeScreenGoesToTheDefaultPage() {
        workspace.scrollToScreen(-1);
        // The workspace is moved off page 0 first, so the return to 0 after HOME is observable.
        workspace.setCurrentScreen(1);
        controller.newIntent(LauncherRun.homeIntent());
        idle();
        assertEquals(0, workspace.getCurrentScreen());
    }

    @Test
    public void optionsMenuSettingsProAndThemes() {
        // Going by the assertions that follow, ids 0, 2 and 1 select settings, themes and the pro
        // offer.
        launcher.onOptionsItemSelected(new RoboMenuItem(0));
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
        launcher.onOptionsItemSelected(new RoboMenuItem(2));
        assertEquals(ThemeActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        launcher.onOptionsItemSelected(new RoboMenuItem(1));
        android.app.AlertDialog buy = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(launcher.getString(R.string.need_buy_content), shadowOf(buy).getMessage().toString());
        // Confirming while PaidStore is unpaid must leave the user not pro.
        buy.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(unnamed.BillingHelper.getInstance(launcher).isPro());
    }

    @Test
    public void theDrawerMenusAboutShowsTheVersion() {
        launcher.findViewById(R.id.swipe_all_apps).performClick();
        idle();
        launcher.findViewById(R.id.apps_button).performClick();
        launcher.findViewById(R.id.btn_about).performClick();
        // findViewsWithText matches any view whose text contains the string, ignoring case, so
        // exactly one line in the dialog must carry it.
        java.util.ArrayList<View> shown = new java.util.ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(shown, "Version 1.0 of", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    @Test
    public void aFreeUserGetsThreePagesAPaidUserMore() {
        // updateLayoutState(1) then (0) is repeated four times, and a free user's page count stays
        // at 3. Once paid is set and checkSetup runs, a single call with 1 brings it to 4.
        for (int i = 0; i < 4; i++) {
            launcher.updateLayoutState(1);
            launcher.updateLayoutState(0);
        }
        assertEquals(3, launcher.getUserScreenCount());

        PaidStore.paid = true;
        unnamed.BillingHelper.getInstance(launcher).checkSetup();
        launcher.updateLayoutState(1);
        assertEquals(4, launcher.getUserScreenCount());
    }

    @Test
    public void thePageSurvivesRecreation() {
        // One row on screen 1 creates a second page, awaited by count, before that page is shown
        // and the state saved.
        LauncherRun.addRow("com.example.notes", -100, 1, 0, 0, true);
        await("2", () -> String.valueOf(workspace.getChildCount()));
        workspace.setCurrentScreen(1);
        android.os.Bundle saved = new android.os.Bundle();
        controller.saveInstanceState(saved).pause().stop().destroy();
        Workspace again = LauncherRun.start(saved).get().getWorkspace();
        assertEquals(1, again.getCurrentScreen());
        // A scroll equal to one workspace width means page 1 is actually in view, not only
        // recorded as current.
        assertEquals("the page in view", again.getWidth(), again.getScrollX());
    }

    @Test
    public void afterTheDrawerTheSetAsDefaultAndRateDialogsShow() throws Exception {
        // The setup Launcher is torn down, so a new one starts with firstRun off and the store
        // package installed.
        controller.pause().stop().destroy();
        Launcher.firstRun = false;
        LauncherRun.install("com.android.vending", "Store");
        launcher = LauncherRun.start(null).get();
        Field installTime = CommonPrefs.class.getDeclaredField("installTime");
        installTime.setAccessible(true);
        // installTime is moved 345,600,000 ms back, which is four days.
        installTime.setLong(null, System.currentTimeMillis() - 4 * 24 * 3600 * 1000L);

        launcher.showDrawer();
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        java.util.List<Dialog> prompts = new java.util.ArrayList<Dialog>();
        // Only MessageDialog instances are collected, so other dialogs are left out; the list
        // keeps the order in which they were shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof unnamed.MessageDialog) {
                prompts.add(dialog);
            }
        }
        assertEquals(2, prompts.size());
        Dialog setDefault = prompts.get(0);
        assertEquals(launcher.getString(R.string.setting_tips_not_default), topText(setDefault));
        assertEquals(launcher.getString(R.string.reset_failed_title), topText(prompts.get(1)));

        // Declining the set-as-default prompt must open the guide, the latest dialog shown.
        setDefault.findViewById(R.id.button_negative).performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertEquals(launcher.getString(R.string.guide_title), topText(guide));
    }

    @Test
    @Config(qualifiers = "+land")
    public void inLandscapeTheHintShows() {
        // "+land" adds landscape to the class qualifiers, so the Launcher starts in landscape and
        // shows the hint during startup.
        assertEquals(launcher.getString(R.string.land_tips), ShadowToast.getTextOfLatestToast());
    }

    private static String topText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.toptext)).getText().toString();
    }

    @Test
    public void anOpenFolderShowsItsItemsWholeAndSurvivesRecreation() {
        // The folder goes on screen 0 at cell (0, 3), written without notify; the child row below
        // triggers the reload.
        long folder = LauncherRun.addFolder("Tools", 0, 0, 3);
        // The model reloads when the favorites change (notify=true).
        ContentValues notes = new ContentValues();
        notes.put("itemType", 0);
        notes.put("title", "Notes");
        notes.put("intent", Intent.makeMainActivity(new ComponentName("com.example.notes", "com.example.notes.Main")).toUri(0));
        notes.put("container", folder);
        launcher.getContentResolver().insert(LauncherUris.getContentUri("favorites", true), notes);
        View tools = null;
        // Polls the first page until an item titled Tools appears or 10 s pass; if it never
        // appears, tools stays null and performClick throws.
        for (long end = System.currentTimeMillis() + 10000; tools == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            tools = find("Tools");
        }

        tools.performClick();
        idle();
        assertEquals("Tools", launcher.findOpenFolder().getFolderInfo().title.toString());
        LauncherRun.assertItemsShowWhole(launcher.findOpenFolder());
        android.os.Bundle saved = new android.os.Bundle();
        // The open folder must come back in the recreated Launcher, restored from the saved
        // bundle.
        controller.saveInstanceState(saved).pause().stop().destroy();
        Launcher again = LauncherRun.start(saved).get();
        assertEquals("Tools", again.findOpenFolder().getFolderInfo().title.toString());
    }

    @Test
    public void dockRowsShowAfterEachLoadAndAfterRecreation() {
        ViewGroup dock = (ViewGroup) launcher.findViewById(R.id.dock);
        // Each dock row is awaited before the next is added, so the second reload's result must
        // show both.
        LauncherRun.addRow("com.example.notes", -101, 0, 0, 0, true);
        await("Notes", () -> LauncherRun.titles(dock));
        LauncherRun.addRow("com.example.weather", -101, 0, 1, 0, true);
        await("Notes, Weather", () -> LauncherRun.titles(dock));

        android.os.Bundle saved = new android.os.Bundle();
        controller.saveInstanceState(saved).pause().stop().destroy();
        Launcher again = LauncherRun.start(saved).get();
        assertEquals("Notes, Weather", LauncherRun.titles((ViewGroup) again.findViewById(R.id.dock)));
    }

    /** The reload runs on the model's worker thread and binds through the main looper. */
    private static void await(String expected, Supplier<String> shown) {
        // Pumps the main looper until the supplier returns the expected text or 10 s of wall time
        // pass, then asserts once, so a timeout reports the last value seen.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && !expected.equals(shown.get()); ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, shown.get());
    }

    private View icon(String title) {
        View icon = find(title);
        if (icon == null) {
            throw new AssertionError("no icon " + title);
        }
        return icon;
    }

    private View find(String title) {
        // Only the first home page is searched; a missing page gives null, and text is compared by
        // characters through contentEquals.
        ViewGroup page = (ViewGroup) workspace.getChildAt(0);
        for (int i = 0; page != null && i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            if (child instanceof TextView && title.contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        return null;
    }

    /** The page records what a touch-down lands on; the long press then reads it. */
    private static void touchDown(View page, float x, float y) {
        // Calling onInterceptTouchEvent directly, not dispatchTouchEvent, sets only the page's
        // record, and no child receives the touch.
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0);
        ((CellLayout) page).onInterceptTouchEvent(down);
        down.recycle();
    }

    private static void longPress(View icon) {
        // The icon's centre is given in its parent's coordinates, which is the space the parent's
        // intercept reads.
        touchDown((View) icon.getParent(), icon.getLeft() + icon.getWidth() / 2f, icon.getTop() + icon.getHeight() / 2f);
        icon.performLongClick();
    }

    /** Lets animations run out; pages settle when drawn (computeScroll), so two frames are drawn. */
    private void idle() {
        // The small scratch bitmap is enough, because only the scroll settling done while drawing
        // is wanted, not the pixels.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        launcher.getWindow().getDecorView().draw(canvas);
        launcher.getWindow().getDecorView().draw(canvas);
    }
}
