/*
 * When refreshed, hides the captured view and asks the Dockbar to schedule its removal at the
 * column held in the view's ItemInfo tag.
 */
package unnamed;

import android.view.View;

import com.zenrorio.launcher.dockbar.Dockbar;

public class DockbarAnimationListener implements Refreshable
{

    final Dockbar dockbar;
    final View view;


    public DockbarAnimationListener(Dockbar dockbar, View view)
    {
        this.dockbar = dockbar;
        this.view = view;
    }


    @Override
    public void onRefresh()
    {
        // The tag must be an ItemInfo or the cast fails.
        ItemInfo info = (ItemInfo)view.getTag();
        view.setVisibility(View.GONE);
        Dockbar.invokeScheduleRemoval(dockbar, info.cellX, view);
    }
}
