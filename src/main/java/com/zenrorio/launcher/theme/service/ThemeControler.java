/*
 * Tracks the last applied theme id and icon resource, and reapplies the theme when the remote
 * proxy reports different ones. initTheme must run first: it sets mThemeLauncher, which setTheme
 * uses, and seeds both values from ThemePrefs. checkThemeChanged compares the remote values with
 * the stored ones, resets cached icon data, then calls setTheme. setTheme saves the id and
 * refreshes the app cache, ThemeManager and desktop items.
 */
package com.zenrorio.launcher.theme.service;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.theme.ThemeManager;
import com.zenrorio.launcher.theme.icon.IconPackUtils;
import com.zenrorio.launcher.theme.zip.DesktopInfoLoader;

import unnamed.IconBitmaps;
import unnamed.ILauncherService;
import unnamed.LicenseServiceConnector;
import unnamed.ThemePrefs;

public class ThemeControler {
    private static final String TAG = "ThemeControler";
    /**
     * 是否启用message打印
     */
    private static final boolean DEG = false;

    private Context mCt;

    private String mCurrThemeID;
    private String mCurrIconRes;
    public ThemeManager mThemeLauncher;

    private static ThemeControler sSelf;

    /**
     * Lazy singleton; the first caller's context is kept.
     */
    public static ThemeControler getIns(Context mCt) {
        if (sSelf == null) {
            sSelf = new ThemeControler(mCt);
        }

        return sSelf;
    }

    private ThemeControler(Context context) {
        mCt = context;
    }

    /**
     * Returns true only when a change was applied; a missing proxy or a RemoteException yields
     * false and leaves the stored values unchanged.
     */
    public boolean checkThemeChanged() {
        boolean result = false;
        LicenseServiceConnector connector = LicenseServiceConnector.getInstance(mCt);
        ILauncherService proxy = connector.getService();
        if (proxy != null) {
            try {
                String currIconRes = proxy.getLastAppName();

                String currThemeID = proxy.getThemeName();

                // Null and the free-package id both become "", so a stored null and a remote
                // free-package id compare equal and count as no change.
                if (currThemeID == null
                        || "com.zenrorio.launcher.free".equals(currThemeID)) {
                    currThemeID = "";
                }
                
                if (mCurrThemeID == null || "com.zenrorio.launcher.free".equals(mCurrThemeID)) {
                    mCurrThemeID = "";
                }
                
                // Value comparison; both ids are non-null here.
                boolean themeChange = !currThemeID.equals(mCurrThemeID);
                
                if (themeChange) {
					if (!TextUtils.isEmpty(mCurrThemeID)
							&& mCurrThemeID.equals(currThemeID)) {
						themeChange = false;
					}
				}

                // A null icon resource from the proxy never counts as a change; a non-null one
                // that differs from the stored value, even a stored null, does.
                boolean iconResChanged = (currIconRes != null && !currIconRes.equals(mCurrIconRes));

                if (themeChange || iconResChanged) {
                    // Icon bitmaps are reset on either change, icon pack data only when the icon
                    // resource changed.
                    IconBitmaps.reset();
                    if (iconResChanged) {
                        IconPackUtils.resetIconData();
                    }
                    setTheme(currThemeID, currIconRes);
                    result = true;
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public void initTheme() {

        mThemeLauncher = ThemeManager.getIns(LauncherApp.getInstance());
        mThemeLauncher.initCurrentTheme();
        mCurrThemeID = ThemePrefs.getCurrentThemeId(mCt);
        mCurrIconRes = ThemePrefs.getCurrIconRes(mCt);
    }

    /**
     * Only the theme id is written to ThemePrefs; the icon resource stays in memory until
     * initTheme reads it again.
     */
    private void setTheme(String themeID, String currIconRes) {
        mCurrThemeID = themeID;
        mCurrIconRes = currIconRes;

        ThemePrefs.setCurrentThemeId(mCt, mCurrThemeID);
        LauncherApp.getCache(true).refreshTheme(false);
        mThemeLauncher.initCurrentTheme();
        DesktopInfoLoader.getIns(mCt).getLoadedDesktopItems(true);
    }

}
