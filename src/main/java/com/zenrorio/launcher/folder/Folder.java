/*
 * Shows a folder's items on a paged FolderWorkspace with a ScreenIndicator and an editable title,
 * and acts as the drop target for icons dragged into, within or out of it. bindFolderInfo packs
 * the folder's contents into consecutive cells, row by row and screen by screen, and saves any
 * moved positions before inflating one icon view per item. A long click calls beginDragItem, which
 * records the source cell in pendingDragInfo and hands the view to the DragController. onDragExit
 * then arms the drop state, and onDragMove tracks the nearest cell and schedules a delayed
 * FolderDropTask when the hover shift changes. While armed, onDragEnter places the item and writes
 * its position to ItemDatabase, and onDragOver removes an item dragged out and compacts the rest;
 * the static dragState gates rearrangement.
 */
package com.zenrorio.launcher.folder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrorio.launcher.Launcher;
import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.animation.EffectAnimation;
import com.zenrorio.launcher.drawer.Drawerspace;
import com.zenrorio.launcher.dynamic.DynamicIconView;
import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.screen.CellLayout;
import com.zenrorio.launcher.screen.Workspace;
import com.zenrorio.launcher.view.AppIconView;
import com.zenrorio.launcher.view.ScreenIndicator;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AppLog;
import unnamed.BuildInfo;
import unnamed.Cell;
import unnamed.DelayedTrigger;
import unnamed.DesktopItemInfo;
import unnamed.DisplayUtils;
import unnamed.DragController;
import unnamed.DragHandler;
import unnamed.DragScrollListener;
import unnamed.DragObject;
import unnamed.DropTarget;
import unnamed.DropTargetView;
import unnamed.DynamicIconItem;
import unnamed.FadeAnimator;
import unnamed.FadeListener;
import unnamed.FolderClearClickListener;
import unnamed.FolderCursorTask;
import unnamed.FolderDropTask;
import unnamed.FolderFocusClickListener;
import unnamed.FolderInfo;
import unnamed.FolderNameEditorListener;
import unnamed.FolderOpenAnimator;
import unnamed.GridSizeConfig;
import unnamed.ItemDatabase;
import unnamed.ItemInfo;
import unnamed.ItemInfoHelper;
import unnamed.LaunchModeHolder;
import unnamed.ResourceIds;
import unnamed.WorkspaceCellConfig;

public class Folder extends LinearLayout implements View.OnLongClickListener, FadeListener, DropTarget, DropTargetView {

    /**
     * Paged grid holding the item views; onFinishInflate also stores dropHelper on it under tag
     * key -200 so other code can fetch it from the view.
     */
    protected FolderWorkspace workspace;
    private ScreenIndicator indicator;
    protected Launcher launcher;

    protected DragController dragController;
    /**
     * Model bound by bindFolderInfo; nearly every drag, sizing and focus method dereferences it,
     * so it must be bound before those run.
     */
    public FolderInfo folderInfo;
    /**
     * Cell layout the drag is currently over; null until onDragExit sets it, and onDragMove does
     * nothing while it is null.
     */
    private CellLayout dropTarget = null;

    private LaunchModeHolder settings = null;

    /**
     * Used to inflate the Folder from XML.
     *
     * @param context The application's context.
     * @param attrs   The attributes set containing the Folder's customization values.
     */
    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAlwaysDrawnWithCacheEnabled(false);

        // The animator reports its frames to this Folder as a FadeListener, which is how onFrame
        // receives its values.
        scroller = new FadeAnimator(false, 250, this);

