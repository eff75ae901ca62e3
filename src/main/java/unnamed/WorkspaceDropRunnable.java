package unnamed;

import com.zenrorio.launcher.screen.Workspace;

/**
 * Opens the folder of the workspace's newly created folder icon, read when run.
 */
public class WorkspaceDropRunnable implements Runnable {
    final Workspace workspace;

    public WorkspaceDropRunnable(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void run() {
        workspace.launcher.openFolder((FolderInfo) Workspace.getFolderDropIcon(workspace).getTag());
    }
}
