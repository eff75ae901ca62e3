/*
 * A folder item whose entries live in contents, with its host FolderIcon redrawn as entries
 * change. Adding the first entry redraws at once, and later additions redraw after a short delay;
 * removals redraw at once. Capacity and compaction both use the column count of the table the
 * folder lives in. compactAfter closes the gap left by a removed entry and saves the moved entries
 * asynchronously.
 */
package unnamed;

import android.content.ContentValues;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.folder.FolderIcon;

import java.util.ArrayList;

/**
 * Represents a folder item.
 */
public class FolderInfo extends ItemInfo {

	public ArrayList<DesktopItemInfo> contents = new ArrayList<>();

    public boolean opened;

	public FolderInfo() {
		itemType = 2;
	}

	/**
	 * Three rows of the active grid; for example, 4 columns allows 12 entries. Favorites use the
	 * workspace column count; other tables use the drawer's items per row.
	 */
	public int getMaxContents() {
		if (isInFavorites()) {
			return WorkspaceCellConfig.columns * 3;
		} else {
			return GridSizeConfig.itemsPerRow * 3;
		}
	}

	public boolean isEmpty() {
		return contents.size() == 0;
	}

	public void addItem(DesktopItemInfo item) {
		contents.add(item);
        FolderIcon folder = (FolderIcon) getHostView();
        if (folder != null) {
            // The first entry is drawn immediately. Later ones are refreshed 205 ms later through
            // a posted FolderIconRefresher.
            if (contents.size() == 1) {
                folder.initView();
            } else {
                folder.postDelayed(new FolderIconRefresher(this, folder), 205L);
            }
        }
    }

	public void removeItem(DesktopItemInfo item) {
		contents.remove(item);
		FolderIcon folder = (FolderIcon) getHostView();
		if (folder != null) {
			folder.initView();
		}
	}

	/**
	 * A null item does nothing. Only entries on the same screen with a larger row-major index move
	 * back one slot; at column 0 they wrap to the last column of the previous row. For example,
	 * with cols 4, (0,2) becomes (3,1).
	 */
	public void compactAfter(DesktopItemInfo item) {
		if (item != null) {
			ArrayList<ItemInfo> changedItems = new ArrayList<ItemInfo>();
			int cols = GridSizeConfig.itemsPerRow;
			if (isInFavorites()) {
				cols = WorkspaceCellConfig.columns;
			}

			for (DesktopItemInfo folderItem : contents) {
				if (item.screen == folderItem.screen) {
					if (folderItem.cellY * cols + folderItem.cellX > item.cellY * cols + item.cellX) {
						if (folderItem.cellX == 0) {
							folderItem.cellX = cols - 1;
							folderItem.cellY--;
						} else {
							folderItem.cellX--;
						}
						changedItems.add(folderItem);
					}
				}
			}

            // Container -102 writes to the drawer table; every other container writes to
            // favorites.
            if (container == -102L) {
                ItemDatabase.updateItemsAsync(LauncherApp.getInstance(), "drawer", changedItems);
            } else {
                ItemDatabase.updateItemsAsync(LauncherApp.getInstance(), "favorites", changedItems);
            }
		}
	}

	@Override
	public void toContentValues(ContentValues values) {
		super.toContentValues(values);
		// title must be non-null here, since toString is called on it.
		values.put("title", title.toString());
	}

	@Override
	public String toString() {
		return " FolderInfo size:" + contents.size() + " table:" + table + " " + super.toString() + ", id:" + id + ", title:" + title;
	}

	@Override
	public boolean isOnDesktop() {
		return container == -100L;
	}
}
