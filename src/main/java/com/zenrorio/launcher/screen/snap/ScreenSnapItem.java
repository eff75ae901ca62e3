/*
 * A thumbnail view for one workspace page in the snap strip, which also carries out drops onto
 * that page. create stores the target page index and launcher, and both are needed before
 * moveItemToScreen or copyItemToScreen runs. setEnlarged scales the thumbnail to mark it as the
 * drag target. Moving and copying both put the item in the first empty one-by-one cell of this
 * page, update the page views and write the position to the item database. Copying builds a new
 * desktop item or folder and takes its icon from the cache file or requests it. It then inserts
 * the row and registers it with ItemInfoHelper before folder children receive the new folder id.
 */
package com.zenrorio.launcher.screen.snap;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrorio.launcher.Launcher;
import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.folder.FolderIcon;
import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.screen.CellLayout;
import com.zenrorio.launcher.screen.Workspace;
import com.zenrorio.launcher.theme.icon.IconPackUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

import unnamed.AppLog;
import unnamed.BitmapUtils;
import unnamed.DesktopItemInfo;
import unnamed.FileCacheUtils;
import unnamed.FolderInfo;
import unnamed.GridSizeConfig;
import unnamed.ItemDatabase;
import unnamed.ItemInfo;
import unnamed.ItemInfoHelper;
import unnamed.ThemePrefs;
import unnamed.WorkspaceCellConfig;

public class ScreenSnapItem extends ImageView {
	private Launcher launcher;
	/**
	 * Index of the workspace page this thumbnail stands for; every move or copy targets this page,
	 * not the item's own screen.
	 */
	private int screen;
	/**
	 * Current scale state, so setEnlarged starts an animation only when the state actually
	 * changes.
	 */
	private boolean enlarged = false;
	
	
	public ScreenSnapItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScreenSnapItem(Context context) {
		this(context, null);
	}

	public ScreenSnapItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public void setImageBitmap(Bitmap b) {
		// A bitmap that BitmapUtils rejects is replaced by null, so the view shows nothing
		// instead.
		if (BitmapUtils.isUsable(b)) {
			super.setImageBitmap(b);
		} else {
			super.setImageBitmap(null);
		}
	}
	
	/**
	 * The inflated layout must have a ScreenSnapItem as its root, because the result is cast; the
	 * caller adds the returned view to a parent itself.
	 */
	public static ScreenSnapItem create(int id, Launcher launcher, ViewGroup parent, int screen) {
		LayoutInflater inflater = LayoutInflater.from(launcher);

		final ScreenSnapItem item = (ScreenSnapItem)inflater.inflate(id, parent, false);
		item.setDrawingCacheEnabled(true);
		item.screen = screen;
		item.launcher  = launcher;
		
		return item;
	}
	
	public void setEnlarged(boolean enlarged) {
		if (enlarged != this.enlarged) {
			// Pivot at the bottom centre, so the thumbnail grows upward and to both sides from its
			// base.
			setPivotX(getWidth() / 2.0f);
			setPivotY(getHeight());
			
			this.enlarged = enlarged;
			
			// Each axis animates from its current scale to the target, so reversing mid-animation
			// continues from where it is; Y grows slightly more than X (1.24 against 1.20).
			final ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(this, "scaleX", this.enlarged ? 1.20f : 1.00f);
			scaleAnimX.setDuration(200);
			
			final ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(this, "scaleY", this.enlarged ? 1.24f : 1.00f);
			scaleAnimY.setDuration(200);
			
			final AnimatorSet set = new AnimatorSet();
			set.playTogether(scaleAnimX,scaleAnimY);
			set.start();
		}
	}
	
	/**
	 * If the target page does not exist, the view is shown again at its old cell and info is
	 * returned unchanged. Otherwise info's screen and cell are overwritten, the view moves to the
	 * new page and the new position is persisted.
	 */
	public ItemInfo moveItemToScreen(ItemInfo info) {
		final Workspace workspace = launcher.getWorkspace();
		
		final CellLayout oldPage = (CellLayout)workspace.getChildAt(info.screen);
		final View view = info.getHostView();
		final CellLayout newPage = (CellLayout)workspace.getChildAt(screen);
		
		if (newPage == null) {
			view.setVisibility(View.VISIBLE);
			if (oldPage != null) {
				oldPage.moveToCell(view, new int[] { info.cellX, info.cellY });
			}
		} else {
			info.screen = screen;
			
			final int[] cellXY = new int[2];
			// Looks for a free 1x1 cell on the target page and writes its coordinates into cellXY.
			newPage.findEmptyCell(cellXY, 1, 1);
			
			info.cellX = cellXY[0];
			info.cellY = cellXY[1];
			
			newPage.moveToCell(view, cellXY);

			// The view is detached from the old page before being added to the new one, since an
			// Android view can have only one parent.
			if (oldPage != null) {
				oldPage.removeView(view);
				oldPage.reorderChildren((Comparator) null);
			}
			
			view.setVisibility(View.VISIBLE);
			newPage.addView(view);
			
			ItemDatabase.updateItemPosition(launcher, "favorites", info, -100L, screen, info.cellX, info.cellY);
		}

		return info;
	}
	
