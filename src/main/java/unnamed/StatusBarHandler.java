/*
 * Turns message codes into fullscreen changes on the owning StatusBarWrapper: what 1 enters
 * fullscreen, what 2 leaves it, and any other code is ignored. It runs on the looper of the thread
 * that constructs the wrapper.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class StatusBarHandler extends Handler {
    final StatusBarWrapper owner;
    StatusBarHandler(StatusBarWrapper owner) {
        this.owner = owner;
    }
    
    /*
     * handle Statusbar state change message, handles entering and restoring fullscreen mode
     */
    public void handleMessage(Message msg) {
        switch(msg.what) {
	        case 1:
	            owner.enterFullScreen();
	            break;
	        case 2:
	            owner.exitFullScreen();
	            break;
	          default:
	        	  break;
        }
    }
}
