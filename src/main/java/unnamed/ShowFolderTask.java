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
        // Fades the screen indicator out only if it is visible and the workspace is showing.
        if (Workspace.getScreenIndicator(workspace) != null && Workspace.getScreenIndicator(workspace).getVisibility() == View.VISIBLE) {
            if (workspace.launcher.isWorkspaceVisible()) {
                Workspace.getScreenIndicator(workspace).fade(true);
            }
        }
    }
}
