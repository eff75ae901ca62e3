/*
 * Scans the model's favorites items and then its drawer items with ItemInfoHelper.matchAppDot,
 * which posts to the given handler when an item's intent matches.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.datamode.LauncherModel;

/**
 * Represents a request to update an app dot.
 */
final class AppDotMatcher implements Runnable {
    final Intent intent;
    final android.os.Handler handler;

    AppDotMatcher(Intent i, Handler h) {
        intent = i;
        handler = h;
    }

    @Override
    public void run() {
        LauncherModel model = LauncherApp.getModel();

        // update favorites
        int n = model.favorites.items.size();
        // Each list stops at its own first match, but the drawer is still scanned after a
        // favorites match; the size is read once, so items appended meanwhile are skipped.
        for (int i = 0; i < n; i++) {
            ItemInfo info = model.favorites.items.get(i);
            if (ItemInfoHelper.matchAppDot(info, intent, handler))
                break;
        }

        // update drawer
        n = model.drawer.items.size();
        for (int i = 0; i < n; i++) {
            ItemInfo info = model.drawer.items.get(i);
            if (ItemInfoHelper.matchAppDot(info, intent, handler))
                break;
        }
    }
}
