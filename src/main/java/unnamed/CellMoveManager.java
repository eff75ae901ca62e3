/*
 * Animates workspace cells from their current pixel position to a new grid cell. moveCell lets the
 * CellLayout compute the target pixels, restores the old ones, and starts a FadeAnimator. The
 * animator's CellMoveCallback moves the params frame by frame. Running animators are kept per
 * LayoutParams, so a new move on a cell cancels its old one. animateOthers applies moveCell to a
 * run of occupied cells.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import com.zenrorio.launcher.screen.CellLayout;
import com.zenrorio.launcher.screen.Workspace;

import java.util.ArrayList;
import java.util.HashMap;

class CellMoveManager {

    final DragHandler owner;
    private boolean animating;
    /**
     * Keyed by the LayoutParams instance; CellMoveCallback removes its own entry when its
     * animation ends.
     */
    final HashMap<CellLayout.LayoutParams, FadeAnimator> activeAnimations;

    CellMoveManager(DragHandler callback) {
        owner = callback;
        animating = false;
        activeAnimations = new HashMap<CellLayout.LayoutParams, FadeAnimator>();
    }

    void setAnimating(boolean animating) {
        this.animating = animating;
    }

    boolean isAnimating() {
        return animating;
    }

    /**
     * Moves each entry from dragCellIndex onward to its recorded left and top, except the dragged
     * view. That view is moved last, and only when animateDragCell is set, which needs it to be
     * among those entries.
     */
    public void animateOthers(CellLayout cellLayout, ArrayList<CellRect> occupied, View dragCell, boolean animateDragCell, int dragCellIndex) {
        CellRect dragCellRect = null;
        for (int i = dragCellIndex; i < occupied.size(); i++) {
            CellRect cr = occupied.get(i);
            if (cr.view != dragCell) {
                // Fixed 205 ms with no delay; updateItemInfo is false, so only the drag
                // coordinates change.
                moveCell(cellLayout, cr.view, cr.left, cr.top, cr.screenOffset, 205, 0, false);
            } else {
                dragCellRect = cr;
            }
        }
        if (animateDragCell) {
            moveCell(cellLayout, dragCellRect.view, dragCellRect.left, dragCellRect.top, dragCellRect.screenOffset, 205, 0, false);
        }
    }

    /**
     * Returns false only when child is not a direct child of cellLayout, otherwise true, whether
     * or not an animation was needed.
     */
    public boolean moveCell(CellLayout cellLayout, View child, int cellX, int cellY, int offsetX, int duration, int delay, boolean updateItemInfo) {
        boolean moved;
        if (cellLayout.indexOfChild(child) != -1) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Stops a move still running on this cell so the old animator no longer writes these
            // params.
            if (activeAnimations.containsKey(lp)) {
                ((FadeAnimator) activeAnimations.get(lp)).cancel();
                activeAnimations.remove(lp);
            }

            lp.autoLayout = true;

            ItemInfo itemInfo = (ItemInfo) child.getTag();
            int oldX = lp.pixelX;
            int oldY = lp.pixelY;
            // With updateItemInfo, the cell position changes in both the params and the ItemInfo
            // tag; otherwise only the drag coordinates and horizontal screen offset are set.
            if (updateItemInfo) {
                lp.dragCellX = cellX;
                itemInfo.cellX = cellX;
                lp.cellX = cellX;
                lp.dragCellY = cellY;
                itemInfo.cellY = cellY;
                lp.cellY = cellY;
            } else {
                lp.dragCellX = cellX;
                lp.dragCellY = cellY;
                lp.dragOffsetX = offsetX;
            }
            Workspace workspace = null;
            if (DragHandler.DEBUG) {
                if (cellLayout.getParent() instanceof Workspace) {
                    workspace = ((Workspace) cellLayout.getParent());
                }
                if (workspace != null && workspace.indexOfChild(cellLayout) == 2) {
                    AppLog.debug("DragHandlerMgr", " *******the third screen= *******");
                }
            }

            // setupLp runs with autoLayout on, and the pixels it leaves in lp are taken as the
            // target. The old pixels are then put back and autoLayout turned off, so the animation
            // starts from where the view is.
            cellLayout.setupLp(lp);
            lp.autoLayout = false;
            int pixelX = lp.pixelX;
            int pixelY = lp.pixelY;
            lp.pixelX = oldX;
            lp.pixelY = oldY;
            if (DragHandler.DEBUG && workspace != null) {
                AppLog.debug("DragHandlerMgr", " workspace.indexOfChild(cellLayout) index == " + workspace.indexOfChild(cellLayout));
                AppLog.debug("DragHandlerMgr", " *********** child = " + child.getTag());
            }
            // No pixel change means no animation, and autoLayout goes back on at once.
            if ((oldX == pixelX) && (oldY == pixelY)) {
                lp.autoLayout = true;
                moved = true;
            } else {
                if (DragHandler.DEBUG) {
                    AppLog.debug("DragHandlerMgr", " ***the view needs go on ****child.getTag ==  " + child.getTag());
                }
                CellMoveCallback callback = new CellMoveCallback(this, lp, oldX, pixelX, oldY, pixelY, child);
                FadeAnimator fa = new FadeAnimator(false, duration, callback, DisplayUtils.getDefaultDisplay2(cellLayout.getContext()).getRefreshRate());
                // Starts delay milliseconds from now and runs at the display's refresh rate.
                fa.animateTo(true, SystemClock.uptimeMillis() + delay);
                if (fa != null) {
                    activeAnimations.put(lp, fa);
                }
                moved = true;
            }
        } else {
            moved = false;
        }
        return moved;
    }
}