	/**
	 * Precondition: the target page exists. A new copy of info is placed in the first empty cell
	 * of this page and returned; the source item is not moved.
	 */
	public ItemInfo copyItemToScreen(ItemInfo info) {
		final Workspace workspace = launcher.getWorkspace();
		final CellLayout page = (CellLayout)workspace.getChildAt(screen);
		
		final int[] cellXY = new int[2];
		page.findEmptyCell(cellXY, 1, 1);
		
		FolderInfo folderInfo = null;
		ItemInfo copiedInfo = null;
		
		if (info instanceof DesktopItemInfo) {
			DesktopItemInfo copy = DesktopItemInfo.createFavorite(info);
			File iconCache = FileCacheUtils.getIconCacheFile(info.componentName.getPackageName());
			
			copy.systemFlag = false;
			initItem(copy, -100, screen, cellXY[0], cellXY[1]);
			
			// A cached icon file for the package is used directly; otherwise the helper is asked
			// to supply the icon.
			if (iconCache.exists()) {
				copy.setIconPath(iconCache.getAbsolutePath());
			} else {
				LauncherApp.getHelper().requestIcon(copy);
			}
			workspace.addScreenView(launcher.inflateItemView(R.layout.application, page, (DesktopItemInfo)copy), 
					screen, cellXY[0], cellXY[1], 1, 1);
			
			copiedInfo = copy;
		} else if (info instanceof FolderInfo) {
			folderInfo = new FolderInfo();
			copyFolderItems(folderInfo, (FolderInfo)info);
			
			initItem(folderInfo, -100, screen, cellXY[0], cellXY[1]);			
			workspace.addScreenView(FolderIcon.createFolderIcon(R.layout.folder_icon, launcher, 
					page, folderInfo), screen, cellXY[0], cellXY[1], 1, 1);
			
			copiedInfo = folderInfo;
		}
		
		// The insert comes before the folder children are updated, because they take copiedInfo.id
		// as their container.
		ItemDatabase.insertItemAt(launcher, "favorites", copiedInfo, -100L, 
				screen, copiedInfo.cellX, copiedInfo.cellY, false);
		
		ItemInfoHelper.addFavorite(copiedInfo);
		
		if (folderInfo != null) {
			for (DesktopItemInfo c : folderInfo.contents) {
				c.container = copiedInfo.id;
			}
			ItemDatabase.insertItemsAsync(launcher, "favorites", folderInfo.contents);
			
			ItemInfoHelper.addFolder(folderInfo);
		}
		
		return copiedInfo;
	}
	
	/**
	 * Sets table, container, screen and cell. Only desktop items also get the icon override, and
	 * only when the current icon resource is non-empty and is not an icon package.
	 */
	private void initItem(ItemInfo info, int container, int screen, int cellX, int cellY) {
		info.table = "favorites";
		info.container = container;
		info.screen = screen;
		info.cellX = cellX;
		info.cellY = cellY;
		
		String iconPackage = ThemePrefs.getCurrIconRes(mContext);
		if (!(info instanceof DesktopItemInfo)) {
			return;
		}
		DesktopItemInfo copy = (DesktopItemInfo)info;
		AppLog.debug("ScreenSnapItem", "iconRes:"+iconPackage);
		if (!TextUtils.isEmpty(iconPackage) && !IconPackUtils.isIconPackage(iconPackage)) {
			copy.iconType = 2;
			copy.setIconResource(iconPackage, "apps_icon.png");
		}
	}
	
	/**
	 * Fills dest with copies of src's children. Each position is remapped from a layout of
	 * GridSizeConfig.itemsPerRow per row with three rows per page into a layout of
	 * WorkspaceCellConfig.columns per row, also three rows per page.
	 */
	private void copyFolderItems(FolderInfo dest, FolderInfo src) {
		dest.title = src.title;
		final ArrayList<DesktopItemInfo> infos = dest.contents;
		
		final int counts = WorkspaceCellConfig.columns * 3;
		final int columns = WorkspaceCellConfig.columns;
		
		int sc = 0;
		int sc_cx = 0;
		int sc_cy = 0;
		
		int pos = 0;
		File iconCache = null;
		for (DesktopItemInfo c : src.contents) {
			DesktopItemInfo copy = new DesktopItemInfo(c);
			copy.setIconProvider(LauncherApp.getCache(true));
			copy.table = "favorites";
			copy.systemFlag = false;
			
			// For example, with GridSizeConfig.itemsPerRow 4 and WorkspaceCellConfig.columns 5, a
			// child at screen 1, cellY 2, cellX 3 gives pos = 12 + 8 + 3 = 23. With counts 15 that
			// becomes screen 1, cellY 1, cellX 3.
			pos = c.screen * (GridSizeConfig.itemsPerRow * 3) + c.cellY * GridSizeConfig.itemsPerRow + c.cellX;
			// Integer division splits the linear position into page, then row, then column within
			// that page.
			sc = pos / counts;
			sc_cy = (pos - sc * counts) / columns;
			sc_cx = (pos - sc * counts) - sc_cy * columns;
			
			copy.screen = sc;
			copy.cellX = sc_cx;
			copy.cellY = sc_cy;
			
			infos.add(copy);
			
			iconCache = FileCacheUtils.getIconCacheFile(c.componentName.getPackageName());
			if (iconCache.exists()) {
				copy.setIconPath(iconCache.getAbsolutePath());
			} else {
				LauncherApp.getHelper().requestIcon(copy);
			}
		}
	}
}
