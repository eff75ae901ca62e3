/*
 * Application object that builds the launcher's process-wide singletons once at startup and
 * exposes them through static fields and getters. onCreate fills the statics in a fixed order,
 * registers the model for package and external-storage broadcasts, registers two content observers
 * on the favorites URI, and queues theme setup on a background thread. The static getters return
 * null until onCreate has run, and onTerminate unregisters everything and clears the instance and
 * package manager references.
 */
package com.zenrorio.launcher;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;

import com.zenrorio.launcher.datamode.LauncherModel;
import com.zenrorio.launcher.theme.ThemeManager;

import dalvik.system.VMRuntime;

import unnamed.BigIconManager;
import unnamed.CrashHandler;
import unnamed.IconCache;
import unnamed.ImageRequestQueue;
import unnamed.LauncherIconCache;
import unnamed.LauncherUris;
import unnamed.Analytics;
import unnamed.PackageUtil;
import unnamed.RequestQueues;
import unnamed.SettingsObserver;
import unnamed.ThemeInitTask;
import unnamed.ThemeObserver;
import unnamed.ThemePrefs;

public class LauncherApp extends Application {
  public static LauncherApp instance = null;

  public static LauncherModel model;
  public static IconCache iconCache;
  public static LauncherIconCache dataCache;

  private static boolean isLargeScreen;
  private static ImageRequestQueue themeSettings;
  private static ImageRequestQueue iconSettings;
  public static BigIconManager helper;
  private static PackageManager packageManagerRef = null;

  /**
   * Started in the static initializer, so workerHandler is ready as soon as the class loads,
   * before onCreate posts to it.
   */
  private static final HandlerThread workerThread = new HandlerThread(
      "main_working");
  public static final Handler workerHandler;

  private CrashHandler licenseChecker = null;

  static {
    workerThread.start();
    workerHandler = new Handler(workerThread.getLooper());
  }

  @Override
  public void onCreate() {
    // These calls run before super.onCreate, so the heap settings, analytics and crash handler are
    // in place before the rest of startup.
    VMRuntime.getRuntime().setMinimumHeapSize(6L * 1024L * 1024L);
    VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);

    Analytics.init(this);

    licenseChecker = new CrashHandler();
    licenseChecker.install(String.valueOf(PackageUtil
        .getVersionCode(this, "com.zenrorio.launcher.free")));

    super.onCreate();

    // Must be set before the request queues below, because they are built from instance rather
    // than this.
    instance = this;
    ThemeManager.getIns(LauncherApp.this);
    ThemePrefs.checkUpgrade(getApplicationContext());

    // Masking keeps only the size bits, so SCREENLAYOUT_SIZE_XLARGE gives true while NORMAL or
    // SMALL gives false.
    int iScreenLayout = getResources().getConfiguration().screenLayout
        & Configuration.SCREENLAYOUT_SIZE_MASK;
    isLargeScreen = iScreenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE
        || iScreenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE;

    packageManagerRef = instance.getPackageManager();
    themeSettings = RequestQueues.newRequestQueue(instance);
    iconSettings = RequestQueues.newRequestQueue(instance);

    iconCache = new IconCache(this);
    dataCache = new LauncherIconCache(this);

    helper = BigIconManager.getInstance(this);
    model = new LauncherModel(LauncherApp.this, iconCache, dataCache);

    IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
    filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
    filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
    filter.addDataScheme("package");

    // The model receives both broadcast groups. The external-applications actions go in a second
    // filter without the package data scheme, because a filter with a scheme would not match those
    // data-less intents.
    this.registerReceiver(model, filter);
    filter = new IntentFilter();
    filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
    filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
    this.registerReceiver(model, filter);

    final ContentResolver resolver = getContentResolver();
    // Both observers watch the same favorites URI and its descendants, so one change notifies each
    // of them.
    resolver.registerContentObserver(LauncherUris.getContentUri(
        "favorites", true), true, favoritesObserver);
    resolver.registerContentObserver(LauncherUris.getContentUri(
        "favorites", true), true, secondFavoritesObserver);

    // Theme initialisation runs on the worker thread, after all caches and the model exist.
    workerHandler.post(new ThemeInitTask(this));
  }

  public static void scheduleAlarm(LauncherApp launcherApp) {
    launcherApp.setupAlarm();
  }

  private void setupAlarm() {
    AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    Intent i = new Intent("com.zenrorio.launcher.ACTION_AUTO_REQUEST");
    PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, 0);
    // RTC alarms do not wake the device; the first broadcast fires half a day from now and then
    // repeats every half day.
    am.setRepeating(AlarmManager.RTC, System.currentTimeMillis()
        + AlarmManager.INTERVAL_HALF_DAY, AlarmManager.INTERVAL_HALF_DAY, pi);
  }

  /**
   * Field initializers run in the constructor, before onCreate, so both observers exist when they
   * are registered. Their Handlers bind to the thread creating the application, and change
   * callbacks are delivered there.
   */
  private final ContentObserver favoritesObserver = new SettingsObserver(this,
      new Handler());
  private final ContentObserver secondFavoritesObserver = new ThemeObserver(
      this, new Handler());

  @Override
  public void onTerminate() {
    super.onTerminate();

    unregisterReceiver(model);

    final ContentResolver resolver = getContentResolver();
    resolver.unregisterContentObserver(favoritesObserver);
    resolver.unregisterContentObserver(secondFavoritesObserver);
    packageManagerRef = null;
    instance = null;

    licenseChecker.uninstall();
  }

  /**
   * True picks the LauncherIconCache and false the plain IconCache; both are null before onCreate.
   */
  public static IconCache getCache(boolean isOnline) {
    return isOnline ? dataCache : iconCache;
  }

  public static ImageRequestQueue getThemeSettings() {
    return themeSettings;
  }

  public static ImageRequestQueue getIconSettings() {
    return iconSettings;
  }

  public static LauncherModel getModel() {
    return model;
  }

  public static LauncherApp getInstance() {
    return instance;
  }

  public static PackageManager getCachedPackageManager() {
    return packageManagerRef;
  }

  public static BigIconManager getHelper() {
    return helper;
  }
}
