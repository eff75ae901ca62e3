/*
 * Moves one cell's pixel position while its move animation runs. Each frame blends the start and
 * end coordinates into the layout params. When the animation ends it hands the cell back to
 * automatic layout, unless it was cancelled, and removes its entry from the manager's animation
 * map.
 */
package unnamed;

import android.view.View;

import com.zenrorio.launcher.screen.CellLayout;

class CellMoveCallback implements FadeListener {
    final CellMoveManager owner;
    final CellLayout.LayoutParams params;
    final int startX;
    final int endX;
    final int startY;
    final int endY;
    final View child;
    boolean cancelled;

    CellMoveCallback(final CellMoveManager cellMoveMgr, final CellLayout.LayoutParams params, final int startX, final int finalX, final int startY, final int finalY, final View child) {
        this.owner = cellMoveMgr;
        this.params = params;
        this.startX = startX;
        this.endX = finalX;
        this.startY = startY;
        this.endY = finalY;
        this.child = child;
        cancelled = false;
    }

    @Override
    public void onFrame(float value, float oldValue) {
        // Linear blend: with start 0, end 100 and value 0.25, pixelX becomes 0.75*0 + 100*0.25 =
        // 25.
        params.pixelX = ((int) ((1.0F - value) * startX + endX * value));
        params.pixelY = ((int) ((1.0F - value) * startY + endY * value));
        if (DragHandler.DEBUG) {
            AppLog.debug("DragHandlerMgr", " ********value == " + value + " oldValue = " + oldValue + " lp.x = " + params.pixelX + " lp.y = " + params.pixelY);
        }
        child.requestLayout();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCancel() {
        cancelled = true;
    }

    @Override
    public void onEnd() {
        // Skipped after onCancel, so a cancelled run does not switch these params back to
        // autoLayout.
        if (!cancelled) {
            params.autoLayout = true;
            child.requestLayout();
        }
        if ((owner.activeAnimations.containsKey(params))) {
            owner.activeAnimations.remove(params);
        }
    }
}
