/*
 * Keeps a running count of new theme content and sends it, as a badge count for the theme launcher
 * entry, to a handler the caller supplies. getInstance creates one instance per process.
 * startListening then wires it up: it posts a delayed check message, becomes the model's package
 * listener, registers for three theme broadcasts, starts a background search of installed themes
 * and queues a remote theme request. Package events, broadcasts and the static accessors update
 * shared state: the cached theme list, the icon-pack list and the remote new-theme count. After
 * most changes notifyChange adds the counts up and pushes the total, but only after
 * setNotifyHandler has supplied a handler.
 */
package com.zenrorio.launcher.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Handler;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.theme.CheckThemeCertificates;
import com.zenrorio.launcher.theme.ThemeFactory;
import com.zenrorio.launcher.theme.ui.ThemeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.AppLog;
import unnamed.ItemInfoHelper;
import unnamed.CommonPrefs;
import unnamed.ImageRequestQueue;
import unnamed.InstalledThemeSearchThread;
import unnamed.JsonRequest;
import unnamed.PackageEventListener;
import unnamed.SimUtils;
import unnamed.ThemeDateResponseListener;
import unnamed.ThemeErrorListener;
import unnamed.ThemeNotificationHandler;

public class ThemeNotificationObserver extends BroadcastReceiver  implements PackageEventListener {
    private static String TAG = "ThemeNotificationObserver";
    private static boolean debugLogging = false;

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static ThemeNotificationObserver instance;

    /**
     * Holding the application context rather than the caller's keeps this long-lived singleton
     * from pinning something short-lived such as an Activity.
     */
    private Context appContext;

    /**
     * Stays null until setNotifyHandler first runs, and is then passed as the item key on every
     * badge update.
     */
    private Intent themeIntent = null;
    /**
     * Guards startListening and stopListening so the receiver is registered at most once at a
     * time.
     */
    private boolean listening = false;
    private boolean useAlternateServer = false;
    /**
     * Theme packages that passed the signature check; null means no scan has run yet.
     */
    private List<String> installedThemePkgs = null;

    /**
     * Icon packs announced by ADD_ICONPACK since the last CLEAR; duplicates are not filtered, so
     * each broadcast adds one to the badge.
     */
    private List<String> iconPackPkgs = new ArrayList<String>();

    /**
     * A zero-length array used only as the monitor for singleton creation.
     */
    private static byte[] initLock = new byte[0];

    private Handler messageHandler = new ThemeNotificationHandler(this);

    private boolean remoteThemesAvailable;

    /**
     * Part of the badge total; set through setRemoteNewThemes and reset to 0 by CLEAR.
     */
    private int remoteNewThemes;

    private Handler notifyHandler;

    private static final int MSG_CHECK_THEME_UPDATE = 1;

    private ImageRequestQueue requestQueue;

