/*
 * Startup work for the app, run as a Runnable. It starts ThemeService, calls
 * DeviceIdProvider.getDeviceId2 and discards the result, then schedules the app's alarm. Finally,
 * when the crash directory path is non-empty, it deletes expired files there.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.theme.service.ThemeService;

import java.io.File;

public class ThemeInitTask implements Runnable {

    final LauncherApp app;

    public ThemeInitTask(LauncherApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        app.startService(new Intent(app, ThemeService.class));
        DeviceIdProvider.getDeviceId2();
        LauncherApp.scheduleAlarm(app);
        String crashPath = FileCacheUtils.getCrashDir();
        if (!TextUtils.isEmpty(crashPath))
            FileCacheUtils.deleteExpiredFiles(new File(crashPath), 2);
    }
}
