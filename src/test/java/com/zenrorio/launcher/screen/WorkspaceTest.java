/*
 * Builds a Workspace by hand under Robolectric and checks paging, page insertion and cell
 * placement. Its context is a plain Activity, its owner is an unstarted Launcher, and it has a
 * ScreenIndicator. setUp gives each test three pages laid out at the display's full size. settle
 * drives a snap by advancing the shadow clock and calling computeScroll until nextScreen reads -1.
 * selectedDot reports which indicator dot is drawn from the selected drawable. The recreation
 * check round-trips the saved state through a Parcel and restores it into a fresh Workspace before
 * that Workspace has any pages.
 */
package com.zenrorio.launcher.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenrorio.launcher.Launcher;
import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.testing.RecordingWallpaperManager;
import com.zenrorio.launcher.view.ScreenIndicator;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.DragController;
import unnamed.SavedState;

/** The home pages as the Workspace joins them: CellLayout pages, the indicator, saved state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApp.class, shadows = RecordingWallpaperManager.class)
public class WorkspaceTest {
    private Activity activity;
    private Launcher launcher;
    private ScreenIndicator indicator;
    private Workspace workspace;
    /**
     * Display width in pixels; every page is laid out this wide, so page n is shown at scroll x =
     * n * width.
     */
    private int width;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        launcher = Robolectric.buildActivity(Launcher.class).get(); // the pages' owner, not started
        width = activity.getResources().getDisplayMetrics().widthPixels;
        // An anonymous subclass lets its initializer call onFinishInflate on an indicator built in
        // code rather than inflated from a layout.
        indicator = new ScreenIndicator(activity) {
            {
                onFinishInflate(); // as the launcher layout inflates it
            }
        };
        workspace = newWorkspace();
    }

    /**
     * The drag controller, launcher and indicator are set before any page is added; each
     * addScreen(-1) adds one page, giving three pages and three dots.
     */
    private Workspace newWorkspace() {
        Workspace w = new Workspace(activity, null);
        w.setDragController(new DragController(activity));
        w.setLauncher(launcher);
        w.setScreenIndicator(indicator);
        for (int i = 0; i < 3; i++) {
            w.addScreen(-1);
        }
        // Without this layout the pages would have no width, and the scroll offsets the tests
        // compare against width would not hold.
        layout(w);
        return w;
    }

    /**
     * EXACTLY specs at the display size force the view to exactly the screen's width and height,
     * whatever it would ask for; layout then places it at the origin.
     */
    private void layout(View v) {
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, width, height);
    }

    /**
     * Each round moves the shadow clock 50 ms and lets computeScroll advance the scroll. The loop
     * ends once nextScreen is -1, or after 50 rounds (2.5 s of clock time), so a scroll that never
     * settles cannot hang the test.
     */
    private void settle() {
        for (int i = 0; i < 50 && workspace.nextScreen != -1; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            workspace.computeScroll();
        }
    }

    /**
     * The shadow records which resource each dot's drawable was created from. The first dot made
     * from screen_indicator_selected gives its index; -1 means no dot is selected.
     */
    private int selectedDot() {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ImageView dot = (ImageView) indicator.getChildAt(i);
            if (Shadows.shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.screen_indicator_selected) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void snapMovesThePageTheIndicatorFollowsAndThePageSurvivesRecreation() {
        // The three pages from setUp give three dots.
        assertEquals(3, indicator.getChildCount());
        workspace.snapToScreen(1);
        settle();
        assertEquals(1, workspace.getCurrentScreen());
        // Page 1 with pages width wide sits at scroll x = 1 * width.
        assertEquals(width, workspace.getScrollX());
        assertEquals(1, selectedDot());

        Parcel parcel = Parcel.obtain();
        // Writing into a Parcel and reading back through SavedState.CREATOR, as the system does
        // across recreation, tests the parcel format and not only the in-memory object.
        workspace.onSaveInstanceState().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Parcelable saved = SavedState.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        Workspace recreated = new Workspace(activity, null);
        recreated.setDragController(new DragController(activity));
        // State is restored while the new Workspace has no pages; the asserts below show the saved
        // page 1 still applies once three pages are added and laid out.
        recreated.onRestoreInstanceState(saved);
        for (int i = 0; i < 3; i++) {
            recreated.addScreen(-1);
        }
        layout(recreated);
        assertEquals(1, recreated.getCurrentScreen());
        assertEquals(width, recreated.getScrollX());
    }

    @Test
    public void addedPagesKeepTheShownPageAndScrollToScreenMinusOneAddsOne() {
        // Page 2 is the last of pages 0 to 2.
        workspace.snapToScreen(2);
        settle();
        workspace.addScreen(1); // before the page shown, the last one
        assertEquals(4, workspace.getChildCount());
        // The page was inserted ahead of the shown one, so the shown page's index moves from 2 to
        // 3.
        assertEquals(3, workspace.getCurrentScreen());
        assertEquals(4, indicator.getChildCount());

        // a new last page; the page shown stays
        workspace.scrollToScreen(-1);
        settle();
        // Four pages plus the one just added make five, and the shown page keeps index 3.
        assertEquals(5, workspace.getChildCount());
        assertEquals(3, workspace.getCurrentScreen());
    }

    @Test
    public void itemsLandInTheirCellsAndAFullPageRefusesOneMore() {
        CellLayout page = (CellLayout) workspace.getChildAt(2);
        int columns = page.getCellCountX();
        int rows = page.getCellCountY();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View[][] items = new View[columns][rows];
        // Every cell of page 2 is filled with one 1x1 shortcut, going from the bottom-right cell
        // back to the top-left, the reverse of reading order.
        for (int y = rows - 1; y >= 0; y--) {
            for (int x = columns - 1; x >= 0; x--) {
                items[x][y] = inflater.inflate(R.layout.shortcut, page, false);
                workspace.addScreenView(items[x][y], 2, x, y, 1, 1);
            }
        }
        // Laying out again places the new children; without it their bounds would still be unset.
        layout(workspace);

        int[] at = new int[2];
        // The bottom-right cell is converted to pixels, written into at.
        page.cellCoordsToPixel(new int[] {columns - 1, rows - 1}, at);
        View last = items[columns - 1][rows - 1];
        // cellCoordsToPixel gives the cell's centre
        assertEquals(at[0], last.getLeft() + last.getWidth() / 2);
        assertEquals(at[1], last.getTop() + last.getHeight() / 2);
        // The first cell must lie left of and above the last, and the last must end within the
        // screen width.
        assertTrue(items[0][0].getLeft() < last.getLeft());
        assertTrue(items[0][0].getTop() < last.getTop());
        assertTrue(last.getRight() <= width);

        int[] free = new int[2];
        assertFalse("a full page has no free cell", page.findEmptyCell(free, 1, 1));
        // Removing the item at column 1 of the bottom row leaves one free 1x1 spot, which
        // findEmptyCell must report as (1, rows - 1).
        page.removeView(items[1][rows - 1]);
        assertTrue(page.findEmptyCell(free, 1, 1));
        assertEquals(1, free[0]);
        assertEquals(rows - 1, free[1]);
    }
}
