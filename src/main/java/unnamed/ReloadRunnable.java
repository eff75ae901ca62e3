/*
 * Rebinds every drawer item to the launcher as added apps, then signals that binding has finished.
 */
package unnamed;

import com.zenrorio.launcher.Launcher;

import java.util.ArrayList;

public class ReloadRunnable implements Runnable {
	final Launcher launcher;

	public ReloadRunnable(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		ArrayList<ItemInfo> apps = ItemInfoHelper.getDrawerItems();

		launcher.bindAppsAdded(apps, 0, apps.size());
		launcher.onBindingFinished();
	}


}
