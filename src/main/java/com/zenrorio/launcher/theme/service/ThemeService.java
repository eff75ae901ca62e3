/*
 * Android service that prepares theme data in the background. onCreate sets up the shared bitmap
 * cache and initializes ThemeControler. It then collects singletons, binds the license connector
 * with itself as BindListener, and posts ServiceLoadRunnable to the worker handler. Once binding
 * succeeds, onBindSuccess builds the theme package list and wallpaper thumbnails, fetches remote
 * theme and icon-pack lists, and registers PackageAddedReceiver for installs. onBind returns null,
 * so clients start this service rather than bind to it.
 */
package com.zenrorio.launcher.theme.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.theme.request.ApkThemeRequest;
import com.zenrorio.launcher.theme.request.CategoryRequest;
import com.zenrorio.launcher.theme.request.IconPackRequest;
import com.zenrorio.launcher.theme.wallpaper.PreviewBitmapBuilder;
import com.zenrorio.launcher.theme.zip.DesktopInfoLoader;

import unnamed.BindListener;
import unnamed.BitmapLruCache;
import unnamed.ILauncherService;
import unnamed.LicenseServiceConnector;

public class ThemeService extends Service implements BindListener {

    private LicenseServiceConnector mServiceConnector;
    private ThemeControler mThemeCtr;
    private PreviewBitmapBuilder mWallpaperThumbBuilder;
    private ApkThemeLoader mApkThemeLoader;
    private ApkThemeRequest mApkThemeRequest;
    /**
     * Package-private; ServiceLoadRunnable reads mDesktopInfoLoader and mCategoryRequest, and
     * PackageAddedReceiver reads mIconPackRequest.
     */
    DesktopInfoLoader mDesktopInfoLoader;
    CategoryRequest mCategoryRequest;
    IconPackRequest mIconPackRequest;
    /**
     * Static, so one cache outlives service instances; it holds twice
     * BitmapLruCache.defaultCacheSize().
     */
    private static BitmapLruCache mBitmapLruCache;
    private static final String TAG = "ThemeService";
    /**
     * 是否启用message打印
     */
    private static final boolean DEG = false;

    /**
     * Built at field initialization, but it reads mDesktopInfoLoader and mCategoryRequest only
     * when run, so the post in onCreate must stay after both are assigned.
     */
    private Runnable mLoadRunnable = new ServiceLoadRunnable(this);

    @Override
    public void onCreate() {
        super.onCreate();
        Context context = this.getApplicationContext();
        if (mBitmapLruCache == null) {
            int v = BitmapLruCache.defaultCacheSize();
            int md = v * 2;
            mBitmapLruCache = new BitmapLruCache(md);
        }

        mThemeCtr = ThemeControler.getIns(context);
        mThemeCtr.initTheme();
        mServiceConnector = LicenseServiceConnector.getInstance(context);
        mApkThemeLoader = ApkThemeLoader.getIns(context);
        mWallpaperThumbBuilder = PreviewBitmapBuilder.getIns(context);
        mDesktopInfoLoader = DesktopInfoLoader.getIns(context);
        mServiceConnector.bind(this);

        mCategoryRequest = CategoryRequest.getInstance(context);
        mApkThemeRequest = ApkThemeRequest.getInstance(context);
        mIconPackRequest = IconPackRequest.getIns(context);

        LauncherApp.workerHandler.post(mLoadRunnable);

    }

    @Override
    public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2) {
        return super.onStartCommand(paramIntent, paramInt1, paramInt2);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Synchronized lazy getter, so callers get a cache even before onCreate has run.
     */
    public static synchronized BitmapLruCache getBitmapLruCache() {
        if (mBitmapLruCache == null) {
            int v = BitmapLruCache.defaultCacheSize();
            int md = v * 2;
            mBitmapLruCache = new BitmapLruCache(md);
        }

        return mBitmapLruCache;
    }

    @Override
    public void onBindSuccess() {
        ILauncherService proxy = mServiceConnector.getService();
        mApkThemeLoader.loadThemeData(proxy);

        // Stays "" if the remote call throws, and the thumbnail builder is still called with it.
        String wallpaperPaths = "";
        try {
            wallpaperPaths = proxy.getWallpaperPath();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        mWallpaperThumbBuilder.buildWallPaperThumbs(wallpaperPaths);

        mApkThemeRequest.fetchThemes("http://203.0.113.10/theme/data/feature.json");
        mApkThemeRequest.fetchThemes("http://203.0.113.10/theme/data/hot.json");
        mIconPackRequest.fetchIconPacks();
        IntentFilter localIntentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        // PACKAGE_ADDED broadcasts carry a package: data URI, so the filter matches only once this
        // scheme is added.
        localIntentFilter.addDataScheme("package");

        registerReceiver(mUnInstallReceiver, localIntentFilter);

    }

    public BroadcastReceiver mUnInstallReceiver = new PackageAddedReceiver(this);

}
