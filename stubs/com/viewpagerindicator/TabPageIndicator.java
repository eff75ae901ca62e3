/*
 * Stand-in for ViewPagerIndicator's TabPageIndicator (com.viewpagerindicator), whose served
 * version lacks setTabBackgroundResource and setTabNotificationNum that the theme screens call.
 * A row of tabs made from the pager's page titles: a tap switches to that page, the tab of the
 * current page is selected, and a tab can show a count next to its title.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout mTabs;
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mTabBackground;
    private final SparseIntArray mNums = new SparseIntArray();

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        if (mPager != null) {
            mPager.removeOnPageChangeListener(this);
        }
        mPager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /** Rebuilds the tabs from the pager's titles. */
    public void notifyDataSetChanged() {
        mTabs.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 12, 24, 12);
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(page);
                }
            });
            if (mTabBackground != 0) {
                tab.setBackgroundResource(mTabBackground);
            }
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            updateTab(i);
        }
        setCurrentItem(mPager.getCurrentItem());
    }

    public void setTabBackgroundResource(int resId) {
        mTabBackground = resId;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setBackgroundResource(resId);
        }
    }

    /** Shows num beside the title of tab index; 0 clears it. */
    public void setTabNotificationNum(int index, int num) {
        mNums.put(index, num);
        updateTab(index);
    }

    private void updateTab(int index) {
        if (mPager == null || index < 0 || index >= mTabs.getChildCount()) {
            return;
        }
        CharSequence title = mPager.getAdapter().getPageTitle(index);
        int num = mNums.get(index);
        ((TextView) mTabs.getChildAt(index)).setText(num > 0 ? title + " (" + num + ")" : title);
    }

    private void setCurrentItem(int item) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setSelected(i == item);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
