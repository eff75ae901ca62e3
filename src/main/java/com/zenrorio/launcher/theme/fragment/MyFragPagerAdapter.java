/*
 * Adapts the TabInfo list it is given to pager pages, reading the count, titles and items from
 * that list on each call. It keeps the caller's list rather than a copy, so entries the caller
 * adds appear once notifyDataSetChanged is called.
 */
package com.zenrorio.launcher.theme.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenrorio.launcher.theme.ui.ThemeActivity;
import com.zenrorio.launcher.theme.ui.ThemeActivity.TabInfo;

import java.util.ArrayList;

import unnamed.DataEntry;
import android.support.v4.app.FragmentManager;
import unnamed.PagerAdapterBase;

public class MyFragPagerAdapter extends PagerAdapterBase{
	private final static String TAG = "MyFragPagerAdapter";
	private final static boolean DEG = false;
	private ArrayList<ThemeActivity.TabInfo> mFragmentTabs;
	public MyFragPagerAdapter(FragmentManager fm, ArrayList<ThemeActivity.TabInfo> infos) {
		super(fm);
		mFragmentTabs = infos;
	}

	@Override
	public DataEntry getItem(int position) {
		return mFragmentTabs.get(position).fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mFragmentTabs.get(position).mName;
	}

	@Override
	public int getCount() {
		return mFragmentTabs.size();
	}

	/**
	 * Only removes the page from the pager; the TabInfo entry and its fragment stay in the list.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
    	((ViewPager) container).removeView((View) object);
	}


}
