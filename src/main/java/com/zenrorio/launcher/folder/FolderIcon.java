/*
 * A launcher icon view for a folder. createFolderIcon inflates the view and binds it to a
 * FolderInfo, and initView renders a preview bitmap of the folder background with up to four item
 * icons on a 2x2 grid. An item dropped onto the icon gets a screen and cell in the folder from
 * assignCellPosition before it is added and saved. getItemRank turns that placement back into a
 * rank, which picks the preview icons, and computeCellRect maps a slot to a rectangle.
 * getDropBounds uses the same mapping to show where a dropped item lands on the icon.
 */
package com.zenrorio.launcher.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenrorio.launcher.Launcher;
import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.view.AbsIconView;

import java.util.ArrayList;

import unnamed.DesktopItemInfo;
import unnamed.DragObject;
import unnamed.FastBitmapDrawable;
import unnamed.FolderInfo;
import unnamed.GridSizeConfig;
import unnamed.IconBitmaps;
import unnamed.IconCache;
import unnamed.ItemDatabase;
import unnamed.ItemInfo;
import unnamed.ItemInfoHelper;
import unnamed.BitmapUtils;
import unnamed.PaintHelper;
import unnamed.WorkspaceCellConfig;

public class FolderIcon extends AbsIconView {
	
	private FolderInfo folderInfo;
	private Launcher launcher;
	
	public FolderIcon(Context context) {
		super(context);
		this.locked = true;
	}

