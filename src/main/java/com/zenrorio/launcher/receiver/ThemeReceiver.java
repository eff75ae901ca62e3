/*
 * Handles the THEME broadcast. It applies the named icon package if it is installed, optionally
 * opens the launcher's main screen, and logs channel activity.
 */
package com.zenrorio.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrorio.launcher.LauncherApp;

import unnamed.AppUtils;
import unnamed.Analytics;
import unnamed.ThemePrefs;

public class ThemeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if ("com.zenrorio.launcher.action.THEME".equals(action)) {
            String pkgName = intent.getStringExtra("iconpkg");

            // Both preferences are written only when the package is installed; otherwise they are
            // left alone, but the launch request is still honoured.
            if (AppUtils.isPackageInstalled(pkgName)) {
                // Set the icon pkg and package id
                ThemePrefs.setCurrIconRes(LauncherApp.getInstance(), pkgName);
                ThemePrefs.setCurrentThemeId(LauncherApp.getInstance(), pkgName);
            }

            // Defaults to false when the "launch" extra is absent.
            Boolean goHome = intent.getBooleanExtra("launch", false);

            if (goHome) {
                // Send a main action intent to home page
                Intent goToHome = new Intent("com.zenrorio.launcher.action.MAIN");
                goToHome.setPackage("com.zenrorio.launcher.free");
                // A receiver's context is not an Activity, so starting an activity from it needs
                // NEW_TASK.
                goToHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(goToHome);
            }

            // Logged for every THEME broadcast, whether or not the icon package was applied.
            Analytics.logChannelActive();
        }
    }

}
