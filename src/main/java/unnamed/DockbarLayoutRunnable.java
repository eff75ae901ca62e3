package unnamed;

import android.view.View;

import com.zenrorio.launcher.dockbar.Dockbar;

/**
 * Finishes a removal: clears the previous index to -1, returns the preview to idle, resets staging
 * cells to the committed layout, removes the view through the superclass path, then persists the
 * cell order.
 */
public class DockbarLayoutRunnable implements Runnable
{

    final Dockbar dockbar;
    final View view;

    public DockbarLayoutRunnable(Dockbar mydockbar, View view)
    {
        dockbar = mydockbar;
        this.view = view;
    }

    @Override
    public void run()
    {
        Dockbar.setPreviousIndex(dockbar, -1);
        Dockbar.setPreviewState(dockbar, Dockbar.getStateIdle());
        Dockbar.getStagingCells(dockbar).copyFrom(Dockbar.getCommittedCells(dockbar));
        Dockbar.invokeSuperRemoveView(dockbar, view);
        dockbar.persistCellOrder();
    }
}