	public FolderIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.locked = true;
	}

	/**
	 * Inflates a folder icon and binds it to the given folder.
	 */
	public static FolderIcon createFolderIcon(int resId, Launcher launcher,
			ViewGroup parent, FolderInfo folderInfo) {
		// attachToRoot is false, so the caller adds the icon to its parent.
		FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher).inflate(
				resId, parent, false);
		icon.folderInfo = folderInfo;
		// bigIcon is false only when the folder's container is -102L; it selects which icon cache
		// supplies the background and the item icons.
		if(folderInfo.container == -102L){
			icon.bigIcon = false;
		}else{
			icon.bigIcon = true;
		}
		// Resets the shared preview grid values before initView draws with them.
		icon.updateCrossBounds();
		icon.launcher = launcher;
		IconCache iconCache = LauncherApp.getCache(icon.bigIcon);
		//create the icon.
		Drawable folderIcon = iconCache.getFolderIcon();
		icon.setCompoundDrawablesWithIntrinsicBounds(null,
				folderIcon, null, null);
		
		
		// The themed padding is divided by the maximum density, scaled by the icon scale and then
		// truncated to an int.
		icon.setCompoundDrawablePadding((int) (iconCache.getThemeFloat(
				"drawablePadding", false)
				/ PaintHelper.maxDensity *
				IconBitmaps.getIconScale(launcher.getApplicationContext())));
		
		icon.setText(folderInfo.title);
		
		icon.setTag(folderInfo);
		icon.setOnClickListener(launcher);
		
		// Replaces the plain folder drawable set above with the rendered preview when the folder
		// has contents.
		icon.initView();
		// Links the model back to this view; FolderIconPart reads it through getHostView.
		folderInfo.setHostView(icon);
		return icon;
	}

	/**
	 * Height of the icon as last drawn, without the label.
	 */
	public float getIconHeight() {
		return iconBounds.height();
	}

	public void onItemDropped(DesktopItemInfo info) {
		final String table = info.table;
		// The position is computed from the contents before the add, so the count does not include
		// the new item; the item is then saved with the folder id as its container.
		assignCellPosition(folderInfo.contents, info);
		folderInfo.addItem(info);
		ItemDatabase.updateItemPosition(launcher, table, info,
				folderInfo.id, info.screen, info.cellX, info.cellY);
	}

	public boolean acceptDrop(DragObject dragInfo) {
		return true;
	}

	public void onDropToDesktop(DragObject dragObject) {
		DesktopItemInfo dragedInfo = null;
		// Only a DesktopItemInfo is taken from the drag, and it is moved through ItemInfoHelper
		// before the same drop handling.
		if(dragObject.dragInfo instanceof DesktopItemInfo){
			dragedInfo = (DesktopItemInfo) dragObject.dragInfo;
		}
		ItemInfoHelper.moveItem(dragedInfo, (int) dragedInfo.container, -200);
		onItemDropped(dragedInfo);
	}

	
	/**
	 * Resolve the cell position of the item when drop to some folder.
	 * @param contents the items already in the folder
	 * @param info the dropped item
	 */
	public void assignCellPosition(ArrayList<? extends ItemInfo> contents,
			DesktopItemInfo info) {
		// Items fill screens of maxContents each, so a count of 14 with 12 per screen gives screen
		// 1, position 2.
		int count = contents.size();
		int maxContents = folderInfo.getMaxContents();
		info.screen = count / maxContents;
		int position = count % maxContents;
		// select the cell column by folder info is in main screen or home
		// screen.
		int itemPerRow = GridSizeConfig.itemsPerRow;
		// Folders in the favorites lay out with the workspace column count, not the drawer's.
		if (folderInfo.isInFavorites()) {
			itemPerRow = WorkspaceCellConfig.columns;
		}
		int x = -1;
		int y = 0;
		// calculate the position from the existing items
		if (position > 0) {
			x = position % itemPerRow;
			y = position / itemPerRow;
			if (x == 0) {
				y -= 1;
				x = itemPerRow - 1;
			} else {
				x -= 1;
			}
		}

		// assign x & y to new item
		if (position == 0) {
			// The first item of a screen goes to the top-left cell
			info.cellX = 0;
			info.cellY = 0;
		} else if (x == (itemPerRow - 1)) {
			// wrap to next row
			info.cellX = 0;
			y++;
			info.cellY = y;
		} else {
			// keeping on the same row
			info.cellX = ++x;
			info.cellY = y;
		}
	}

	/************* process the icons of the folder. ************/
	private Rect srcRect = new Rect();
	private Rect dstRect = new Rect();

	// The number of items in the 2x2 preview
	private static int maxPreviewCount;
	/**
	 * Static, so every FolderIcon shares these values; updateCrossBounds sets them back to a 2x2
	 * grid of 4.
	 */
	private static int cellsAcross = 2;
	private static int cellsDown = 2;
	/**
	 * Kept across calls so drawPreview can redraw into the same bitmap.
	 */
	private Bitmap previewBitmap;
	

	private void updateCrossBounds() {
		maxPreviewCount = 4;
		cellsAcross = 2;
		cellsDown = 2;
	}

	public void initView() {
		if (folderInfo != null && folderInfo.contents != null) {
			FastBitmapDrawable folderIcon = LauncherApp.getCache(bigIcon).getFolderIcon();
			previewBitmap = drawPreview(folderIcon, null);
			setCompoundDrawablesWithIntrinsicBounds(null,
					new FastBitmapDrawable(previewBitmap), null, null);
		}
	}

	private Bitmap drawPreview(FastBitmapDrawable folderIcon, Drawable foreground) {
		// An existing usable bitmap is erased and reused; otherwise a new ARGB_8888 bitmap is
		// created at the folder background's size.
		if (BitmapUtils.isUsable(previewBitmap)) {
			// Re-use bitmap
			previewBitmap.eraseColor(Color.TRANSPARENT);
		} else {
			previewBitmap = BitmapUtils.createBitmap(folderIcon.getBitmap(),
					folderIcon.getBitmap().getWidth(), folderIcon.getBitmap()
							.getHeight(), Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(previewBitmap);
		// Clear the canvas
		canvas.drawColor(android.R.color.transparent, PorterDuff.Mode.CLEAR);

		if (folderIcon != null) {
			folderIcon.setBounds(0, 0, previewBitmap.getWidth(),
					previewBitmap.getHeight());
			folderIcon.draw(canvas);
		}
		// draw the item previews
		drawOverlay(canvas);
		if (foreground != null) {
			foreground.setBounds(0, 0, previewBitmap.getWidth(),
					previewBitmap.getHeight());
			foreground.draw(canvas);
		}

		return previewBitmap;
	}

	@Override
	public boolean drawOverlay(Canvas canvas) {
		// SparseArray keys are sorted, so pos walks the items in rank order, and ranks with gaps
		// still fill consecutive slots.
		SparseArray<Bitmap> imageBitmaps = getItemBitmaps();
		int size = imageBitmaps.size();
		for (int pos = 0; pos < size; pos++) {
			Bitmap bitmap = imageBitmaps.get(imageBitmaps.keyAt(pos));
			if (bitmap != null) {
				// draw the bitmap
				srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
				computeCellRect(pos, dstRect);
				canvas.drawBitmap(bitmap, srcRect, dstRect, null);
			}
		}

		return true;
	}

	public Rect getDropBounds(DragObject dropInfo, Rect outRect) {
		// The slot is the item count minus one, so with 2 items it is slot 1; once that reaches
		// maxPreviewCount the slot is fixed at 2.
		int dragItemCount = folderInfo.contents.size() - 1;
		int cellPos = ((dragItemCount >= maxPreviewCount) ? (maxPreviewCount / 2) : dragItemCount);
		computeCellRect(cellPos, outRect);
		
		updateIconBounds();
		int drawableWidth = getCompoundDrawables()[1].getIntrinsicWidth();
		int offsetX;
		// A laid-out icon offsets by its icon bounds and top padding. One not yet laid out centers
		// the drawable in the drag view's width and shifts down a fixed 14 pixels.
		if (getWidth() > 0) {
			offsetX = iconBounds.left - getScrollX();
			outRect.top += getPaddingTop();
			outRect.bottom += getPaddingTop();
		} else {
			offsetX = (dropInfo.dragView.getDragWidth() - drawableWidth) / 2;
			outRect.top += 14;
			outRect.bottom += 14;
		}
		outRect.left += offsetX;
		outRect.right += offsetX;
		return outRect;
	}

	/**
	 * return the dropbound of the folder when try to drop the item to existent
	 * folder.
	 * 
	 * @param cellPos
	 *            the position of the drag item when drop the item.
	 * @param outRect
	 *            receives the computed bounds.
	 */
	private void computeCellRect(int cellPos, Rect outRect) {

		// The horizontal margin is 1/18 of the width, the vertical margin is 1/18 of the height
		// truncated to an int, and the gap between cells is 0.42 of the horizontal margin. For
		// 180x180, the margins are 10, the gap is 4.2 and each cell is 77.9 wide, so slot 3 starts
		// at (92.1, 92.1). previewBitmap must already exist.
		final float left = (previewBitmap.getWidth() / 18.0f);
		final float right = (int) (previewBitmap.getHeight() / 18.0f);
		final float insetCellH = 0.42f * left;
		final float previewCellWidth = (previewBitmap.getWidth() - (left * 2 + (cellsAcross - 1)
				* insetCellH)) / cellsAcross;
		final float previewCellHeight = (previewBitmap.getHeight() - (right * 2 + (cellsDown - 1)
				* insetCellH)) / cellsDown;
		final float x = left + (cellPos % cellsAcross) * previewCellWidth + (cellPos % cellsAcross) *
				insetCellH;
		final float y = right + (cellPos / cellsDown) * previewCellHeight + insetCellH * (cellPos / cellsDown);
		
		float _left = x;
		// Adds 0.5 when the fraction is at least a half, so the int cast rounds to nearest: 92.1
		// stays 92 and 92.6 becomes 93.
		if(Math.floor(_left) < Math.floor(_left + 0.5)){
			_left += 0.5f;
		}
		float _right = y;
		if(Math.floor(_right) < Math.floor(_right + 0.5)){
			_right += 0.5f;
		}
		
		outRect.set((int) _left, (int) _right, (int) (_left + previewCellWidth),
				(int) (_right + previewCellHeight));
	}

	/**
	 * Keyed by rank, and ranks of maxPreviewCount or more are skipped, so only items in the first
	 * four slots of the first screen can appear. An item with a duplicate rank replaces the
	 * earlier one.
	 */
	private SparseArray<Bitmap> getItemBitmaps() {
		IconCache iconCache = LauncherApp.getCache(bigIcon);
		
		SparseArray<Bitmap> bitmaps = new SparseArray<Bitmap>();

		int size = folderInfo.contents.size();
		for (int pos = 0; pos < size; pos++) {
			DesktopItemInfo info = folderInfo.contents.get(pos);
			int rank = getItemRank(info);
			if (rank < maxPreviewCount && info.getIcon(iconCache) != null) {
				bitmaps.put(rank, info.getIcon(iconCache).getBitmap());
			}
		}
		return bitmaps;
	}

	private int getItemRank(DesktopItemInfo item) {
		// in main screen
		if (folderInfo.isInFavorites()) {
			// The inverse of assignCellPosition: screen times maxContents, plus the row times the
			// columns, plus the column; cell (1, 1) on screen 0 with 4 per row gives 5.
			return item.screen * (folderInfo.getMaxContents())
					+ item.cellY * WorkspaceCellConfig.columns + item.cellX;
		} else {
			return item.screen * (folderInfo.getMaxContents())
					+ item.cellY * GridSizeConfig.itemsPerRow + item.cellX;
		}

	}

	/**
	 * Updates both the label and the model title; nothing is saved to the database here.
	 */
	public void setFolderName(CharSequence content) {
		this.setText(content);
		folderInfo.title = content;
	}
}
