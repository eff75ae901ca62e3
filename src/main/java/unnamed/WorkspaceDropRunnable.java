package unnamed;

import com.zenrorio.launcher.screen.Workspace;

/**
 * Passes the folder in the workspace's folder view, read when run, to its folder handler.
 */
public class WorkspaceDropRunnable implements Runnable {
    final Workspace workspace;

    public WorkspaceDropRunnable(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void run() {
        workspace.folderHandler.handleFolder((FolderInfo) Workspace.getFolderView(workspace).getTag());
    }
}
