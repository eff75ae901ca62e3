/*
 * load asks RecommendSource for recommendations after the last stored batch id, and
 * onRecommendLoaded receives them. It builds a grid of taken cells from favorites in container
 * -100, then places each eligible app in the next free cell, screen by screen and row by row,
 * writing it to the database and to the in-memory favorites. The placed items are finally handed
 * together to LoadItemsTask.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.datamode.LauncherModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended apps for free users: loads them from the recommendation source and puts each one
 * that is neither installed nor already recommended into a free desktop cell, as a type-4 item
 * that opens the app's store page.
 */
public class RecommendPresenter implements RecommendSource.Listener {
	private final Context context;

	public RecommendPresenter(Context context) {
		this.context = context.getApplicationContext();
	}

	public void load() {
		new RecommendSource(context).load(CommonPrefs.getRecommendId(context), this);
	}

	@Override
	public void onRecommendLoaded(int batchId, List<RecommendSource.App> apps) {
		// The batch id is stored before the checks below, so it is kept even when nothing is
		// placed.
		CommonPrefs.setRecommendId(context, batchId);
		LauncherModel model = LauncherApp.getModel();
		if (model == null || apps.isEmpty()) {
			return;
		}
		ArrayList<ItemInfo> favorites = ItemInfoHelper.getFavorites();
		int columns = WorkspaceCellConfig.columns;
		int rows = WorkspaceCellConfig.rows;
		// Screens run up to the highest screen used in container -100, with at least one; no
		// screen is added.
		int screens = 1;
		for (ItemInfo item : favorites) {
			if (item.container == -100L) {
				screens = Math.max(screens, item.screen + 1);
			}
		}
		// One flag per cell, indexed y * columns + x.
		boolean[][] taken = new boolean[screens][columns * rows];
		for (ItemInfo item : favorites) {
			if (item.container == -100L && item.screen >= 0) {
				// Spans are cut at the grid's edge and negative cells are skipped.
				for (int x = item.cellX; x < item.cellX + item.spanX && x < columns; x++) {
					for (int y = item.cellY; y < item.cellY + item.spanY && y < rows; y++) {
						if (x >= 0 && y >= 0) {
							taken[item.screen][y * columns + x] = true;
						}
					}
				}
			}
		}

		ArrayList<ItemInfo> added = new ArrayList<ItemInfo>();
		int next = 0;
		for (RecommendSource.App app : apps) {
			// Only favorites are checked for an earlier recommendation here, not RecommendPrefs.
			if (AppUtils.isPackageInstalled(app.packageName) || isRecommended(favorites, app.packageName)) {
				continue;
			}
			// next counts cells over all screens; with 4 columns and 5 rows, next 23 is screen 1,
			// cell 3, so x 3 and y 0.
			while (next < screens * columns * rows && taken[next / (columns * rows)][next % (columns * rows)]) {
				next++;
			}
			// Once every cell is taken, the remaining apps are not placed.
			if (next >= screens * columns * rows) {
				break;
			}
			int cell = next % (columns * rows);
			RecommendItemInfo info = new RecommendItemInfo(app.packageName);
			info.title = app.title;
			info.table = "favorites";
			info.intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.packageName
					+ "&referrer=utm_source%3Dlauncher"));
			ItemDatabase.insertItemAt(context, "favorites", info, -100L, next / (columns * rows),
					cell % columns, cell / columns, false);
			// The cell is marked so the next app starts past it.
			taken[next / (columns * rows)][cell] = true;
			ItemInfoHelper.addFavorite(info);
			RecommendPrefs.getInstance(context).setShown(app.packageName);
			added.add(info);
		}
		if (!added.isEmpty()) {
			// LoadItemsTask runs at once on the calling thread.
			new LoadItemsTask(model, added).run();
		}
	}

	private static boolean isRecommended(List<ItemInfo> favorites, String packageName) {
		for (ItemInfo item : favorites) {
			if (item instanceof RecommendItemInfo && packageName.equals(((RecommendItemInfo) item).packageName)) {
				return true;
			}
		}
		return false;
	}
}
