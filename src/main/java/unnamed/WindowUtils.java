/*
 * Turns on hardware acceleration for a window; the mask limits the change to that flag alone.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

public class WindowUtils {
	/**
	 * Sets FLAG_HARDWARE_ACCELERATED on the window.
	 */
	public static void disableLayoutLimits(Window window) {
		window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
	}
}
