/*
 * Builds an EffectWorksapce of three clickable frame pages, lays it out 480 by 800, and drives it
 * as the launcher would. Snap and swipe calls start a scroll, and settle advances Robolectric's
 * clock and calls computeScroll until nextScreen is back to -1. The tests check the current page
 * and scroll offset, that vertical strokes reach the ScrollListener, and that
 * getChildStaticTransformation follows the effect stored in the default SharedPreferences.
 */
package com.zenrorio.launcher.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.zenrorio.launcher.LauncherRun;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.ScrollListener;

/** Home pages: swiping between them, snapping, and the page effect chosen in the preferences. */
@RunWith(RobolectricTestRunner.class)
public class PagingTest {
    /**
     * Page width; page n is fully in view at scrollX n * W.
     */
    private static final int W = 480;
    private final Context context = RuntimeEnvironment.getApplication();
    private EffectWorksapce pages;

    @Before
    public void setUp() {
        pages = new EffectWorksapce(context, null);
        for (int i = 0; i < 3; i++) {
            View page = new FrameLayout(context);
            page.setClickable(true); // pages take taps, as the home pages do
            pages.addView(page);
        }
        // The exact measure and layout give each page the full width, so the asserted scroll
        // positions are multiples of W.
        pages.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, W, 800);
    }

    /** Runs the scroll as drawing would, until it settles. */
    private void settle() {
        // 50 steps of 50 ms bound the wait, so a scroll that never settles still ends the loop.
        for (int i = 0; i < 50 && pages.nextScreen != -1; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            pages.computeScroll();
        }
    }

    private void swipe(int fromX, int toX, long millis) {
        swipe(fromX, 400, toX, 400, millis);
    }

    private void swipe(int fromX, int fromY, int toX, int toY, long millis) {
        // The same distance over 40 ms acts as a flick and over 2000 ms as a slow drag; the clock
        // is moved past the gesture before settling.
        LauncherRun.stroke(pages, fromX, fromY, toX, toY, millis);
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        settle();
    }

    @Test
    public void snapToScreenAndSwipesMoveBetweenPages() {
        pages.snapToScreen(1);
        settle();
        assertEquals(1, pages.getCurrentScreen());
        assertEquals(W, pages.getScrollX());

        // a slow drag of less than half a page springs back
        swipe(300, 200, 2000);
        // A 100 px drag is under half of W (240 px), so without flick speed the page stays at 1.
        assertEquals(1, pages.getCurrentScreen());
        assertEquals(W, pages.getScrollX());

        // a quick flick of the same length turns to the next page
        swipe(300, 200, 40);
        assertEquals(2, pages.getCurrentScreen());
        assertEquals(2 * W, pages.getScrollX());

        // past the last page nothing moves; out of range snaps are clamped
        pages.snapToNextScreen();
        settle();
        assertEquals(2, pages.getCurrentScreen());
        pages.snapToScreen(-1);
        settle();
        assertEquals(0, pages.getCurrentScreen());
    }

    @Test
    public void upAndDownFlingsGoToTheScrollListener() {
        final List<String> told = new ArrayList<String>();
        pages.setOnUpDownFling(new ScrollListener() {
            public void onScrollStart(AbstractScrollView scroller, boolean fling) {
                told.add("up " + fling);
            }

            public void onScrollEnd(AbstractScrollView scroller, boolean fling) {
                told.add("down " + fling);
            }
        });
        // y from 600 to 300 in 40 ms comes through onScrollStart with fling true; the slow stroke
        // back down over 2000 ms comes through onScrollEnd with fling false.
        swipe(200, 600, 200, 300, 40);
        swipe(200, 300, 200, 600, 2000);
        assertEquals(Arrays.asList("up true", "down false"), told);
        assertEquals(0, pages.getCurrentScreen());
    }

    @Test
    public void chosenEffectTransformsThePagesInView() {
        Transformation t = new Transformation();
        // At a quarter page (120 px) the view spans 120 to 600, so page 1 (480 to 960) is partly
        // in view and page 2 not at all.
        pages.scrollTo(W / 4, 0);
        View entering = pages.getChildAt(1);
        assertFalse("no effect chosen", pages.getChildStaticTransformation(entering, t));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously, so the very next call already sees the new preference.
        prefs.edit().putBoolean("pref_key_transformation_classic", true).commit();
        assertFalse("the classic effect only slides", pages.getChildStaticTransformation(entering, t));

        prefs.edit().putBoolean("pref_key_transformation_classic", false)
                .putBoolean("pref_key_transformation_cube_outside_3d", true).commit();
        assertTrue(pages.getChildStaticTransformation(entering, t));
        assertEquals(Transformation.TYPE_MATRIX, t.getTransformationType());
        assertFalse("pages out of view are left alone",
                pages.getChildStaticTransformation(pages.getChildAt(2), t));
    }
}
