/*
 * Hosts three swipeable pages (theme, icon, wallpaper) in a ViewPager with a tab strip, and opens
 * on a page chosen from the launching intent's "from" extra and the page remembered in
 * ThemeConfig. onCreate works out the target index and onResume posts it to a Handler, which
 * slides the pager there once. As the user changes tabs, onPageSelected writes the new page name
 * back to ThemeConfig, so the next launch can reopen it. A first back press only shows a hint and
 * a second one leaves; the counter is cleared on resume and on every page change.
 */
package com.zenrorio.launcher.theme.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.theme.fragment.IconFrag;
import com.zenrorio.launcher.theme.fragment.MyFragPagerAdapter;
import com.zenrorio.launcher.theme.fragment.ThemeFrag;
import com.zenrorio.launcher.theme.wallpaper.WallPaperFrag;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AnalyticsAgent;
import unnamed.Analytics;
import unnamed.AppLog;
import unnamed.BillingHelper;
import unnamed.DataEntry;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import unnamed.ServiceRegistry;

public class ThemeActivity extends FragmentActivity implements View.OnClickListener,
		OnPageChangeListener {
	public static final String TAG = "ThemeActivity";
	public static final boolean DEG = false;

	public static final String PAGE_ICON = "icon";
	public static final String PAGE_WALL = "wallpaper";
	public static final String PAGE_THEME = "theme";
	public static final String FROM = "from";

	/**
	 * These indices are both the positions in the tab list built by initTabs and the values used
	 * by the two static maps, so all three must stay in step.
	 */
	private static final int FRAG_THEME = 0;
	private static final int FRAG_ICON = 1;
	private static final int FRAG_WALLPAPER = 2;
	private static final int MSG_SLIDE_FRAG = 1;

	/**
	 * Two-way lookup between stored page names and pager indices, filled once in the static block
	 * below; for example "icon" maps to 1 and 1 maps back to "icon".
	 */
	private static Map<String, Integer> sPageFragMap = new HashMap<String, Integer>();
	private static SparseArray<String> sFragPageMap = new SparseArray<String>();

	private BillingHelper mGoogleHelper;
	private MyFragPagerAdapter mAdapter;
	private TabPageIndicator mTabIndicator;
	ViewPager mPager;
	/**
	 * Makes the slide in onResume happen only on the first resume after onCreate, not each time
	 * the user returns.
	 */
	private boolean mJustCreate = true;
	private int mBackPressTimes = 0;
	/**
	 * Pager index to slide to on first resume; 0 means stay on the default first page.
	 */
	int mSlideTo = 0;
	private ThemeConfig mConfig;
	static {
		sPageFragMap.put(PAGE_THEME, 0);
		sPageFragMap.put(PAGE_ICON, 1);
		sPageFragMap.put(PAGE_WALL, 2);
		sFragPageMap.append(0, PAGE_THEME);
		sFragPageMap.append(1, PAGE_ICON);
		sFragPageMap.append(2, PAGE_WALL);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store);

		mGoogleHelper = BillingHelper.getInstance(getApplicationContext());
		mGoogleHelper.checkSetup();
		mConfig = ThemeConfig.getIns(getApplication());
		
		Analytics.sendCustomDimension(PAGE_THEME);
		// "lck" always opens the wallpaper page, while "corner" and any other value, including a
		// missing extra, reopen the saved page and differ only in the logged value.
		String from = getIntent().getStringExtra(FROM);
		if("corner".equals(from)){
			Analytics.logOperationWithValue("theme_mgr", "corner");
			mSlideTo = sPageFragMap.get(mConfig.getPageOn());
		}else if("lck".equals(from)){
			Analytics.logOperationWithValue("theme_mgr", "lck");
			mSlideTo = FRAG_WALLPAPER;
		}else{
			Analytics.logOperationWithValue("theme_mgr", "icon");
			mSlideTo = sPageFragMap.get(mConfig.getPageOn());
		}

		mJustCreate = true;

		mFragmentTabs = initTabs();
		FragmentManager frgManager = getSupportFragmentManager();
		mAdapter = new MyFragPagerAdapter(frgManager, mFragmentTabs);
		mPager = (ViewPager) findViewById(R.id.pager);
		// With a limit equal to the tab count (3), all pages stay alive while swiping instead of
		// being destroyed and rebuilt.
		mPager.setOffscreenPageLimit(mFragmentTabs.size());
		mPager.setAdapter(mAdapter);

		mTabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mTabIndicator.setViewPager(mPager);
		mTabIndicator.setOnPageChangeListener(this);
		mTabIndicator.setTabBackgroundResource(R.drawable.tab_holo_background);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing helper gets the first chance at each result; only a result it does not
		// consume reaches the default handling.
		if (mGoogleHelper != null) {
			if (!mGoogleHelper.onActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			} else {
				AppLog.debug(TAG, "onActivityResult handled by IABUtil.");
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
		// A press made before leaving must not count, or the next single press would exit at once.
		mBackPressTimes = 0;
		if (mJustCreate) {
			// Index 0 is where the pager already starts, so a message is only needed for a later
			// page; it goes through the Handler so the slide runs after this resume pass returns.
			if(mSlideTo > 0)
			mMyHandler.sendEmptyMessage(MSG_SLIDE_FRAG);
		}
		mJustCreate = false;
		// Unlike the slide, this broadcast goes out on every resume.
		sendBroadcast(new Intent("com.zenrorio.launcher.thmem.action.CLEAR"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ServiceRegistry ssm = ServiceRegistry.getInstance((Context) this);
		ssm.register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ServiceRegistry ssm = ServiceRegistry.getInstance((Context) this);
		ssm.unregister(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private ArrayList<TabInfo> mFragmentTabs;

	/**
	 * One pager tab: its index, its tab title, and the page object passed to the pager adapter.
	 */
	public static class TabInfo {
		public int mId;
		public CharSequence mName;
		public DataEntry fragment;

		public TabInfo(int id, CharSequence name) {
			mId = id;
			mName = name;
		}
	}

	/**
	 * ArrayList.add(index, item) requires index <= size, so tabs must be added in ascending index
	 * order to land at the positions named by the FRAG_ constants.
	 */
	private ArrayList<TabInfo> initTabs() {
		ArrayList<TabInfo> tabs = new ArrayList<ThemeActivity.TabInfo>();
		TabInfo info = new TabInfo(FRAG_THEME, getString(R.string.theme));
		info.fragment = new ThemeFrag();
		tabs.add(FRAG_THEME, info);
		info = new TabInfo(FRAG_ICON, getString(R.string.icon));
		info.fragment = new IconFrag();
		tabs.add(FRAG_ICON, info);
		info = new TabInfo(FRAG_WALLPAPER, getString(R.string.wallpaper));
		info.fragment = new WallPaperFrag();
		tabs.add(FRAG_WALLPAPER, info);
		return tabs;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;

		}

	}

	@Override
	public void onBackPressed() {
		// There is no time window: the second press exits however long after the first it comes,
		// unless a resume or page change reset the count in between.
		if (mBackPressTimes == 0) {
			mBackPressTimes++;
			Toast.makeText(this, R.string.press_back, Toast.LENGTH_SHORT)
					.show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}
	@Override
	public void onPageSelected(int position) {
		mBackPressTimes = 0;
		// The wallpaper page is never saved, so after visiting it the next normal launch reopens
		// the last theme or icon page; selecting index 1, for example, stores "icon".
		if(position != FRAG_WALLPAPER)
		mConfig.setPageOn(sFragPageMap.get(position));
	}
	private Handler mMyHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SLIDE_FRAG:
				// Animated slide to the page chosen in onCreate, then cleared so a later message
				// would not repeat it.
				mPager.setCurrentItem(mSlideTo, true);
				mSlideTo = 0;
				break;

			default:
				break;
			}
		}

	};
}
