/*
 * Broadcast receiver tied to one launcher. Every broadcast it receives first closes that
 * launcher's dialogs. It then compares the intent's "reason" extra with "homekey" and "lock".
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrorio.launcher.Launcher;

public class CloseSystemDialogsReceiver extends BroadcastReceiver {

    final Launcher launcher;

    private CloseSystemDialogsReceiver(Launcher launcher) {
            this.launcher = launcher;
        }

    public CloseSystemDialogsReceiver(Launcher launcher, LauncherHandler handler) {
        this(launcher);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        launcher.closeDialogs();
        // The extra may be absent, so the string literal is the receiver of equals, and a null
        // reason matches neither branch.
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason)) {
        } else if (!Launcher.isPausedFor(launcher)) {
            if ("lock".equals(reason)) {
            }
        }
    }
}
