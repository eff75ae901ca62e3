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
        Workspace.setSettling(workspace, false);
        if (workspace.reorderController != null && !workspace.reorderController.isFinished()) {
            workspace.reorderController.restoreLayout(layout, true);
        }
        // Checked again because restoreLayout may finish the controller, and then the commit is
        // skipped.
        if (workspace.reorderController != null && !workspace.reorderController.isFinished()) {
            workspace.reorderController.commitLayout(layout);
        }
        workspace.reorderController.reset();
        // A pending cell on another screen has that screen refreshed before the current one.
        if (Workspace.getPendingCell(workspace) != null
                && Workspace.getPendingCell(workspace).screen != workspace.getCurrentScreen()) {
            workspace.updateScreen(Workspace.getPendingCell(workspace).screen);
        }
        workspace.updateScreen(workspace.getCurrentScreen());
        Workspace.setPendingCell(workspace, (Cell) null);
    }
}
