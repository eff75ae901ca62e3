/*
 * Death notification for a client binder registered through LauncherRemoteStub.registerCallback.
 * When that process dies, it logs the event and calls LauncherRemoteService.startLockScreen on the
 * service.
 */
package unnamed;

import android.os.IBinder;

import com.zenrorio.launcher.LauncherRemoteService;

public class ServiceDeathRecipient implements IBinder.DeathRecipient {

    final LauncherRemoteService service;

    ServiceDeathRecipient(LauncherRemoteService service) {
        this.service = service;
    }

    @Override
    public void binderDied() {
        AppLog.debug("LauncherRemoteService", "client has died");
        LauncherRemoteService.startLockScreen(service);
    }
}