        settings = LaunchModeHolder.getInstance();
    }

    /**
     * Inflating with a null root leaves the returned view without a parent, so the caller must
     * attach it; the cast requires the layout's root element to be a Folder.
     */
    public static Folder fromXml(Context context) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        final R.layout layoutR = ResourceIds.layoutRes;
        return (Folder) layoutInflater.inflate(2130903098, null);
    }

    /**
     * Whether the folder's name hasn't been changed by the user.
     */
    private boolean isDefaultTitle() {
        final R.string stringR = ResourceIds.stringRes;
        // Exact, case-sensitive comparison of the current title text with a string resource, so
        // any edit, even added whitespace, counts as a custom title.
        return LauncherApp.getInstance().getString(2131099714).equals(titleEdit.getText().toString());
    }

    @Override
    protected void onFinishInflate() {
        // Child lookups below only work once inflation has finished, which is why they live here
        // rather than in the constructor.
        super.onFinishInflate();

        resources = getContext().getResources();

        final R.id idR = ResourceIds.idRes;
        workspace = (FolderWorkspace) findViewById(2131296407);

        indicator = (ScreenIndicator) findViewById(2131296408);
        // The indicator is seeded with the workspace's current page count and position before it
        // is linked, so its first draw already matches.
        indicator.setScreens(workspace.getChildCount(), workspace.getCurrentScreen());
        workspace.setScreenIndicator(indicator);
        // The helper is created only once and is bound to whichever cell layout is the target at
        // that moment; temp state starts off, so resetDropState leaves dropShift alone until it is
        // switched on.
        if (dropHelper == null) {
            dropHelper = new DragHandler(workspace.getTargetCellLayout());
            dropHelper.setTempState(false);
        }
        workspace.setTag(-200, dropHelper);
        titleEdit = (EditText) findViewById(2131296405);

        // Posting queues the task on the UI thread's message queue, so it runs after the current
        // layout pass instead of during inflation.
        post(new FolderCursorTask(this));
        // Gives the keyboard a Done action, which FolderNameEditorListener receives when the user
        // finishes editing the name.
        titleEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // 添加文件夹内容的事件监听
        workspace.setOnLongClickListener(this);
        titleEdit.setOnClickListener(new FolderClearClickListener(this));
        titleEdit.setOnEditorActionListener(new FolderNameEditorListener(this));
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        actionIcon = (ImageView) findViewById(R.id.action_icon);
        actionIcon.setOnClickListener(new FolderFocusClickListener(this));
    }

    /**
     * False from beginDragItem until onDragExit sets it; getDragRect, onDragEnter, setHighlighted
     * and onDragOver do nothing while it is false.
     */
    private boolean dragActive;
    /**
     * Runs the FolderDropTask scheduled by onDragMove; resetDropState and onDragEnter cancel it so
     * a stale rearrangement cannot fire after the pointer moves or the item drops.
     */
    private DelayedTrigger dragHandler = new DelayedTrigger();
    private Cell hoverInfo = null;
    private int[] tmpPosition = new int[2];
    private int[] tmpOffset = new int[2];
    /**
     * Nearest or chosen target cell, with index 0 as cell X and index 1 as cell Y; reassigned from
     * findNearestCell and the drop helper.
     */
    private int[] dropCell = new int[3];

    private DesktopItemInfo dragItem;
    private DragHandler dropHelper = null;
    /**
     * Static, so it is shared by every Folder instance and also written through
     * setCurrentDragState; onDragMove sets 2 when a rearrangement is scheduled, and 1 makes
     * computeDropShift refuse to shift.
     */
    private static int dragState = 0;
    /**
     * Pixel position of the dragged view, as computed by the DragController, plus any dropShift.
     */
    private int[] dragOffset = new int[2];
    /**
     * Pixel correction added to the drag position; only index 0 is ever given a non-zero value, by
     * computeDropShift.
     */
    private final int[] dropShift = new int[2];
    /**
     * Reference cell for shift decisions: the item's own cell when it started in this layout,
     * otherwise the layout's next free cell.
     */
    private final int[] originCell = new int[2];
    /**
     * Cell the item would currently land in; -1, -1 means none.
     */
    private int[] dropPosition = { -1, -1 };
    /**
     * Last nearest cell seen by onDragMove; resetting it to -1 makes the next move count as a new
     * cell.
     */
    private int[] lastCell = { -1, -1 };
    private int[] dragPosition = { -1, -1 };
    /**
     * Pixel origin of the cell in lastCell, compared with the pointer's x to choose a shift.
     */
    private int[] lastDropCell = new int[2];
    private void cancelHover() {
        if (hoverInfo != null) {
            hoverInfo.clear();
            hoverInfo = null;
        }
    }

    /**
     * A zero dirX clears both offsets; any other value sets both offsets to dirX, ignoring dirY.
     * Example: setDragScale(3, 5) leaves offsetX = offsetY = 3, and onFrame then moves them from
     * there.
     */
    public void setDragScale(int dirX, int dirY){
        this.dirX = dirX;
        this.dirY = dirY;

        if (this.dirX == 0 ) {
            offsetY = 0;
            offsetX = 0;
        } else {
            offsetY = dirX;
            offsetX = dirX;
        }
    }

    /**
     * Resets the animation's start time to -1 before starting it; on API 13 and later the parent's
     * cached drawing is also invalidated so the parent redraws.
     */
    public void setEffectAnimation(EffectAnimation animation) {
        this.animation = animation;
        animation.setStartTime(-1L);
        if (this.animation != null) {
            this.animation.start();
        }
        if (BuildInfo.isApi13OrLater()) {
            invalidateParentCaches();
        }
        invalidate();
    }

    public EffectAnimation getEffectAnimation() {
        return animation;
    }

    /**
     * Only leaving state 2 for 0 or 1 cancels the pending rearrangement through resetDropState;
     * every other change just records the new value. Example: 2 then 0 cancels the trigger and
     * clears dragPosition, while 0 then 2 only stores 2.
     */
    public void updateDragState(int dragstate, DragObject dragObject) {
        if (dragState != dragstate) {
            if (dragstate == 1) {
                if (dragState == 2)
                    resetDropState();
            } else if (dragstate == 0) {
                if (dragState == 2) {
                    resetDropState();
                } else if (dragState == 1) {
                }
            }
        }

        dragState = dragstate;
    }

    /**
     * 能不能接收拖拽
     * @param dragObject 拖拽对象
     */
    @Override
    public boolean acceptsDrop(DragObject dragObject) {
        return true;
    }

    @Override
    public Rect getDragRect(DragObject dragObject, Rect recycle) {
        if (!dragActive) {
            recycle = null;
        } else {
            if (recycle == null) {
                recycle = new Rect();
            }

            CellLayout cellLayout = workspace.getCurrentCellLayout();
            cellLayout.computeSpans(dropCell[0], dropCell[1], tmpOffset);
            recycle.left = tmpOffset[0];
            recycle.top = tmpOffset[1];
            recycle.right = recycle.left + dragObject.dragView.getDragWidth();
            recycle.bottom = recycle.top + dragObject.dragView.getDragHeight();
            recycle.top += getTop();
            recycle.bottom += getTop();
            recycle.top += workspace.getTop();
            recycle.bottom += workspace.getTop();
            recycle.left += getLeft();
            recycle.right += getLeft();
            recycle.left += workspace.getLeft();
            recycle.right += workspace.getLeft();

            int visibleTop = DisplayUtils.getVisibleTop(launcher);
            int topStatusBarHeight = 0;

            // Only below KitKat is the visible top added, moving the rect down by the status bar
            // area.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                topStatusBarHeight = visibleTop;
            }

            recycle.top += topStatusBarHeight;
            recycle.bottom += topStatusBarHeight;
        }

        return recycle;
    }

    @Override
    public void onDragEnter(DragObject dragObject) {
        if (dragActive) {
            // Cancels any scheduled rearrangement so it cannot run after the drop has placed the
            // item.
            dragHandler.cancel();

            dragOffset = dragController.computeDragLocation(dragObject.x, dragObject.y,
                            dragObject.xOffset, dragObject.yOffset, dragObject.dragView,
                            dragOffset);

            // Applies the same shift used while hovering, so the landing cell matches the cell the
            // user was shown.
            dragOffset[0] += dropShift[0];
            dragOffset[1] += dropShift[1];

            CellLayout cellLayout = workspace.getTargetCellLayout();

            // If the drag started elsewhere, the item joins the model and is placed; if it started
            // in this folder, pendingDragInfo is set and the existing view is moved.
            if (dragObject.dropTarget != this) {
                // 情况一
                // 外部调用进入文件夹(即文件夹外的桌面或者Drawer)

                // 1. Added this item to this folder
                DesktopItemInfo shortcutInfo = (DesktopItemInfo) dragObject.dragInfo;
                folderInfo.addItem(shortcutInfo);

                // 2. Place this item into folder's desktop
                placeDraggedItem(dragObject, dragOffset, dragObject.dragInfo);
            } else if (pendingDragInfo != null) {
                // 情况二
                // 内部调用拖拽进入文件夹内部

                View dragView = pendingDragInfo.view;
                int newScreen = workspace.getCurrentScreen();

                // The item was dragged to another page, so its view is moved from the page it
                // started on to the target layout.
                if (newScreen != pendingDragInfo.cellIndex) {
                    CellLayout oldLayout = (CellLayout) workspace
                                    .getChildAt(pendingDragInfo.cellIndex);
                    oldLayout.removeView(dragView);
                    cellLayout.addView(dragView);
                }

                // The helper picks the final cell; moveToCell updates the view's layout params,
                // which the save below reads.
                dropCell = dropHelper.handleOnDrop(dragObject, cellLayout, dragOffset, dropCell);

                cellLayout.moveToCell(dragView, dropCell);

                resetDropState();
                ItemInfo item = (ItemInfo) dragView.getTag();
                CellLayout.LayoutParams cellParams = (CellLayout.LayoutParams) dragView
                                .getLayoutParams();
                ItemDatabase.updateItemPosition(launcher, folderInfo.table, item, folderInfo.id, newScreen, cellParams.cellX, cellParams.cellY);
            }
        }
    }

    /**
     * The view is removed from its old parent first, since a View can have only one parent and
     * adding it again would throw. Its container is then switched to -200, the same key used for
     * dropHelper's tag, before it is added as a 1x1 cell and saved.
     */
    private void placeDraggedItem(DragObject dragObject, int[] offset, ItemInfo targetInfo) {
        final View targetView = dragObject.sourceView;
        if (dragObject.sourceParent != null) {
            dragObject.sourceParent.removeView(targetView);
        }

        CellLayout cellLayout = workspace.getCurrentCellLayout();

        dropCell = dropHelper.handleOnDropExternal(dragObject, cellLayout, offset, dropCell);
        ItemInfoHelper.moveItem(targetInfo, (int) (targetInfo.container), -200);
        workspace.addInCurrentScreen(targetView, dropCell[0], dropCell[1], 1, 1);

        ItemDatabase.updateItemPosition(launcher, folderInfo.table, targetInfo, folderInfo.id, workspace.getCurrentScreen(), dropCell[0], dropCell[1]);
    }

    @Override
    public void onDragExit(DragObject dragObject) {
        dragActive = true;

        CellLayout currentLayout = workspace.getTargetCellLayout();

        fillArray(dropShift, 0);

        dropTarget = currentLayout;
        // The cast requires the workspace to implement DragScrollListener.
        dragController.setScrollListener((DragScrollListener) workspace);
        updateDropTarget(currentLayout, dragObject);
    }

    /**
     * For the item's own layout, the origin is its stored cell and the drop position is the cell
     * handleEnter returns; for any other layout, both are the layout's next free cell.
     * computeDropShift later measures movement against these.
     */
    private void updateDropTarget(CellLayout currentLayout, DragObject dragObject) {
        final ItemInfo dragInfo = dragObject.dragInfo;

        dragOffset = dragController.computeDragLocation(dragObject.x,
                        dragObject.y,
                        dragObject.xOffset,
                        dragObject.yOffset,
                        dragObject.dragView,
                        dragOffset);

        int[] currentCell = dropHelper.handleEnter(dragObject, currentLayout, dragOffset, null);

        if (currentLayout == dragObject.sourceParent) {
            originCell[0] = dragInfo.cellX;
            originCell[1] = dragInfo.cellY;
            setDropPosition(currentCell[0], currentCell[1]);
        } else {
            originCell[0] = currentLayout.getNextCellX();
            originCell[1] = currentLayout.getNextCellY();
            setDropPosition(originCell[0], originCell[1]);
        }
    }

    private void setDropPosition(int i, int i1) {
        dropPosition[0] = i;
        dropPosition[1] = i1;
    }

    // Accessors used by the folder's listeners and tasks.
    public static int setCurrentDragState(int state) {
        dragState = state;
        return state;
    }

    public static void updateDropPosition(Folder folder, int x, int y) {
        folder.setDropPosition(x, y);
    }

    public static boolean hasDefaultTitle(Folder folder) {
        return folder.isDefaultTitle();
    }

    public static InputMethodManager getInputMethodManager(Folder folder) {
        return folder.inputMethodManager;
    }

    public static DragHandler getDropHelper(Folder folder) {
        return folder.dropHelper;
    }

    public static int[] getDragPosition(Folder folder) {
        return folder.dragPosition;
    }

    /**
     * Tells the old layout the drag left it and recomputes origin and drop position for the new
     * one. It always resets the state to 0 and clears the shift and lastCell, so the next
     * onDragMove treats its cell as new.
     */
    private void changeDropTarget(CellLayout cellLayout, DragObject dragObject,
                    boolean outOfLayout) {
        if (dropTarget != cellLayout) {
            if (dropTarget != null) {
                dropHelper.handleDragOutOfLayout(dragObject, dropTarget, outOfLayout);
            }

            if (cellLayout != null) {
                dragController.computeDragLocation(dragObject.x, dragObject.y, dragObject.xOffset, dragObject.yOffset, dragObject.dragView, dragOffset);
                updateDropTarget(cellLayout, dragObject);
            }

            dropTarget = cellLayout;
        }

        updateDragState(0, dragObject);
        fillArray(dropShift, 0);
        fillArray(lastCell, -1);
    }

    private void fillArray(int[] dropShift2, int i) {
        for (int j = 0; j < dropShift2.length; j++) {
            dropShift2[j] = i;
        }
    }

    /**
     * Cancels the scheduled rearrangement and clears dragPosition; the shift is cleared only while
     * the drop helper is in temp state.
     */
    private void resetDropState() {
        dragHandler.cancel();

        dragPosition[0] = -1;
        dragPosition[1] = -1;

        if (dropHelper.isTempState())
            fillArray(dropShift, 0);
    }

    /**
     * Decides whether hovering over cells should trigger a rearrangement, and sets dropShift[0] to
     * a pixel correction of zero, one or two cell widths, plus 5 when the pointer sits exactly on
     * the cell's left edge. It returns false while state 1 is set, while a task is pending, or
     * when the hovered cell is both the origin and the drop position.
     */
    private boolean computeDropShift(DragObject dragObject, int spanX, int spanY,
                    int pixelX, int pixelY, int viewR, int viewB, int[] cells) {
        boolean isChanged = false;

        if (dragState == 1 || dragHandler.isPending()) {
            return false;
        }

        FolderCellLayout layout = workspace.getTargetCellLayout();
        layout.getChildAtCellUnlessHidden(cells[0], cells[1],
                        Boolean.valueOf(false));

        // 1. Check if there is any need of re-shift
        if (layout.cellIndex(cells) == layout.cellIndex(originCell)
                        && layout.cellIndex(cells) == layout
                                        .cellIndex(dropPosition)) {
            return false;
        }

        int cellW = layout.getCellWidth();

        fillArray(dropShift, 0);

        // Stores the hovered cell's pixel origin so the pointer's x can be compared against that
        // cell's left edge.
        layout.cellCoordsToPixel(cells, lastDropCell);

        // Dragging a folder icon always counts as a change, with no shift applied.
        if (dragObject.sourceView instanceof FolderIcon) {
            isChanged = true;
        } else {
            // The origin is at or after the hovered cell. Example: origin 5, hovered 3, drop
            // position 4, cell width 80, pointer x 130 and cell x 120 give a shift of 80.
            if (layout.cellIndex(originCell) >= layout.cellIndex(cells)) {
                if (layout.cellIndex(dropPosition) > layout
                                .cellIndex(cells)) {
                    if (pixelX > lastDropCell[0]) {
                        dropShift[0] = cellW;
                    } else if (pixelX == lastDropCell[0]) {
                        dropShift[0] = cellW + 5;
                    } else {
                        dropShift[0] = 0;
                    }
                } else if (layout.cellIndex(dropPosition) == layout
                                .cellIndex(cells)) {
                    if (pixelX > lastDropCell[0]) {
                        dropShift[0] = -cellW;
                    } else if (pixelX == lastDropCell[0]) {
                        dropShift[0] = -5;
                    } else {
                        dropShift[0] = 0;
                    }
                } else if (layout.cellIndex(dropPosition) < layout
                                .cellIndex(cells)) {
                    if (pixelX < lastDropCell[0]) {
                        dropShift[0] = -2 * cellW;
                    } else if (pixelX == lastDropCell[0]) {
                        dropShift[0] = -2 * cellW - 5;
                    } else {
                        dropShift[0] = -cellW;
                    }
                }
            } else {
                // The origin is before the hovered cell; the choices mirror the branch above with
                // the signs reversed.
                if (layout.cellIndex(dropPosition) < layout
                                .cellIndex(cells)) {
                    if (pixelX < lastDropCell[0]) {
                        dropShift[0] = -cellW;
                    } else if (pixelX == lastDropCell[0]) {
                        dropShift[0] = -cellW - 5;
                    } else {
                        dropShift[0] = 0;
                    }
                } else if (layout.cellIndex(dropPosition) == layout
                                .cellIndex(cells)) {
                    if (pixelX < lastDropCell[0]) {
                        dropShift[0] = cellW;
                    } else if (pixelX == lastDropCell[0]) {
                        dropShift[0] = 5;
                    } else {
                        dropShift[0] = 0;
                    }
                } else if (layout.cellIndex(dropPosition) > layout
                                .cellIndex(cells)) {
                    if (pixelX > lastDropCell[0]) {
                        dropShift[0] = cellW * 2;
                    } else if (pixelX == lastDropCell[0]) {
                        dropShift[0] = cellW * 2 + 5;
                    } else {
                        dropShift[0] = cellW;
                    }
                }
            }

            // The shift is folded into the drag position itself, so later steps see the shifted
            // point.
            dragOffset[0] += dropShift[0];
            dragOffset[1] += dropShift[1];

            // A change is reported only when the shifted point lands in a different cell than the
            // current drop position.
            int[] nearestCells = layout
                            .findNearestCell(pixelX + dropShift[0],
                                            pixelY + dropShift[1], spanX, spanY,
                                            workspace, cells);

            if (layout.cellIndex(dropPosition) != layout
                            .cellIndex(nearestCells)) {
                isChanged = true;
            }
        }

        return isChanged;
    }

    @Override
    public void onDragMove(final DragObject dragObject) {
        if (dropTarget == null) {
            return;
        }

        final FolderCellLayout currentLayout = workspace
                        .getTargetCellLayout();

        // The workspace may have paged under the drag, so the target layout is swapped before any
        // cell math.
        if (currentLayout != dropTarget) {
            changeDropTarget(currentLayout, dragObject, true);
        }

        int spanX = dragObject.scaleX;
        int spanY = dragObject.scaleY;

        dragOffset = dragController.computeDragLocation(dragObject.x, dragObject.y,
                        dragObject.xOffset, dragObject.yOffset, dragObject.dragView,
                        dragOffset);

        dropCell = currentLayout.findNearestCell(dragOffset[0], dragOffset[1], spanX, spanY, null, dropCell);

        if (dropCell[0] != lastCell[0] || dropCell[1] != lastCell[1]) {
            updateDragState(0, dragObject);

            lastCell[0] = dropCell[0];
            lastCell[1] = dropCell[1];
            currentLayout.cellCoordsToPixel(dropCell, lastDropCell);
        }

        if (computeDropShift(dragObject, spanX, spanY, dragOffset[0], dragOffset[1],
                        currentLayout.getNextCellX(), currentLayout.getNextCellX(), dropCell)) {
            AppLog.debug(Folder.class.getSimpleName(),
                            "DragHandlerMgr mDragState  == " + dragState);
            updateDragState(2, dragObject);
            FolderDropTask rearrange = new FolderDropTask(this, dragObject, currentLayout, dragOffset, dropCell);

            dragHandler.setCallback(rearrange);
            // The FolderDropTask runs only if the pointer stays put for the 198 delay given to the
            // trigger.
            dragHandler.schedule(198L);
        }

    }

    @Override
    public void setHighlighted(DragObject dragObject, boolean isHighlighted) {
        if (dragActive) {
            if (!isHighlighted) {
                dragListener.close(true);
                fillArray(dropShift, 0);
            }

            fillArray(dragPosition, -1);
            fillArray(dropPosition, -1);
            cancelHover();

            updateDragState(0, dragObject);
            dropHelper.handleDragExit(dragObject, workspace.getTargetCellLayout(), isHighlighted);
        }
    }

    @Override
    public void clearHighlighted(DragObject dragObject, boolean dropSuccess) {
        if (dragObject.dragInfo.container > 0L
                        && folderInfo.contents.size() <= 1) {
            ViewGroup p = (ViewGroup) folderInfo.getHostView().getParent();
            p.removeView(folderInfo.getHostView());
            ItemInfoHelper.deleteFolder(mContext, folderInfo);
        }
    }

    @Override
    public void onDragOver(DragObject dragObject, View target, boolean reorderAllowed) {
        if (dragActive) {
            cancelHover();

            final CellLayout currentLayout = workspace.getCurrentCellLayout();

            if (reorderAllowed) {
                if (target != this) {
                    if (pendingDragInfo != null) {
                        // beginDragItem() was called from this Folder
                        // 删除
                        folderInfo.removeItem(dragItem);
                        // A placeholder carrying only the item's old screen and cell, which
                        // compactAfter uses as the point to compact after.
                        DesktopItemInfo con = new DesktopItemInfo(1);
                        con.cellX = pendingDragInfo.x;
                        con.cellY = pendingDragInfo.y;
                        con.screen = pendingDragInfo.cellIndex;

                        folderInfo.compactAfter(con);
                    }
                }

                dropHelper.handleDragComplete(dragObject, currentLayout, true);
            } else {
                if (pendingDragInfo != null) {
                    final CellLayout originLayout = (CellLayout) workspace.getChildAt(pendingDragInfo.cellIndex);
                    originLayout.clearDragState(pendingDragInfo.view);
                }
            }

            // The host FolderIcon rebuilds its preview so it reflects the changed contents.
            if (folderInfo.hasHostView()) {
                ((FolderIcon) folderInfo.getHostView()).initView();
            }

            pendingDragInfo = null;
            dragItem = null;
        }
    }

    /**
     * Binds the folder's title and items to the views.
     *
     * @param folderInfo The folder to show.
     */
    public void bindFolderInfo(FolderInfo folderInfo) {
        this.folderInfo = folderInfo;
        workspace.updateCellLayout(folderInfo);
        titleEdit.setText(folderInfo.title);
        final boolean showCross = settings.getCurrentMode().isShowCross();

        // Runs before the views are created so every item has a screen and cell inside the grid
        // when addInScreen places it.
        reorderItems(folderInfo.contents, workspace.getRowCount(), workspace.getColumnCount());

        for (DesktopItemInfo info : folderInfo.contents) {
            switch (info.itemType) {
                case 0:
                case 1:
                    final CellLayout cellLayout = (CellLayout) workspace.getChildAt(info.screen);
                    final Launcher launcher = this.launcher;
                    final R.layout layoutR = ResourceIds.layoutRes;
                    final AppIconView appIconView = (AppIconView) launcher.inflateItemView(2130903042, cellLayout, info);
                    appIconView.setShowCross(showCross);
                    workspace.addInScreen(appIconView, info.screen, info.cellX, info.cellY, 1, 1);
                    appIconView.setOnLongClickListener(this);
                    break;
                case 3:
                    final DynamicIconItem dynamicIconItem = (DynamicIconItem) info;
                    final DynamicIconView dynamicIconView = this.launcher.createDynamicIconView(dynamicIconItem);
                    dynamicIconView.setShowCross(showCross);
                    workspace.addInScreen(dynamicIconView, info.screen, info.cellX, info.cellY, 1, 1);
                    dynamicIconView.setOnLongClickListener(this);
                    break;
            }
        }

        // The indicator is shown only when the items exceed one screen's worth.
        if (this.folderInfo.contents.size() > this.folderInfo
                        .getMaxContents()) {
            indicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The screen count rounds up, so getMaxContents must not be zero. Example: a maximum of 9 and
     * 20 items gives 2 + 1 = 3 screens.
     */
    private void reorderItems(ArrayList<DesktopItemInfo> items, int rowCount, int columnCount) {
        final int itemCount = items.size();
        final int screens = (itemCount / folderInfo.getMaxContents()) + (itemCount % folderInfo.getMaxContents() > 0 ? 1 : 0);

        // Sort all the items
        Collections.sort(items);

        ArrayList<ItemInfo> modified = new ArrayList<>();
        int index = 0;
        boolean finished = false;
        for (int s = 0; s < screens && !finished; s++) {
            for (int y = 0; y < rowCount && !finished; y++) {
                for (int x = 0; x < columnCount; x++) {
                    // Setting finished also stops the row and screen loops once every item has a
                    // cell.
                    if (index >= itemCount) {
                        finished = true;

                        break;
                    }

                    ItemInfo info = items.get(index);
                    index++;

                    // Only items whose position changed are collected, so an already packed folder
                    // triggers no database write.
                    if (info.screen != s || info.cellX != x || info.cellY != y) {
                        info.screen = s;
                        info.cellX = x;
                        info.cellY = y;
                        modified.add(info);

                    }

                }

            }

        }

        if (modified.size() > 0) {
            ItemDatabase.updateItemsAsync(mContext, folderInfo.table, modified);
        }
    }

    public void setDragController(DragController dragMgr) {
        dragController = dragMgr;
    }

    /**
     * Also requests a new layout for the workspace and takes focus for this folder.
     */
    public void setDragListener(FolderOpenAnimator dragListener) {
        this.dragListener = dragListener;
        workspace.requestLayout();
        requestFocus();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    public DragController getDragController() {
        return dragController;
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    public FolderInfo getFolderInfo() {
        return folderInfo;
    }

    /**
     * Whether the folder is open.
     */
    public boolean isOpen() {
        return folderInfo.opened;
    }

    private Resources resources;

    /**
     * Non-null from beginDragItem until onDragOver clears it; while set, it marks a drag that
     * started inside this folder.
     */
    private Cell pendingDragInfo;

    public EditText titleEdit;       // 标题

    private InputMethodManager inputMethodManager;

    /**
     * Gives the focus back to the current workspace or drawer page and hides the keyboard.
     */
    public void restoreFocus() {
        Workspace workspace1 = this.launcher.getWorkspace();
        if (folderInfo.isInFavorites()) {
            workspace1.getChildAt(workspace1.getCurrentScreen()).requestFocus();
        } else {
            Drawerspace drawer = this.launcher.getDrawerSpace();
            drawer.getChildAt(drawer.getCurrentScreen()).requestFocus();
            boolean drawerPaged = settings.getCurrentMode().isDrawerPaged();
            this.launcher.getDrawerLayer().getScreenIndicator().setPaged(drawerPaged);
        }

        hideKeyboard();
    }

    /**
     * Hides the keyboard only when showKeyboard opened it; a keyboard opened any other way is left
     * alone.
     */
    void hideKeyboard() {
        if (keyboardShown) {
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            keyboardShown = false;
        }
    }

    private boolean keyboardShown = false;

    public void showKeyboard() {
        inputMethodManager.showSoftInput(titleEdit, 0);
        keyboardShown = true;
    }

    private FolderOpenAnimator dragListener = null;
    private ImageView actionIcon;
    private EffectAnimation animation = null;

    /**
     * Height for the folder's content. Example: 5 items, 4 columns, cell height 100, gap 10 and
     * padding 20 give 2 rows and 20 + 200 + 10 = 230. A full folder uses 3 rows and adds indicator
     * space when it overflows; an empty one has 0 rows, so it is padding minus one gap.
     */
    public int getPreferredHeight() {
        int count = folderInfo.contents.size();
        int row = 0;
        int real = 0;

        if (count >= folderInfo.getMaxContents()) {
            row = 3;
            if (count > folderInfo.getMaxContents()) {
                real = 1;
            }
        } else {
            // Outside favorites the column count comes from the drawer grid size, inside favorites
            // from the workspace's columns.
            int column = GridSizeConfig.itemsPerRow;
            if (folderInfo.isInFavorites()) {
                column = WorkspaceCellConfig.columns;
            }
            row = count / column;
            if ((count % column) != 0) {
                row += 1;
            }

            real = 0;
        }

        Resources resources = this.resources;
        final R.dimen dimenR = ResourceIds.dimenRes;
        int padding = resources.getDimensionPixelSize(2131492900);
        final R.dimen dimenR2 = ResourceIds.dimenRes;
        int gap = resources.getDimensionPixelSize(2131492901);
        if (!folderInfo.isInFavorites()) {
            final R.dimen dimenR3 = ResourceIds.dimenRes;
            gap = resources.getDimensionPixelSize(2131492902);
        }
        final int realPadding;
        final int scrollIndicatorHeight;
        if (real != 0) {
            final R.dimen dimenR4 = ResourceIds.dimenRes;
            realPadding = resources.getDimensionPixelOffset(2131492929);
            final R.dimen dimenR5 = ResourceIds.dimenRes;
            scrollIndicatorHeight = resources.getDimensionPixelOffset(2131492930);
        } else {
            scrollIndicatorHeight = 0;
            realPadding = scrollIndicatorHeight;
        }

        final CellLayout layout = workspace.getCurrentCellLayout();

        AppLog.debug("Folder", " top: 0, 0" + " gap:" + gap + "  " + layout.getCellHeight() + " " + titleEdit.getHeight() + " " + padding);
        final int height = padding + 0 + row * layout.getCellHeight() + (row - 1) * gap + 0 + scrollIndicatorHeight + realPadding;
        return height;
    }

    /**
     * Direction set by setDragScale and applied to the offsets on each animation frame.
     */
    private float dirX = 0;
    private float dirY = 0;

    private float offsetX = 0;
    private float offsetY = 0;
    FadeAnimator scroller;

    @Override
    public void onFrame(float value, float dt) {
        // 偏移
        offsetX += (value - dt) * dirY;
        offsetY -= (value - dt) * dirX;
        invalidate();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onEnd() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public boolean onLongClick(View v) {
        if (settings.isNormalMode()) {
            setWorkspaceDragging(true);
            launcher.changeStateIfNormal(1);
        }

        if (v != this) {
            beginDragItem(v);
        }

        return false;
    }

    public void setWorkspaceDragging(boolean isDragging){
        workspace.invalidate();
        workspace.setCellLayoutsCache(isDragging);
    }

    /**
     * Looks up the page by the item's stored screen, so the host view must still sit in that page.
     */
    public void removeDraggedView(ItemInfo info) {
        CellLayout qCL = (CellLayout) workspace.getChildAt(info.screen);
        qCL.removeView(info.getHostView());
    }

    /**
     * The Cell object is reused between drags. Resetting dragActive keeps the drop handlers idle
     * until onDragExit arms them. The view's tag must be a DesktopItemInfo, and the source view is
     * hidden while the drag runs.
     */
    public void beginDragItem(View view) {
        if (pendingDragInfo == null) {
            pendingDragInfo = new Cell();
        }

        dragActive = false;
        final CellLayout.LayoutParams params = (CellLayout.LayoutParams) view.getLayoutParams();
        pendingDragInfo.view = view;
        pendingDragInfo.x = params.cellX;
        pendingDragInfo.y = params.cellY;
        pendingDragInfo.spanX = params.cellSpanX;
        pendingDragInfo.spanY = params.cellSpanY;
        pendingDragInfo.dirty = true;
        pendingDragInfo.cellIndex = workspace.getCurrentScreen();

        FolderCellLayout cellLayout = workspace.getCurrentCellLayout();

        cellLayout.setDragState(view);

        dragItem = (DesktopItemInfo) view.getTag();

        dragController.startDrag(view, this, dragItem, DragController.MODE_HIDE_SOURCE);

        invalidate();
    }

}
