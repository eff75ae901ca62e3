package unnamed;

import com.zenrorio.launcher.dockbar.Dockbar;

/**
 * Targets the last staging slot's column and switches the Dockbar to its add state; staging must
 * hold at least one slot.
 */
public class DockbarUpdateRunnable implements Runnable
{

    final Dockbar dockbar;

    public DockbarUpdateRunnable(Dockbar mydockbar)
    {
        dockbar = mydockbar;
    }

    @Override
    public void run()
    {
        Dockbar.setTargetIndex(dockbar, Dockbar.getStagingCells(dockbar).getLastCellX());
        Dockbar.invokeTransitionTo(dockbar, Dockbar.getStateAdd());
    }
}
