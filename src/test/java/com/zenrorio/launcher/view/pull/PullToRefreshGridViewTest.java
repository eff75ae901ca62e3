/*
 * Drives a PullToRefreshGridView with synthetic touch drags and records which refresh callbacks
 * fire. The view is given a two-item adapter and laid out at 480 by 800, so its grid fits on
 * screen and a pull up starts at the end. A short drag fires nothing, and a long one fires a
 * single pull-up refresh. Further pulls are ignored until onRefreshComplete is called.
 */
package com.zenrorio.launcher.view.pull;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnRefreshListener;

/** The store grids load more when pulled up past their end; a short pull does nothing. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshGridViewTest {

    @Test
    public void aLongPullUpFromTheEndAsksForMore() {
        PullToRefreshGridView view = new PullToRefreshGridView(RuntimeEnvironment.getApplication());
        view.getRefreshableView().setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
        // The view is measured and laid out first so that touch handling can work with real bounds
        // and child positions.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        final List<String> heard = new ArrayList<String>();
        view.setOnRefreshListener(new OnRefreshListener<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                heard.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                heard.add("up");
            }
        });

        // A 40-pixel upward drag, from 600 to 560, is too short to trigger a refresh.
        drag(view, 600, 560);
        assertEquals(0, heard.size());

        // A 400-pixel upward drag fires onPullUpToRefresh, and the pull-down callback is not
        // called.
        drag(view, 600, 200);
        assertEquals("[up]", heard.toString());
        // still refreshing: another pull is not heard until the refresh completes
        drag(view, 600, 200);
        assertEquals("[up]", heard.toString());
        view.onRefreshComplete();
        drag(view, 600, 200);
        assertEquals("[up, up]", heard.toString());
    }

    /**
     * Sends DOWN at fromY, four MOVEs at quarter steps and then UP at toY. For a drag from 600 to
     * 200, the moves are at 500, 400, 300 and 200, with event times 10 to 40 and the UP at 50.
     */
    private static void drag(View view, float fromY, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            float y = fromY + (toY - fromY) * i / 4;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
