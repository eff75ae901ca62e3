/*
 * Lays out up to five dock items in one row and animates them sideways while an item is dragged
 * in, out or within the dock. stagingCells maps each child index to the slot it is drawn in, and
 * committedCells holds the mapping being animated toward. transitionTo copies staging into
 * committed, applies the change, and requests a layout. onLayout then turns the pending state into
 * target pixel positions, and computeScroll drives animateCells until the 205 ms run ends and
 * staging takes the committed mapping. Drop handling updates containers and positions in the
 * favorites table through ItemDatabase.
 */
package com.zenrorio.launcher.dockbar;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.zenrorio.launcher.Launcher;
import com.zenrorio.launcher.drag.DragView;
import com.zenrorio.launcher.folder.FolderIcon;
import com.zenrorio.launcher.screen.AbsCellLayout;

import java.util.ArrayList;

import unnamed.AnimationFactory;
import unnamed.AppLog;
import unnamed.CellXIndexMap;
import unnamed.DesktopItemInfo;
import unnamed.DisplayUtils;
import unnamed.DockbarAnimationListener;
import unnamed.DockbarHandler;
import unnamed.DockbarLayoutRunnable;
import unnamed.DockbarMoveRunnable;
import unnamed.DockbarUpdateRunnable;
import unnamed.DragController;
import unnamed.DragObject;
import unnamed.DropTarget;
import unnamed.DropTargetView;
import unnamed.FolderInfo;
import unnamed.IconBitmaps;
import unnamed.ItemDatabase;
import unnamed.ItemInfo;
import unnamed.ItemInfoHelper;

/**
 * 底部dock栏
 * 用来放置一定数量的dock工具
 * 
 */
public class Dockbar extends AbsCellLayout implements DropTarget, DropTargetView {

	/**
	 * Used for database writes, the application context and the visible top offset in getDragRect.
	 */
	private Launcher launcher;
	/** 拖拽过程中底部dock栏位置信息 */
	private int[] dragLocation = new int[2];
	/** 目标单元格的坐标 */
	private int[] cellLocation = new int[2];
	/** dock栏中的item是否归位 */
	private boolean isSettled = true;
	/** dock栏中每个item的x轴目标位置 */
	private int[] targetCellX = new int[5];
	/** dock栏中每个item的x轴的当前位置 */
	private int[] currentCellX = new int[5];
	private View.OnLongClickListener longClickListener;
	/**
	 * Preview states. COLLAPSE opens a gap at targetIndex, ADD closes the gap at targetIndex,
	 * REORDER moves the slot at previousIndex to targetIndex, and REMOVE closes the dragged item's
	 * own slot.
	 */
	private static int STATE_IDLE = 0;
	private static int STATE_COLLAPSE = 1;
	private static int STATE_ADD = 2;
	private static int STATE_REORDER = 3;
	private static int STATE_REMOVE = 4;
	/**
	 * Must be set before any drag callback or removal of a drop-target child, since those paths
	 * use it directly.
	 */
	private DragController dragController;
	/** 预览状态下dock栏的索引信息 */
	private CellXIndexMap stagingCells = new CellXIndexMap();
	/** 提交index时存储dock上的索引信息 */
	private CellXIndexMap committedCells = new CellXIndexMap();

	/**
	 * Set while the pointer is over a folder, so the next move off the folder opens or reorders a
	 * slot right away.
	 */
	private boolean folderHoverPending = false;
	/** 是否允许长按 */
	private boolean allowLongPress = true;
	/** 被拖拽的item */
	private ItemInfo dragItem = null;
	/** 容器的索引 */
	private int targetIndex;
	/** 上一次处理容器的索引 */
	private int previousIndex = -1;
	/** 按下去时容器的索引 */
	private int pressedIndex = -1;
	/** 预览状态下container是否在分解，添加，重排的状态 */
	private int previewState = STATE_IDLE;
	/**
	 * Message 1 carries a delayed preview state in arg1 and is queued by sendDelayedState; message
	 * 2 is queued while hovering a folder. clearHover cancels message 2, and resetDragState
	 * cancels both.
	 */
	private Handler handler = new DockbarHandler(this);
	private FolderIcon hoveredFolder = null;
	private DragView dragView = null;
	/**
	 * Horizontal distance from a folder's centre within which a drop counts as landing on the
	 * folder; refreshed in findFolderUnder.
	 */
	private int folderHitSlop = -1;

