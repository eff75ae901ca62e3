/*
 * Shared state for launcher items: identity, type, placement by container, screen, cell and span,
 * category, flags, and an optional host view. It writes placement to ContentValues, reads it back
 * from a cursor using column indexes from ItemColumns, and PNG-encodes icons for storage. Items
 * are ordered by screen and then by row-major cell index. Subclasses decide whether an item counts
 * as on the desktop.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base class for launcher items.
 */

public abstract class ItemInfo implements Comparable {

	/**
	 * id, container, screen, cells and category start at -1; spans start at one cell.
	 */
	public long id = -1L;
	public int itemType;
	public CharSequence title;
	public ComponentName componentName;
	public long container = -1L;
	public int screen = -1;
	public int cellX = -1;
	public int cellY = -1;
	public int spanX = 1;
	public int spanY = 1;
	public int category = -1;

    private View hostView = null;

	public int flags = 0;
	public boolean isNew = false;

    /**
     * Read by isInFavorites; starts as the drawer table.
     */
    public String table = "drawer";

	public ItemInfo() {
	}


	@Override
	public int compareTo(Object another) {
		return compareLayoutPosition((ItemInfo) another);
	}

	/**
	 * title, componentName, hostView and table are not copied, so the copy's table falls back to
	 * drawer.
	 */
	public ItemInfo(ItemInfo info) {
		id = info.id;
		cellX = info.cellX;
		cellY = info.cellY;
		spanX = info.spanX;
		spanY = info.spanY;
		screen = info.screen;
		itemType = info.itemType;
		container = info.container;
		category = info.category;
		flags = info.flags;
		isNew = info.isNew;
	}

	/**
	 * Write the fields of this item to the DB
     */
	public void toContentValues(ContentValues values) {
		// id, title, componentName and flags are not written here.
		values.put("itemType", itemType);
		values.put("container", container);
		values.put("screen", screen);
		values.put("cellX", cellX);
		values.put("cellY", cellY);
		values.put("spanX", spanX);
		values.put("spanY", spanY);
		values.put("category", category);
		values.put("is_new", isNew ? 1 : 0);
	}

	public void loadFromCursor(Cursor c, ItemColumns ic) {
		// A null cursor or null column map leaves every field unchanged.
		if (c != null && ic != null) {
			id = c.getLong(ic.idColumn);
			itemType = c.getInt(ic.itemTypeColumn);
			// The container is read as an int and widened to long.
			container = c.getInt(ic.containerColumn);
			screen = c.getInt(ic.screenColumn);
			cellX = c.getInt(ic.cellXColumn);
			cellY = c.getInt(ic.cellYColumn);

			spanX = c.getInt(ic.spanXColumn);
			spanY = c.getInt(ic.spanYColumn);
			category = c.getInt(ic.categoryColumn);

			// Only a stored 1 counts as new; any other value is false.
			isNew = c.getInt(ic.isNewColumn) == 1;
		}
	}

	public static byte[] bitmapToBytes(Bitmap bitmap) {
		// Sizes the initial buffer for uncompressed 4-byte pixels, for example 9216 bytes for
		// 48x48; the stream grows if it needs more.
		int bytes = bitmap.getWidth() * bitmap.getHeight() * 4;

		ByteArrayOutputStream bos = new ByteArrayOutputStream(bytes);
    	try {
    		// PNG is lossless, so the quality value has no effect. An IOException logs a warning
    		// and returns null.
    		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
    		bos.flush();
    		bos.close();
    		byte[] bits = bos.toByteArray();
    		return bits;
    	} catch (IOException ex) {
    		Log.w("Favorite", "Could not write icon");
    		return null;
    	}
    }

    public static void putIcon(ContentValues values, Bitmap icon) {
    	// A null icon leaves the icon column out of values.
    	if (icon != null) {
    		values.put("icon", bitmapToBytes(icon));
    	}
    }


    public Intent getIntent() {
        return null;
    }

	public boolean isShortcutType() {
		// Item types 0 and 1 both count as shortcuts.
		return itemType == 1 || itemType == 0;
	}

	public abstract boolean isOnDesktop();

	public boolean isInFavorites() {
		// Compares the table name, so table must not be null.
		return table.equals("favorites");
	}

    public void clearHostView() {
        setHostView(null);
    }

    public void setHostView(View hostView) {
        this.hostView = hostView;
    }

    public View getHostView() {
        return this.hostView;
    }

    public boolean hasHostView() {
        return this.hostView != null;
    }

	@Override
	public String toString() {
		return "Item(id=" + this.id + " table=" + this.table + " itemType =" + this.itemType + " cellX=" + this.cellX + " cellY= " + this.cellY
				+ " screen=" + this.screen + " container=" + this.container + " componentName == " + this.componentName + ")\n";
	}

	/**
	 * The grid width sets the row-major index. Container -100 uses the workspace column count;
	 * others use the drawer's items per row. For example, with 4 columns, cell (1,2) has index 9
	 * and sorts after (3,1), which has index 7.
	 */
	public int compareLayoutPosition(ItemInfo other) {
		int cellWidth = WorkspaceCellConfig.columns;
		int cellHeight = WorkspaceCellConfig.rows;
		if (container == -100L) {
			cellWidth = WorkspaceCellConfig.columns;
			cellHeight = WorkspaceCellConfig.rows;
		} else {
			cellWidth = GridSizeConfig.itemsPerRow;
			cellHeight = GridSizeConfig.rowsPerPage;
		}

		// Screen decides first; within a screen the lower index sorts first; equal positions
		// return 0.
		if (screen < other.screen) {
			return -1;
		} else if (screen > other.screen) {
			return 1;
		} else if (cellY * cellWidth + cellX < other.cellY * cellWidth + other.cellX) {
			return -1;
		} else if (cellY * cellWidth + cellX > other.cellY * cellWidth + other.cellX) {
			return 1;
		}
		return 0;
	}

	/**
	 * True only when both titles are equal and non-null and both component names are non-null and
	 * compare equal by package and class.
	 */
	public boolean isSameComponent(ItemInfo item) {
		return title != null && title.equals(item.title) && componentName != null && item.componentName != null && componentName.getPackageName() != null
				&& componentName.getClassName() != null && componentName.compareTo(item.componentName) == 0;
	}

}
