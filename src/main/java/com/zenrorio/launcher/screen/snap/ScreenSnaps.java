/*
 * A horizontal strip of page thumbnails that doubles as a drop target: dragging an item onto a
 * thumbnail moves or copies it to that page. setLauncher and setOnDesktop must run first, because
 * they fix the thumbnail size, margins and cell background used by rendering. showSnaps renders
 * one bitmap per page from the favorites list, drawing desktop item icons into a three-by-three
 * grid, and adds a ScreenSnapItem for each bitmap. During a drag, acceptsDrop, onDragMove and
 * onDragExit find and enlarge the thumbnail under the pointer, and onDragEnter performs the drop
 * through placeItemAt. Delayed messages 100 and 101 go to ScreenSnapHandler, and thumbnails from
 * index 3 on are gated by the pro check.
 */
package com.zenrorio.launcher.screen.snap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenrorio.launcher.Launcher;
import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.drag.DragView;
import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.screen.CellLayout;
import com.zenrorio.launcher.screen.Workspace;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnimationFactory;
import unnamed.AppLog;
import unnamed.Analytics;
import unnamed.BillingHelper;
import unnamed.DesktopItemInfo;
import unnamed.DragObject;
import unnamed.DropTargetView;
import unnamed.ItemDatabase;
import unnamed.ItemInfo;
import unnamed.ItemInfoHelper;
import unnamed.PaintHelper;
import unnamed.SnapNotifyThread;
import unnamed.ScreenSnapHandler;
import unnamed.WorkspaceCellConfig;

