package unnamed;

import android.view.View;

import com.zenrorio.launcher.screen.Workspace;

public class ShowFolderTask implements Runnable {
    final Workspace workspace;

    public ShowFolderTask(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void run() {
        // Refreshes the open folder only if it is visible and the workspace is showing.
        if (Workspace.getOpenFolder(workspace) != null && Workspace.getOpenFolder(workspace).getVisibility() == View.VISIBLE) {
            if (workspace.launcher.isWorkspaceVisible()) {
                Workspace.getOpenFolder(workspace).updateState(true);
            }
        }
    }
}
