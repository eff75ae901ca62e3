/*
 * Hosts the launcher's home pages, each a CellLayout laid side by side and scrolled horizontally,
 * and serves as the drop target for icons dragged onto them. Adding and removing pages renumbers
 * both the item tags and the stored rows through ItemDatabase, so stored screen numbers always
 * match child indices. A drag passes through onDragExit, onDragMove, acceptsDrop, onDragEnter and
 * onDragOver. onDragMove picks the nearest cell and schedules either a folder or a reorder on a
 * DelayedTrigger, and the pixel shift it computes biases the later drop. setScreenMode animates
 * every page's scale, translation and alpha between per-page start and end arrays, which other
 * classes reach through the static accessors.
 */
package com.zenrorio.launcher.screen;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.zenrorio.launcher.Launcher;
import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.drag.DragView;
import com.zenrorio.launcher.folder.Folder;
import com.zenrorio.launcher.folder.FolderIcon;
import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.view.AbsIconView;
import com.zenrorio.launcher.view.ScreenIndicator;

import java.util.ArrayList;
import java.util.Comparator;

import unnamed.IconCache;
import unnamed.DelayedTrigger;
import unnamed.ItemDatabase;
import unnamed.ItemInfoHelper;
import unnamed.LayoutException;
import unnamed.DesktopItemInfo;
import unnamed.CellRect;
import unnamed.DragController;
import unnamed.DragHandler;
import unnamed.PlacementStrategy;
import unnamed.DragObject;
import unnamed.DragScrollListener;
import unnamed.DropTarget;
import unnamed.DropTargetView;
import unnamed.WorkspaceAnimatorListener;
import unnamed.WorkspaceDropRunnable;
import unnamed.WorkspaceSettleTask;
import unnamed.ShowFolderTask;
import unnamed.WorkspaceTransitionUpdate;
import unnamed.IconDropAction;
import unnamed.MoveItemAction;
import unnamed.SavedState;
import unnamed.DropPositionResolver;
import unnamed.ScreenMode;
import unnamed.SpringDecelerateInterpolator;
import unnamed.ItemInfo;
import unnamed.Analytics;
import unnamed.Utils;
import unnamed.Cell;
import unnamed.BitmapUtils;
import unnamed.DisplayUtils;
import unnamed.LaunchModeHolder;
import unnamed.AppComparators;
import unnamed.PaintHelper;
import unnamed.AppLog;

/**
 * Every addView overload throws IllegalArgumentException for anything but a CellLayout, so each
 * getChildAt cast to CellLayout in this class relies on that rule and each child index is a page
 * index.
 */