public class ScreenSnaps extends HorizontalScrollView 
	implements View.OnClickListener, DropTargetView {
	
	/**
	 * Grid of icon slots in each thumbnail, used by computeItemRect and getDragRect.
	 */
	private static int columns = 3;
	private static int rows = 3;

	private Launcher launcher;
	private BillingHelper proManager;
	private LinearLayout snapContainer;
	
	private boolean onDesktop;
	/**
	 * Item placed by the last drop and the thumbnail it went to; getDragRect uses them to locate
	 * the item on screen.
	 */
	private ItemInfo pendingItem;
	private int pendingIndex;
	
	private Drawable cellBackground;

	/**
	 * Index of the thumbnail currently highlighted under the drag, or -1 for none.
	 */
	private int targetCell = -1;
	/**
	 * Locked thumbnail for which the buy dialog was last shown, so hovering over the same one does
	 * not reopen it; -1 means none.
	 */
	private int buyDialogCell = -1;
	/**
	 * Reused output array for computeDragPosition, holding the centre of the drag region.
	 */
	private int[] dragPosition = new int[2]; 
	
	private int screenCount = 0;
	private Animation showAnimation = null;
	private Animation hideAnimation = null;
	
	private List<Bitmap> snapBitmaps;
	private int itemTopMargin;
	private int itemBottomMargin;
	private int itemLeftMargin;
	private int itemRightMargin;
	
	private int snapHeight = 0;
	private int snapWidth = 0;
	private int snapSize = 0;
	
	private Rect srcRect = new Rect();
	private Rect dstRect = new Rect();
	/**
	 * Results of the last acceptsDrop check, read by onDragExit to pick the toast.
	 */
	private boolean full = false;
	private boolean overFolder = false;
	
	private Rect cellRect = new Rect();
	
	private ScreenSnapHandler handler = new ScreenSnapHandler(this, null);

	public ScreenSnaps(Context context) {
		super(context);
	}

	public ScreenSnaps(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScreenSnaps(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		setOverScrollMode(OVER_SCROLL_NEVER);
		
		// snapContainer holds one ScreenSnapItem per page, and its child index equals the page
		// index.
		this.snapContainer = (LinearLayout)findViewById(R.id.snaps);
	}

	/**
	 * @param launcher the launcher to set
	 */
	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
		this.proManager = BillingHelper.getInstance((Context) launcher);
		
		final Resources resources = launcher.getResources();

		this.snapWidth = (int)(PaintHelper.scaleY * 
				resources.getDimensionPixelSize(R.dimen.buttom_screen_snaps_item_width));
		
		// Square slot size: the width minus the 2-pixel gaps between columns, divided by columns.
		// For example, a snapWidth of 150 gives (150 - 4) / 3 = 48.
		this.snapSize = (snapWidth - ((columns - 1) * 2 + 0)) / columns;
	
		this.itemBottomMargin = resources.getDimensionPixelSize(R.dimen.buttom_screen_snaps_item_bottommargin);
		this.itemLeftMargin = resources.getDimensionPixelSize(R.dimen.buttom_screen_snaps_item_leftmargin);
		this.itemRightMargin = resources.getDimensionPixelSize(R.dimen.buttom_screen_snaps_item_rightmargin);
	}

	/**
	 * @param onDesktop the onDesktop to set
	 */
	public void setOnDesktop(boolean onDesktop) {
		this.onDesktop = onDesktop;
		
		final Resources resources = launcher.getResources();

		// The desktop and drawer variants differ in cell background, top margin and thumbnail
		// height; rendering uses whichever was set last.
		if (this.onDesktop) {
			this.cellBackground = resources.getDrawable(R.drawable.desktop_snap_cell_highlighted);
			this.itemTopMargin = resources.getDimensionPixelSize(R.dimen.buttom_screen_snaps_item_topmargin);
			this.snapHeight = (int)(PaintHelper.scaleY *  
					resources.getDimensionPixelSize(R.dimen.buttom_screen_snaps_item_height));
		} else {
			this.cellBackground = resources.getDrawable(R.drawable.desktop_snap_cell);
			this.itemTopMargin = resources.getDimensionPixelSize(R.dimen.buttom_drawer_snaps_item_topmargin);
			this.snapHeight =  (int)(PaintHelper.scaleY * 
					resources.getDimensionPixelSize(R.dimen.buttom_drawer_snaps_item_height));
		}
	}
	
	public void showSnaps() {
		// Rendering must come first, because addSnapItems reads snapBitmaps and the screenCount
		// set here. When the count is zero or less the list is null and no thumbnails are added.
		snapBitmaps = renderSnapBitmaps();
		addSnapItems();
		
		setVisibility(View.VISIBLE);
		if (showAnimation == null) {
			showAnimation = AnimationFactory.createSlideUpAnimation(200);
		}
		startAnimation(showAnimation);
	}
	
	/**
	 * Builds the thumbnails again from the pages once the drop in progress has ended.
	 */
	public void refreshSnaps() {
		// Posted so it runs after the current event; if the strip was hidden in the meantime,
		// nothing is rebuilt.
		post(new Runnable() {
			@Override
			public void run() {
				if (getVisibility() == View.VISIBLE) {
					snapContainer.removeAllViews();
					snapBitmaps = renderSnapBitmaps();
					addSnapItems();
				}
			}
		});
	}

	public void hideSnaps() {
		if (snapBitmaps != null) {
			snapBitmaps.clear();
			snapBitmaps = null;
		}
		// Views are removed before hiding, so the next showSnaps starts from an empty container.
		snapContainer.removeAllViews();
		
		setVisibility(View.INVISIBLE);
		if (hideAnimation == null) {
			hideAnimation = AnimationFactory.createSlideDownAnimation(200);
		}
		startAnimation(hideAnimation);
	}
	
	/**
	 * Outside pro mode, one extra slot is counted when the page at index 2 holds any child. For
	 * example, 3 user pages with items on page 2 give 4 thumbnails, the last of which is locked.
	 */
	public int computeScreenCount() {
		final Workspace workspace = launcher.getWorkspace();
		int count = launcher.getUserScreenCount();
		if (!proManager.isPro()) {
			if (count >= 3) {
				CellLayout last = (CellLayout)workspace.getChildAt(2);
				if (last.getChildCount() > 0) {
					count += 1;
				}
			}
		}
		
		return count;
	}
	
	/**
	 * Renders a snapshot bitmap for every screen.
	 */
	public List<Bitmap> renderSnapBitmaps() {
		screenCount = computeScreenCount();
		AppLog.debug("ScreenSnaps", "mScreenCount:"+screenCount);
		if (screenCount <= 0) {
			return null;
		}
		
		final List<Bitmap> snaps = new ArrayList<Bitmap>();
		// Icons grouped by page and then by cell key; a page without desktop items gets a blank
		// transparent bitmap.
		final SparseArray<SparseArray<Bitmap>> favorites = collectScreenBitmaps();

		final Paint paint = null;
		
		for (int i = 0; i < screenCount; i++) {
			Bitmap snapBitmap = Bitmap.createBitmap(snapWidth, snapHeight, 
					Bitmap.Config.ARGB_8888);
			
			Canvas canvas = new Canvas(snapBitmap);
			// CLEAR mode sets every pixel to fully transparent regardless of the colour argument.
			canvas.drawColor(android.R.color.transparent, PorterDuff.Mode.CLEAR);
						
			final SparseArray<Bitmap> favs = favorites.get(i);
			if (favs != null) {
				int key = 0;
				Bitmap b = null;
				final int count = favs.size();
				// Slots are filled by entry index j in ascending key order, not by the key itself,
				// so icons are packed into the first slots; a null bitmap leaves its slot empty.
				for (int j = 0; j < count; j++) {
					key = favs.keyAt(j);
					b = favs.get(key);
					if (b == null) {
						continue;
					}
					
					srcRect.set(0, 0, b.getWidth(), b.getHeight());
					computeItemRect(j, dstRect);
					cellBackground.setBounds(dstRect);
					cellBackground.draw(canvas);
					// A null source rectangle draws the whole icon scaled into the slot.
					canvas.drawBitmap(b, null, dstRect, paint);
				}
			}
			
			snaps.add(snapBitmap);
		}
		
		return snaps;
	}
	
	/**
	 * Places a slot in row-major order with 2-pixel gaps, centred vertically. For example, with
	 * snapSize 48 and snapHeight 160, position 4 starts at t = (160 - 144 - 4) / 2 = 6. Column 1
	 * gives l = 50 and row 1 gives t = 56, so the rect is (50, 56, 98, 104).
	 */
	private void computeItemRect(int position, Rect rect) {
		float l = 0;
		float t = 0;
		float w = snapSize;
		float h = snapSize;
		
		t += ((snapHeight - (float)rows * h - (columns - 1) * 2) / 2);
		
		l += (position % columns) * w + (position % columns) * 2;
		t += (position / rows) * h + (position / rows) * 2;
		
		// Round to reduce rendering error with fraction.
		if (Math.floor(l) < Math.floor(l + 0.5)) l += 0.5f;
		// Same rounding for t: a value of 6.5 becomes 7.0, so the cast yields 7 instead of 6.
		if (Math.floor(t) < Math.floor(t + 0.5)) t += 0.5f;

		rect.set((int)l, (int)t, (int)(l + w), (int)(t + h));
	}
	
	/**
	 * Updates the snap of a single screen.
	 */
	public void refreshSnap(int screen) {
		// Only pages that already have a thumbnail are redrawn. Icons are collected for all pages,
		// but only this page's entries are drawn, into a fresh bitmap that replaces the old one.
		if (screen < snapContainer.getChildCount()) {
			Bitmap snapBitmap = Bitmap.createBitmap(snapWidth, snapHeight, 
					Bitmap.Config.ARGB_8888);
			
			Canvas canvas = new Canvas(snapBitmap);
			canvas.drawColor(android.R.color.transparent, PorterDuff.Mode.CLEAR);
			
			final Paint paint = null;
			final SparseArray<SparseArray<Bitmap>> favorites = collectScreenBitmaps();
			
			final SparseArray<Bitmap> favs = favorites.get(screen);
			if (favs != null) {
				int key = 0;
				Bitmap b = null;
				final int count = favs.size();
				for (int j = 0; j < count; j++) {
					key = favs.keyAt(j);
					b = favs.get(key);
					if (b == null) continue;
					
					srcRect.set(0, 0, b.getWidth(), b.getHeight());
					computeItemRect(j, dstRect);
					cellBackground.setBounds(dstRect);
					cellBackground.draw(canvas);
					canvas.drawBitmap(b, srcRect, dstRect, paint);
				}
			}
			
			ScreenSnapItem snapItem = (ScreenSnapItem)snapContainer.getChildAt(screen);
			if (snapItem != null) {
				snapItem.setImageBitmap(snapBitmap);
			}
		}
	}
	
	public void startLoading() {
		SnapNotifyThread loader = new SnapNotifyThread(this);
		loader.start();
	}
	
	/**
	 * Only DesktopItemInfo favorites contribute icons. The key is cellY *
	 * WorkspaceCellConfig.columns + cellX, so with 4 columns the cell at x 1, y 2 gets key 9, and
	 * a later item with the same key replaces the earlier one. Icons are fetched at snapSize, so
	 * setLauncher must have run.
	 */
	private SparseArray<SparseArray<Bitmap>> collectScreenBitmaps() {
		SparseArray<SparseArray<Bitmap>> all = new SparseArray<SparseArray<Bitmap>>();
		SparseArray<Bitmap> favorites = null;
		int s = 0;
		for (ItemInfo fav : ItemInfoHelper.getFavorites()) {
			if (fav instanceof DesktopItemInfo) {
				DesktopItemInfo df = (DesktopItemInfo)fav;
				s = df.screen;
				favorites = all.get(s);
				if (favorites == null) {
					favorites = new SparseArray<Bitmap>();
				}
				
				favorites.put(df.cellY * WorkspaceCellConfig.columns + df.cellX, 
						df.getIconBitmap(LauncherApp.getCache(true), snapSize, snapSize));
				all.put(s, favorites);
			}
		}
		
		return all;
	}
	
	/**
	 * Needs snapBitmaps to hold at least screenCount entries, as renderSnapBitmaps produces.
	 */
	private void addSnapItems() {
		ScreenSnapItem snapItem = null;
		for (int i = 0; i < screenCount; i++) {
			snapItem = createSnapItem(i, snapBitmaps.get(i));
			snapContainer.addView(snapItem);
			
			// applyMargins reads screenCount to give the last thumbnail the wider right margin.
			applyMargins(snapItem, i);
		}
		updateGravity();
	}
	
	private ScreenSnapItem createSnapItem(int screen, Bitmap bitmap) {
		final ScreenSnapItem snapItem = ScreenSnapItem.create(R.layout.screen_snap_item, launcher, this, screen);

		// Drawer mode always sets a background; desktop mode replaces it only for thumbnails at
		// index 3 and up while isFree is true.
		if (!onDesktop) {
			if (screen >= 3 && proManager.isFree()) {
				snapItem.setBackgroundResource(R.drawable.desktop_overview_snap_pro);
			} else {
				snapItem.setBackgroundResource(R.drawable.desktop_overview_snap);
			}
		} else {
			if (screen >= 3 && proManager.isFree()) {
				snapItem.setBackgroundResource(R.drawable.desktop_overview_snap_highlighted_pro);
			}
		}
		
		snapItem.setImageBitmap(bitmap);
		snapItem.setOnClickListener(this);
		
		return snapItem;
	}
	
	/**
	 * Adds a blank thumbnail at the end and sets screenCount to the new child count, so a drop on
	 * the last thumbnail leaves a fresh empty target.
	 */
	private void appendSnapItem() {
		int screen = snapContainer.getChildCount();
		
		Bitmap blank = Bitmap.createBitmap(snapWidth, snapHeight, Bitmap.Config.ARGB_8888);
		snapBitmaps.add(blank);
		
		ScreenSnapItem snapItem = createSnapItem(screen, blank);
		snapContainer.addView(snapItem);
		screenCount = snapContainer.getChildCount();
		
		applyMargins(snapItem, screen);
		updateGravity();
	}
	
	/**
	 * Centres the strip when the thumbnail widths plus one left and one right margin each are
	 * narrower than the view; otherwise it aligns left so it can scroll.
	 */
	private void updateGravity() {
		int width = snapWidth * screenCount + 
				(itemLeftMargin * screenCount + itemRightMargin * screenCount);
		
		if (width < getWidth()) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)snapContainer.getLayoutParams();
			params.gravity = Gravity.CENTER_HORIZONTAL;
		} else {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)snapContainer.getLayoutParams();
			params.gravity = Gravity.LEFT;
		}
		
		requestLayout();
	}
	
	/**
	 * The first and last thumbnails get three times the normal outer margin.
	 */
	private void applyMargins(View view, int position) {
		MarginLayoutParams params = (MarginLayoutParams)view.getLayoutParams();
		params.topMargin = itemTopMargin;
		params.bottomMargin = itemBottomMargin;
		
		if (position == 0) {
			params.leftMargin = itemLeftMargin * 3;
		} else {
			params.leftMargin = itemLeftMargin;
		}
		
		if (position == screenCount - 1) {
			params.rightMargin = itemRightMargin * 3;
		} else {
			params.rightMargin = itemRightMargin;
		}
	}
	
	@Override
	public void onClick(View view) {
		// Finds the clicked thumbnail by identity. A locked page opens the buy dialog and logs it.
		// Otherwise desktop mode jumps to the page, and drawer mode resets the drawer to its first
		// screen before showing the workspace at that page.
		for (int i = 0; i < screenCount; i++) {
			if (snapContainer.getChildAt(i) == view) {
				if (i >= 3 && !proManager.isPro()) {
					proManager.showBuyDialog(launcher, null);
					Analytics.logOperationWithValue("buy_dia_show", "snap");
					return;
				}
				
				if (onDesktop) {
					final Workspace workspace = this.launcher.getWorkspace();
					workspace.setCurrentScreen(i);
				} else {
					this.launcher.getDrawerSpace().snapToScreen(0);
					this.launcher.showWorkspace(i, true);
				}
			}
		}
	}
	
	/**
	 * Converts the touch point to the centre of the drag region: subtracting the offset gives the
	 * dragged view's top-left, then half the region size is added. For example, x 300, xOffset 40
	 * and region width 100 give 260 + 50 = 310.
	 */
	public int[] computeDragPosition(int x, int y, int xOffset, int yOffset, DragView dragView, int[] result) {
        if (result == null) {
            result = new int[2];
        }

        x = x - xOffset;
        y = y - yOffset;
        
        if (dragView != null) {
        	result[0] = x + dragView.getDragRegion().width() / 2;
        	result[1] = y + dragView.getDragRegion().height() / 2;
        } else {
        	result[0] = x;
        	result[1] = y;
        }
        
        return result;
	}
	
	/**
	 * Hit test in strip coordinates: each child's bounds are shifted by the container's left and
	 * the scroll, then widened by the item margins. The first match wins, and -1 is returned when
	 * no thumbnail matches.
	 */
	private int findTargetCell(int[] dragXY) {
		final int x = dragXY[0];
		final int scrollX = getScrollX();
		final int containerLeft = snapContainer.getLeft();
		
		int target = -1;
		
		View child = null;
        for (int i = 0; i < screenCount; i++) {
            child = snapContainer.getChildAt(i);
            int childLeft = child.getLeft() + containerLeft;
            int childRight = child.getRight() + containerLeft;
           
            if ((x < childRight + itemRightMargin - scrollX) &&
                   (childLeft - itemLeftMargin - scrollX <= x)) {
                target = i;
                break;
            }
        }
        
        return target;
	}
	
	/**
	 * Enlarges only the target thumbnail and shrinks all others, or shrinks all for -1.
	 * setEnlarged ignores unchanged states, so repeated calls start no extra animations.
	 */
	private void highlightCell(int target) {
		int s = snapContainer.getChildCount();
        if (target == -1) {
	        for (int i = 0; i < s; i++) {
	            ((ScreenSnapItem)snapContainer.getChildAt(i)).setEnlarged(false);
	        }
        } else {
        	if (target - 1 >= 0) {
		        for (int i = 0; i < target; i++) {
	               ((ScreenSnapItem)snapContainer.getChildAt(i)).setEnlarged(false);
		        }
        	}
            
            ((ScreenSnapItem)snapContainer.getChildAt(target)).setEnlarged(true);
            
            if (target < s) {
                for (int i = target + 1; i < s; i++) {
                    ((ScreenSnapItem)snapContainer.getChildAt(i)).setEnlarged(false);
                }
            }
        }
	}
	
	/**
	 * A page is full at WorkspaceCellConfig.columns * rows items or more; -1 is never full.
	 */
	private boolean isCellFull(int targetCell) {
		if (targetCell != -1) {
			int currItems = launcher.getScreenItemCount(targetCell);
			if (currItems >= WorkspaceCellConfig.columns * WorkspaceCellConfig.rows) {
				return true;
			} 
		}
		return false;
	}
	
	/**
	 * When the target changes, any pending message 100 is removed and the highlight moves, or
	 * clears if the page is full. While the pointer stays on the same thumbnail, message 100 is
	 * sent once after 800 ms and is not queued again while pending.
	 */
	private void updateDragTarget(DragObject dragObject) {
		dragPosition = computeDragPosition(dragObject.x, dragObject.y, 
                dragObject.xOffset, dragObject.yOffset, dragObject.dragView, dragPosition);
		
		int targetCell = findTargetCell(dragPosition);
		full = isCellFull(targetCell);
		
		AppLog.debug("ScreenSnaps", " targetCell:  "+ targetCell 
				+",mTargetCell: "+this.targetCell+", full:"+full);
		if (this.targetCell != targetCell) {
			handler.removeMessages(100);
			this.targetCell = targetCell;
	        if (!full) {
	        	highlightCell(this.targetCell);
	        } else {
	        	highlightCell(-1);
	        }
		} else if (targetCell != -1) {
			if (!handler.hasMessages(100)) {
				handler.sendEmptyMessageDelayed(100, 800L);
			}
		}
	}
	
	/**
	 * Desktop items are moved only when needSync is true; other items are copied unless isLoaded
	 * already reports them. Message 101 is scheduled after 200 ms for the target page, and also
	 * for the source page when it differs. A drop on the last thumbnail appends a blank thumbnail
	 * and, with needSync, asks the launcher to add a page.
	 */
	public void placeItemAt(ItemInfo dragInfo, int fromScreen, int toScreen, boolean needSync) {
		ScreenSnapItem snapItem = (ScreenSnapItem)snapContainer.getChildAt(toScreen);
		
		if (dragInfo.isInFavorites()) { //drag from desktop
			if (needSync) { //the item is moved only when needSync is set
				pendingItem = snapItem.moveItemToScreen(dragInfo);
			}
			
			if (fromScreen != toScreen) {
				//relayout the snap of the source screen
				Message m = Message.obtain(handler);
				m.what = 101;
				m.arg1 = fromScreen;
				handler.sendMessageDelayed(m, 200L);
			}
		} else { 
			//drag from outside the desktop
			if (!isLoaded(dragInfo)) {
				//not on the desktop yet, so copy it there
				pendingItem = snapItem.copyItemToScreen(dragInfo);
			}
		}
		// getDragRect reads the location of this thumbnail.
		this.pendingIndex = toScreen;
		
		Message m = Message.obtain(handler);
		m.what = 101;
		m.arg1 = toScreen;
		handler.sendMessageDelayed(m, 200L);
		
		// Compared against the child count before appendSnapItem grows it.
		if (toScreen == snapContainer.getChildCount() - 1) {
			if (needSync) {
				launcher.addScreenIfNeeded();
			}
			appendSnapItem();
		}
	}
	
	@Override
	public void onDragEnter(DragObject dragObject) {
		// The drop happens on enter: acceptsDrop filters out refused cases, then the item is
		// placed with needSync true.
		if (!acceptsDrop(dragObject)) {
			return;
		}
	
		dragPosition = computeDragPosition(dragObject.x, dragObject.y, 
                dragObject.xOffset, dragObject.yOffset, dragObject.dragView, dragPosition);
		int targetCell = findTargetCell(dragPosition);
		
		if (targetCell == -1) return;
		if (isCellFull(targetCell)) return;

		AppLog.debug("ScreenSnaps", "before drop dragInfo:" + dragObject.dragInfo);
			placeItemAt(dragObject.dragInfo, dragObject.dragInfo.screen, targetCell, true);
		AppLog.debug("ScreenSnaps", "after drop dragInfo:" + dragObject.dragInfo);
		
		// Items not yet on the desktop are flagged addToDesktop and saved, so isLoaded reports
		// them afterwards and a later drawer drop of the same item is refused.
		if (dragObject.dragInfo instanceof DesktopItemInfo) {
			DesktopItemInfo copy = (DesktopItemInfo)dragObject.dragInfo;
			if (!copy.isOnDesktop()) {
				copy.addToDesktop = true;
				ItemDatabase.updateItemAsync(mContext, copy.table, copy);				
			}
		}
		ScreenSnapItem item = (ScreenSnapItem)snapContainer.getChildAt(targetCell);
		item.setEnlarged(false);
		// The highlight is cleared because the drop has completed.
		this.targetCell = -1;
	}

	@Override
	public void onDragExit(DragObject dragObject) {
		// full is reset before acceptsDrop recomputes it. In drawer mode, a refused drop shows a
		// toast chosen from full, then overFolder, then a general position message.
		buyDialogCell = -1;
		full = false;
		if (acceptsDrop(dragObject)) {
			updateDragTarget(dragObject);
		} else if (!onDesktop) {
			if (full) { 
				Toast.makeText(launcher, launcher.getString(R.string.drag_and_drop_toast_full), 
						Toast.LENGTH_SHORT).show(); 
			} else if (overFolder) {
				Toast.makeText(launcher, launcher.getString(R.string.drag_and_drop_toast_folder), 
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(launcher, launcher.getString(R.string.drag_and_drop_toast_position), 
						Toast.LENGTH_SHORT).show();			
			}
		}
	}
	
	@Override
	public void onDragMove(DragObject dragObject) {
		if (acceptsDrop(dragObject)) {
			updateDragTarget(dragObject);
		}
	}
	
	@Override
	public void setHighlighted(DragObject dragObject, boolean value) {
	}
	
	@Override
	public void clearHighlighted(DragObject dragObject, boolean value) {
		// Resets all drag state and shrinks every thumbnail.
		targetCell = -1;
		buyDialogCell = -1;
		full = false;
        highlightCell(-1);
	}
	
	@Override
	public boolean acceptsDrop(DragObject dragObject) {
		// Besides answering, this updates dragPosition, targetCell, buyDialogCell, full and
		// overFolder, and clears the highlight on each refusal. It refuses locked pages, full
		// pages, items isFolderItem matches and points off every thumbnail. It also refuses the
		// item's own page in desktop mode and items isLoaded reports in drawer mode.
		dragPosition = computeDragPosition(dragObject.x, dragObject.y, 
                dragObject.xOffset, dragObject.yOffset, dragObject.dragView, dragPosition);
		final int targetCell = findTargetCell(dragPosition);
		
		if (targetCell >= 3 && !proManager.isPro()) {
			if (buyDialogCell != targetCell) {
				buyDialogCell = targetCell;
				proManager.showBuyDialog(launcher, null);
				Analytics.logOperationWithValue("buy_dia_show", "snap");
			}
			
			this.targetCell = -1;
			highlightCell(-1);
			return false;
		}
		buyDialogCell = -1;
		
		full = isCellFull(targetCell);
		boolean isLoaded = isLoaded(dragObject.dragInfo);
		overFolder = isFolderItem(dragObject.dragInfo);
		
		if (full || overFolder) {
			this.targetCell = -1;
			highlightCell(-1);
			return false;
		}
		
		if (targetCell != -1) {
			if (onDesktop && targetCell == dragObject.dragInfo.screen) {
				this.targetCell = -1;
				highlightCell(-1);
				return false;
			}
			
			if (!onDesktop && isLoaded) {
				this.targetCell = -1;
				highlightCell(-1);
				return false;
			}
			return true;
		}

		this.targetCell = -1;
		highlightCell(-1);
		return false;
	}
	
	@Override
	public Rect getDragRect(DragObject dragObject, Rect r) {
		// Returns the on-screen rectangle of pendingItem's slot inside its thumbnail, or null when
		// nothing has been placed. Here pp holds the top padding and pt the left padding.
		if (pendingItem != null) {
			computeItemRect(pendingItem.cellY * columns + pendingItem.cellX, cellRect);
			
			r = new Rect();
			int[] snapOffset = new int[2];
			//r equals cell Rect
			final int pp = snapContainer.getChildAt(pendingIndex).getPaddingTop();
			final int pt = snapContainer.getChildAt(pendingIndex).getPaddingLeft();
			snapContainer.getChildAt(pendingIndex).getLocationOnScreen(snapOffset);
			
			r.left = snapOffset[0] + cellRect.left + pt;
			r.top = snapOffset[1] + cellRect.top + itemTopMargin + pp;
			r.right = r.left + snapSize + pt;
			r.bottom = r.top + snapSize + itemTopMargin + pp;
			r.right += 12;
			r.bottom += 12;
		} else {
			r = null;
		}

		return r;
	}
	
	/**
	 * Only desktop items can count as loaded; the flag is the addToDesktop field set during a
	 * drop.
	 */
	private boolean isLoaded(ItemInfo info) {
		if (info instanceof DesktopItemInfo) {
			return ((DesktopItemInfo)info).addToDesktop;
		}
		return false;
	}
	
	private boolean isFolderItem(ItemInfo info) {
		return info.itemType == 2;
	}
	
	/**
	 * Static accessors that give outside code read access to private fields; getDragPosition
	 * returns the live array that is reused on every drag update.
	 */
	public static int getSnapSize(ScreenSnaps snaps) {
		return snaps.snapSize;
	}
	
	public static int getTargetCell(ScreenSnaps snaps) {
		return snaps.targetCell;
	}
	
	public static int[] getDragPosition(ScreenSnaps snaps) {
		return snaps.dragPosition;
	}
	
	public static int getSnapWidth(ScreenSnaps snaps) {
		return snaps.snapWidth;
	}
	
	public static LinearLayout getSnapContainer(ScreenSnaps snaps) {
		return snaps.snapContainer;
	}
	
	public static int getItemLeftMargin(ScreenSnaps snaps) {
		return snaps.itemLeftMargin;
	}
	
	public static int getItemRightMargin(ScreenSnaps snaps) {
		return snaps.itemRightMargin;
	}

}
