/*
 * Builds a tabbed pager screen whose tabs come from a list of ThemeActivity.TabInfo entries shared
 * with MyFragPagerAdapter. onCreateView inflates the layout, and initPages puts only the first tab
 * in the list and wires the pager and tab indicator to it. On the first resume after the view is
 * built, a message to mMyHandler runs delayLoadPages. That method appends the second tab and asks
 * the adapter and indicator to refresh. Because this fragment and the adapter hold the same list,
 * appending to it is how a page is added.
 */
package com.zenrorio.launcher.theme.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.theme.icon.IconPackFrag;
import com.zenrorio.launcher.theme.ui.ThemeActivity;
import com.zenrorio.launcher.theme.ui.ThemeActivity.TabInfo;
import com.zenrorio.launcher.theme.zip.CategoryFrag;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

import unnamed.DataEntry;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import unnamed.ResourceIds;

public class IconFrag extends DataEntry implements OnPageChangeListener{
	private final static boolean DEG = false;
	private final static String TAG = "IconFrag";
	private LinearLayout mRootView;
	private ViewPager mPager;
	private TabPageIndicator mTabIndicator;
	private Context mCt;
	private boolean mFirstEnter;
	/**
	 * Shared by reference with mAdapter; the constants FRAG_PACK and FRAG_SIGAL are positions in
	 * this list.
	 */
	private ArrayList<ThemeActivity.TabInfo> mFragmentTabs;
	private MyFragPagerAdapter mAdapter;
	
	private final static int FRAG_PACK = 0; 
	private final static int FRAG_SIGAL = 1;
	
	private final static int MSG_DELAY_LOAD = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCt = LauncherApp.getInstance();
		mFirstEnter = true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = (LinearLayout) inflater.inflate(
				ResourceIds.layoutRes.frag_store_scrollindicator_layout, container, false);
		initPages();
		// Set again here so that a view rebuilt after onPause also gets its second tab, since
		// initPages has just replaced the list with a one-entry one.
		mFirstEnter = true;
		return mRootView;
	}
	
	private void initPages() {
		mFragmentTabs = new ArrayList<ThemeActivity.TabInfo>();
		String name = getString(ResourceIds.stringRes.fast_theme_store_tabs_icons);
		ThemeActivity.TabInfo info = new ThemeActivity.TabInfo(FRAG_PACK, name);
		info.fragment = new IconPackFrag();
		// Goes in at position 0 of an empty list; delayLoadPages relies on this entry being
		// present so that its insert at position 1 is in range.
		mFragmentTabs.add(FRAG_PACK, info);
		
		mAdapter = new MyFragPagerAdapter(getChildFragmentManager(), mFragmentTabs);
		mPager = (ViewPager)mRootView.findViewById(ResourceIds.idRes.viewPager);
		// The limit equals the page count, 1 here and 2 after delayLoadPages, so every tab's page
		// stays alive while it is off screen.
		mPager.setOffscreenPageLimit(mFragmentTabs.size());
		mPager.setAdapter(mAdapter);
		mTabIndicator = (TabPageIndicator)mRootView.findViewById(ResourceIds.idRes.indicator);
		mTabIndicator.setViewPager(mPager);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// mFirstEnter is cleared in onPause, so the second tab is appended only on the first
		// resume after the view is built. Later resumes would otherwise add it again.
		if(mFirstEnter){
			// Sending a message instead of calling directly runs delayLoadPages on a later turn of
			// the main thread's message loop, after this resume has finished.
			mMyHandler.sendEmptyMessage(MSG_DELAY_LOAD);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mFirstEnter = false;
	}

	private Handler mMyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DELAY_LOAD:
				delayLoadPages();
				break;
			}
		}
	};
	
	final void delayLoadPages() {
		String name = mCt.getString(ResourceIds.stringRes.fast_theme_store_tabs_wallpaper);
		ThemeActivity.TabInfo info = new ThemeActivity.TabInfo(FRAG_SIGAL, name);
		info.fragment = new CategoryFrag();
		// Must come after initPages has filled position 0; the adapter and indicator are notified
		// afterwards so they see the new count.
		mFragmentTabs.add(FRAG_SIGAL, info);
		mAdapter.notifyDataSetChanged();
		
		mPager.setOffscreenPageLimit(mFragmentTabs.size());
		// update indicator
		mTabIndicator.notifyDataSetChanged();
		// Registers this fragment for page events; all three of its page callbacks are empty.
		mTabIndicator.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
}
