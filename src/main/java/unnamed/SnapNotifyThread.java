/*
 * Background thread that walks the favorites list from last to first and asks each entry to
 * produce its icon bitmap through the shared icon cache, at the strip's snap size for both width
 * and height.
 */
package unnamed;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.screen.snap.ScreenSnaps;

import java.util.ArrayList;

public class SnapNotifyThread extends Thread {

	final ScreenSnaps snaps;

	public SnapNotifyThread(ScreenSnaps snaps) {
		super();
		this.snaps = snaps;
	}

	@Override
	public void run() {
		ArrayList<ItemInfo> itemInfoList = ItemInfoHelper.getFavorites();
		for (int i = itemInfoList.size() - 1; i >= 0; i--) {
			ItemInfo itemInfo = itemInfoList.get(i);
			// Each favorite must be a DesktopItemInfo, or this cast throws ClassCastException and
			// ends the thread.
			DesktopItemInfo settingsInfo = (DesktopItemInfo) itemInfo;
			settingsInfo.getIconBitmap(LauncherApp.getCache(true), ScreenSnaps.getSnapSize(snaps), 
					ScreenSnaps.getSnapSize(snaps));
		}
	}
}
