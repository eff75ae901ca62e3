package unnamed;

import com.zenrorio.launcher.screen.CellLayout;
import com.zenrorio.launcher.screen.Workspace;
import com.zenrorio.launcher.view.AbsIconView;

// Shows the folder background on the icon at the stored cell position and shrinks the drag view
public class IconDropAction implements AnimationEventListener {
    final Workspace workspace;
    CellLayout cellLayout = null;
    /**
     * Only the first two slots, column and row, are filled from the caller.
     */
    int[] position = new int[3];

    public IconDropAction(Workspace workspace, CellLayout cellLayout, int[] position) {
        this.workspace = workspace;
        this.cellLayout = cellLayout;
        this.position[0] = position[0];
        this.position[1] = position[1];
    }

    @Override
    public void onEvent(DelayedTrigger trigger) {
        AbsIconView view = (AbsIconView) cellLayout.getChildAtCell(
                position[0], position[1]);
        // An empty cell leaves the folder candidate and the drag view untouched.
        if (view != null) {
            view.setIconScaling(true);
            Workspace.setFolderCandidate(workspace, view);
            if (Workspace.getDragView(workspace) != null) {
                Workspace.getDragView(workspace).animateOut();
            }
        }
    }
}
