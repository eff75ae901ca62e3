/*
 * Supplies a GridView as the refreshable content of PullToRefreshBase and reports when that grid
 * rests at its top or bottom edge, which is where a pull may start. A grid with no adapter or no
 * items counts as ready at both ends.
 */
package com.zenrorio.launcher.view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.GridView;

/**
 * A GridView that reports a pull to refresh. The layout's attributes (columns, spacing, ...)
 * go to the inner grid.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView grid = new GridView(context, attrs);
        // The inner grid is built from the layout's attrs, so it would take the layout's
        // android:id too. Clearing it keeps the grid from sharing an id with this outer view.
        grid.setId(View.NO_ID);
        return grid;
    }

    /** Shows view in the grid's place while the grid has no items. */
    public void setEmptyView(View view) {
        // Only a parentless view is added here, since addView throws for a view that already has a
        // parent. A view already placed in a layout stays where it is.
        if (view.getParent() == null) {
            getRefreshableViewWrapper().addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        getRefreshableView().setEmptyView(view);
    }

    @Override
    protected boolean isReadyForPullStart() {
        GridView grid = getRefreshableView();
        Adapter adapter = grid.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        View first = grid.getChildAt(0);
        // Ready only when item 0 is shown and its top has not scrolled above the top padding. With
        // paddingTop 8, a first child at top 8 counts and one at top 3 does not.
        return grid.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= grid.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        GridView grid = getRefreshableView();
        Adapter adapter = grid.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // With no children laid out, the index is -1 and getChildAt returns null, which the null
        // check below handles.
        View last = grid.getChildAt(grid.getChildCount() - 1);
        // With 20 items, the last visible position must be 19 and that child's bottom must not
        // pass the height minus the bottom padding.
        return grid.getLastVisiblePosition() == adapter.getCount() - 1 && last != null
                && last.getBottom() <= grid.getHeight() - grid.getPaddingBottom();
    }
}
