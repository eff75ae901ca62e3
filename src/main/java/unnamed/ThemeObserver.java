/*
 * Content observer that reloads the shared LauncherApp model on every reported change, ignoring
 * selfChange. onChange runs on the given Handler's thread.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.zenrorio.launcher.LauncherApp;

public class ThemeObserver extends ContentObserver {

    final LauncherApp app;

    public ThemeObserver(LauncherApp app, Handler handler) {
        super(handler);
        this.app = app;
    }

    @Override
    public void onChange(boolean selfChange) {
        LauncherApp.model.reload(app, null);
    }
}
