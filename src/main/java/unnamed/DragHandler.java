/*
 * Reorders icons on a grid of cells while an item is dragged over it: every drag event (enter,
 * over, drop, accept, external drop) funnels into computeDragTarget, which snaps the drag point to
 * the nearest cell, collects the layout's occupied cells as sorted rects and computes a solution
 * in which icons before or after the target shift to free cells in reading order. An icon that
 * finds no free cell is carried to the following screen, where the same placement runs again.
 * Solutions are staged in each child's drag layout params and animated; on a drop they are
 * committed, written back to each ItemInfo and stored through ItemDatabase. Rects come from two
 * reusable pools sized to the grid, and much scratch state (target rect, pending and removed
 * lists, direction) is shared across calls, so the handler serves one drag at a time and each drag
 * must end with resetState or a drop.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zenrorio.launcher.screen.CellLayout;
import com.zenrorio.launcher.screen.CellLayout.LayoutParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;

public class DragHandler {

    /**
     * Gates all the diagnostic logging below.
     */
    static boolean DEBUG = false;

    /**
     * Insert direction picked in computeSolution: HEAD shifts displaced icons toward earlier cells
     * (left and up), TAIL toward later cells (right and down).
     */
    private static final int INSERT_TO_HEAD = 1;
    private static final int INSERT_TO_TAIL = 2;

    // drag states handled by computeDragTarget
    private static final int ACTION_DOWN = 1;
    /**
     * The handle methods pass these values as literals rather than by name: handleEnter 1,
     * handleOver 2, handleOnDrop 3, handleOnDropExternal 4, handleAcceptDrop 5; moveToNextScreen
     * also tests 2, 3 and 4 directly.
     */
    private static final int ACTION_MOVE = 2;
    private static final int ACTION_ONDROP = 3;
    private static final int ACTION_ONDROP_EXTERNAL = 4;
    private static final int ACTION_ACCEPT_DROP = 5;

    /**
     * Rewritten at the start of every computeSolution call and flipped for the reversed attempt;
     * tryPlaceIcons reads it to choose its scan and push strategy.
     */
    private int mDirection = INSERT_TO_HEAD;

    /**
     * Sorted rects of the occupied cells of mCurrentLayout, drawn from cellPool; kept across move
     * events and re-collected only on an enter, a screen change, or an empty list on a non-empty
     * layout.
     */
    private LinkedList<CellRect> mIconCells = new LinkedList<CellRect>();
    /**
     * Each pool holds 2 * countX * countY + 1 reusable rects (see ensureRectPools); cellPool backs
     * collected icons and nextScreenPool backs copies and drag-position rects, so a rect handed
     * out stays valid only until its pool is rewound or reset.
     */
    private CellInfoList cellPool = new CellInfoList();
    private CellInfoList nextScreenPool = new CellInfoList();
    /**
     * Layout of the previous computeDragTarget call, used to detect a screen change; resetState
     * leaves it set, so re-entering the same layout is not a change.
     */
    private CellLayout mCurrentLayout = null;
    private boolean mScreenChanged = false;
    /**
     * Set by handleOver and cleared by resetState; until a move has been seen on the source's own
     * screen, the target is pinned to the source's committed cell.
     */
    private boolean mIsOver = false;
    /**
     * Set from outside through setTempState; when true it skips the source-cell pin, the
     * empty-cell retarget in computeSolution and the snap in adjustTargetArea.
     */
    private boolean mIsTempState = false;
    /**
     * Holds at most one rect, the icon a push strategy could not place; it is cleared for each
     * placement attempt and becomes the overflow to the following screen.
     */
    private ArrayList<CellRect> removedIcons = new ArrayList<CellRect>();
    private ArrayList<CellRect> layoutIcons = new ArrayList<CellRect>();
    /**
     * Scratch arrays for the cellCoordsToPixel conversion in computeSolution.
     */
    private int[] tmpCentrePixelXY = new int[2];
    private int[] tmpCellXY = new int[2];
    /**
     * Icons on the far side of the target in the insert direction, waiting to be shifted by a push
     * strategy.
     */
    private ArrayList<CellRect> pendingIcons = new ArrayList<CellRect>();
    /**
     * Single shared rect returned by obtainCopyRect; each call overwrites it.
     */
    private CellRect tmpRect = new CellRect();
    /**
     * Cell the insert search starts from: the source's committed cell on the same screen, or the
     * grid's last cell when the drag came from another parent.
     */
    private int[] mTargetCellXY = new int[2];
    /**
     * Position and span of the dragged item on the grid; computeSolution and adjustTargetArea may
     * move it, and its left and top become the returned cell.
     */
    private CellRect mTargetCellRect = new CellRect();
    private CellMoveManager animator = null;

    /**
     * True when the drag source's parent is not the layout being handled; it disables the
     * source-cell pin and the empty-cell retarget.
     */
    boolean isOtherScreen = false;
    /**
     * Layouts entered during this drag, each recorded once, whose children get their drag flag
     * cleared by resetChangedLayouts.
     */
    private ArrayList<CellLayout> setSpansLayouts = new ArrayList<CellLayout>();

    /**
     * Optional strategy asked for the screen that receives overflow icons; when null,
     * delegateNextScreen yields 0.
     */
    private PlacementStrategy screenListener = null;

    /**
     * Only builds the animator, handing it this handler; the workspace argument is not kept.
     */
    public DragHandler(CellLayout workspace) {
        animator = new CellMoveManager(this);
    }

    /**
     * Animates the view of each item to its stored cell on the given CellLayout.
     */
    public void animateItems(CellLayout cellLayout, ArrayList<ItemInfo> list) {
        ItemInfo pc;
        for (int i = 0; i < list.size(); i++) {
            pc = list.get(i);
            animator.moveCell(cellLayout, pc.getHostView(), pc.cellX, pc.cellY, 0, 205, 0, true);
        }
    }

    /***
     * drop the dragview to the cellLayout,to find the nearest cell on the
     * cellLayout
     *
     * @param cellLayout the CellLayout
     * @param pixelXY    the current drag point
     * @param offsetXY   the offset from the dragview
     * @return int[] the nearest cell
     */
    public int[] handleEnter(DragObject dragObject, CellLayout cellLayout, int[] pixelXY, int[] offsetXY) {
        if (DEBUG)
            AppLog.debug("DragHandlerMgr", " handleEnter Arrays.toString(pixelXY)  == " + Arrays.toString(pixelXY));

        // ACTION_DOWN: re-collects the layout's icons and returns the nearest cell without moving
        // anything.
        return computeDragTarget(dragObject, cellLayout, pixelXY, offsetXY, 1);
    }

    public int[] handleOver(DragObject dragObject, CellLayout cellLayout,
                            int[] pixelXY, int[] offsetXY) {

        if (DEBUG)
            AppLog.debug("DragHandlerMgr", " handleOver Arrays.toString(pixelXY)  == "
                    + Arrays.toString(pixelXY));
        // Marks that a move was seen, which lifts the pin to the source's committed cell in
        // computeDragTarget.
        mIsOver = true;
        return computeDragTarget(dragObject, cellLayout, pixelXY, offsetXY, 2);
    }

    public int[] handleOnDrop(DragObject dragObject, CellLayout cellLayout,
                              int[] pixelXY, int[] offsetXY) {
        if (DEBUG)
            AppLog.debug("DragHandlerMgr", " handleOnDrop Arrays.toString(pixelXY)  == "
                    + Arrays.toString(pixelXY));
        int[] ret = computeDragTarget(dragObject, cellLayout, pixelXY, offsetXY, 3);
        // The drop has already committed and stored the positions, so the cached icon list is
        // cleared for the next drag.
        resetState();
        return ret;
    }

    /**
     * Computes the target cell for a drop without moving any icons.
     */
    public int[] handleAcceptDrop(DragObject dragObject, CellLayout cellLayout,
                                  int[] pixelXY, int[] offset) {
        if (DEBUG)
            AppLog.debug("DragHandlerMgr", " handleAcceptDrop Arrays.toString(pixelXY)  == "
                    + Arrays.toString(pixelXY));
        // Nothing is staged or animated, but the layout's children are still flagged to use drag
        // positions.
        return computeDragTarget(dragObject, cellLayout, pixelXY, offset, 5);
    }

    /**
     * Handles an external drop on the cellLayout and resets the drag state.
     */
    public int[] handleOnDropExternal(DragObject dragObject, CellLayout cellLayout,
                                      int[] pixelXY, int[] offset) {
        if (DEBUG)
            AppLog.debug("DragHandlerMgr", " handleOnDropExternal Arrays.toString(pixelXY)  == "
                    + Arrays.toString(pixelXY));
        int[] ret = computeDragTarget(dragObject, cellLayout, pixelXY, offset, 4);
        resetState();
        return ret;
    }

    public void handleDragComplete(DragObject dragObject, CellLayout cellLayout,
                                   boolean success) {
        if (DEBUG)
            AppLog.debug("DragHandlerMgr", " handleDragComplete Arrays.toString(pixelXY)  == ");
        // Only a successful drag clears the drag flags on every layout entered; either way the
        // cached icons and the over flag are cleared.
        if (success) {
            resetChangedLayouts();
        }
        resetState();
    }

    /**
     * Resets the icon positions of a cellLayout the dragged item has left.
     */
    public void handleDragOutOfLayout(DragObject dragObject, CellLayout cellLayout,
                                      boolean success) {
        if (DEBUG)
            AppLog.debug("DragHandlerMgr", " handleDragedOutCellLayout Arrays.toString(pixelXY)  == ");
        if (cellLayout == null) {
            throw new NullPointerException("  cellLayout can not be null   ");
        }
        // Positions are restored only on success; resetPosition itself does nothing unless the
        // animator is still busy.
        if (success) {
            resetPosition(cellLayout);
        }
    }

    public void handleDragExit(DragObject dragObject, CellLayout cellLayout, boolean isDrop) {

        if (DEBUG)
            AppLog.debug("DragHandlerMgr", " handleDragExit Arrays.toString(pixelXY)  == isDrop =  "
                    + isDrop);
        // On an exit that is not a drop, the current layout and, if it was rearranged as an
        // overflow target, the following layout in the parent are put back to their committed
        // cells.
        if (!isDrop) {
            resetPosition(cellLayout);
            int index = getNextScreenIndex(cellLayout);
            // -1 means the layout is the parent's last child, so there is no following screen to
            // restore.
            if (index < 0) {
                return;
            }
            ViewGroup mContent = ((ViewGroup) cellLayout.getParent());
            CellLayout layout = (CellLayout) mContent.getChildAt(index);
            // The first child's useDragPosition flag decides whether the following layout is
            // restored.
            if (isFirstChildFlagged(layout)) {
                resetPosition(layout);
            }
        }
    }

    /**
     * Returns the first child's useDragPosition flag, or false when the layout has no children.
     */
    private boolean isFirstChildFlagged(CellLayout CellLayout) {
        if (CellLayout.getChildCount() > 0) {
            LayoutParams params = (LayoutParams) CellLayout.getChildAt(0).getLayoutParams();
            return params.useDragPosition;
        }
        return false;

    }

    /**
     * Leaves mCurrentLayout and the pools untouched, so a later call on the same layout is not
     * treated as a screen change.
     */
    public void resetState() {
        if (DEBUG)
            AppLog.debug("DragHandlerMgr", " **********resetState********* ");
        // reset list, it should be next call, computeDragTarget reInit if
        // necessary.
        layoutIcons.clear();
        mIconCells.clear();
        mIsOver = false;
    }

    /**
     * The contains check keeps each layout in the list at most once.
     */
    private void addChangedLayout(CellLayout workspace) {
        if (workspace != null && !setSpansLayouts.contains(workspace)) {
            setSpansLayouts.add(workspace);
        }
    }

    /**
     * Clears the drag flag on every recorded layout, then forgets them.
     */
    public void resetChangedLayouts() {

        for (int i = 0; i < setSpansLayouts.size(); i++) {
            setChildrenFlag(setSpansLayouts.get(i), false);
        }
        setSpansLayouts.clear();
    }

    /***
     * compute the dest drop position on the CellLayout
     *
     * @param dragObject
     * @param cellLayout the current CellLayout to drop.
     * @param xy         the current drag point in the currentLayout
     * @param scroll     the offset of the dragView bound to its left-top point
     * @param state      the current state, one of ACTION_DOWN, ACTION_MOVE,
     *                   ACTION_ONDROP, ACTION_ONDROP_EXTERNAL, ACTION_ACCEPT_DROP
     * @return int[] the top-left cell((xy[0],xy[1]) in the currentLayout
     */
    private int[] computeDragTarget(DragObject dragObject, CellLayout cellLayout,
                                    int[] xy, int[] scroll, int state) {

        // A null layout is rejected before any state changes.
        if (cellLayout == null) {
            throw new NullPointerException("CellLayout can not be null in the draging state");
        }
        // Switching layouts marks a screen change, which forces the icon list to be re-collected
        // below, and records the layout for resetChangedLayouts.
        if (cellLayout != mCurrentLayout) {
            mScreenChanged = true;
            if (DEBUG) {
                ViewGroup parent = (ViewGroup) cellLayout.getParent();
                AppLog.debug("DragHandlerMgr", "  Screen is changed from  "
                        + parent.indexOfChild(mCurrentLayout) + " to "
                        + parent.indexOfChild(cellLayout));
            }

            mCurrentLayout = cellLayout;
            addChangedLayout(cellLayout);
        } else {
            mScreenChanged = false;
        }

        // Nearest 1x1 cell to the drag point; this array is also result below and the value
        // returned, so every write to result changes what is returned.
        int xy2[] = cellLayout.findNearestCell(xy[0], xy[1], 1, 1, null,
                scroll);
        if (DEBUG) {
            AppLog.debug("DragHandlerMgr",
                    "  dragObject.mDraggedView  == " + dragObject.sourceView);
        }

        // Rebuilds both pools if the grid size changed, before any rect is drawn from them.
        ensureRectPools(cellLayout);
        // re-collect the icon cells on enter, after a screen change, or when
        // none were collected yet
        if (state != ACTION_DOWN && !mScreenChanged
                && !(mCurrentLayout.getChildCount() > 0 && mIconCells.isEmpty())) {
            // Same layout with icons already collected: mIconCells is kept and only the pools are
            // rewound, so this event's copies reuse the entries of the last one.
            cellPool.setNextIndex(0);
            nextScreenPool.setNextIndex(0);

        } else {
            // Enter, screen change, or nothing collected yet: drop all pooled rects and drag
            // flags, then gather the layout's icons afresh from their committed cells.
            cellPool.reset();
            nextScreenPool.reset();
            mIconCells.clear();
            setChildrenFlag(cellLayout, false);
            collectIcons(cellLayout, mIconCells, false, 0);
            if (DEBUG) {
                AppLog.debug("DragHandlerMgr", " mIconCells.size()  ===  " + mIconCells.size());
                for (int i = 0; i < mIconCells.size(); i++) {
                    AppLog.debug("DragHandlerMgr", " mIconCells.get(" + i + ")  == "
                            + mIconCells.get(i));
                }
            }

        }

        // ACTION_DOWN stops here and returns the nearest cell.
        if (state != ACTION_DOWN) {
            int[] result = xy2;
            // The dragged item's span comes from dragObject.scaleX and scaleY; the rect carries
            // the dragged view so later steps can tell it apart from the icons it displaces.
            mTargetCellRect.set(xy2[0], xy2[1], xy2[0] + dragObject.scaleX,
                    xy2[1] + dragObject.scaleY);
            mTargetCellRect.view = dragObject.sourceView;
            // From another parent the search starts at the grid's last cell, (3,3) on a 4x4 grid.
            if (dragObject.sourceParent != cellLayout) {
                isOtherScreen = true;
                mTargetCellXY[0] = cellLayout.getCellCountX() - 1;

                mTargetCellXY[1] = cellLayout.getCellCountY() - 1;

            } else {
                isOtherScreen = false;
                LayoutParams ll = (LayoutParams) dragObject.sourceView.getLayoutParams();
                mTargetCellXY[0] = ll.cellX;
                mTargetCellXY[1] = ll.cellY;
            }

            // Before the first move on its own screen, and outside temp state, the target stays at
            // the source's committed cell, so entering or dropping without moving keeps the item
            // where it was.
            if (!mIsOver && !isOtherScreen && !mIsTempState) {
                LayoutParams ll = (LayoutParams) dragObject.sourceView.getLayoutParams();
                result[0] = ll.cellX;
                result[1] = ll.cellY;
                mTargetCellRect.set(result[0], result[1], result[0] + dragObject.scaleX,
                        result[1] + dragObject.scaleY);
            } else {
                mTargetCellRect.set(result[0], result[1], result[0] + dragObject.scaleX,
                        result[1] + dragObject.scaleY);

            }

            if (DEBUG)
                AppLog.debug("DragHandlerMgr", "  mTargetCellRect  == " + mTargetCellRect);

            // Every child lays out at its drag position while the solution is staged.
            setChildrenFlag(cellLayout, true);
            // computeSolution may move mTargetCellRect, so the result is read back from it
            // afterwards.
            ArrayList<CellRect> finalSolution = computeSolution(mIconCells, 0,
                    mTargetCellXY, mTargetCellRect, xy, state);
            result[0] = mTargetCellRect.left;
            result[1] = mTargetCellRect.top;

            if (!mIsTempState) {
                if (DEBUG)
                    AppLog.debug("DragHandlerMgr", " *********mTargetCellRect  == " + mTargetCellRect);
                // Only a 1x1 target is snapped by adjustTargetArea.
                if (mTargetCellRect.getWidth() == 1 && mTargetCellRect.getHeight() == 1) {
                    Collections.sort(finalSolution);
                    adjustTargetArea(finalSolution, mTargetCellRect);
                    result[0] = mTargetCellRect.left;
                    result[1] = mTargetCellRect.top;
                    if (DEBUG)
                        AppLog.debug("DragHandlerMgr", " *********Arrays.toString(result)  == "
                                + Arrays.toString(result));
                }
            }
            if (state != ACTION_ACCEPT_DROP) {
                if (state == ACTION_MOVE || state == ACTION_ONDROP ||
                        state == ACTION_ONDROP_EXTERNAL) {
                    // Marks the animator busy; resetPosition acts only while this flag is set.
                    animator.setAnimating(true);
                    if (DEBUG)
                        AppLog.debug("DragHandlerMgr",
                                "1111111111111finalsolution = " + finalSolution + " finalSolution.size() "
                                        + finalSolution.size());
                    // Any overflow icon is carried onto the following screen before this screen's
                    // solution is staged.
                    int nextScreen = moveToNextScreen(finalSolution, cellLayout, state);
                    // result[2] reports whether staging changed any icon's drag cell: -1 when
                    // something moved, -2 when nothing did.
                    result[2] = copySolutionToTempState(finalSolution,
                            dragObject.sourceView, state == ACTION_ONDROP, 0) ? -1 : -2;
                    animator.animateOthers(cellLayout, finalSolution, dragObject.sourceView,
                            state == ACTION_ONDROP, 0);

                    if (state == ACTION_ONDROP || state == ACTION_ONDROP_EXTERNAL) {
                        // On a drop the staged cells are committed, flags cleared, the overflow
                        // screen resolved through the strategy and every moved item stored; both
                        // pools are then reset for the next drag.
                        mCurrentLayout.applyPendingCells();
                        setChildrenFlag(cellLayout, false);
                        if (DEBUG)
                            AppLog.debug("DragHandlerMgr", "nextScreen = " + nextScreen);
                        // need2ForQueue is true in the -1 case, when moveToNextScreen found no
                        // following screen or found it full.
                        int newScreenNum = delegateNextScreen(finalSolution, cellLayout, nextScreen == -1);
                        if (DEBUG)
                            AppLog.debug("DragHandlerMgr", "newScreenNum = " + newScreenNum);
                        updateDatabases(cellLayout.getContext(), finalSolution, dragObject.sourceView,
                                newScreenNum, 0);
                        animator.setAnimating(false);
                        cellPool.reset();
                        nextScreenPool.reset();
                    }
                }
                // Accept-drop skips this, so only events that stage positions request a relayout.
                mCurrentLayout.requestLayout();

            }
        }
        return xy2;
    }

    /**
     * Returns -2 when the last rect of the solution stays on this screen, -1 when there is no
     * following screen or it has no free cell, otherwise the following screen's index in the
     * parent.
     */
    private int moveToNextScreen(ArrayList<CellRect> finalSolution, CellLayout cellLayout,
                                 int action) {
        int nextScreen;
        // An overflow rect has a non-zero screenOffset; only the last entry of the solution is
        // checked for one.
        if (finalSolution.get(finalSolution.size() - 1).screenOffset == 0) {
            nextScreen = -2;
            return nextScreen;
        }
        ViewGroup mContent = (ViewGroup) cellLayout.getParent();
        nextScreen = getNextScreenIndex(cellLayout);
        if (nextScreen == -1) {
            return -1;
        }

        CellLayout mWillLayoutIcons = (CellLayout) mContent.getChildAt(nextScreen);
        // A full screen has as many children as cells, 16 on a 4x4 grid, and then the overflow
        // stays unresolved.
        if (mWillLayoutIcons.getChildCount() == mWillLayoutIcons.getCellCountX()
                * mWillLayoutIcons.getCellCountY()) {
            return -1;
        }
        // Both pools start one grid's worth in, index 16 on a 4x4 grid, so the following screen's
        // rects do not reuse the first entries that back this screen's icons.
        cellPool.setNextIndex(mWillLayoutIcons.getCellCountX()
                * mWillLayoutIcons.getCellCountY());
        nextScreenPool.setNextIndex(mWillLayoutIcons.getCellCountX()
                * mWillLayoutIcons.getCellCountY());
        LinkedList<CellRect> nextScreenIcons = new LinkedList<CellRect>();
        // The following screen's icons are collected from committed cells with screen id 1, then
        // its children are flagged to lay out at drag positions.
        setChildrenFlag(mWillLayoutIcons, false);
        collectIcons(mWillLayoutIcons, nextScreenIcons, false, 1);
        setChildrenFlag(mWillLayoutIcons, true);
        // The overflow rect becomes the target on the following screen, with a search start of
        // (0,0) and a drag point of (0,0).
        int[] nextTargetXY = {
                0, 0
        };
        CellRect nextTargetCell = finalSolution.get(finalSolution.size() - 1);
        if (DEBUG)
            AppLog.debug("DragHandlerMgr", "*********** move to next Screen  targetCell = "
                    + nextTargetCell);
        ArrayList<CellRect> nextScreenSolution = computeSolution(nextScreenIcons,
                1, nextTargetXY, nextTargetCell, new int[] {
                        0, 0
                }, action);

        // Actions 2, 3 and 4 are move, drop and external drop.
        if (action == 2 || action == 3 || action == 4) {
            if (DEBUG)
                AppLog.debug("DragHandlerMgr", "nextScreenSolution = " + nextScreenSolution);
            // Every entry after the first is set to offset 0, including any that overflowed again
            // with offset 2, so none is carried further; index 0 is also skipped by the staging
            // and storing calls below.
            for (int i = 1; i < nextScreenSolution.size(); i++) {
                nextScreenSolution.get(i).screenOffset = 0;
            }
            copySolutionToTempState(nextScreenSolution, null, false, 1);
            animator.animateOthers(mWillLayoutIcons, nextScreenSolution, null, false, 1);

            if (action == 3 || action == 4) {
                // On a drop the following screen's staged cells are committed and stored under
                // that screen's index.
                mWillLayoutIcons.applyPendingCells();
                setChildrenFlag(mWillLayoutIcons, false);
                if (DEBUG)
                    AppLog.debug("DragHandlerMgr", "nextScreenId = " + nextScreen);
                updateDatabases(mWillLayoutIcons.getContext(), nextScreenSolution, null, nextScreen, 1);
                mWillLayoutIcons.requestLayout();
            }
        }
        return nextScreen;
    }

    /**
     * Example: in a parent with 3 children, index 1 gives 2 and index 2 gives -1.
     */
    private int getNextScreenIndex(CellLayout cellLayout) {
        ViewGroup mContent = (ViewGroup) cellLayout.getParent();
        int id = mContent.indexOfChild(cellLayout);
        if (id >= mContent.getChildCount() - 1) {
            id = -1;
        } else {
            id += 1;
        }
        return id;
    }

    /**
     * Snaps a 1x1 target: alone in the solution it goes to (0,0); when it is the last rect staying
     * on this screen, it moves to the cell after the rect before it, wrapping to the next row at
     * the last column. On a 4-column grid a preceding rect at (3,1) puts the target at (0,2), one
     * at (1,1) puts it at (2,1).
     */
    private CellRect adjustTargetArea(ArrayList<CellRect> finalSolution,
                                      CellRect mTargetCellRect) {
        if (finalSolution.size() == 1) {
            mTargetCellRect.set(0, 0, mTargetCellRect.getWidth(), mTargetCellRect.getHeight());
            return mTargetCellRect;

        }
        int i = finalSolution.size() - 1;
        CellRect lastRect = null;
        for (; i >= 0; i--) {
            lastRect = finalSolution.get(i);
            if (lastRect.screenOffset == 0) {
                break;
            }
        }
        if (lastRect == mTargetCellRect) {
            CellRect rect = finalSolution.get(i - 1);
            if (rect.left >= mCurrentLayout.getCellCountX() - 1) {
                mTargetCellRect.set(0, rect.top + 1, rect.getWidth(), rect.bottom + 1);
                return mTargetCellRect;
            }
            mTargetCellRect.set(rect.left + 1, rect.top, rect.right + 1, rect.bottom);

        }
        return mTargetCellRect;
    }

    /**
     * Builds the solution for one screen: picks the direction from where the drag point lies
     * against the target's pixel position, tries to place the icons, and on the current screen
     * retries once in the other direction with a fresh copy if the first try left an icon without
     * a free cell; the reversed result is used only when it places every icon, otherwise the first
     * one, with its overflow rect, is returned.
     */
    private ArrayList<CellRect> computeSolution(LinkedList<CellRect> otherRects, int screenId,
                                                int[] targetCellXY, CellRect targetCellRect, int[] xy,
                                                int action) {
        removedIcons.clear();
        layoutIcons.clear();
        pendingIcons.clear();
        tmpCellXY[0] = targetCellRect.left;
        tmpCellXY[1] = targetCellRect.top;
        mCurrentLayout.cellCoordsToPixel(tmpCellXY, tmpCentrePixelXY);

        if (DEBUG)
            AppLog.debug("DragHandlerMgr",
                    " DragHandlerMgr Arrays.toString(mTmpCentePixelrXY) == "
                            + Arrays.toString(tmpCentrePixelXY));
        // A drag point left of the target's pixel x inserts toward the tail, so displaced icons
        // shift right; a point right of it shifts them left.
        if (tmpCentrePixelXY[0] >= xy[0]) {
            mDirection = INSERT_TO_TAIL;
        } else {
            mDirection = INSERT_TO_HEAD;
        }
        if (screenId == 0 && !mIsTempState && !mIconCells.isEmpty() && !isOtherScreen) {
            // empty target cell: take the rect of the last icon and insert to head
            View v = mCurrentLayout.getChildAtCellUnlessHidden(targetCellRect.left,
                    targetCellRect.top, false);
            CellRect lastRec = mIconCells.get(mIconCells.size() - 1);
            // The last icon is compared with the 1x1 cell at the search start, not with the target
            // rect; targetCellRect is mTargetCellRect here, so this retargets the drop.
            if (v == null && lastRec.isAfter(new CellRect(targetCellXY[0], targetCellXY[1],
                    targetCellXY[0] + 1, targetCellXY[1] + 1))) {
                mTargetCellRect.set(lastRec.left, lastRec.top, lastRec.right, lastRec.bottom);
                mDirection = INSERT_TO_HEAD;

            }
        }
        if (DEBUG)
            AppLog.debug("DragHandlerMgr", " DragHandlerMgr mDirection == " + mDirection);
        // Two independent copies from nextScreenPool: the first is consumed by tryPlaceIcons, the
        // second is kept for the reversed try on the current screen.
        LinkedList<CellRect> clonedIcons = copyRects(otherRects);
        LinkedList<CellRect> headIcons = null;
        if (screenId == 0) {
            headIcons = copyRects(otherRects);
        }

        ArrayList<CellRect> finalSolution = new ArrayList<CellRect>();

        boolean needReverse = !tryPlaceIcons(clonedIcons, targetCellRect,
                screenId, finalSolution, otherRects);
        if (screenId == 0 && needReverse) {
            ArrayList<CellRect> reversedSolution = new ArrayList<CellRect>();
            if (DEBUG)
                AppLog.debug("DragHandlerMgr",
                        "*************begin revert direction************");
            mDirection = mDirection == INSERT_TO_HEAD ? INSERT_TO_TAIL
                    : INSERT_TO_HEAD;
            removedIcons.clear();
            pendingIcons.clear();
            if (tryPlaceIcons(headIcons, targetCellRect, screenId,
                    reversedSolution, otherRects)) {
                AppLog.debug("DragHandlerMgr", "secendfinalSolution  == " + reversedSolution);
                return reversedSolution;
            }
        }
        return finalSolution;
    }

    /**
     * try to finalSolution the icons. some icons will be fill left or right
     * according to a certain direction; some icons that will be remove. the
     * solution is your can move icons from left to right or right to left
     *
     * @param clonedIcons icons to move
     * @return if no icon will be remove return true.
     */
    private boolean tryPlaceIcons(LinkedList<CellRect> clonedIcons, CellRect targetCell,
                                  int screenId, ArrayList<CellRect> finalSolution, LinkedList<CellRect> otherRects) {
        // The target goes in first. With HEAD, icons after the target keep their cells and go
        // straight into the solution while those before it stay pending; with TAIL it is the
        // reverse. An icon overlapping the target is taken out as the one to push.
        boolean needNotReverse = true;
        CellRect visualizedDrag = null;
        finalSolution.add(targetCell);
        // HEAD scans backwards from the end, TAIL forwards from the start; a removal in the TAIL
        // scan brings the next icon to index i, so i only advances past a skipped icon.
        int i = mDirection == INSERT_TO_HEAD ? clonedIcons.size() - 1 : 0;
        while (!clonedIcons.isEmpty() && i >= 0 && i < clonedIcons.size()) {
            if (mDirection == INSERT_TO_HEAD) {
                CellRect theRect = clonedIcons.get(i);
                if (theRect.isAfter(targetCell)) {
                    finalSolution.add(theRect);
                    clonedIcons.remove(i);
                } else if (theRect.intersects(targetCell)) {
                    clonedIcons.remove(i);
                    visualizedDrag = theRect;
                } else {
                    i--;
                    continue;
                }
                i--;

            } else if (mDirection == INSERT_TO_TAIL) {
                CellRect theIcon = clonedIcons.get(i);
                if (theIcon.isBefore(targetCell)) {
                    finalSolution.add(theIcon);
                    clonedIcons.remove(i);
                } else if (theIcon.intersects(targetCell)) {
                    clonedIcons.remove(i);
                    visualizedDrag = theIcon;
                } else {
                    i++;
                }
            }
        }

        // With nothing pending and no overlap, every icon kept its cell and the solution is the
        // target plus the unchanged icons.
        if (!clonedIcons.isEmpty() || visualizedDrag != null) {
            pendingIcons.addAll(clonedIcons);
            Collections.sort(pendingIcons);
            Collections.sort(removedIcons);
            Collections.sort(finalSolution);
            if (DEBUG) {
                AppLog.debug("DragHandlerMgr", "may need reorder icons == " + clonedIcons);
                AppLog.debug("DragHandlerMgr", "not reorder icons finalSolution == " + finalSolution);
                AppLog.debug("DragHandlerMgr", "mDirection  == " + mDirection);
                AppLog.debug("DragHandlerMgr", "tartgetArea  == " + targetCell);
                AppLog.debug("DragHandlerMgr", "need mWillLayoutIcons icons visualizedDrag == " + visualizedDrag);
            }
            // The push returns the icon left without a free cell, or null when the chain ended.
            if (mDirection == INSERT_TO_HEAD) {
                visualizedDrag = pushIconToLeftStrategy(finalSolution,
                        pendingIcons, visualizedDrag);
            } else if (mDirection == INSERT_TO_TAIL) {
                visualizedDrag = pushIconToRightStrategy(finalSolution,
                        pendingIcons, visualizedDrag);
            }

            // That unplaced icon is the only overflow; removedIcons is cleared first, so it never
            // holds more than one rect.
            if (visualizedDrag != null && visualizedDrag.view != null) {
                removedIcons.clear();
                removedIcons.add(visualizedDrag);
            }

            // add the remain icons, some whether need reorder , some will
            // removed
            finalSolution.addAll(pendingIcons);
            needNotReverse = removedIcons.isEmpty();

            CellRect remove;
            // The overflow rect is placed column by column from the first cell of the following
            // screen; with one rect it lands at (0,0) on any non-empty grid, keeping its span, and
            // its screenOffset becomes screenId + 1.
            for (i = 0; i < mCurrentLayout.getCellCountX(); i++) {
                for (int j = 0; j < mCurrentLayout.getCellCountY()
                        && !removedIcons.isEmpty(); j++) {
                    remove = removedIcons.get(0);
                    remove.set(i, j, remove.getWidth() + i,
                            remove.getHeight() + j);
                    remove.screenOffset = screenId + 1;
                    finalSolution.add(remove);
                    removedIcons.remove(remove);
                }
            }
            Collections.sort(finalSolution);

            if (DEBUG)
                AppLog.debug("DragHandlerMgr", "icons will removed to Next Screen == "
                        + removedIcons);
        }
        return needNotReverse;
    }

    /**
     * Copies draw from nextScreenPool, so they stay valid only until that pool is rewound.
     */
    private LinkedList<CellRect> copyRects(LinkedList<CellRect> rects) {
        LinkedList<CellRect> clonedRects = new LinkedList<CellRect>();
        for (int i = 0; i < rects.size(); i++) {
            clonedRects.addLast(nextScreenPool.next().copyFrom(rects.get(i)));
        }
        return clonedRects;
    }

    /**
     * icons may can finalSolution form left to right or right to left, so need
     * two process strategy.
     */
    private CellRect pushIconToLeftStrategy(ArrayList<CellRect> finalSolution,
                                            ArrayList<CellRect> mNeedReorder, CellRect visualizedDrag) {

        // Moves the displaced icon to the nearest free cell before it in reading order, checking
        // only rects already in the solution; if that cell is the top-left of a pending icon, that
        // icon is pulled out and pushed next, so shifts ripple. On a 4-column grid an icon at
        // (1,2) tries (0,2), then (3,1), (2,1), (1,1), (0,1), then row 0; the icon still unplaced,
        // or null, is returned.
        int countX = mCurrentLayout.getCellCountX();
        CellRect dragCell = visualizedDrag;
        while (dragCell != null && dragCell.view != null) {
            CellRect visiualCopy = obtainCopyRect(dragCell);
            if (DEBUG)
                AppLog.debug("DragHandlerMgr",
                        "************pushIconToLeftStrategy********visualizedDrag  = " + dragCell);
            // An icon at (0,0) has no earlier cell and is returned as unplaced.
            if (visiualCopy.left == 0 && visiualCopy.top == 0) {
                break;
            }
            boolean findSlot = false;
            while (visiualCopy.top >= 0 && !findSlot) {
                visiualCopy.offset(-1, 0);
                while (visiualCopy.left >= 0 && !findSlot) {
                    if (!overlapsAnyIcon(visiualCopy, finalSolution, null)) {
                        dragCell.copyRectFrom(visiualCopy);
                        if (DEBUG)
                            AppLog.debug("DragHandlerMgr", "************visualizedDrag****== " + dragCell);
                        finalSolution.add(dragCell);
                        Collections.sort(finalSolution);
                        dragCell = removeRectAt(dragCell.left,
                                dragCell.top, mNeedReorder);
                        findSlot = true;
                        break;

                    }
                    visiualCopy.offset(-1, 0);
                }

                if (!findSlot) {
                    visiualCopy.offset(0, -1);
                    // Wrap to one past the last column of the row above; the next step left lands
                    // on its last column.
                    visiualCopy.set(countX, visiualCopy.top, visiualCopy.getWidth()
                            + countX, visiualCopy.bottom);

                }
            }
            if (!findSlot) {
                break;
            }

        }
        return dragCell;
    }

    /**
     * Finds the pending icon whose top-left is exactly (a, b) and removes it; an icon that only
     * overlaps that cell is not found, which ends the chain.
     */
    private CellRect removeRectAt(int a, int b, ArrayList<CellRect> mNeedReorder) {
        int i = 0;
        int size = mNeedReorder.size();
        CellRect rect;
        for (; i < size; i++) {
            rect = mNeedReorder.get(i);
            if (rect.left == a && rect.top == b) {
                mNeedReorder.remove(i);
                return rect;
            }
        }
        return null;
    }

    /**
     * Returns true at the first box that intersects rect, unless it is the same rect as ignoreBox.
     */
    protected boolean overlapsAnyIcon(CellRect rect, ArrayList<CellRect> boxes, CellRect ignoreBox) {
        boolean overlap = false;
        for (int i = 0; i < boxes.size(); i++) {
            CellRect r1 = boxes.get(i);
            if (r1.intersects(rect) && !r1.sameRect(ignoreBox)) {
                overlap = true;
                break;
            }
        }
        return overlap;
    }

    /**
     * Returns the shared tmpRect with the source's bounds and offset but no view; the next call
     * overwrites it, and a null source leaves the old bounds in place.
     */
    protected CellRect obtainCopyRect(CellRect source) {
        if (source != null) {
            tmpRect.copyRectFrom(source);
            tmpRect.screenOffset = source.screenOffset;
        } else {
            tmpRect.view = null;
            tmpRect.screenOffset = 0;
        }
        tmpRect.view = null;
        return tmpRect;
    }

    private CellRect pushIconToRightStrategy(ArrayList<CellRect> finalSolution,
                                             ArrayList<CellRect> mNeedReorder, CellRect visualizedDrag) {
        // Mirror of pushIconToLeftStrategy: it searches later cells in reading order, stops at
        // once for an icon whose right and bottom sit at the grid edge, and wraps to column 0 of
        // the next row.
        int countX = mCurrentLayout.getCellCountX();
        int countY = mCurrentLayout.getCellCountY();
        CellRect dragCell = visualizedDrag;
        while (dragCell != null && dragCell.view != null) {
            CellRect visiualCopy = obtainCopyRect(dragCell);
            if (DEBUG)
                AppLog.debug("DragHandlerMgr",
                        "************pushIconToRightStrategy*******visualizedDrag = " + dragCell);
            if (visiualCopy.right == countX && visiualCopy.bottom == countY) {
                break;
            }
            boolean findSlot = false;
            while (visiualCopy.bottom <= countY && !findSlot) {
                visiualCopy.offset(1, 0);
                while (visiualCopy.right <= countX && !findSlot) {
                    if (!overlapsAnyIcon(visiualCopy, finalSolution, null)) {
                        dragCell.copyRectFrom(visiualCopy);
                        if (DEBUG)
                            AppLog.debug("DragHandlerMgr", "************visualizedDrag****== " + dragCell);
                        finalSolution.add(dragCell);
                        Collections.sort(finalSolution);
                        dragCell = removeRectAt(dragCell.left,
                                dragCell.top, mNeedReorder);
                        findSlot = true;
                        break;
                    }
                    visiualCopy.offset(1, 0);
                }

                if (!findSlot) {
                    visiualCopy.offset(0, 1);
                    // Left is set to -1 so the next step right lands on column 0.
                    visiualCopy.set(-1, visiualCopy.top, visiualCopy.getWidth()
                            - 1, visiualCopy.bottom);

                }
            }
            if (!findSlot) {
                break;
            }

        }
        return dragCell;
    }

    /**
     * Gives each pool 2 * countX * countY + 1 rects, 33 on a 4x4 grid; pools are rebuilt only when
     * that size no longer matches, and a null layout leaves them as they are.
     */
    private void ensureRectPools(CellLayout cellLayout) {
        if (cellLayout == null) {
            return;
        }
        int countX = cellLayout.getCellCountX();
        int countY = cellLayout.getCellCountY();

        // rebuild the pools when the grid size no longer matches
        if (cellPool.size() != countX * 2 * countY + 1) {
            cellPool.clear();
            nextScreenPool.clear();
            for (int i = 0; i <= 2 * countX * countY; i++) {
                cellPool.add(new CellRect());
                nextScreenPool.add(new CellRect());
            }
        }
    }

    /**
     * change the flag to useDragPosition
     *
     * @return the flag of the last child before the change
     */
    public boolean setChildrenFlag(CellLayout cellLayout, boolean flags) {
        LayoutParams lp;
        // Stays false for a layout with no children.
        boolean state = false;
        View view;
        int count = cellLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            view = cellLayout.getChildAt(i);
            lp = (LayoutParams) view.getLayoutParams();
            state = lp.useDragPosition;
            lp.useDragPosition = flags;
        }
        return state;
    }

    /**
     * Scans the grid row by row, adds a rect for every cell that holds a child, then sorts; both
     * callers pass isDragState false, so rects come from cellPool with committed cells and the
     * given screen id.
     */
    private void collectIcons(CellLayout cellLayout, LinkedList<CellRect> icons, boolean isDragState,
                              int screenId) {

        int countX = cellLayout.getCellCountX();
        int countY = cellLayout.getCellCountY();
        View view;
        for (int j = 0; j < countY; j++) {
            for (int i = 0; i < countX; i++) {
                view = cellLayout.getChildAtCell(i, j);
                if (view != null) {
                    icons.add(obtainRectForView(view, isDragState, screenId));
                }
            }
        }
        Collections.sort(icons);
    }

    /**
     * obtain a pooled rect holding the cell bounds of the view, taken from its
     * drag position when computeNewRect is set and the view uses it.
     */
    private CellRect obtainRectForView(View v, boolean computeNewRect, int screenId) {
        CellRect info = null;
        LayoutParams lp = (LayoutParams) v.getLayoutParams();
        // Drag-position rects take their screen offset from dragOffsetX; committed ones take
        // screenId.
        if (lp.useDragPosition && computeNewRect) {

            info = nextScreenPool.next();
            info.screenOffset = lp.dragOffsetX;
            info.set(lp.dragCellX, lp.dragCellY, lp.dragCellX + lp.cellSpanX,
                    lp.dragCellY + lp.cellSpanY);

        } else {

            info = cellPool.next();
            info.screenOffset = screenId;
            info.set(lp.cellX, lp.cellY, lp.cellX + lp.cellSpanX, lp.cellY + lp.cellSpanY);

        }
        info.view = v;
        return info;
    }

    public boolean isTempState() {
        return mIsTempState;
    }

    public void setTempState(boolean state) {
        mIsTempState = state;
    }

    /**
     * Copies the positions of the solution into the drag layout params of the
     * views; returns true if any drag cell changed.
     */
    public boolean copySolutionToTempState(ArrayList<CellRect> finalSolution,
                                           View dragView, boolean onDrop, int startIndex) {

        if (DEBUG) {
            AppLog.debug("DragHandlerMgr", " copySolutionToTempState dragView == "
                    + (dragView != null ? dragView.getTag() : null));
        }
        // Other views are staged on every call; the dragged view's rect is held in d and staged
        // only on a drop, so during moves the dragged view keeps its own drag cell.
        boolean changed = false;
        CellRect r;
        CellRect d = null;
        for (int i = startIndex; i < finalSolution.size(); i++) {

            r = finalSolution.get(i);
            if (DEBUG)
                AppLog.debug("DragHandlerMgr", "copySolutionToTempState rect == " + r);
            if (r.view != dragView) {
                LayoutParams lp = (LayoutParams) r.view
                        .getLayoutParams();
                // Only a change of drag cell counts; a changed offset or span alone leaves changed
                // false.
                if (lp.dragCellX != r.left || lp.dragCellY != r.top) {
                    changed = true;
                }
                lp.dragCellX = r.left;
                lp.dragCellY = r.top;
                lp.dragOffsetX = r.screenOffset;
                lp.cellSpanX = r.getWidth();
                lp.cellSpanY = r.getHeight();

            } else {
                d = r;
            }

        }

        if (onDrop) {
            LayoutParams lp = (LayoutParams) d.view.getLayoutParams();
            lp.dragCellX = d.left;
            lp.dragCellY = d.top;
            lp.dragOffsetX = d.screenOffset;
            lp.cellSpanX = d.getWidth();
            lp.cellSpanY = d.getHeight();

        }

        return changed;
    }

    /**
     * Two passes: the first updates each moved item's ItemInfo (screen, cellX, cellY) and
     * snapshots its rect, the second stores each snapshot. An item counts as moved when its cell
     * changed or it carries a screen offset, in which case its screen becomes newScreenId; entries
     * before startIndex, entries without a view and the dragged view are skipped.
     */
    private void updateDatabases(Context context, ArrayList<CellRect> finalSolution, View dragView,
                                 int newScreenId, int startIndex) {

        ArrayList<CellRect> clonedList = new ArrayList<CellRect>();
        for (int i = startIndex; i < finalSolution.size(); i++) {
            CellRect rect = finalSolution.get(i);
            if (rect.view == null || rect.view == dragView) {
                continue;
            }

            ItemInfo info = (ItemInfo) rect.view.getTag();
            if ((rect.screenOffset != 0 || rect.left != info.cellX || rect.top != info.cellY)) {

                info.screen = rect.screenOffset == 0 ? info.screen : newScreenId;
                info.cellX = rect.left;
                info.cellY = rect.top;
                CellRect clone = rect.copy();
                clonedList.add(clone);

            }
        }
        for (int i = 0; i < clonedList.size(); i++) {
            CellRect rect = clonedList.get(i);
            ItemInfo info = (ItemInfo) rect.view.getTag();
            if (DEBUG)
                AppLog.debug("DragHandlerMgr", "update databases rect   ==  " + rect + ", info.table:"
                        + info.table);
            // info.screen was already set in the first pass, so both branches pass the same
            // screen.
            ItemDatabase.updateItemPosition(context, info.table, info,
                    info.container,
                    rect.screenOffset == 0 ? info.screen : newScreenId, rect.left, rect.top);
        }
    }

    /**
     * Puts every child whose drag cell or offset differs from its committed cell back there and
     * animates it home, then clears the flags; does nothing for null or while the animator is not
     * busy.
     */
    public void resetPosition(CellLayout cellLayout) {
        if (cellLayout == null) {
            return;
        }
        if (!animator.isAnimating()) {
            return;
        }
        View child;
        int count = cellLayout.getChildCount();
        if (DEBUG)
            Log.d("DragHandlerMgr",
                    "***********resetPosition*********** + cellLayout " + cellLayout);
        for (int i = 0; i < count; i++) {
            child = cellLayout.getChildAt(i);

            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.dragCellX != lp.cellX || lp.dragCellY != lp.cellY
                    || lp.dragOffsetX != 0) {
                lp.dragCellX = lp.cellX;
                lp.dragCellY = lp.cellY;
                lp.dragOffsetX = 0;
                animator.moveCell(cellLayout, child, lp.cellX, lp.cellY,
                        lp.dragOffsetX, 205, 0, false);
            }
        }

        setChildrenFlag(cellLayout, false);
    }

    /**
     * Asks the placement strategy which screen receives the overflow; without one the answer is 0.
     */
    private int delegateNextScreen(ArrayList<CellRect> finalSolution, CellLayout cellLayout, boolean need2ForQueue) {
        int screenId = 0;

        if (screenListener != null)
            screenId = screenListener.findSlot(finalSolution, cellLayout, need2ForQueue);

        return screenId;
    }

    public void setScreenListener(PlacementStrategy listener) {
        this.screenListener = listener;
    }
}