    /**
     * The server choice is fixed here once, from the SIM check, and is not re-evaluated on later
     * requests.
     */
    private ThemeNotificationObserver(Context mContext) {
        super();

        this.appContext = mContext.getApplicationContext();
        requestQueue = LauncherApp.getThemeSettings();
        useAlternateServer = SimUtils.isChinaMobileSim(this.appContext);
    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each building one. The context matters only on the very first call.
     */
    public static ThemeNotificationObserver getInstance(Context context) {
        if (instance == null) {
          synchronized (initLock) {
            if (instance == null)
                instance = new ThemeNotificationObserver(context);
          }
       }

       return instance;
    }

    /**
     * The handler is replaced on every call, but the intent is built only once.
     */
    public void setNotifyHandler(Handler handler) {
        this.notifyHandler = handler;
        if (themeIntent == null) {
            themeIntent = new Intent(appContext, ThemeActivity.class);
            themeIntent.addCategory("android.intent.category.LAUNCHER");
        }

    }

    /**
     * A second call returns early until stopListening clears the flag.
     */
    public void startListening() {
        AppLog.debug(TAG, "startListen mListened:" + listening);
        if (listening) return;
        listening = true;

        // The check is posted to the message handler and runs 1000 ms later.
        messageHandler.sendEmptyMessageDelayed(MSG_CHECK_THEME_UPDATE, 1000);

        LauncherApp.getModel().setPackageEventListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenrorio.launcher.thmem.action.OPENED");
        filter.addAction("com.zenrorio.launcher.thmem.action.CLEAR");
        filter.addAction("com.zenrorio.launcher.thmem.action.ADD_ICONPACK");
        appContext.registerReceiver(this, filter);

        InstalledThemeSearchThread searchTask = new InstalledThemeSearchThread(this);
        searchTask.start();

        // Passing false marks this as the startup request, as opposed to the alarm-driven one from
        // AlarmTimeoutReceiver.
        requestRemoteThemes(false);
    }

    /**
     * Picks one of two URLs from useAlternateServer and queues a JSON request; success goes to the
     * date listener, which also receives fromAlarm, and failure goes to the error listener.
     */
    public void requestRemoteThemes(boolean fromAlarm) {
        String requestUrl = "http://www.themes.example/theme/data/new.js";

        if (useAlternateServer) {
            requestUrl = "http://203.0.113.51/theme/data/new.js";
        }

        JsonRequest request = new JsonRequest(requestUrl, null, new ThemeDateResponseListener(this, fromAlarm),
                new ThemeErrorListener(this));

        AppLog.debug(TAG, "request theme num");
        requestQueue.add(request);
    }

    /**
     * While listening, the cached list is reused once set; when not listening, every call rescans.
     * For example, if three theme APKs are found and one fails the signature check, the result
     * holds two names, plus the launcher's own package if it was found.
     */
    public List<String> getInstalledThemePackages() {
        if (!listening || installedThemePkgs == null) {
            // Collect installed theme apks that are signed or come from the launcher itself
            List<ResolveInfo> apks = ThemeFactory.searchInstalledApkThemes(appContext);

            List<String> pkgs = new ArrayList<String>();

            for (ResolveInfo r : apks) {
                String pkgName = r.activityInfo.packageName;
                if(CheckThemeCertificates.checkApkSignature(appContext, pkgName) || "com.zenrorio.launcher.free".equals(pkgName) ) {
                    pkgs.add(pkgName);

                }
            }

            // The cache is replaced by a new list, so lists returned earlier do not see later
            // scans.
            installedThemePkgs = pkgs;
        }

        return installedThemePkgs;
    }

    /**
     * Read from preferences on every call; nothing is cached here.
     */
    public Set<String> getInstalledIconPacks() {
        return CommonPrefs.getNewThemePkgs(appContext);
    }

    public boolean isRemoteThemesAvailable() {
        return remoteThemesAvailable;
    }

    /**
     * Exceptions from unregistering are swallowed, for example when the receiver was never
     * registered. Resetting the flag lets startListening run again.
     */
    public void stopListening() {
        if (listening) {
            try {
                appContext.unregisterReceiver(this);
            } catch (Exception e){

            }
            LauncherApp.getModel().setPackageEventListener((PackageEventListener) null);
            listening = false;
        }
    }

    /**
     * The badge is the sum of three sources. For example, 2 new packages in preferences, 1 icon
     * pack and 3 remote themes give 6. Without a handler nothing is sent.
     */
    public void notifyChange() {
       if (debugLogging)
           AppLog.debug(TAG, " *****   onChange ***  ");


        if (notifyHandler != null) {
            int newThemeCount = CommonPrefs.getNewThemePkgCount(appContext);
            int totalNew = newThemeCount + iconPackPkgs.size() + remoteNewThemes;
            ItemInfoHelper.updateItemsForIntent(themeIntent, false, totalNew, notifyHandler);
        }
    }


    /**
     * getInstalledThemePackages runs first so the cache is filled before the add. The package is
     * then recorded as new in preferences whether or not the scan treats it as a theme.
     */
    @Override
    public void onPackageAdded(String pkgName) {
            if (debugLogging)
                AppLog.debug(TAG, " onThemeInstalled : " + pkgName);

            if (!getInstalledThemePackages().contains(pkgName)){
                installedThemePkgs.add(pkgName);
            }

            CommonPrefs.addNewThemePkg(appContext, pkgName);

            notifyChange();
    }

    /**
     * Clears the package from both the cache and the new-package preferences before the badge is
     * recomputed.
     */
    @Override
    public void onPackageRemoved(String pkgName) {
        if (getInstalledThemePackages().contains(pkgName)){
            installedThemePkgs.remove(pkgName);
        }

        CommonPrefs.removeNewThemePkg(appContext, pkgName);
        notifyChange();
    }

    /**
     * OPENED clears the new mark for one package. CLEAR empties all three badge sources.
     * ADD_ICONPACK appends the "pkg" extra, which may be null when it is absent. Each branch then
     * recomputes the badge; any other action is ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("com.zenrorio.launcher.thmem.action.OPENED".equals(action)) {

            String pkgName = intent.getStringExtra("pkg");
            if (debugLogging)
                AppLog.debug(TAG, "onReceive pkgName = " + pkgName);

            CommonPrefs.removeNewThemePkg(appContext, pkgName);
            notifyChange();
        } else if ("com.zenrorio.launcher.thmem.action.CLEAR".equals(action)) {

            if (debugLogging)
                AppLog.debug(TAG, "clearInstalledThemePkgs ");
            CommonPrefs.clearNewThemePkgs(appContext);
            iconPackPkgs.clear();
            remoteNewThemes = 0;
            notifyChange();
        } else if ("com.zenrorio.launcher.thmem.action.ADD_ICONPACK".equals(action)) {

            String pkgName = intent.getStringExtra("pkg");

            iconPackPkgs.add(pkgName);
            notifyChange();
        }
    }

    /**
     * These static accessors let helper classes reach private state by being handed the observer.
     */
    public static Context getAppContext(ThemeNotificationObserver tno) {
        return tno.appContext;
    }

    public static List setInstalledThemePkgs(ThemeNotificationObserver tno, List pkgs) {
        tno.installedThemePkgs = pkgs;
        return tno.installedThemePkgs;
    }

    public static boolean setRemoteThemesAvailable(ThemeNotificationObserver tno, boolean changed) {
        tno.remoteThemesAvailable = changed;
        return tno.remoteThemesAvailable;
    }

    /**
     * Unlike the other setters, this one sends a badge update at once.
     */
    public static void setRemoteNewThemes(ThemeNotificationObserver tno, int count) {
        tno.remoteNewThemes = count;
        tno.notifyChange();
    }

    public static Intent getThemeIntent(ThemeNotificationObserver tno) {
        return tno.themeIntent;
    }

    public static Handler getNotifyHandler(ThemeNotificationObserver tno) {
        return tno.notifyHandler;
    }

    public static boolean isDebugLogging() {
        return debugLogging;
    }
}
