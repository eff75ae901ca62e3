package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class StatusBarServiceConnection implements ServiceConnection {
    final StatusBarWrapper owner;
    StatusBarServiceConnection(StatusBarWrapper owner) {
        this.owner = owner;
    }
    
    /**
     * The stored proxy is kept, so later remote calls fail and are caught by the callers.
     */
    public void onServiceDisconnected(ComponentName componentname) {
    }
    
    /*
     * when connected with service, convert binder into proxy
     * enter fullscreen mode if launcher is transparent
     */
    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        owner.statusBarService = StatusbarServiceStub.asInterface(ibinder);
        if (owner.isLauncherTransparent()) {
            // Posted to the handler, so the window change runs after this callback returns.
            owner.handler.sendEmptyMessage(1);
        }
    }
    
   
}