public class Workspace extends EffectWorksapce implements PlacementStrategy,
		DragScrollListener, DropTarget, DropTargetView {
	/**
	 * Static, so it is shared by every Workspace instance. onDragMove sets 1 while a folder
	 * creation is scheduled and 2 while a reorder is scheduled, and 0 otherwise; setDragState
	 * cleans up whichever of these it leaves.
	 */
	private static int dragState = 0;
	private Animator.AnimatorListener animatorListener;
	/**
	 * The item picked up by startCellDrag, with cellIndex rewritten to the page it left.
	 * onDragEnter, onDragOver, removeDragSource and restoreDraggedView all read it; onDragOver
	 * sets it back to null when the drag ends.
	 */
	private Cell dragInfo;
	/**
	 * Folder built by createUserFolder during the last drop. When it is set, onDragEnter posts
	 * WorkspaceDropRunnable; a drop into an existing folder resets it to null.
	 */
	private FolderIcon folderDropIcon;
	private View.OnLongClickListener longClickListener;
	private View.OnClickListener clickListener;
	private DragController dragController;

	// 指示器
	private ScreenIndicator screenIndicator;

	/**
	 * Per-page endpoints for the setScreenMode animation, indexed by child position and sized by
	 * allocateArrays; the static getters hand out these same arrays, not copies.
	 */
	private float[] startTranslationX;
	private float[] startTranslationY;
	private float[] startScaleX;
	private float[] startScaleY;
	private float[] startAlpha;

	private float[] endTranslationX;
	private float[] endTranslationY;
	private float[] endScaleX;
	private float[] endScaleY;
	private float[] endAlpha;

	protected IconCache cache;
	public DropPositionResolver spaceDragListener;
	/**
	 * Mode asked for before the first measure; setScreenMode stores it here and returns without
	 * touching any page.
	 */
	private ScreenMode pendingScreenMode;
	private AnimatorSet animatorSet;
	protected String dbTable = "favorites";
	/**
	 * Stays true until the first onMeasure has scrolled to currentScreen; while it is true
	 * setScreenMode only records the requested mode.
	 */
	private boolean firstLayout = true;
	private boolean animating = false;
	private boolean shortcutMode = false;
	private ScreenMode screenMode = ScreenMode.NORMAL;
	private boolean dragOverFolder = false;
	private boolean folderPending = false;

	private final Matrix matrix = new Matrix();
	private final Camera camera = new Camera();
	private final float[] tmpFloat = new float[2];

	/**
	 * dragOriginal holds the picked item's x, y and page, and dragOffset the dropped cell and
	 * page; both go to spaceDragListener.resolveDrop. dragPosition holds the current target cell
	 * as returned by findNearestCell or by the drag handler.
	 */
	private int[] dragPosition = new int[3];
	private int[] dragOffset = new int[3];
	private int[] dragOriginal = new int[3];

	/**
	 * While a reorder is pending here, shouldReorder returns false, so no new reorder is computed
	 * until this one fires or is cancelled.
	 */
	private DelayedTrigger dropDelay = new DelayedTrigger();
	/**
	 * Cleared by cancelPendingDrop before page changes, scrolls, screen additions and the end of a
	 * drag.
	 */
	private Cell pendingCell = null;

	// hit-testing (for "drops"); reuse these for temporary storage
	private int[] tmpCentre = new int[2];
	private int[] cellLocation = new int[2];
	private int[] dropPosition = new int[2];
	/**
	 * Horizontal pixel shift chosen by shouldReorder; onDragEnter and acceptsDrop add it to the
	 * drop location, so the item lands where the reorder made room. Only index 0 is ever set to a
	 * nonzero value in this class. It is zeroed on exit, on a layout change and while a folder is
	 * pending.
	 */
	private final int[] dropShift = new int[2];
	/**
	 * Cell the drag counts from on the current layout: the item's own cell when that layout is the
	 * drag's source parent, otherwise the layout's getNextCellX/getNextCellY cell.
	 */
	private final int[] originCell = new int[2];
	private final int[] lastCellXY = new int[2];
	/**
	 * -1 in either slot means unset. onDragMove compares the nearest cell with lastTargetCell to
	 * notice when the pointer moves into a different cell.
	 */
	private int[] targetCell = { -1, -1 };
	private int[] reorderCell = new int[2];
	private int[] tmpXY = new int[2];
	private int[] lastTargetCell = { -1, -1 };
	private int[] tmpCell = new int[2];

	public DragHandler dragHandler = null;
	public Launcher launcher;
	private CellLayout currentLayout = null;
	private AbsIconView folderCandidate = null;

	private DragView dragView = null;

	private boolean enterFolder = false;

	/**
	 * Runs IconDropAction 198 ms after the drag settles on a cell that willCreateFolder accepts;
	 * cancelFolderCandidate cancels it.
	 */
	private DelayedTrigger folderHandler = new DelayedTrigger();
	protected int touchSlop = -1;

	/**
	 * Posted by showIndicatorDelayed and removed by restoreIndicator(false), so at most one
	 * delayed show is queued.
	 */
	private Runnable showIndicatorRunnable = new ShowFolderTask(this);

	private final SpringDecelerateInterpolator interpolator = new SpringDecelerateInterpolator();
	private final WallpaperManager wallpaperManager;

	/**
	 * The integer resource divided by 100, so a value of 80 would give 0.8. setScreenMode scales
	 * pages by it in any mode but NORMAL, and by 0.1 less in SMALL.
	 */
	private float overScrollScale;

	/**
	 * Static accessors that expose private fields to code holding a Workspace; each setter returns
	 * the value it stored, so it can be used inside an expression.
	 */
	public static AnimatorSet setAnimatorSet(Workspace workspace, AnimatorSet animatorSet) {
		workspace.animatorSet = animatorSet;
		return animatorSet;
	}

	public static FolderIcon getFolderDropIcon(Workspace workspace) {
		return workspace.folderDropIcon;
	}

	public static AbsIconView setFolderCandidate(Workspace workspace, AbsIconView folderCandidate) {
		workspace.folderCandidate = folderCandidate;
		return folderCandidate;
	}

	public static Cell setDragInfo(Workspace workspace, Cell dragInfo) {
		workspace.dragInfo = dragInfo;
		return dragInfo;
	}

	public static void updateTargetCell(Workspace workspace, int x, int y) {
		workspace.setTargetCell(x, y);
	}

	public static boolean setDragOverFolder(Workspace workspace, boolean dragOverFolder) {
		workspace.dragOverFolder = dragOverFolder;
		return dragOverFolder;
	}

	public static DragView getDragView(Workspace workspace) {
		return workspace.dragView;
	}

	public static boolean setEnterFolder(Workspace workspace, boolean enterFolder) {
		workspace.enterFolder = enterFolder;
		return enterFolder;
	}

	public static int[] getReorderCell(Workspace workspace) {
		return workspace.reorderCell;
	}

	public static Cell getDragInfo(Workspace workspace) {
		return workspace.dragInfo;
	}

	public static ScreenIndicator getScreenIndicator(Workspace workspace) {
		return workspace.screenIndicator;
	}

	/**
	 * These getters return the live arrays, so anything the caller writes into them changes the
	 * endpoints setScreenMode animates toward.
	 */
	public static float[] getStartTranslationX(Workspace workspace) {
		return workspace.startTranslationX;
	}

	public static float[] getEndTranslationX(Workspace workspace) {
		return workspace.endTranslationX;
	}

	public static float[] getStartTranslationY(Workspace workspace) {
		return workspace.startTranslationY;
	}

	public static float[] getEndTranslationY(Workspace workspace) {
		return workspace.endTranslationY;
	}

	public static float[] getStartScaleX(Workspace workspace) {
		return workspace.startScaleX;
	}

	public static float[] getEndScaleX(Workspace workspace) {
		return workspace.endScaleX;
	}

	public static float[] getStartScaleY(Workspace workspace) {
		return workspace.startScaleY;
	}

	public static float[] getEndScaleY(Workspace workspace) {
		return workspace.endScaleY;
	}

	public static float[] getStartAlpha(Workspace workspace) {
		return workspace.startAlpha;
	}

	public static float[] getEndAlpha(Workspace workspace) {
		return workspace.endAlpha;
	}

	// 构造
	public Workspace(Context context, AttributeSet attrs, int defStyle) {
		// Reads defaultScreen from the first Workspace styleable attribute (0 when absent) and
		// loads overScrollScale, both before initWorkspace, which sets currentScreen from
		// defaultScreen.
		super(context, attrs, defStyle);
		wallpaperManager = WallpaperManager.getInstance(context);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.Workspace, defStyle, 0);
		// 设置主屏位置
		defaultScreen = a.getInt(0, 0);

		// The TypedArray must be recycled once its values are read; it is not used after this.
		a.recycle();

		overScrollScale = context.getResources().getInteger(
				2131427338) / 100f;
		// 关闭震动功能
		setHapticFeedbackEnabled(false);

		// Runs last, so defaultScreen is already known when the starting page is chosen.
		initWorkspace();
	}

	/**
	 * The listener is told of every move inside this workspace, with the starting x, y and page
	 * and the final cell and page.
	 */
	public void setSpaceDragLisener(DropPositionResolver space) {
		spaceDragListener = space;
	}

	public Workspace(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Starts on defaultScreen and reports that page through Launcher.setState. The DragHandler is
	 * created only once and stored as a view tag, with this workspace as its screen listener, so
	 * later calls keep the same handler.
	 */
	protected void initWorkspace() {

		dbTable = "favorites";
		animatorListener = new WorkspaceAnimatorListener(this);
		// workspace 当前屏设为默认屏
		currentScreen = defaultScreen;
		Launcher.setState(currentScreen);
		// 数据库
		cache = LauncherApp.getCache(true);
		// 命令控制-对象绑定-置已移动-设置标记【-200】
		if (dragHandler == null) {
			dragHandler = new DragHandler(getCurrentLayout());
			dragHandler.setScreenListener(this);
			dragHandler.setTempState(false);
			setTag(-200, dragHandler);
		}
		Context localContext = getContext();
		ViewConfiguration.get(localContext);
	}

	/**
	 * Each overload repeats the CellLayout check because ViewGroup routes additions through
	 * different overloads, and one unchecked path would break every cast to CellLayout in this
	 * class.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (!(child instanceof CellLayout)) {
			throw new IllegalArgumentException(
					"A Workspace can only have CellLayout children.");
		}
		super.addView(child, index, params);
	}

	@Override
	public void addView(View child) {
		if (!(child instanceof CellLayout)) {
			throw new IllegalArgumentException(
					"A Workspace can only have CellLayout children.");
		}
		super.addView(child);
	}

	@Override
	public void addView(View child, int index) {
		if (!(child instanceof CellLayout)) {
			throw new IllegalArgumentException(
					"A Workspace can only have CellLayout children.");
		}
		super.addView(child, index);
	}

	@Override
	public void addView(View child, int width, int height) {
		if (!(child instanceof CellLayout)) {
			throw new IllegalArgumentException(
					"A Workspace can only have CellLayout children.");
		}
		super.addView(child, width, height);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		if (!(child instanceof CellLayout)) {
			throw new IllegalArgumentException(
					"A Workspace can only have CellLayout children.");
		}
		super.addView(child, params);
	}

	public boolean isOnDefaultScreen() {
		return currentScreen == defaultScreen;
	}

	/**
	 * Jumps without animation. Any running scroll is aborted, the index is clamped to
	 * 0..childCount-1, and the view scrolls to index times width. With 5 pages and index 7 it
	 * lands on page 4; with no pages the clamp gives max(0, -1) = 0.
	 */
	public void setCurrentScreen(int index) {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		cancelPendingDrop();
		currentScreen = Math.max(0, Math.min(index, getChildCount() - 1));
		scrollTo(currentScreen * getWidth(), 0);
		if (screenIndicator != null) {
			screenIndicator.setCurrentScreen(currentScreen);
		}
		updateWallpaperOffsets();
		invalidate();
	}

	public void addScreenView(View child, int screen, int x, int y, int spanX,
			int spanY) {
		addScreenView(child, screen, x, y, spanX, spanY, false);
	}

	/**
	 * Returns false only for a negative screen. A screen equal to the page count appends one page;
	 * a larger one appends pages until it exists. Screen 5 with 3 pages adds 5 - 3 + 1 = 3 pages
	 * (indices 3, 4 and 5) and logs an error.
	 */
	public boolean addScreenView(View child, int screen, int x, int y,
			int spanX, int spanY, boolean insert) {
		if (screen < 0) {
			AppLog.debug("Workspace", " The screen must be >= 0 ; skipping child ");
			return false;
		}
		if (screen == getChildCount()) {
			addScreen(screen);// 新添加个屏
		} else if (screen > getChildCount()) {// 位置数大过屏数
			Analytics.logError("addScreenErro", "screen:" + screen + ", childCount:" + getChildCount());
			int newScreenNum = screen - getChildCount() + 1; // 新屏数量
			for (int i = 0; i < newScreenNum; i++) {
				addScreen(-1);// 新添加个屏
			}
		}
		cancelPendingDrop();
		CellLayout group = (CellLayout) getChildAt(screen);
		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child
				.getLayoutParams();
		// Reused layout params are overwritten in place, including dragCellX/Y, so a view moved
		// here does not keep the drag cell of its old position.
		if (lp == null) {
			lp = new CellLayout.LayoutParams(x, y, spanX, spanY);
		} else {
			lp.cellX=x;
			lp.cellY=y;
			lp.dragCellX=x;
			lp.dragCellY=y;
			lp.cellSpanX=spanX;
			lp.cellSpanY=spanY;
		}
		if(group==null){
			throw new LayoutException(child.getTag().toString()+" add failed., child count:" + getChildCount());
		}
		// With insert the child goes first in the page's child order, otherwise it goes last.
		group.addView(child, insert ? 0 : -1, lp);
		// 是否是文件夹
		if (!(child instanceof Folder)) {
			child.setHapticFeedbackEnabled(false);
			child.setOnLongClickListener(longClickListener);
		}
		// Views that are drop targets themselves are registered with the DragController, and
		// removeItems, removeDragSource and findSlot unregister them.
		if (child instanceof DropTargetView) {
			dragController.addDropTarget((DropTargetView) child);
		}
		return true;
	}

	/**
	 * 添加屏幕 指定位置，-1为最后位置
	 * 
	 * @param index
	 */
	public void addScreen(int index) {
		int count = getChildCount();// 当前屏幕数量
		boolean shiftCurrent = false;
		// A negative index appends. Inserting at or before the current screen or the default
		// screen moves that index up by one (once the page is in), so the same page stays selected.
		if (index < 0) {
			index = count;
		} else if (index < count) {
			// 如果是加入主屏左边，或主屏本身，主屏右移。
			shiftCurrent = index <= currentScreen;
			if (index <= defaultScreen) {
				defaultScreen++;
			}
			// Items on pages index and later, both tags and stored rows, move up one page before
			// the new page goes in, so stored screen numbers keep matching child indices.
			shiftScreenIndices(index, count - 1, 1);// 屏下标后移
			ItemDatabase.incrementScreens(mContext, dbTable, index);// 数据库位置后移
		}
		// The new page gets the shared screen background and the stored click listeners, the same
		// ones setOnLongClickListener and setOnClickListener gave the existing pages.
		CellLayout group = createCellLayout();
		group.setBackground(LaunchModeHolder.getInstance().getScreenBackground());
		group.setOnLongClickListener(longClickListener);// 屏事件
		group.setOnClickListener(clickListener);
		if (screenIndicator != null) {
			screenIndicator.addDot();// 添加屏指示器
		}
		addView(group, index);// 把屏添加到布局
		if (shiftCurrent) {
			setCurrentScreen(currentScreen + 1);
		}
	}

	/**
	 * -1 adds a page at the end; the page in view stays.
	 */
	@Override
	public void scrollToScreen(int screen) {
		if (screen < 0) {
			addScreen(-1);
		} else {
			super.scrollToScreen(screen);
		}
	}

	/**
	 * 位置后移
	 */
	private void shiftScreenIndices(int start, int end, int delta) {
		if (delta == 0)
			return;
		// Adds delta to the screen of every ItemInfo-tagged view on pages start through end
		// inclusive; untagged views or views with other tags are left alone.
		for (int screen = start; screen <= end; screen++) {
			CellLayout cellLayout = (CellLayout) getChildAt(screen);
			int childCount = cellLayout.getChildCount();
			for (int j = 0; j < childCount; j++) {
				View view = cellLayout.getChildAt(j);
				Object tag = view.getTag();

				if (tag instanceof ItemInfo) {
					ItemInfo lii = (ItemInfo) tag;
					lii.screen += delta;
				}
			}
		}
	}

	public CellLayout createCellLayout() {
		int id = getCellLayoutId();
		// Inflated with attachToRoot false, so the caller chooses the insertion index and adds the
		// page itself.
		CellLayout c = (CellLayout) LayoutInflater.from(getContext()).inflate(
				id, this, false);
		if (launcher != null) {
			c.setActivity(launcher);
		}
		return c;
	}

	/**
	 * CellLayout layout id.
	 */
	public int getCellLayoutId() {
		return 2130903104;
	}

	/**
	 * Clears and forgets the pending cell; harmless when none is pending.
	 */
	private void cancelPendingDrop() {
		if (pendingCell != null) {
			pendingCell.clear();
			pendingCell = null;
		}
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		// Stored as well as applied, so pages and items added later by addScreen, addScreenView
		// and addItemToLayout get the same listener.
		longClickListener = l;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).setOnLongClickListener(l);
		}
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		clickListener = l;
		final int count = getChildCount();
		for (int i = 0; i < count; i++)
			getChildAt(i).setOnClickListener(l);
	}

	@Override
	protected void updateWallpaperOffsets() {
		if (getChildCount() > 0) {
			// The scroll range is the last page's right edge minus the workspace width; 4 pages of
			// 1080 px give 4320 - 1080 = 3240.
			final int lastChild = getChildAt(getChildCount() - 1).getRight()
					- (mRight - mLeft);
			updateWallpaperOffsetsTo(lastChild);
		}
	}

	private void updateWallpaperOffsetsTo(int scrollRange) {
		// Clears the wallpaper offsets for this window. Before the view is attached there is no
		// token and nothing happens.
		IBinder token = getWindowToken();
		if (token != null) {
			wallpaperManager.clearWallpaperOffsets(token);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		computeScroll();
		// DragController gets the window token here, because a view only has one while it is
		// attached.
		dragController.setWindowToken(getWindowToken());

	}

	/**
	 * 显示删除标记
	 * 
	 * @param if_show
	 */
	public void setWorkspaceCurrentCelllayoutDelete(boolean if_show) {

		CellLayout cellLayout = (CellLayout) getChildAt(getCurrentScreen());

		// Casts every child of the current page to AbsIconView, so the page must hold only icon
		// views when this is called.
		for (int i = cellLayout.getChildCount() - 1; i >= 0; i--) {
			AbsIconView v = (AbsIconView) cellLayout.getChildAt(i);
			v.setShowCross(if_show);
		}
	}

	/**
	 * Edit mode: the delete crosses on every page (setWorkspaceCurrentCelllayoutDelete does the
	 * current page only).
	 */
	public void setFolderMode(boolean folderMode) {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			((CellLayout) getChildAt(i)).setShowCross2(folderMode);
		}
	}

	public static void setAnimating(Workspace workspace, boolean animating) {
		workspace.animating = animating;
	}

	public boolean isAnimating() {
		return animating;
	}

	/** Items can be picked up only while the pages are not animating. */
	public boolean isEditable() {
		return !animating;
	}

	public void setShortcutMode(boolean shortcutMode) {
		this.shortcutMode = shortcutMode;
	}

	/**
	 * Called once binding has finished: the pages are laid out with all their items, and the page
	 * in view is the current one (restored state sets it after the first measure).
	 */
	public void enableLayout() {
		setCurrentScreen(currentScreen);
		requestLayout();
	}

	public void refreshLayout() {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			getChildAt(i).requestLayout();
		}
	}

	/** Back to the first page. */
	public void resetScreens() {
		setCurrentScreen(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both dimensions must be EXACTLY, and each page is measured with the workspace's own
		// specs, so every page is exactly one workspace wide and page n starts at n times width.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"Workspace can only be used in EXACTLY mode.");
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"Workspace can only be used in EXACTLY mode.");
		}

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {

			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}

		// On the first measure only, the view scrolls to currentScreen with the scroll bar
		// switched off, so the starting page appears without a visible scroll.
		if (firstLayout) {
			setHorizontalScrollBarEnabled(false);// 去除滚动条
			scrollTo(currentScreen * width, 0);// 滚到到主屏
			setHorizontalScrollBarEnabled(true);// 加入滚动条
			updateWallpaperOffsetsTo((getChildCount() - 1) * width);
			firstLayout = false;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Pages are placed left to right at their measured widths; a GONE page takes no space and
		// shifts the later pages left.
		int childLeft = 0;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();
				child.layout(childLeft, 0, childLeft + childWidth, childHeight);
				childLeft += childWidth;
			}
		}

		// A width change resets the scroll to currentScreen times the new width. Going from 1080
		// to 1920 wide while on page 2 scrolls to 3840, so the same page stays in view.
		if (getMeasuredWidth() != lastMeasuredWidth) {
			lastMeasuredWidth = getMeasuredWidth();
			setHorizontalScrollBarEnabled(false);
			scrollTo(currentScreen * lastMeasuredWidth, 0);
			setHorizontalScrollBarEnabled(true);
		}
	}

	@Override
	public boolean requestChildRectangleOnScreen(View child, Rect rectangle,
			boolean immediate) {
		int screen = indexOfChild(child);
		// A request from any page other than the settled current one snaps to that page and
		// reports the request as handled; otherwise nothing moves.
		if (screen != currentScreen || !scroller.isFinished()) {
			snapToScreen(screen);
			return true;
		}
		return false;
	}

	@Override
	protected boolean onRequestFocusInDescendants(int direction,
			Rect previouslyFocusedRect) {
		// Returning false keeps requestFocus from moving focus into the pages.
		return false;
	}

	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		// Key focus that runs off a page edge moves one page left or right; on the first or last
		// page the default handling applies.
		if (direction == View.FOCUS_LEFT) {
			if (getCurrentScreen() > 0) {
				snapToScreen(getCurrentScreen() - 1);
				return true;
			}
		} else if (direction == View.FOCUS_RIGHT) {
			if (getCurrentScreen() < getChildCount() - 1) {
				snapToScreen(getCurrentScreen() + 1);
				return true;
			}
		}
		return super.dispatchUnhandledMove(focused, direction);
	}

	@Override
	public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
		Folder openFolder = null;
		if (openFolder == null) {
			// Offers focusables from the current page plus the neighbouring page in the direction
			// of travel, so key navigation can cross into the next page.
			final View currentView = getChildAt(currentScreen);
			if (currentView != null) {
				currentView.addFocusables(views, direction);
			}
			if (direction == View.FOCUS_LEFT) {
				if (currentScreen > 0) {
					getChildAt(currentScreen - 1).addFocusables(views, direction);
				}
			} else if (direction == View.FOCUS_RIGHT) {
				if (currentScreen < getChildCount() - 1) {
					getChildAt(currentScreen + 1).addFocusables(views, direction);
				}
			}
		} else {
			openFolder.addFocusables(views, direction);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void focusableViewAvailable(View focused) {
		View current = getChildAt(currentScreen);
		View v = focused;
		// Walks up from the newly focusable view, passing it on only if it lies inside the current
		// page, so views on off-screen pages never take focus.
		while (true) {
			if (v == current) {
				// 找到
				super.focusableViewAvailable(focused);
				return;
			}
			if (v == this) {
				// 未找到
				return;
			}
			ViewParent parent = v.getParent();
			if (parent instanceof View) {
				v = (View) v.getParent();
			} else {
				// 未找到
				return;
			}
		}
	}

	/**
	 * Only works in touch mode, and items of type 4 cannot be dragged. The original cell and
	 * screen are saved before dragInfo.cellIndex is overwritten. They are later passed to
	 * spaceDragListener as the move's starting point.
	 */
	public void startCellDrag(Cell info) {

		View child = info.view;
		if (child.isInTouchMode()) {
			if (((ItemInfo) child.getTag()).itemType != 4) {
				dragInfo = info;

				dragOriginal[0] = dragInfo.x;
				dragOriginal[1] = dragInfo.y;
				dragOriginal[2] = dragInfo.cellIndex;

				// from this screen
				dragInfo.cellIndex = currentScreen;

				CellLayout group = (CellLayout) getChildAt(currentScreen);

				// Marks the child as dragged on its page; restoreDraggedView clears this mark if
				// the drop is refused.
				group.setDragState(child);

				dragController.startDrag(child, this, (ItemInfo) child.getTag(),
						DragController.MODE_HIDE_SOURCE);

				invalidate();
			}
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		// Only the page index is saved. On restore, -1 means no page was stored and currentScreen
		// keeps its value.
		state.currentScreen = currentScreen;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		if (savedState.currentScreen != -1) {
			currentScreen = savedState.currentScreen;
			Launcher.setState(currentScreen);
		}
	}

	@Override
	public void onDragEnter(DragObject d) {
		// Places the dragged item. The drop location plus dropShift goes to addExternalItem when
		// d.dropTarget is not this workspace. Otherwise the item goes into a folder, or is moved
		// within or across pages.
		setDragState(0, d);

		dropPosition = dragController.computeDragLocation(d.x, d.y, d.xOffset, d.yOffset,
				d.dragView, dropPosition);
		dropPosition[0] += dropShift[0];
		dropPosition[1] += dropShift[1];

		final CellLayout layout =  getCurrentLayout();
		if (d.dropTarget != this) {
			addExternalItem(d, dropPosition, d.dragInfo, layout);
		} else {
			// With no dragInfo there is no source view to move, so the call does nothing.
			if (this.dragInfo == null) {
				return;
			}
			final View view = this.dragInfo.view;
			final boolean flag = handleFolderDrop(d, dropPosition, view, layout, false);
			if (flag) {
				if (folderDropIcon != null) {
					postDelayed(new WorkspaceDropRunnable(this), 400L);
				}
			} else {
				// If the drop page differs from the page the item left, the view is moved from
				// that page to this one before the handler picks its cell.
				int i = indexOfChild(layout);
				if (i != dragInfo.cellIndex) {
					CellLayout c = (CellLayout) getChildAt(dragInfo.cellIndex);
					c.removeView(view);
					layout.addView(view);
				}
				// The handler may replace the array, so the returned cell is the one moveToCell
				// uses.
				dragPosition = dragHandler.handleOnDrop(d, layout, dropPosition,
						dragPosition);

				layout.moveToCell(view, dragPosition);
				clearFolderHover();
				final ItemInfo localItemInfo = (ItemInfo) view.getTag();
				final CellLayout.LayoutParams localLayoutParams = (CellLayout.LayoutParams) view
						.getLayoutParams();
				// The new cell is read back from the layout params after moveToCell, so the
				// database stores the cell actually taken.
				ItemDatabase.updateItemPosition(launcher, dbTable,
										localItemInfo, getDefaultScreenId(), i,
										localLayoutParams.cellX,
										localLayoutParams.cellY);
				// Origin and destination are both passed as x, y, page. A move from cell (1, 2) on
				// page 0 to (3, 0) on page 1 sends {1, 2, 0} and {3, 0, 1}.
				if (spaceDragListener != null) {
					dragOffset[0] = dragPosition[0];
					dragOffset[1] = dragPosition[1];
					dragOffset[2] = i;
					spaceDragListener.resolveDrop(d.dragInfo, dragOriginal, dragOffset);
				}
			}
		}
	}

	/**
	 * Container id stamped on items placed here and matched in removeItems. handleFolderDrop and
	 * willCreateFolder skip all folder logic while it equals -100, which is the value this method
	 * returns.
	 */
	public int getDefaultScreenId() {
		return -100;
	}

	private boolean handleFolderDrop(DragObject d, int[] location, View container,
			CellLayout layout, boolean sourceRemoved) {
		// Returns true only when the item went into a folder, and enterFolder records that for
		// onDragOver. Items of itemType 2 never go into a folder. Otherwise an existing FolderIcon
		// at the nearest cell is tried first, then a new folder.
		boolean bool = false;
		if (-100 == getDefaultScreenId()) {
			bool = false;
		} else if (d.dragInfo.itemType == 2) {
			enterFolder = false;
		} else {
			dragPosition = layout.findNearestCell(location[0], location[1], d.scaleX, d.scaleY, null,
					dragPosition);

			boolean addedToFolder = addToExistingFolder(d, container, layout, dragPosition,
					sourceRemoved);
			if (addedToFolder) {
				dragView = d.dragView;
				enterFolder = true;
				folderDropIcon = null;
				bool = true;
			} else {
				boolean createFolder = willCreateFolder(layout, d, dragPosition,
						location);
				if (createFolder) {
					createUserFolder(d, container, layout, dragPosition,
							null, sourceRemoved);
					enterFolder = true;
					bool = true;
				} else {
					enterFolder = false;
				}
			}
		}
		return bool;
	}

	public boolean createUserFolder(DragObject d, View container, CellLayout layout,
			int[] location, Runnable runnable, boolean sourceRemoved) {
		// Turns the icon at location and the dragged item into a new folder in the icon's cell.
		// sourceRemoved tells whether the dragged view has already left its parent; if it has not,
		// it is removed here.
		if (!sourceRemoved) {
			d.sourceParent.removeView(dragInfo.view);
		}

		// A view must sit in this cell; callers only get here after willCreateFolder found one.
		View child = layout.getChildAtCell(location[0], location[1]);

		final CellLayout.LayoutParams r1 = (CellLayout.LayoutParams) child
				.getLayoutParams();
		layout.removeView(child);

		FolderIcon icon  = launcher.createFolder(layout, dbTable,
				getDefaultScreenId(), indexOfChild(layout), r1.cellX,
				r1.cellY);
		// The folder takes the old icon's drag cell only when that differs from its cell, so a
		// view that was mid-shift keeps its visual spot.
		if ((r1.cellX != r1.dragCellX)
				|| (r1.cellY != r1.dragCellY)) {

			final CellLayout.LayoutParams fp = (CellLayout.LayoutParams) icon
					.getLayoutParams();
			fp.dragCellX = r1.dragCellX;
			fp.dragCellY = r1.dragCellY;
			fp.useDragPosition =  r1.useDragPosition;
		}
		final DesktopItemInfo holder = (DesktopItemInfo) container.getTag();
		final DesktopItemInfo localItemInfo = (DesktopItemInfo) child.getTag();
		// Both item infos are moved to -200 before the folder receives them; the folder is then
		// kept in folderDropIcon so onDragEnter can post its follow-up.
		ItemInfoHelper.moveItem(holder, (int)holder.container, -200);
		ItemInfoHelper.moveItem(localItemInfo, (int)localItemInfo.container, -200);
		icon.onItemDropped(localItemInfo);
		icon.onItemDropped(holder);
		folderDropIcon = icon;
		Analytics.logTrackingEvent("ct_folder");
		return true;
	}

	public boolean addToExistingFolder(DragObject d, View view, CellLayout layout,
			int[] location, boolean sourceRemoved) {
		// Only a FolderIcon that accepts the drag takes the item. The source view is removed after
		// the folder has received it, unless the caller already removed it.
		View target = layout.getChildAtCell(location[0], location[1]);
		if ((target instanceof FolderIcon)) {
			FolderIcon folderIcon = (FolderIcon) target;
			if (folderIcon.acceptDrop(d)) {
				folderIcon.onDropToDesktop(d);
				if (!sourceRemoved) {
					d.sourceParent.removeView(dragInfo.view);
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public void onDragExit(DragObject d) {
		final CellLayout layout = getCurrentLayout();
		// Zeroes the shift, makes the current page the drop layout, seeds origin and target there,
		// and registers this workspace as the DragController's scroll listener.
		fillArray(dropShift, 0);
		currentLayout = layout;
		resetDragTarget(layout, d);
		dragController.setScrollListener(this);
		cancelPendingDrop();
	}

	private void resetDragTarget(CellLayout layout, DragObject d) {
		ItemInfo info = d.dragInfo;

		dropPosition = dragController.computeDragLocation(d.x, d.y, d.xOffset, d.yOffset,
				d.dragView, dropPosition);

		dragHandler.handleEnter(d, getCurrentLayout(), dropPosition, null);

		// On the drag's own source page, origin and target start at the item's own cell; on any
		// other page they start at the layout's next cell. lastTargetCell is set to the same cell,
		// so the next move does not count as a change.
		if (layout == d.sourceParent) {
			originCell[0] = info.cellX;
			originCell[1] = info.cellY;
			setTargetCell(info.cellX, info.cellY);

		} else {
			originCell[0] = layout.getNextCellX();
			originCell[1] = layout.getNextCellY();
			setTargetCell(originCell[0], originCell[1]);
		}
		lastTargetCell[0] = originCell[0];
		lastTargetCell[1] = originCell[1];
	}
	private void setTargetCell(int x,  int y) {
		targetCell[0] = x;
		targetCell[1] = y;
	}


	@Override
	public void onDragMove(DragObject d) {
		boolean flag = launcher.isBusy();
		// Does nothing while the launcher is busy, or before a drop layout has been chosen.
		if(flag || currentLayout == null){
			return;
		}
		final CellLayout layout = getCurrentLayout();
		// Moving to another page mid-drag hands the drag out of the old layout and resets shift,
		// state and lastTargetCell.
		if (layout != currentLayout) {
			setCurrentDropLayout(layout, d, true);
		}
		int spanX = d.scaleX;
		int spanY = d.scaleY;

		dropPosition = dragController.computeDragLocation(d.x, d.y, d.xOffset, d.yOffset,
				d.dragView, dropPosition);


		dragPosition = layout.findNearestCell(dropPosition[0], dropPosition[1], spanX, spanY,
				null, dragPosition);

		// When a different cell is hovered, any scheduled folder or reorder is cancelled through
		// state 0 and the cell's pixel origin is cached in tmpCell.
		boolean flagChanged = dragPosition[0] != lastTargetCell[0]
				|| dragPosition[1] != lastTargetCell[1];
		if(flagChanged){
			setDragState(0, d);
			lastTargetCell[0] = dragPosition[0];
			lastTargetCell[1] = dragPosition[1];
			layout.cellCoordsToPixel(dragPosition, tmpCell);
		}


		boolean createFolder = willCreateFolder(layout, d, dragPosition,
				dropPosition);

		// Folder creation takes precedence; a reorder is only considered when the hovered cell
		// cannot become a folder.
		if (createFolder) {
			scheduleFolderCreation(layout);
			setDragState(1, d);
		} else {

			if (dragState == 1) {
				setDragState(0, d);
			}
			// The same getNextCellX value is passed for both next-cell arguments; shouldReorder
			// does not read either.
			boolean reorder = shouldReorder(d, spanX, spanY, dropPosition[0], dropPosition[1],
					currentLayout.getNextCellX(), currentLayout.getNextCellX(), dragPosition);
			if (reorder) {
				setDragState(2, d);
				MoveItemAction action = new MoveItemAction(this, d, layout, dropPosition, dragPosition);
				dropDelay.setCallback(action);//说明：开启此时服务后，再次触发计时服务时，之前开启的计时服务被中断
				dropDelay.schedule(198L);
			}
		}
		// While a folder is pending no shift applies, so a drop lands on the hovered cell rather
		// than a shifted one.
		if(dragState == 1){
			fillArray(dropShift, 0);
		}

	}

	private void scheduleFolderCreation(CellLayout layout) {
		// Schedules unless a folder timer is already pending in state 1. onDragMove sets state 1
		// right after this call, so hovering keeps the first timer instead of restarting it.
		if (!folderHandler.isPending() || dragState != 1) {

			IconDropAction action = new IconDropAction(this, layout,
					dragPosition);
			folderHandler.setCallback(action);
			folderHandler.schedule(198L);

		}

	}

	private boolean willCreateFolder(CellLayout layout, DragObject object,
			int[] cell, int[] location) {
		// True when the nearest cell holds a view and the dropPosition field lies within touchSlop
		// of that cell's pixel origin; a FolderIcon there must also accept the drag. Dragging a
		// FolderIcon never creates a folder. With a 6 px slop, the point (306, 603) against origin
		// (300, 600) qualifies.
		boolean bool = false;
		boolean isFolder = -100 != getDefaultScreenId();
		if(!isFolder){
			return bool;
		}
		touchSlop = Utils.dpToPx(getContext(), 2);
		View child = layout.getChildAtCell(cell[0], cell[1]);
		if (child != null) {
			if (((object.sourceView instanceof FolderIcon))) {
				return bool;
			}
			layout.cellCoordsToPixel(cell, tmpCell);

			boolean b1 = (Math.abs(dropPosition[0] - tmpCell[0]) <= touchSlop)
					&& (Math.abs(dropPosition[1] - tmpCell[1]) <= touchSlop);

			boolean ret = (child instanceof FolderIcon) && b1 ? ((FolderIcon) child)
					.acceptDrop(object) : b1;
			if (ret) {
				dragView = object.dragView;
			}
			bool = ret;
		}
		return bool;
	}

	private void setCurrentDropLayout(CellLayout layout, DragObject object,
			boolean sourceRemoved) {
		// Nothing is handed over when the layout has not changed, but state, shift and
		// lastTargetCell are always reset; lastTargetCell goes to -1 so the next move counts as a
		// change of cell.
		if (currentLayout != layout) {
			if (currentLayout != null) {
				dragHandler.handleDragOutOfLayout(object, this.currentLayout,
						sourceRemoved);
			}
			if (layout != null) {
				dragController.computeDragLocation(object.x,
						object.y, object.xOffset,
						object.yOffset, object.dragView,
						dropPosition);

				resetDragTarget(layout, object);

			}
			currentLayout = layout;
		}
		setDragState(0, object);
		fillArray(dropShift, 0);
		fillArray(lastTargetCell, -1);
	}


	/**
	 * Helper to clear the contents of an int array.
	 */
	private void fillArray(int ar[], int val) {
		for (int i = 0; i < ar.length; i++) {
			ar[i] = val;
		}
	}
	public void setDragState(int state, DragObject d) {
		// Leaving state 2 cancels the pending reorder; leaving state 1 cancels the folder
		// candidate and its timer. The target state does not change which cleanup runs, and
		// setting the current state again does nothing.
		if (dragState != state) {
			if (state == 1) {
				if (dragState == 2) {
					clearFolderHover();
				} else if (dragState == 1) {
					AppLog.debug("Workspace", "DragHandlerMgr DRAG_MAKE_FOLDER_DELAY");
					cancelFolderCandidate();
				}
			} else if (state == 0) {
				if (dragState == 2) {
					clearFolderHover();
				} else if (dragState == 1) {
					AppLog.debug("Workspace", "DragHandlerMgr DRAG_STATE_NONE");
					cancelFolderCandidate();
				}

			} else if (state == 2) {
				if (dragState == 2) {
					clearFolderHover();
				} else if (dragState == 1) {
					AppLog.debug("Workspace", "DragHandlerMgr DRAG_STATE_NONE");
					cancelFolderCandidate();

				}
			}
		}
		dragState = state;
	}

	private void clearFolderHover() {
		// Cancels the reorder timer and clears reorderCell; the shift is zeroed only while the
		// drag handler is in its temp state.
		dropDelay.cancel();

		reorderCell[0] = -1;
		reorderCell[1] = -1;
		if (dragHandler.isTempState() == true) {
			fillArray(dropShift, 0);
		}
	}

	private void cancelFolderCandidate() {

		// Undoes the folder hover: stops the candidate icon's scaling, animates the drag view back
		// in and cancels the folder timer.
		if (folderCandidate != null) {
			AppLog.debug("Workspace", "*****cancelMakeFolder***  performFolerMaskAnimation mmIsDragEnterFolder:   "
				+ enterFolder);
			folderCandidate.setIconScaling(false);
			folderCandidate = null;
		}
		if (dragView != null) {
			dragView.animateIn();
			dragView = null;
		}
		folderHandler.cancel();

	}

	private boolean shouldReorder(DragObject d, int spanX, int spanY, int dropPositionX,
			int dropPositionY, int nextCellX, int nextCellY, int[] cell) {
		boolean result = false;
		// Refuses while a folder is pending or a reorder is already waiting, and when the hovered
		// cell is both the origin and the current target.
		final boolean tempFlag = (dragState == 1)
				|| dropDelay.isPending();
		if(tempFlag){
			return result;
		}
		CellLayout layout = getCurrentLayout();
		layout.getChildAtCellUnlessHidden(cell[0], cell[1], false);
		boolean b1 = layout.cellIndex(cell) == layout.cellIndex(originCell);
		boolean b2 = layout.cellIndex(cell) == layout.cellIndex(targetCell);

		if (b1 && b2) {
			return result;
		}
		// The shift is a multiple of the cell width chosen by comparing the cell indices of
		// origin, target and hovered cell, with 5 px more when the pointer sits exactly on the
		// cell's left edge. With cell width 200, origin 3, target 3, hovered 1 and pointer x 250
		// past cell x 200, the shift is 200.
		int cellsFromEdgeForShift = layout.getCellWidth();
		fillArray(dropShift, 0);
		layout.cellCoordsToPixel(cell, tmpCell);
		int curPosX = layout.cellIndex(originCell);
		int targetPosX = layout.cellIndex(targetCell);
		int currentPosX = layout.cellIndex(cell);
		if (curPosX >= currentPosX) {
			if (targetPosX > currentPosX) {
				if (dropPositionX > tmpCell[0]) {
					dropShift[0] = cellsFromEdgeForShift;
				} else if (dropPositionX == tmpCell[0]) {
					dropShift[0] = cellsFromEdgeForShift + 5;
				} else {
					dropShift[0] = 0;
				}
			} else if (targetPosX == currentPosX) {
				if (dropPositionX > tmpCell[0]) {
					dropShift[0] = -cellsFromEdgeForShift;
				} else if (dropPositionX == tmpCell[0]) {
					dropShift[0] = -5;
				} else {
					dropShift[0] = 0;
				}
			} else if (targetPosX < currentPosX) {
				if (dropPositionX < tmpCell[0]) {
					dropShift[0] = -cellsFromEdgeForShift * 2;
				} else if (dropPositionX == tmpCell[0]) {
					dropShift[0] = -cellsFromEdgeForShift * 2 - 5;
				} else {
					dropShift[0] = -cellsFromEdgeForShift;
				}
			}
		} else if (targetPosX < currentPosX) {
			if (dropPositionX < tmpCell[0]) {
				dropShift[0] = -cellsFromEdgeForShift;
			} else if (dropPositionX == tmpCell[0]) {
				dropShift[0] = -cellsFromEdgeForShift - 5;
			} else {
				dropShift[0] = 0;
			}

		} else if (targetPosX == currentPosX) {
			if (dropPositionX < tmpCell[0]) {

				dropShift[0] = cellsFromEdgeForShift;
			} else if (dropPositionX == tmpCell[0]) {
				dropShift[0] = 5;
			} else {
				dropShift[0] = 0;
			}

		} else if (targetPosX > currentPosX) {
			if (dropPositionX > tmpCell[0]) {
				dropShift[0] = cellsFromEdgeForShift * 2;
			} else if (dropPositionX == tmpCell[0]) {
				dropShift[0] = cellsFromEdgeForShift * 2 + 5;
			} else {
				dropShift[0] = cellsFromEdgeForShift;
			}
		}

		// The shift is also written into the dropPosition field, which MoveItemAction receives as
		// the same array.
		dropPosition[0] += dropShift[0];
		dropPosition[1] += dropShift[1];

		int[] nearest = layout.findNearestCell(dropShift[0] + dropPositionX, dropShift[1]
				+ dropPositionY, spanX, spanY, layout, cell);

		// Reorder only when the shifted point falls in a cell that is neither the current target
		// nor the last reorder cell.
		result = layout.cellIndex(targetCell) != layout.cellIndex(nearest)
				&& layout.cellIndex(reorderCell) != layout
						.cellIndex(nearest);

		return result;
	}

	@Override
	public void setHighlighted(DragObject d, boolean success) {
		// Ends the hover: a failed drag also drops the shift, reorder and target cells are reset,
		// pending work is cancelled and the handler is told whether the drag succeeded.
		if (!success) {
			fillArray(dropShift, 0);
		}
		fillArray(reorderCell, -1);
		fillArray(targetCell, -1);
		cancelPendingDrop();
		setDragState(0, d);
		CellLayout layout = getCurrentLayout();

		dragHandler.handleDragExit(d, layout, success);
	}

	@Override
	public void clearHighlighted(DragObject d, boolean success) {
	}

	private void addExternalItem(DragObject d, int[] location,
			ItemInfo info, CellLayout layout) {
		addExternalItem(d, location, info, layout,
				false);
	}

	private void addExternalItem(DragObject d, int[] location,
			ItemInfo info, CellLayout layout,
			boolean front) {
		// The source view leaves its old parent first; it then goes into a folder or to the cell
		// the handler picks for outside drops.
		View itemView = d.sourceView;
		if (d.sourceParent != null) {
			d.sourceParent.removeView(d.sourceView);
		}
		if (!handleFolderDrop(d, location, itemView, layout,
				true)) {
			dragPosition = dragHandler.handleOnDropExternal(d, layout,
					location, dragPosition);

			addItemToLayout(layout, info, itemView, front,
					dragPosition);
		}
	}

	public void addItemToLayout(CellLayout layout, ItemInfo info, View view,
			boolean front, int[] xy) {
		// Stamps the item with this workspace's container id, attaches and wires the view, then
		// stores the cell read back after moveToCell together with the page index.
		ItemInfoHelper.moveItem(info,
				(int)info.container, getDefaultScreenId());

		layout.addView(view, front ? 0 : -1);
		view.setHapticFeedbackEnabled(false);// 关闭触摸反馈
		view.setOnLongClickListener(longClickListener);
		if (view instanceof DropTargetView) {
			dragController.addDropTarget((DropTargetView) view);
		}

		layout.moveToCell(view, xy);// 添加到指定位置
		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
		ItemDatabase.placeItem(launcher, dbTable, info,
									getDefaultScreenId(), indexOfChild(layout), lp.cellX,
									lp.cellY);// 数据库更新
	}

	protected CellLayout getCurrentLayout() {
		// While a scroll is running, the page being scrolled to counts as current, so a drag
		// during a page change targets the destination.
		int p = scroller.isFinished() ? currentScreen : nextScreen;
		return (CellLayout) getChildAt(p);
	}

	@Override
	public boolean acceptsDrop(DragObject d) {
		final CellLayout layout = getCurrentLayout();
		// Refuses while the page's layout state is 2; otherwise accepts when the handler returns a
		// cell, where -1 in either coordinate means no cell.
		if (layout.getLayoutState() == 2) {
			return false;
		}
		dropPosition = dragController.computeDragLocation(d.x, d.y, d.xOffset, d.yOffset,
				d.dragView, dropPosition);
		dropPosition[0] += dropShift[0];
		dropPosition[1] += dropShift[1];

		if (dragHandler != null) {
			dragPosition = dragHandler.handleAcceptDrop(d, layout, dropPosition,
					dragPosition);
		}
		return dragPosition[0] != -1 && dragPosition[1] != -1;
	}

	@Override
	public Rect getDragRect(DragObject d, Rect targetRect) {

		// rectangle in screen coords
		Rect rect;
		if (targetRect != null) {
			rect = targetRect;
		} else {
			rect = new Rect();
		}
		CellLayout layout = getCurrentLayout();
		// When hovering a FolderIcon, the rectangle is the folder's drop bounds moved to the cell
		// origin; otherwise it is the cell origin sized to the drag view.
		layout.computeSpans(dragPosition[0], dragPosition[1], cellLocation);

		View view = layout.getChildAtCell(dragPosition[0], dragPosition[1]);
		if (((view instanceof FolderIcon))&& !(d.sourceView instanceof FolderIcon)) {
			((FolderIcon) view).getDropBounds(d, rect);
			// The size is taken before moving, so the rectangle keeps its width and height after
			// the origin changes.
			int width = rect.right - rect.left;
			int height = rect.bottom - rect.top;

			rect.left = cellLocation[0] + rect.left;
			rect.top = cellLocation[1] + rect.top;
			rect.right = width + rect.left;

			rect.bottom = rect.top + height;
		} else { // empty space; create a normal iconview
			// rectangle in cell coords
			rect.left = cellLocation[0];
			rect.top = cellLocation[1];
			rect.right = rect.left + d.dragView.getDragWidth();
			rect.bottom = rect.top + d.dragView.getDragHeight();

		}

		int offsetY_Hack;
		offsetY_Hack = DisplayUtils.getStatusBarHeight(this.launcher);

		// The status-bar height is added only below KITKAT; the workspace's top margin is always
		// added.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			offsetY_Hack = 0;
		}

		rect.top += offsetY_Hack;
		rect.bottom += offsetY_Hack;

		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
		rect.top += lp.topMargin;
		rect.bottom += lp.topMargin;

		return rect;
	}

	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	public void setDragController(DragController controller) {
		this.dragController = controller;
	}

	@Override
	public void onDragOver(DragObject object, View view, boolean success) {
		// On success, a drop whose view is not this workspace removes the source. A folder drop
		// posts a settle task after 210 ms; otherwise the source page, and for outside drops the
		// current page, are cleaned up. On failure the source page is shown again and the hidden
		// view restored.
		cancelPendingDrop();
		final CellLayout layout = (CellLayout) getChildAt(getCurrentScreen());
		if (success) {
			if ((view != this) && (dragInfo != null)) {
				removeDragSource(object, object.dragInfo);
			}

			if(enterFolder){
				postDelayed(
						new WorkspaceSettleTask(this, layout),
						210L);
			}else{

				if ((dragInfo != null)
						&& (dragInfo.cellIndex != getCurrentScreen())) {
					cleanupScreen(dragInfo.cellIndex);
				}
				if (view != this) {
					cleanupScreen(getCurrentScreen());
				}
				dragInfo = null;
			}
			dragHandler.handleDragComplete(object,
					layout, !enterFolder);
		} else {
			if (dragInfo != null) {
				if (getCurrentScreen() != dragInfo.cellIndex) {
					snapToScreen(dragInfo.cellIndex);
				}
				restoreDraggedView(object, object.dragInfo);// 恢复视图
			}
			dragInfo = null;
		}
	}

	/**
	 * Puts the hidden source view of a refused drag back on its page.
	 */
	protected void restoreDraggedView(DragObject d, ItemInfo info) {
		// Works from dragInfo, not from the arguments, so dragInfo must still be set.
		CellLayout layout1 = (CellLayout) getChildAt(dragInfo.cellIndex);
		layout1.clearDragState(dragInfo.view);
	}

	protected void removeDragSource(DragObject d, ItemInfo info) {
		// Removes the view from the page recorded at drag start, not from the current page, and
		// unregisters it if it was a drop target.
		CellLayout current = (CellLayout) getChildAt(dragInfo.cellIndex);
		current.removeView(dragInfo.view);
		if ((dragInfo.view instanceof DropTargetView)) {
			dragController.removeDropTarget((DropTargetView) dragInfo.view);
		}

	}

	@Override
	public void scrollLeft() {
		cancelPendingDrop();
		// Steps from the page a running scroll is heading for, so repeated calls during an
		// animation keep moving in the same direction.
		if (scroller.isFinished()) {
			if (currentScreen > 0) {
				snapToScreen(currentScreen - 1);
			}
		} else if (nextScreen > 0) {
			snapToScreen(nextScreen - 1);
		}
	}

	@Override
	public void scrollRight() {
		cancelPendingDrop();
		if (scroller.isFinished()) {
			if (currentScreen < getChildCount() - 1) {
				snapToScreen(currentScreen + 1);
			}
		} else if (nextScreen < getChildCount() - 1) {
			snapToScreen(nextScreen + 1);
		}
	}

	public void removeItems(ArrayList<? extends ItemInfo> apps, boolean unused) {
		// Only items in this workspace's container are handled; their rows are deleted even when
		// no view is attached.
		for (ItemInfo item : apps) {
			if (item.container == getDefaultScreenId()) {
				if (item.hasHostView()) {
					CellLayout layout = (CellLayout) getChildAt(item.screen);
					View iconView = item.getHostView();
					if (layout != null) {
						layout.removeViewInLayout(iconView);
					}
					item.clearHostView();
					if ((iconView instanceof DropTargetView)) {
						dragController.removeDropTarget((DropTargetView) iconView);
					}
					if (layout != null) {
						layout.invalidate();
					}
				}
				ItemDatabase.deleteItem(launcher, dbTable, item);
			}
		}
	}

	/**
	 * 去除空白屏幕
	 */
	public void removeEmptyScreens() {
		// Runs from last to first, so removing a page does not shift pages still to be visited.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			cleanupScreen(i);
		}
	}

	/**
	 * 去除空白屏幕，否则整理屏内图标
	 */
	public boolean cleanupScreen(int i) {
		// Returns false only for an index out of range. An empty page is removed only when it is
		// not the last page and auto-removal is on; otherwise its children are reordered with a
		// null comparator.
		if ((i < 0) || (i >= getChildCount())) {
			return false;
		}
		CellLayout current = (CellLayout) getChildAt(i);
		if ((current.getChildCount() == 0) && (getChildCount() > 1)
				&& LaunchModeHolder.getInstance().isAutoRemoveEmptyScreen()) {
			removeScreen(i);
		} else {
			current.reorderChildren((Comparator) null);
		}

		return true;
	}

	public void sortCurrentScreen() {
		((CellLayout) getChildAt(currentScreen)).reorderChildren(AppComparators.byLabel);

	}

	/**
	 * 删除指定屏
	 */
	public void removeScreen(int i) {
		int count = this.getChildCount();
		// Stored rows and item tags are renumbered before the view goes. Removing page 1 while on
		// page 3 snaps to page 2, and defaultScreen drops by one only for pages left of it.
		ItemDatabase.decrementScreens(launcher, dbTable, i);
		decrementScreenIndices(i, count, 1);
		removeViewAt(i);
		if (i < defaultScreen) {
			defaultScreen--;
		}

		if (i <= currentScreen)
			snapToScreen(currentScreen - 1);

		if (screenIndicator != null) {
			screenIndicator.removeDot();
		}
		launcher.getScreenSnaps().refreshSnaps();
	}

	/**
	 * @param start
	 * @param end
	 * @param delta
	 *            delta移动导致的屏数变化
	 */
	public void decrementScreenIndices(int start, int end, int delta) {
		// end is exclusive. Every child tag is cast to ItemInfo, so each view on these pages must
		// carry one.
		for (int i = start; i < end; ++i) {
			CellLayout cl = (CellLayout) getChildAt(i);
			int childCount = cl.getChildCount();
			for (int j = 0; j < childCount; j++) {
				View v = cl.getChildAt(j);
				ItemInfo info = (ItemInfo) v.getTag();
				info.screen -= delta;
			}
		}
	}

	public void updateShortcuts(ArrayList<? extends ItemInfo> apps) {
		int count = getChildCount();

		for (int i = 0; i < count; i++) {
			CellLayout cl = (CellLayout) getChildAt(i);
			int childCount = cl.getChildCount();
			for (int j = 0; j < childCount; j++) {
				View view = cl.getChildAt(j);
				Object tag = view.getTag();
				if (tag instanceof DesktopItemInfo) {
					DesktopItemInfo info = (DesktopItemInfo) tag;
					// Only items of itemType 0 or 1 with a MAIN intent and a component are
					// refreshed; a match with any app in the list redraws the view's top icon, so
					// the view must be a TextView.
					if (info.itemType == 0 ||
							info.itemType == 1) {
						Intent intent = info.intent;
						ComponentName name = intent.getComponent();

						if (Intent.ACTION_MAIN.equals(intent.getAction()) && name != null) {
							final int appCount = apps.size();
							for (int k = 0; k < appCount; k++) {
								DesktopItemInfo app = (DesktopItemInfo) apps.get(k);
								if (app.componentName.equals(name)) {
									((TextView) view).setCompoundDrawablesWithIntrinsicBounds(
											null, info.getIcon(cache), null, null);
								}
							}
						}
					}
				}
			}
		}
	}

	public void moveToDefaultScreen(boolean animate) {
		// Focus is requested on the default page even when the snap is still animating.
		if (animate)
			snapToScreen(defaultScreen);
		else
			setCurrentScreen(defaultScreen);

		View child = getChildAt(defaultScreen);
		if (child != null)
			child.requestFocus();
	}

	public void setScreenIndicator(ScreenIndicator screenIndicator) {
		this.screenIndicator = screenIndicator;
	}

	@Override
	protected void onWallpaperTap(int x, int y) {
		// Sends the standard wallpaper tap command with the touch point.
		wallpaperManager.sendWallpaperCommand(getWindowToken(), "android.wallpaper.tap", x, y, 0, null);
	}

	@Override
	protected boolean isScrollDisabled() {
		return false;
	}

	@Override
	protected void onScreenChanged(int oldScreen, int newScreen) {
		cancelPendingDrop();
		if (screenIndicator != null) {
			screenIndicator.setCurrentScreen(newScreen);
		}

	}

	@Override
	public int findSlot(ArrayList<CellRect> block, CellLayout layout, boolean createNewScreen) {
		// Works on the page after layout, creating it and scrolling there when asked. Entries with
		// screenOffset 1 are moved: the view leaves layout, its tag takes the rect's cell and the
		// new page, and a fresh view built from the tag is added. Returns that page index.
		int screen = indexOfChild(layout) + 1;
		if (createNewScreen) {
			addScreen(screen);
			scrollToScreen(screen);
		}
		for (int i = block.size() - 1; i >= 0; i--) {
			CellRect rect = block.get(i);
			if (rect.screenOffset == 1) {
				layout.removeView(rect.view);
				if (rect.view instanceof DropTargetView) {
					dragController.removeDropTarget((DropTargetView) rect.view);
				}
				ItemInfo tag = (ItemInfo) rect.view.getTag();
				tag.cellX = rect.left;
				tag.cellY = rect.top;
				tag.screen = screen;
				rect.view = launcher.createItemView(tag);
				addScreenView(rect.view, screen, rect.left, rect.top, rect.getWidth(), rect.getHeight());
			}
		}
		return screen;
	}

	@Override
	public void getHitRect(Rect outRect) {
		// An invisible workspace reports an empty hit rectangle, so hit tests never land on it.
		if (getVisibility() == View.VISIBLE) {
			super.getHitRect(outRect);
		} else {
			outRect.setEmpty();
		}
	}

	/**
	 * 关闭工作区图标显示
	 * 
	 * @param show
	 */
	public void setIconsVisible(boolean show) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			CellLayout layout = ((CellLayout) this.getChildAt(i));
			layout.setIconsVisible(show);
		}

	}

	public void setLabelsVisible(boolean show) {

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			CellLayout layout = ((CellLayout) this.getChildAt(i));
			layout.setLabelsVisible(show);
		}

	}

	/**
	 * 设置图标字体颜色
	 */
	public void setItemTextColor(int color) {
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			CellLayout layout = ((CellLayout) this.getChildAt(i));
			layout.setItemTextColor(color);
		}
	}

	/**
	 * 恢复指示器
	 * 
	 * @param reShow
	 *            是否延时显示
	 */
	@Override
	public void restoreIndicator(boolean reShow) {
		// With reShow the indicator returns after a delay unless the launcher is busy; without it,
		// any pending show is cancelled and the indicator is shown at once.
		if (reShow) {
			if (!launcher.isBusy()) {
				showIndicatorDelayed();
			}
		} else {
			removeCallbacks(showIndicatorRunnable);

			if (screenIndicator != null) {
				screenIndicator.clearAnimation();
				screenIndicator.show();
			}
		}
	}

	public void showIndicatorDelayed() {
		// Skipped while touchState is 1. Reposting means the indicator appears 1 s after the last
		// call, not the first.
		if (touchState != 1) {
			removeCallbacks(showIndicatorRunnable);
			postDelayed(showIndicatorRunnable, 1000);
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean result = false;
		boolean isEffect = LaunchModeHolder.getInstance().isEffectEnabled();
		// With the effect on, each page is drawn at half size from the origin, moved by the scroll
		// and by 5% of its distance from the scroll position. A page at left 2160 with scroll 1080
		// moves (2160 - 1080) * 0.05 = 54 units.
		if (isEffect) {
			canvas.getDrawFilter();
			canvas.save();

			canvas.setDrawFilter(PaintHelper.drawFilter);
			int centerOfPage = getScrollX() + getWidth() / 2;
			canvas.scale(0.5F, 0.5F, 0, 0);
			canvas.translate(getScrollX(), 0);
			canvas.translate(getEffectOffset(child.getLeft()),
					0);
			result = super.drawChild(canvas, child, drawingTime);
			canvas.restore();
		} else {
			result = super.drawChild(canvas, child, drawingTime);
		}
		return result;
	}

	public float getEffectOffset(int screenCenter) {
		return (screenCenter - getScrollX()) * 0.05F;
	}

	public void setLayoutScale(float v) {
		this.layoutScale = v;
	}

	private void allocateArrays() {
		int count = getChildCount();
		// Adds one spare slot below 19 pages, and arrays only ever grow: 4 pages give length 5,
		// while 19 or more pages give exactly the page count.
		if (count < 19)
			count = count + 1;
		if ((startTranslationX == null) || (startTranslationX.length < count)) {
			// initialize the arrays if necessary
			startTranslationX = new float[count];
			startTranslationY = new float[count];
			startScaleX = new float[count];
			startScaleY = new float[count];
			startAlpha = new float[count];

			endTranslationX = new float[count];
			endTranslationY = new float[count];
			endScaleX = new float[count];
			endScaleY = new float[count];
			endAlpha = new float[count];
		}
	}

	public void setScreenMode(ScreenMode smode, boolean animated) {
		setScreenMode(smode, animated, 0);
	}

	void setScreenMode(ScreenMode smode, boolean animated, int delay) {
		// Before the first measure only the mode is recorded; otherwise any running animation is
		// cancelled and the page a scroll was heading for becomes current.
		if (firstLayout) {
			folderPending = false;
			pendingScreenMode = smode;
			return;
		}

		if (animatorSet != null)
			animatorSet.cancel();

		int page = nextScreen != -1 ? nextScreen : currentScreen;
		setCurrentScreen(page);

		ScreenMode oldSmode = this.screenMode;
		this.screenMode = smode;

		float finalScaleFactor = 0;
		boolean finalAlphaVisible = true;
		// Target scale is 1 for NORMAL and overScrollScale otherwise, 0.1 less in SMALL: 0.8
		// becomes 0.7.
		if (smode != ScreenMode.NORMAL) {
			finalScaleFactor = this.overScrollScale;
			if (smode == ScreenMode.SMALL)
				finalScaleFactor -= 0.1F;
			// Going from NORMAL to SMALL hides the indicator when animated and selects the second
			// duration, which runs without the spring interpolator.
			if ((oldSmode == ScreenMode.NORMAL)
					&& (smode == ScreenMode.SMALL)) {
				if (animated)
					screenIndicator.setShowMode(false);
				finalAlphaVisible = false;
				setLayoutScale(finalScaleFactor);
			} else {
				setLayoutScale(finalScaleFactor);
			}

		} else {
			setLayoutScale(1);
			finalScaleFactor = 1;
		}
		animatorSet = new AnimatorSet();
		int count = getChildCount();

		allocateArrays();

		final float xyt = 0f;
		int duration;
		if (finalAlphaVisible) {
			duration = getResources().getInteger(
					2131427337);
		} else {
			duration = getResources().getInteger(
					2131427344);
		}

		// Initialize the data structures used for the animation
		for (int i = 0; i < count; i++) {
			final CellLayout cl = (CellLayout) getChildAt(i);
			startAlpha[i] = cl.getAlpha();

			endAlpha[i] = 1f;

			if (animated) {
				startTranslationX[i] = cl.getTranslationX();
				startTranslationY[i] = cl.getTranslationY();
				startScaleX[i] = cl.getScaleX();
				startScaleY[i] = cl.getScaleY();

				endTranslationX[i] = xyt;
				endTranslationY[i] = xyt;
				endScaleX[i] = finalScaleFactor;
				endScaleY[i] = finalScaleFactor;
			} else {

				// Without animation the final values are set at once, and the end listener is
				// called with null once for each page.
				cl.setTranslationX(xyt);
				cl.setTranslationY(xyt);
				cl.setScaleX(finalScaleFactor);
				cl.setScaleY(finalScaleFactor);
				cl.setAlpha(1f);

				cl.setRotationY(0f);

				animatorListener.onAnimationEnd(null);
			}
		}

		if (animated) {
			// A single 0-to-1 animator drives all pages. WorkspaceTransitionUpdate receives each
			// update together with the page count.
			ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f).setDuration(
					duration);
			if (finalAlphaVisible) {
				anim.setInterpolator(interpolator);
			}
			anim.addUpdateListener(new WorkspaceTransitionUpdate(this, count));

			animatorSet.play(anim);
			animatorSet.setStartDelay(delay);
			animatorSet.addListener(animatorListener);
			animatorSet.start();

		}

	}

}
