/*
 * Bound service that creates its theme observer, theme config and billing helper when it starts.
 * onBind hands out a stub built with this service. The static accessors let code holding the
 * service reach its private observer, config and stored binder, and start the lock-screen service,
 * without instance access.
 */
package com.zenrorio.launcher;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.zenrorio.launcher.observer.ThemeNotificationObserver;

import unnamed.BillingHelper;
import unnamed.DesignConfig;
import unnamed.LauncherRemoteStub;
import unnamed.LauncherServiceStub;

/**
 * this service is to handle all remote services events.
 * 
 */
public class LauncherRemoteService extends Service {

  private ThemeNotificationObserver themeObserver;
  private DesignConfig themeLoader;
  LauncherServiceStub binderStub = new LauncherRemoteStub(this);

  /**
   * Stores the given binder on the service and returns the same object, so a caller can assign and
   * use it in one expression.
   */
  public static IBinder setBinder(LauncherRemoteService service, IBinder binder) {
    service.binder = binder;
    return binder;
  }

  public static void startLockScreen(LauncherRemoteService service) {
    service.launchLockScreenService();
  }

  public static ThemeNotificationObserver getThemeObserver(LauncherRemoteService service) {
    return service.themeObserver;
  }

  public static IBinder getBinder(LauncherRemoteService service) {
    return service.binder;
  }

  public static DesignConfig getThemeLoader(LauncherRemoteService service) {
    return service.themeLoader;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    BillingHelper.getInstance(this.getApplicationContext()).isPro();
    themeObserver = ThemeNotificationObserver
        .getInstance(getApplicationContext());
    themeLoader = DesignConfig.getInstance(getApplicationContext());
  }

  @Override
  public IBinder onBind(Intent intent) {
    return binderStub;
  }

  private IBinder binder = null;

  private void launchLockScreenService() {
    // The explicit component makes the start target exactly that service in another package.
    ComponentName comp = new ComponentName("com.cleanlocker",
        "com.cleanlocker.LockScreenService");
    Intent intent = new Intent();
    intent.setComponent(comp);
    intent.setAction("android.intent.action.MAIN");
    startService(intent);
  }
}