	public Dockbar(Context context) {
		this(context, null);
	}

	public Dockbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Dockbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置dock栏属主
	 */
	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}
	/**
	 * 移除dock的item
	 */
	public void removeFavoriteItems(ArrayList<? extends ItemInfo> infos, boolean permanent) {
		for (ItemInfo info : infos) {
			// Container -101 marks items held directly by the dock, which is the container drops
			// move items into.
			if (info.container == -101L) {
				// 如果dock栏上的item已经显示在屏幕上
				if (info.hasHostView()) {
					View view = info.getHostView();
					removeView(view);
					info.clearHostView();

					if (view instanceof DropTargetView) {
						dragController.removeDropTarget((DropTargetView) view);
					}
				}
				ItemDatabase.deleteItem(launcher, "favorites", info);
			} else if (info.container > 0) {
				FolderInfo folderInfo = ItemInfoHelper.findFolder(info.container, info.table);
				// 从item所在的文件夹中移除，文件夹为空时一并删除
				if (folderInfo != null && folderInfo.container == -101L) {
					// The in-memory folder is updated only when it is shown, but the item's
					// database row is deleted in either case.
					if (folderInfo.hasHostView()) {
						folderInfo.removeItem((DesktopItemInfo) info);
						folderInfo.compactAfter((DesktopItemInfo) info);
						if (folderInfo.isEmpty()) {
							removeView(folderInfo.getHostView());
							folderInfo.clearHostView();

							ItemInfoHelper.deleteFolder(mContext, folderInfo);
							ItemDatabase.deleteItem(launcher, "favorites", folderInfo);
						}
					}
					ItemDatabase.deleteItem(launcher, "favorites", info);
				}
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 测量宽度
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSize;
		int heightSize;
		// 单元格数量
		int cellsCount;
		// 是否在两侧额外留白
		boolean hasFreeSlots;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Slot spacing is derived from the exact width, so an unspecified size cannot be laid out.
		if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException("dockbar cannot have UNSPECIFIED dimensions");
		}

		cellsCount = getChildCount();
		// During a preview the width is split for the committed slot count, which can differ from
		// the child count. In REMOVE it is one less, because the dragged item's slot is closing.
		if (previewState != STATE_IDLE) {
			cellsCount = committedCells.getCellNum();
			// 如果dock上item需要减少则减一
			if (previewState == STATE_REMOVE) {
				cellsCount -= 1;
			}
		}
		// 底部工具条最多只能放置5个快捷方式
		hasFreeSlots = cellsCount != 4;
		int missCells = hasFreeSlots ? cellsCount + 1 : cellsCount - 1;

		mPaddingLeft = (int) gapX;
		mPaddingRight = (int) gapY;

		int freeSpace = widthSize - mPaddingLeft - mPaddingRight - cellWidth * cellsCount;
		// 当前跨度
		spanX = missCells > 0 ? freeSpace / missCells : 0;
		// 空余位置，添加空白区域。让item平衡处于dock中
		if (hasFreeSlots) {
			mPaddingLeft += spanX;
			mPaddingRight += spanX;
		}
		// Children are measured only when idle; during a preview they keep their size and are
		// moved by animateCells.
		if (previewState == STATE_IDLE) {
			// 测量view的宽高
			for (int i = 0; i < cellsCount; i++) {
				View child = getChildAt(i);
				ViewGroup.LayoutParams lp = child.getLayoutParams();

				lp.width = cellWidth;
				lp.height = cellHeight;

				child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY), 
						MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
			}
		}
		setMeasuredDimension(widthSize, heightSize);
	}
	/**
	 * 重置item的位置信息
	 */
	private void resetCellPositions(int[] cellPos) {
		for (int i = 0; i < 5; i++) {
			cellPos[i] = 0;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// 父类确定视图在父容器视图中的位置
		super.onLayout(changed, left, top, right, bottom);
		// Idle layout places each child at its staging slot and records that slot's left edge in
		// currentCellX, which computeDropIndex and animateCells read. In the first example the
		// slots start at 140, 420 and 700.
		if (previewState == STATE_IDLE) {
			resetCellPositions(currentCellX);
			// 对dock中所有、容器放置正确位置
			for (int i = 0, count = getChildCount(); i < count; i++) {
				int cellIndex = stagingCells.getCellXAt(i);
				if (cellIndex == -1) {
					AppLog.error("Dockbar", " onLayout INVALID_CHILD index: " + i + ", mPreviewStatus:" 
							+ previewState + ", cell mapx " + stagingCells.toString());
				} else {
					// 第cellIndex个dock容器的左侧位置
					int left1 = (int) (cellIndex * spanX + cellIndex * cellWidth + mPaddingLeft);
					getChildAt(i).layout(left1, mPaddingTop, left1 + cellWidth, mPaddingTop + cellHeight);
					currentCellX[cellIndex] = left1;
				}
			}
		} else {
			// 预览模式下计算各item的目标位置
			int cellCount = committedCells.getCellNum();
			resetCellPositions(targetCellX);
			for (int i = 0; i < cellCount; i++) {
				int left1 = (int) (i * spanX + i * cellWidth + mPaddingLeft);
				targetCellX[i] = left1;
			}

			if (previewState == STATE_COLLAPSE) {
				// Slots from targetIndex onward take the next position, which opens a gap at
				// targetIndex for an incoming item.
				for (int i = targetIndex; i < cellCount - 1; i++) {
					targetCellX[i] = targetCellX[i + 1];
				}
			} else if (previewState == STATE_ADD) {
				// Slots after targetIndex take the previous position, which closes the gap at
				// targetIndex.
				for (int i = cellCount; i > targetIndex; i--) {
					targetCellX[i] = targetCellX[i - 1];
				}
			} else if (previewState == STATE_REMOVE) {
				cellCount--;
				for (int i = cellCount; i > targetIndex; i--) {
					targetCellX[i] = targetCellX[i - 1];
				}
			} else if (previewState == STATE_REORDER) {
				// Rotation example: previousIndex 3 and targetIndex 1 send slot 1 to position 2,
				// slot 2 to position 3, and slot 3 to position 1. With previousIndex 1 and
				// targetIndex 3, slots 2 and 3 move left and slot 1 takes position 3.
				if (targetIndex < previousIndex) {
					int temp = targetCellX[targetIndex];

					for(int i = targetIndex; i < previousIndex; i++) {
						targetCellX[i] = targetCellX[i + 1];
					}

					targetCellX[previousIndex] = temp;
				} else if (targetIndex > previousIndex) {
					int temp = targetCellX[targetIndex];

					for (int i = targetIndex; i > previousIndex; i--) {
						targetCellX[i] = targetCellX[i - 1];
					}

					targetCellX[previousIndex] = temp;
				}
			}
			// The redraw leads to computeScroll, which starts stepping the animation.
			invalidate();
		}

	}

	private void addDockItem(View view) {
		addView(view, view.getLayoutParams());
		// Applies the stored listener so that items added later respond to long press like the
		// existing ones.
		view.setOnLongClickListener(longClickListener);
	}

	/**
	 * Adds a saved dock item. Its slot is its rank among the dock's items by stored cell, so
	 * items may be bound in any order.
	 */
	public void bindDockItem(View view) {
		int cellX = ((ItemInfo) view.getTag()).cellX;
		int rank = 0;
		// Example: with bound children at cellX 0 and 3, an item with cellX 2 gets rank 1.
		for (int i = 0, count = getChildCount(); i < count; i++) {
			if (((ItemInfo) getChildAt(i).getTag()).cellX < cellX) {
				rank++;
			}
		}
		addDockItem(view);
		stagingCells.addCellX(rank);
	}

	@Override
	public void removeAllViewsInLayout() {
		super.removeAllViewsInLayout();
		// Keeps the slot map's count equal to the now-empty child list.
		stagingCells.setCellNum(0);
	}

	@Override
	public void setOnLongClickListener(View.OnLongClickListener listener) {
		longClickListener = listener;

		// Also stored so that addDockItem can apply it to children added later.
		for (int i = 0, count = getChildCount(); i < count; i++) {
			View child = getChildAt(i);
			child.setOnLongClickListener(listener);
		}
	}

	public boolean isAllowLongPress() {
		return allowLongPress;
	}

	public void setAllowLongPress(boolean allowLongPress) {
		this.allowLongPress = allowLongPress;
	}

	public void startDragItem(View view) {
		// pressedIndex is the child index, which clearHighlighted uses to look up the dragged
		// item's slot; targetIndex starts at the item's stored cellX.
		if (view.isInTouchMode()) {
			dragItem = (ItemInfo) view.getTag();
			for(int i = 0, count = getChildCount(); i < count; i++) {
				if(getChildAt(i) == view) {
					pressedIndex = i;
				}
			}
			previousIndex = -1;
			targetIndex = dragItem.cellX;
			dragController.startDrag(view, this, dragItem, DragController.MODE_HIDE_SOURCE);
			// A true result is logged as a handled mismatch between the slot map and the children
			// and triggers a redraw.
			if (stagingCells.setCellNum(getChildCount())) {
				AppLog.debug("Dockbar", "  warning !!!!  handled the faultTolerance ");
				invalidate();
			}
		}
	}

	public void setDragController(DragController dragController) {
		this.dragController = dragController;
	}

	public void resetDragState() {
		previewState = STATE_IDLE;
		isSettled = true;
		// Drops any queued preview state so that a delayed reorder cannot fire after the drag has
		// ended.
		handler.removeMessages(1);
		clearHover();
	}

	private void scheduleRemoval(int index, final View v) {
		targetIndex = index;
		transitionTo(STATE_ADD);
		// The gap starts closing at once; after 205 ms, the length of the slide, the view is
		// handed to DockbarLayoutRunnable.
		postDelayed(new DockbarLayoutRunnable(this, v), 205);
	}

	@Override
	public void removeView(View view) {
		// When idle, removal is animated instead of immediate. A visible folder fades out over 150
		// ms and its listener takes over, while any other view is hidden and its slot closed.
		// While a preview runs, the view is detached directly.
		if (previewState == STATE_IDLE) {
			if (view.getVisibility() == View.VISIBLE && view instanceof FolderIcon) {
				final FolderIcon iv = (FolderIcon) view;
				((FolderIcon) view).setAnimationEndListener(new DockbarAnimationListener(this, iv));
				iv.startAnimation(AnimationFactory.createFadeScaleAnimation(150));// 消失动画
			} else {
				ItemInfo itemInfo = (ItemInfo) view.getTag();
				view.setVisibility(View.GONE);
				scheduleRemoval(itemInfo.cellX, view);
			}
		} else {
			super.removeView(view);
		}
	}

	@Override
	public void onDragOver(DragObject object, View view, boolean accepted) {
		// Skips any unfinished slide by adopting the mapping it was heading to.
		if (!isSettled) {
			stagingCells.copyFrom(committedCells);
		}
		// If the drag ended on another view, a slot still reserved for it is dropped (leaving the
		// dock already took its own slot out).
		if (view != this && stagingCells.getCellNum() > getChildCount()) {
			stagingCells.removeLastCell();
		}
		resetDragState();
		// A rejected drop makes the hidden source item visible again in the dock.
		if (!accepted && dragItem != null) {
			dragItem.getHostView().setVisibility(View.VISIBLE);
		}
		dragItem = null;
		previousIndex = -1;
	}

	private boolean dropOnFolder(DragObject d) {
		boolean result = false;

		// A drop onto a dock folder puts the item into that folder instead of a slot. Slot cleanup
		// is posted after 205 ms so that any running slide can finish first.
		dragLocation = dragController.computeDragLocation(d.x, d.y, d.xOffset, d.yOffset, d.dragView, dragLocation);
		FolderIcon folder = findFolderUnder(d, dragLocation);
		if (folder != null) {
			result = true;

			if (dragItem != null) {
				View v = d.sourceView;
				int from = dragItem.cellX;
				postDelayed(new DockbarMoveRunnable(this, from, v), 205);
			} else {
				// An external item that had a gap reserved needs that slot removed again.
				if (d.dropTarget != this && stagingCells.getCellNum() > getChildCount()) {
					postDelayed(new DockbarUpdateRunnable(this), 205);
				}

				if (d.sourceParent != null) {
					d.sourceParent.removeView(d.sourceView);
				}
			}
			((FolderIcon) folder).onDropToDesktop(d);
		}

		return result;
	}

	@Override
	public void onDragEnter(DragObject dragObject) {
		if (!isSettled) {
			stagingCells.copyFrom(committedCells);
		}
		resetDragState();
		ItemInfo info = dragObject.dragInfo;
		// External drop: unless it landed on a folder or no slot was found, the view moves into
		// the dock at targetIndex, its container becomes the dock, and both its own row and the
		// order of every slot are written.
		if (dragObject.dropTarget != this) {
			if (!dropOnFolder(dragObject) && targetIndex >= 0) {
				info.cellX = targetIndex;
				View v = dragObject.sourceView;

				if (dragObject.sourceParent != null) {
					dragObject.sourceParent.removeView(v);
				}
				addDockItem(v);
				// 更新item所在的容器
				ItemInfoHelper.moveItem(info, (int)info.container, -101);
				ItemDatabase.updateItemPosition(launcher, "favorites", info, -101L, 0, targetIndex, 0);
				persistCellOrder();
			}
		} else if (!dropOnFolder(dragObject)) {
			persistCellOrder();
		}
		this.previousIndex = -1;
	}

	@Override
	public void onDragExit(DragObject dragObject) {
		// Runs as the pointer arrives or moves over the dock. It decides the slot an external item
		// would take, or, for the dock's own item, the slot it returns to.
		if (acceptsDrop(dragObject)) {
			dragLocation = dragController.computeDragLocation(dragObject.x,
					dragObject.y, dragObject.xOffset, dragObject.yOffset,
					dragObject.dragView, dragLocation);

			if (dragObject.dropTarget != this) {
				FolderIcon folderIcon = findFolderUnder(dragObject, dragLocation);
				if (folderIcon != null) {
					folderHoverPending = true;
				} else {
					// Without folder targeting, a pointer in the right half of a slot picks the
					// next slot, and COLLAPSE opens a gap there.
					targetIndex = computeDropIndex(dragLocation, false);
					previousIndex = targetIndex;
					if (targetIndex != -1) {
						transitionTo(STATE_COLLAPSE);
					}
				}
			} else if (dragItem != null) {
				// The first call for an internal drag only records the starting slot; later calls
				// open a gap at the pointer's slot.
				if (previousIndex == -1) {
					targetIndex = dragItem.cellX;
					previousIndex = targetIndex;
				} else {
					int dropIndex = computeDropIndex(dragLocation, false);
					targetIndex = dropIndex;
					transitionTo(STATE_COLLAPSE);
				}
			}
		}
	}

	@Override
	public void onDragMove(DragObject d) {
		// Ignored while a slide is still running, so targets are computed only from settled
		// positions in currentCellX.
		if (acceptsDrop(d) && isSettled) {
			dragLocation = dragController.computeDragLocation(d.x, d.y, d.xOffset, d.yOffset, d.dragView, dragLocation);
			FolderIcon folderIcon = findFolderUnder(d, dragLocation);
			if (folderIcon != null) {
				// 悬停在图标上
				folderHoverPending = true;
				hoveredFolder = folderIcon;
				handler.removeMessages(1);
				dragView = d.dragView;
				// Highlighting is delayed 180 ms, so a brief pass over a folder does nothing.
				handler.sendEmptyMessageDelayed(2, 180);
			} else {
				clearHover();
				// Moving off a folder with an external item and no reserved slot yet opens the gap
				// immediately.
				if (folderHoverPending && d.dropTarget != this && stagingCells.getCellNum() == getChildCount()) {
					int idx = computeDropIndex(dragLocation, false);
					targetIndex = idx;
					transitionTo(STATE_COLLAPSE);
				} else {
					int dropIndex = computeDropIndex(dragLocation, true);
					dropIndex = adjustFolderIndex(dropIndex, dragLocation);

					// Each new slot restarts a 180 ms delay, so only the slot the pointer rests on
					// triggers a reorder.
					if (dropIndex != targetIndex || folderHoverPending) {
						targetIndex = dropIndex;
						sendDelayedState(STATE_REORDER, 180);
					}
					targetIndex = dropIndex;
				}
				folderHoverPending = false;
			}
		}
	}

	private void clearHover() {
		if (hoveredFolder != null) {
			hoveredFolder.setHighlighted(false);
			hoveredFolder = null;
		}

		if (dragView != null) {
			// Returns a drag view that was changed for folder hover to its normal look.
			dragView.animateIn();
			dragView = null;
		}

		handler.removeMessages(2);
	}

	private void sendDelayedState(int state, int delay) {
		handler.removeMessages(1);
		// Replaces any queued state message, so at most one pending state is kept.
		Message msg = Message.obtain(handler, 1);
		msg.arg1 = state;
		handler.sendMessageDelayed(msg, delay);
	}

	@Override
	public void setHighlighted(DragObject d, boolean isHighlighted) {
	}

	@Override
	public void clearHighlighted(DragObject d, boolean isHighlighted) {
		// Runs as the pointer leaves the dock. An external item's reserved slot, which is the last
		// one added, is closed; for the dock's own item the slot it was pressed in is closed with
		// REMOVE.
		if (acceptsDrop(d)) {
			if (d.dropTarget != this) {
				if (folderHoverPending && stagingCells.getCellNum() == getChildCount()) {
					clearHover();
				} else {
					targetIndex = stagingCells.getLastCellX();
					transitionTo(STATE_ADD);
				}
			} else if (dragItem != null) {
				targetIndex = stagingCells.getCellXAt(pressedIndex);
				if (targetIndex != -1) {
					transitionTo(STATE_REMOVE);
				}
			}
			folderHoverPending = false;
		}
	}

	@Override
	public boolean acceptsDrop(DragObject d) {
		// With five items the dock is full, so it accepts only a rearrangement of its own item or
		// a drop onto one of its folders.
		if (getChildCount() < 5) {
			return true;
		} else {
			if (d.dropTarget == this) {
				return true;
			} else {
				dragLocation = dragController.computeDragLocation(d.x, d.y, d.xOffset, d.yOffset, d.dragView, dragLocation);
				if (findFolderUnder(d, dragLocation) != null) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public Rect getDragRect(DragObject d, Rect rect) {
		Rect r = rect == null ? new Rect() : rect;

		// The rectangle marks where the drop will land: the folder's drop bounds when a non-folder
		// goes into a folder, otherwise the drag view's size at the target slot, shifted down by
		// the visible top offset.
		computeSpans(targetIndex, 0, cellLocation);

		View v = getChildAtCell(targetIndex);
		if (v instanceof FolderIcon && !(d.sourceView instanceof FolderIcon)) {
			FolderIcon folderIcon = (FolderIcon) v;

			folderIcon.getDropBounds(d, r);
			int width = r.right - r.left;
			int height = r.bottom - r.top;

			AppLog.debug("Dockbar", "litte cell left:" + r.left + ", right:" + r.right + ", top:" + r.top + ", width" + width + ", height: " + height);

			r.left = cellLocation[0] + r.left;
			r.top = cellLocation[1] + r.top;
			r.right = r.left + width;
			r.bottom = r.top + height;
		} else {
			r.left = cellLocation[0];
			r.top = cellLocation[1];
			r.right = r.left + d.dragView.getDragWidth();
			r.bottom = r.top + d.dragView.getDragHeight();
		}

		int top = DisplayUtils.getVisibleTop(launcher);
		r.top += top;
		r.bottom += top;

		return r;
	}

	private void transitionTo(int state) {
		clearHover();
		handler.removeMessages(1);
		// A slide still in progress is snapped to its end first, so the new change builds on the
		// mapping that slide was heading to.
		if (!isSettled) {
			animateCells(true);
		}
		committedCells.copyFrom(stagingCells);
		if (state == STATE_COLLAPSE) {
			// If the dock's own item re-enters after its slot was removed, the last entry is moved
			// to targetIndex instead of a new one being added.
			if (previewState == STATE_REMOVE && dragItem != null) {
				committedCells.moveCellX(committedCells.getCellNum() - 1, targetIndex);
			} else {
				committedCells.addCellX(targetIndex);
			}
		} else if (state == STATE_ADD) {
			committedCells.removeCellX(targetIndex);
		} else if (state == STATE_REMOVE) {
			committedCells.deleteCellX(targetIndex);
		} else if (state == STATE_REORDER) {
			// Returns before any state change, so no animation starts when the slot is unchanged.
			if (previousIndex == targetIndex) {
				return;
			}

			committedCells.moveCellX(previousIndex, targetIndex);
		}
		previewState = state;
		animationStart = AnimationUtils.currentAnimationTimeMillis();
		isSettled = false;
		// The new layout pass calls onMeasure and onLayout, which read previewState and fill
		// targetCellX.
		requestLayout();
	}

	/** 查找拖拽位置下可接收放置的文件夹 */
	private FolderIcon findFolderUnder(DragObject d, int[] drop) {
		int type = d.dragInfo.itemType;
		boolean passDropMid = true;
		// Items of type 2 never go into a folder.
		if (type == 2) {
			return null;
		}

		int idx = computeDropIndex(drop, true);
		View icon = getChildAtCell(idx);
		if (icon instanceof FolderIcon) {
			FolderIcon folderIcon = (FolderIcon) icon;
			int iconLeft = icon.getLeft();
			int iconRight = icon.getRight();
			int iconMid = (iconLeft + iconRight) / 2;
			int midPoint = currentCellX[idx] + cellWidth / 2;
			folderHitSlop = IconBitmaps.getIconInset(getContext(), 1);
			// Example: with an icon centred at 500 and a slop of 20, x from 480 to 520 counts as
			// over the folder; anything else falls back to a plain slot. On a match, targetIndex
			// is also set.
			if (Math.abs(drop[0] - iconMid) > folderHitSlop) {
				passDropMid = false;
			}

			if (folderIcon.acceptDrop(d) && passDropMid) {
				targetIndex = idx;
				return folderIcon;
			}
		}

		return null;
	}

	private View getChildAtCell(int cellX) {
		for (int i = 0, count = getChildCount(); i < count; i++) {
			View child = getChildAt(i);
			ItemInfo info = (ItemInfo) child.getTag();
			// Looks up the child by staging slot, not by child index, and counts only children
			// whose container is the dock.
			if (stagingCells.getCellXAt(i) == cellX && info.container == -101L) {
				return child;
			}
		}

		return null;
	}

	private int adjustFolderIndex(int index, int[] drop) {
		View icon = getChildAtCell(index);
		if (icon instanceof FolderIcon) {
			int left = icon.getLeft();
			int right = icon.getRight();
			int mid = (left + right) / 2;

			// When the target slot holds a folder, a pointer on the folder's near side relative to
			// the starting slot backs off by one. Moving forward in the left half gives index - 1,
			// and moving backward in the right half gives index + 1.
			if (drop[0] < mid) {
				if (index > previousIndex) {
					index--;
				}
			} else {
				if (index < previousIndex) {
					index++;
				}
			}
		}
		return index;
	}

	private int computeDropIndex(int[] drop, boolean tryFolder) {
		int result = -1;
		int left = drop[0];
		// Returns -1 for more than five slots and 0 for an empty dock. Example with slots at 140,
		// 420, 700 and width 160: x 320 falls in the gap before slot 1 and gives 1. x 480 is left
		// of the 500 midpoint and gives 1, while x 520 gives 2. Past the last slot the result is
		// the slot count, or the last slot when tryFolder is set.
		int right = stagingCells.getCellNum();
		if (right > 5) {
			return result;
		}

		if (right == 0) {
			result = 0;
		} else {
			for (int i = 0; i < right; i++) {
				if (left < currentCellX[i]) {
					return i;
				} else if (left <= currentCellX[i] + cellWidth) {
					if (tryFolder) {
						return i;
					}
					int mid = currentCellX[i] + cellWidth / 2;
					if (left > mid) {
						return i + 1;
					} else if (left <= mid) {
						return i;
					}
				} else if (i + 1 == right) {
					return tryFolder ? i : (i + 1);
				}
			}
		}

		return result;
	}

	private int animationElapsed;
	private long animationStart;

	private void animateCells(boolean finish) {
		// Progress is linear over 205 ms. Example: after 102 ms it is about 0.4976, so a slot
		// sliding from 140 to 420 is drawn near 279.
		animationElapsed = (int) (AnimationUtils.currentAnimationTimeMillis() - animationStart);
		float progress = 1f;
		if (animationElapsed < 205) {
			progress = animationElapsed / 205f;
		} else {
			finish = true;
		}

		for (int i = 0, count = getChildCount(); i < count; i++) {
			int v = stagingCells.getCellXAt(i);
			if (v != -1) {
				View child = getChildAt(i);
				int offset = (int) (progress * (targetCellX[v] - currentCellX[v]));
				int left = currentCellX[v] + offset;
				child.layout(left, mPaddingTop, left + cellWidth, mPaddingTop + cellHeight);
			}
		}

		// Once finished, staging takes the committed mapping and currentCellX is rebuilt from the
		// laid-out children. Empty slots use the computed position and unused slots are zeroed.
		if (finish) {
			isSettled = true;
			stagingCells.copyFrom(committedCells);
			previousIndex = targetIndex;
			for (int i = 0, count = stagingCells.getCellNum(); i < count; i++) {
				if (getChildAtCell(i) != null) {
					currentCellX[i] = getChildAtCell(i).getLeft();
				} else {
					currentCellX[i] = (int) (i * spanX + i * cellWidth + mPaddingLeft);
				}
			}

			for (int i = stagingCells.getCellNum(); i < 5; i++) {
				currentCellX[i] = 0;
			}
		}
	}

	@Override
	public void computeScroll() {
		// Steps the slide on each pass while it runs.
		if (!isSettled) {
			animateCells(false);
		}
	}

	/**
	 * 保存dock栏上各item的位置
	 */
	public void persistCellOrder() {
		// Only items whose stored cellX differs from their staging slot are written, and the write
		// runs asynchronously.
		int childCount = getChildCount();
		ArrayList<ItemInfo> updated = new ArrayList<ItemInfo>();
		// 收集位置发生变化的item
		for (int i = 0; i < childCount; i++) {
			ItemInfo info = (ItemInfo) getChildAt(i).getTag();
			int x = stagingCells.getCellXAt(i);
			if (info.cellX != x && x != -1) {
				info.cellX = x;
				updated.add(info);
			}
		}
		ItemDatabase.updateItemsAsync(launcher.getApplicationContext(), "favorites", updated);
	}

	@Override
	public void computeSpans(int cellX, int cellY, int[] xy) {
		// Uses the same slot formula as onLayout, with y measured from the dock's top inside its
		// parent.
		xy[0] = (int) (cellX * spanX + cellX * cellWidth + mPaddingLeft);
		xy[1] = getTop() + mPaddingTop;
	}

	private void superRemoveView(View v) {
		super.removeView(v);
	}

	/**
	 * Static accessors give code outside the class access to private state and operations; each
	 * setter returns the value it stored.
	 */
	public static FolderIcon getHoveredFolder(Dockbar d) {
		return d.hoveredFolder;
	}

	public static void invokeTransitionTo(Dockbar d, int state) {
		d.transitionTo(state);
	}

	public static void invokeScheduleRemoval(Dockbar d, int index, View v) {
		d.scheduleRemoval(index, v);
	}

	public static void invokeSuperRemoveView(Dockbar d, View v) {
		d.superRemoveView(v);
	}

	public static int setPreviousIndex(Dockbar d, int previousIndex) {
		d.previousIndex = previousIndex;
		return previousIndex;
	}

	public static DragView getDragView(Dockbar d) {
		return d.dragView;
	}

	public static int setPreviewState(Dockbar d, int state) {
		d.previewState = state;
		return state;
	}

	public static CellXIndexMap getCommittedCells(Dockbar dockbar) {
		return dockbar.committedCells;
	}

	public static int getStateIdle() {
		return STATE_IDLE;
	}

	public static int setTargetIndex(Dockbar d, int targetIndex) {
		d.targetIndex = targetIndex;
		return targetIndex;
	}

	public static CellXIndexMap getStagingCells(Dockbar dockbar) {
		return dockbar.stagingCells;
	}

	public static int getStateAdd() {
		return STATE_ADD;
	}
}
