/*
 * Builds a tabbed theme browser: a pager starts with one installed-themes tab, then on resume
 * gains feature and hot tabs whose fragments each get a remote JSON list URL. A handler runs the
 * two later steps in order: adding the online tabs, then counting entries flagged new in each list
 * and showing those counts as tab badges. Selecting a tab clears its badge and sets a cleaned flag
 * on the shared ApkThemeRequest singleton, so later badge checks skip that tab. The FRAG_*
 * constants double as list indices and tab positions, so tabs must be inserted in ascending order.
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
import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.theme.apk.ApkThemeFrag;
import com.zenrorio.launcher.theme.apk.ApkThemes.ThemeInfo;
import com.zenrorio.launcher.theme.apk.InstalledThemeFragment;
import com.zenrorio.launcher.theme.request.ApkThemeRequest;
import com.zenrorio.launcher.theme.ui.ThemeActivity.TabInfo;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

import unnamed.DataEntry;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import unnamed.SimUtils;

public class ThemeFrag extends DataEntry implements OnPageChangeListener {

    private static final boolean DEG = false;
    private static final String TAG = "ThemeFrag";
    private Context mCt;
    private boolean mInChina;
    private ArrayList<TabInfo> mFragmentTabs;
    private static final String CN_SEARCH_THEME_URL = "http://203.0.113.10/theme/search.htm";
    private static final String SEARCH_THEME_URL = "http://www.theme-vendor.example/theme/search.htm";
    /**
     * Each value is both a TabInfo id and the index passed to mFragmentTabs.add, so it must equal
     * the list size at insert time: 0, then 1, then 2.
     */
    private static final int FRAG_INSTALLED_THEME = 0;
    private static final int FRAG_FEATURE_THEME = 1;
    private static final int FRAG_HOT_THEME = 2;
    private static final int FRAG_SEARCH_THEME = 3;
    private static final int MSG_DELAY_LOAD = 1;
    private static final int MSG_CHECK_NEW_NUM = 2;
    private LinearLayout mRootView;
    private ViewPager     mPager;
    private TabPageIndicator mTabIndicator;
    private MyFragPagerAdapter mAdapter;

    /**
     * The no-argument Handler binds to the creating thread's Looper, so both steps run on the UI
     * thread after the current callback returns.
     */
    Handler mMyHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DELAY_LOAD:
                    delayLoadPages();
                    // Badge counting is posted as a separate message so it runs only after the
                    // online tabs exist and the indicator has been refreshed.
                    mMyHandler.sendEmptyMessage(MSG_CHECK_NEW_NUM);
                    break;
                case MSG_CHECK_NEW_NUM:
                    checkNewNum();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context outlives this fragment and is used for strings and the request
        // singleton.
        mCt = LauncherApp.getInstance();
        getResources();
        mInChina = SimUtils.isChinaMobileSim(mCt);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        mRootView = (LinearLayout) inflater.inflate(R.layout.theme, container, false);
        initPages();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Online theme tabs are added later, once only the installed tab exists
        if (mAdapter.getCount()<2) {
            mMyHandler.sendEmptyMessage(MSG_DELAY_LOAD);
        }
    }

    /**
     * add(1, …) needs size at least 1 and add(2, …) needs size at least 2, so this must follow
     * initPages; a second call would insert duplicates and shift the earlier tabs right.
     */
    final void delayLoadPages() {
        String strFeatureTheme = mCt.getString(R.string.feature_theme);
        TabInfo featureFrag = new TabInfo(FRAG_FEATURE_THEME, strFeatureTheme);
        ApkThemeFrag fragment1 = new ApkThemeFrag();
        Bundle bundle1 = new Bundle();
        bundle1.putString("url", "http://203.0.113.10/theme/data/feature.json");
        fragment1.setArguments(bundle1);
        featureFrag.fragment = fragment1;
        mFragmentTabs.add(FRAG_FEATURE_THEME, featureFrag);

        String strHotTheme = mCt.getString(R.string.hot_theme);
        TabInfo hotFrag = new TabInfo(FRAG_HOT_THEME, strHotTheme);
        ApkThemeFrag fragment2 = new ApkThemeFrag();
        Bundle bundle2 = new Bundle();
        bundle2.putString("url", "http://203.0.113.10/theme/data/hot.json");
        fragment2.setArguments(bundle2);
        hotFrag.fragment = fragment2;
        mFragmentTabs.add(FRAG_HOT_THEME, hotFrag);

        mAdapter.notifyDataSetChanged();
        // The limit is raised to the tab count (3 here), so the pager keeps every tab's page
        // loaded rather than rebuilding it while swiping.
        mPager.setOffscreenPageLimit(mFragmentTabs.size());
        mTabIndicator.notifyDataSetChanged();
        // The page listener is registered only once the online tabs exist, so badge clearing in
        // onPageSelected begins from that point.
        mTabIndicator.setOnPageChangeListener(this);
    }

    private void initPages() {
        mFragmentTabs = new ArrayList<TabInfo>();
        String strTheme = mCt.getString(R.string.installed_theme);
        TabInfo frag = new TabInfo(FRAG_INSTALLED_THEME, strTheme);

        InstalledThemeFragment fragment0 = new InstalledThemeFragment();
        frag.fragment = fragment0;
        mFragmentTabs.add(FRAG_INSTALLED_THEME, frag);

        // Pages are nested fragments, so they use the child manager tied to this fragment's
        // lifecycle.
        mAdapter = new MyFragPagerAdapter(getChildFragmentManager(), mFragmentTabs);
        
        mPager = (ViewPager) mRootView.findViewById(R.id.frag_pager);
        mPager.setOffscreenPageLimit(mFragmentTabs.size());
        mPager.setAdapter(mAdapter);

        mTabIndicator = (TabPageIndicator) mRootView.findViewById(R.id.frag_titles);
        mTabIndicator.setViewPager(mPager);
    }

    /**
     * A null list from getThemeInfos yields a badge of 0 via getNewNum.
     */
    final void checkNewNum() {
        ApkThemeRequest request = ApkThemeRequest.getInstance(mCt);
        if (!request.mFeatureNewFlagCleaned) {
            final String url = "http://203.0.113.10/theme/data/feature.json";
            ArrayList<ThemeInfo> infos = request.getThemeInfos(url);
            int num = getNewNum(infos);
            mTabIndicator.setTabNotificationNum(FRAG_FEATURE_THEME, num);
        }
        if (!request.mHotNewFlagCleaned) {
            final String url = "http://203.0.113.10/theme/data/hot.json";
            ArrayList<ThemeInfo> infos = request.getThemeInfos(url);
            int num = getNewNum(infos);
            mTabIndicator.setTabNotificationNum(FRAG_HOT_THEME, num);
        }
    }

    /**
     * Example: 20 entries flagged new at positions 0, 5 and 19 give 2, because position 19 lies
     * past the counted range.
     */
    private int getNewNum(ArrayList<ThemeInfo> infos) {
        int num = 0;
        if (infos == null) {
            return num;
        }
        final int size = infos.size();
        // Only the first 18 entries are counted
        final int count = 18;
        for (int i = 0; i < size && i < count; i++) {
            if (infos.get(i).getNewFlag() == 1) {
                num++;
            }
        }
        return num;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }

    @Override
    public void onPageSelected(int arg0) {
        // The selected position maps directly to a FRAG_* constant; position 0, the installed tab,
        // sets no flag.
        mTabIndicator.setTabNotificationNum(arg0, 0);
        ApkThemeRequest request = ApkThemeRequest.getInstance(mCt);
        if (arg0 == FRAG_HOT_THEME) {
            request.mHotNewFlagCleaned = true;
        } else if (arg0 == FRAG_FEATURE_THEME) {
            request.mFeatureNewFlagCleaned = true;
        }
    }
}
