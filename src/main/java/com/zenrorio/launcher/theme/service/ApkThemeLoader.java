/*
 * Builds an ordered list of theme packages from a remote ILauncherService proxy and hands it to a
 * ThemeLoaderThread, which fills index-aligned lists of support values and preview bitmaps for the
 * same packages. One shared instance serves all callers. loadThemeData must run first, because it
 * is the only place the proxy used by getCurrentTheme and hasFeaturedTheme gets set.
 * mOnThemeDateLoading is set here and cleared by the thread, so a second load cannot start while
 * one runs; callers only get a listener update.
 */
package com.zenrorio.launcher.theme.service;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ILauncherService;
import unnamed.ResourceIds;

public class ApkThemeLoader {
    private static final String TAG = "ApkThemeLoader";
    private static final boolean DEG = false;
    /**
     * The order of this list fixes the index used by mSupportLauncherValueList and
     * mThemeBitmapList, which ThemeLoaderThread refills in the same order.
     */
    ArrayList<String> mAllThemePkgList;
    List<Integer> mSupportLauncherValueList;
    private List<String> mNewInstalledThemePkgList;
    List<Bitmap> mThemeBitmapList;
    /**
     * Preview cache keyed by package; nothing here clears it, so previews carry over from one load
     * to the next.
     */
    HashMap<String, Bitmap> mThemePkgBitmapMap;
    boolean mOnThemeDateLoading;
    Context mCt;
    ApkThemeLoaderListener mApkLoaderListener;
    boolean mIsProPaid;
    int mPreviewImgWidth;
    int mPreviewImgHeight;
    public static ApkThemeLoader sSelf;

    public interface ApkThemeLoaderListener {
        public void onLoadUpdate();
    }

    /**
     * Synchronized lazy singleton; the context from the first call is kept for the instance's
     * lifetime.
     */
    public static synchronized ApkThemeLoader getIns(Context mCt) {
        if (sSelf == null) {
            sSelf = new ApkThemeLoader(mCt);
        }

        return sSelf;
    }

    private ILauncherService mServiceProxy = null;

    private ApkThemeLoader(Context context) {
        mAllThemePkgList = new ArrayList<String>();
        mSupportLauncherValueList = new ArrayList<Integer>();
        mThemeBitmapList = new ArrayList<Bitmap>();
        mThemePkgBitmapMap = new HashMap<String, Bitmap>();
        mOnThemeDateLoading = false;
        mCt = context;

        Resources resources = mCt.getResources();
        mPreviewImgWidth = resources
                .getDimensionPixelSize(ResourceIds.dimenRes.preivew_popview_img_maxw);
        mPreviewImgHeight = resources
                .getDimensionPixelSize(ResourceIds.dimenRes.preivew_popview_img_maxh);
    }

    public void setApkThemeListener(ApkThemeLoaderListener l) {
        mApkLoaderListener = l;
    }

    /**
     * Returns "" while no proxy is set or when the remote call throws.
     */
    public String getCurrentTheme() {
        String currThemeID = "";
        try {
            currThemeID = mServiceProxy.getThemeName();

        } catch (Exception ex) {

        }
        return currThemeID;
    }

    public boolean isProLauncher() {
        return mIsProPaid;
    }

    public boolean hasFeaturedTheme() {
        boolean result = false;
        try {
            result = mServiceProxy.isBadgeEnabled();

        } catch (Exception ex) {

        }
        return result;
    }

    public ArrayList<String> getAllThemePkgList() {
        return mAllThemePkgList;
    }

    public List<String> getNewInstallPkgList() {
        return mNewInstalledThemePkgList;
    }

    public List<Bitmap> getThemeBitmapList() {
        return mThemeBitmapList;
    }

    public List<Integer> getSupportLauncerhValueList() {
        return mSupportLauncherValueList;
    }

    /**
     * Replaces the proxy on every call. If a load is running, only the listener is notified;
     * otherwise the package list is rebuilt and a new loader thread is started.
     */
    public void loadThemeData(ILauncherService proxy) {
        mServiceProxy = proxy;
        if (mOnThemeDateLoading) {
            if (mApkLoaderListener != null) {
                mApkLoaderListener.onLoadUpdate();
            }
        } else {
            mOnThemeDateLoading = true;
            // An exception from these calls, or from a null id or list, ends the block early, and
            // the thread below still starts with whatever mAllThemePkgList holds at that point.
            try {
                mIsProPaid = mServiceProxy.isWidgetsEnabled();
                List<String> recentInstalledPkgList = mServiceProxy.getRecentApps();
                mNewInstalledThemePkgList = mServiceProxy.getHiddenApps();

                String currThemeID = mServiceProxy.getThemeName();
                
                mAllThemePkgList.clear();
                
                // The current id goes first if it starts with the prefix. The free-package literal
                // also matches the prefix, so when it is current it is added here once and skipped
                // below.
                if(currThemeID.startsWith("com.zenrorio.launcher")){
                    mAllThemePkgList.add(currThemeID);
                }
                
                if(!"com.zenrorio.launcher.free".equals(currThemeID)){
                    mAllThemePkgList.add("com.zenrorio.launcher.free");
                }
                
                mAllThemePkgList.addAll(mNewInstalledThemePkgList);
                
                // Removes every copy of the bare prefix string, whether it arrived as the current
                // id or from getHiddenApps.
                while(mAllThemePkgList.contains("com.zenrorio.launcher")){
                    mAllThemePkgList.remove("com.zenrorio.launcher");
                }
                
                // Entries from getRecentApps are added only when absent. For example, current T
                // (matching the prefix), hidden [A] and recent [A, B] give [T, free, A, B].
                for (String pkg : recentInstalledPkgList) {
                    if (!"com.zenrorio.launcher".equals(pkg)) {
                        if (!mAllThemePkgList.contains(pkg)) {
                            mAllThemePkgList.add(pkg);
                        }
                    }
                }

            } catch (Exception ex) {
            }
            new ThemeLoaderThread(this, "ApkThemeLoader").start();
        }
    }

}
