/*
 * Process-wide singleton that tracks the applied theme id and icon-pack resource and detects when
 * the stored preferences differ from them. handleChangeThemeRequest compares the preferences with
 * the fields, sets the change flags and resets icon caches. It does not update the fields itself.
 * initCurrentTheme updates the theme id and loadIcon updates the icon resource, so until those run
 * every call keeps reporting a change. initCurrentTheme builds and initializes the ITheme and
 * hands it to the app cache.
 */
package com.zenrorio.launcher.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.theme.icon.IconPackUtils;
import com.zenrorio.launcher.theme.icon.IconPackageLoader;
import com.zenrorio.launcher.theme.icon.IconPackageLoader.IconLoaderListener;

import unnamed.AppLog;
import unnamed.IconBitmaps;
import unnamed.ThemePrefs;
import unnamed.WorkspaceCellConfig;

public class ThemeManager {

    /**
     * Created on the first getIns call; the context from that first call is the one kept, and
     * later contexts are ignored.
     */
    private static ThemeManager sSelf;

    boolean DEG = false;
    String TAG = "ThemeManager";

    Context mContext = null;
    /**
     * Seeded from preferences. Only initCurrentTheme changes it later, and it may set it to null.
     */
    private String mCurrentThemeId ="";
    /**
     * Seeded from preferences; only loadIcon refreshes it afterwards.
     */
    private String mCurrentIconRes ="";

    private boolean mIsThemeChanged = false;
    private boolean mIsIconChanged = false;

    /**
     * Recomputed only when handleChangeThemeRequest sees a change; otherwise it keeps the previous
     * answer.
     */
    private boolean mNeedCleanDesign = false;

    private ThemeManager(Context context) {
        mContext = context;
        mCurrentThemeId = ThemePrefs.getCurrentThemeId(mContext);
        mCurrentIconRes = ThemePrefs.getCurrIconRes(mContext);
    }

    public static ThemeManager getIns(Context context) {
        if(sSelf == null) {
            sSelf = new ThemeManager(context);
        }
        return sSelf;
    }

    /**
     * Stays null for the default theme or when initialization fails.
     */
    private ITheme mCurrentTheme = null;
    public String getCurrentThemeID() {
        return mCurrentThemeId;
    }

    /**
     * Both flags are cleared first so they describe this call only. An empty or null current id
     * counts as changed only when the stored id is non-empty. Example: current "a" and stored "b"
     * is a change, and current "a" with stored "" is also a change.
     */
    public final boolean handleChangeThemeRequest(){
        mIsThemeChanged = false;
        mIsIconChanged = false;
        String setThemeId = ThemePrefs.getCurrentThemeId(mContext);
        String setIconRes = ThemePrefs.getCurrIconRes(mContext);
        if(DEG) AppLog.debug(TAG, "setThemeId : " + setThemeId + ", setIconRes:" + setIconRes);

        if(TextUtils.isEmpty(mCurrentThemeId)) {
            if(!TextUtils.isEmpty(setThemeId)) {
                mIsThemeChanged = true;
            }
        }else if(!mCurrentThemeId.equals(setThemeId)) {
            mIsThemeChanged = true;
        }

        if(mIsThemeChanged) {
            startHomeUninstallListener(mCurrentThemeId, setThemeId);
        }

        if(!setIconRes.equals(mCurrentIconRes)) {
            mIsIconChanged = true;
        }

        if(!mIsThemeChanged && !mIsIconChanged) {
            if(DEG) AppLog.debug(TAG, "theme and icon not changed " + mCurrentThemeId + " to --> " + setThemeId);
        }else {
            if(DEG) AppLog.debug(TAG, "theme changed from : " + mCurrentThemeId + " to --> " + setThemeId + ", " + mCurrentIconRes + ", change to " + setIconRes);
            IconBitmaps.reset();

            if(mIsIconChanged) {//reload iconPack
                IconPackUtils.resetIconData();
            }

            //handle theme, currently home theme clean design
            if((!TextUtils.isEmpty(setThemeId) && !setThemeId.startsWith("com.zenrorio.launcher.theme"))) {
                mNeedCleanDesign = false;
            } else {
                mNeedCleanDesign = true;
            }

        }
        return mIsThemeChanged || mIsIconChanged;

    }

