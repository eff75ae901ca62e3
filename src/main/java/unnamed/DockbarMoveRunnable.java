package unnamed;

import android.view.View;

import com.zenrorio.launcher.dockbar.Dockbar;

/**
 * Deferred call that schedules removal of the given view at the stored column index on the
 * Dockbar.
 */
public class DockbarMoveRunnable implements Runnable
{

    final Dockbar dockbar;
    final int index;
    final View view;

    public DockbarMoveRunnable(Dockbar mydockbar, int i, View view)
    {
        dockbar = mydockbar;
        index = i;
        this.view = view;
    }

    @Override
    public void run()
    {
        Dockbar.invokeScheduleRemoval(dockbar, index, view);
    }
}
