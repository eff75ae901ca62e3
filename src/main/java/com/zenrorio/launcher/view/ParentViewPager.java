package com.zenrorio.launcher.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ParentViewPager extends ViewPager {

    public ParentViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    // Nested ViewPagers are treated as scrollable so their own pages receive the swipe gestures.
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// ViewPager passes checkV false for itself, so only child views count as nested pagers.
		return super.canScroll(v, checkV, dx, x, y) || (checkV && isPagerView(v));
	}

    /**
     * Hook deciding which children count as nested pagers. Any ViewPager qualifies.
     */
    protected boolean isPagerView(View v) {
        return (v instanceof ViewPager);
    }
}
