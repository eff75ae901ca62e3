/*
 * On the auto-request alarm broadcast, refreshes remote themes as an alarm-driven request, asks
 * the big-icon manager for pending icons and logs channel activity; other actions are ignored.
 */
package com.zenrorio.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrorio.launcher.observer.ThemeNotificationObserver;

import unnamed.Analytics;
import unnamed.BigIconManager;

public class AlarmTimeoutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context c, Intent intent) {
		String action = intent.getAction();

        if ("com.zenrorio.launcher.ACTION_AUTO_REQUEST".equals(action)) {
        	 ThemeNotificationObserver notifier = ThemeNotificationObserver.getInstance(c);
        	 notifier.requestRemoteThemes(true);

            BigIconManager bim = BigIconManager.getInstance(c);
            bim.requestPendingIcons();

            Analytics.logChannelActive();
		}
	}
}
