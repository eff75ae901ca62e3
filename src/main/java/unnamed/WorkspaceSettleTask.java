package unnamed;

import com.zenrorio.launcher.screen.CellLayout;
import com.zenrorio.launcher.screen.Workspace;

/**
 * Runs once settling ends. It finishes any reorder still in progress, then refreshes the affected
 * screens and clears the pending cell.
 */
public class WorkspaceSettleTask implements Runnable {
    final Workspace workspace;
    final CellLayout layout;

    public WorkspaceSettleTask(Workspace workspace, CellLayout layout) {
        this.workspace = workspace;
        this.layout = layout;
    }

    @Override
    public void run() {
        Workspace.setEnterFolder(workspace, false);
        // Icons still shifted by the reorder preview go back to their cells; then the changed
        // layouts are committed and the handler's state reset.
        workspace.dragHandler.resetPosition(layout);
        workspace.dragHandler.handleDragComplete(null, layout, true);
        // A pending cell on another screen has that screen refreshed before the current one.
        if (Workspace.getDragInfo(workspace) != null
                && Workspace.getDragInfo(workspace).cellIndex != workspace.getCurrentScreen()) {
            workspace.cleanupScreen(Workspace.getDragInfo(workspace).cellIndex);
        }
        workspace.cleanupScreen(workspace.getCurrentScreen());
        Workspace.setDragInfo(workspace, (Cell) null);
    }
}
