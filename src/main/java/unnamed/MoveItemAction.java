/*
 * Animation callback that carries out a pending reorder. It records the target cell as the
 * workspace's reorder cell, lets the drag handler work out the cell actually used for the dragged
 * object, reports that cell to the workspace, and then sets the drag state to 0.
 */
package unnamed;

import com.zenrorio.launcher.screen.CellLayout;
import com.zenrorio.launcher.screen.Workspace;

public class MoveItemAction implements AnimationEventListener {

    final Workspace workspace;
    DragObject target = null;
    CellLayout targetLayout = null;
    int[] sourcePosition = new int[2];
    int[] targetPosition = new int[3];

    public MoveItemAction(Workspace workspace, DragObject target,
                          CellLayout targetLayout, int[] sourcePosition, int[] targetPosition) {
        this.workspace = workspace;
        this.target = target;
        this.targetLayout = targetLayout;
        // Only the first two entries are copied, so later changes to the caller's arrays do not
        // reach this action.
        this.sourcePosition[0] = sourcePosition[0];
        this.sourcePosition[1] = sourcePosition[1];
        this.targetPosition[0] = targetPosition[0];
        this.targetPosition[1] = targetPosition[1];
    }

    @Override
    public void onEvent(DelayedTrigger trigger) {

        // The reorder cell is set before handleOver runs, so the handler sees the requested
        // target.
        Workspace.getReorderCell(workspace)[0] = targetPosition[0];
        Workspace.getReorderCell(workspace)[1] = targetPosition[1];

        // The handler's answer replaces targetPosition, and that answer is what updateTargetCell
        // reports.
        targetPosition = workspace.dragHandler.handleOver(target, targetLayout,
                sourcePosition, targetPosition);

        Workspace.updateTargetCell(workspace, targetPosition[0], targetPosition[1]);

        if (targetPosition[1] >= 0 && targetPosition[0] < 0) {

        }

        workspace.setDragState(0, null);
    }

}