    public boolean isIconChanged() {
        return mIsIconChanged;
    }

    public boolean isThemeChanged() {
        return mIsThemeChanged;
    }

    public boolean needCleanDesign() {
        return mNeedCleanDesign;
    }

    /**
     * Refreshes mCurrentIconRes from preferences and registers a listener. When loading finishes,
     * the listener stores the mask, back and upon values into preferences and then sends message 7
     * to the handler. checkIcon chooses between checkIcon and a full loadIconMap.
     */
    public void loadIcon(final Handler handler, boolean checkIcon) {

        mCurrentIconRes = ThemePrefs.getCurrIconRes(mContext);
        final IconPackageLoader ins = IconPackageLoader.getIns(mContext);
        ins.setIconLoaderListener(new IconLoaderListener() {
            @Override
            public void onIconLoadDone() {
                if(DEG) AppLog.debug(TAG, "onIconLoadDone mIconMask:" + ins.getIconMask() + ", mIconbacks:" + ins.getIconBacks());
                ThemePrefs.setIconMask(mContext, ins.getIconMask());
                ThemePrefs.setIconBack(mContext, ins.getIconBacks());
                ThemePrefs.setIconUpon(mContext, ins.getIconUpon());

                handler.sendEmptyMessage(7);
            }

        });
        if(checkIcon)
            ins.checkIcon(mCurrentIconRes);
        else
            ins.loadIconMap(mCurrentIconRes);
    }

    /**
     * Only a theme whose initialize returns true becomes current. The cache always receives the
     * result, even null, and its drawables are invalidated so they reload. The update flag records
     * whether a theme is active, and cell counts reload after the theme is in place.
     */
    public final void initCurrentTheme() {
        ITheme theme = null;
        boolean result = false;

        String themeId = ThemePrefs.getCurrentThemeId(this.mContext);
        if(ThemePrefs.isNotEmpty(themeId)) {
            mCurrentThemeId = themeId;
            theme = ThemeFactory.getCurrentTheme(this.mContext, themeId, true);
            if (DEG) AppLog.debug(TAG, "load theme: id=" + themeId + " theme=" + theme);
        } else {
            if (DEG) AppLog.debug(TAG, "use default theme");
            // Null rather than an empty string; handleChangeThemeRequest treats both the same
            // through TextUtils.isEmpty.
            mCurrentThemeId = null;
        }

        if (theme != null) {
            result = theme.initialize(0, null);
            if (DEG) AppLog.debug(TAG, "initialize theme: " + result);
        }

        // Save or remove
        if (result) {
            mCurrentTheme = theme;
        } else {
            mCurrentTheme = null;
        }
        if (DEG) AppLog.debug(TAG, "initialize mCurrentTheme: " + mCurrentTheme);

        LauncherApp.getCache(true).setTheme(mCurrentTheme);
        LauncherApp.getCache(true).invalidateDrawables();

        ThemePrefs.setHasUpdate((mCurrentTheme != null));

        WorkspaceCellConfig.loadCellCounts(mContext);
    }

    /**
     * Only ids with the home-theme prefix own a FeedbackService. The old package's service is
     * stopped and the new one's started, each through an explicit component intent. Only the start
     * intent carries ACTION_MAIN.
     */
    private void startHomeUninstallListener(String lastThemeId, String currentThemeId) {
        if(!TextUtils.isEmpty(lastThemeId) && lastThemeId.startsWith("com.zenrorio.launcher.theme")) {
            ComponentName sr = new ComponentName(lastThemeId, "com.grid.home.theme.FeedbackService");

            Intent intent = new Intent();
            intent.setComponent(sr);
            mContext.stopService(intent);
            if(DEG) AppLog.debug(TAG, "stopService: " + lastThemeId);
        }

        if(!TextUtils.isEmpty(currentThemeId) && currentThemeId.startsWith("com.zenrorio.launcher.theme")) {
            ComponentName sr = new ComponentName(currentThemeId, "com.grid.home.theme.FeedbackService");

            Intent intent = new Intent();
            intent.setComponent(sr);

            intent.setAction(Intent.ACTION_MAIN);
            mContext.startService(intent);
            if(DEG) AppLog.debug(TAG, "start service : " + currentThemeId);
        }
    }


}
