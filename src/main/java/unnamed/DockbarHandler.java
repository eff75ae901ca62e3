/*
 * Runs Dockbar actions on the handler's thread, chosen by message.what; unknown codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.zenrorio.launcher.dockbar.Dockbar;

public class DockbarHandler extends Handler
{

    final Dockbar dockbar;

    public DockbarHandler(Dockbar dockbar)
    {
        super();
        this.dockbar = dockbar;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;

        // Code 2 animates the drag view out and highlights the hovered folder, and does nothing
        // when no folder is hovered.
        case 2: // '\002'
            if (Dockbar.getHoveredFolder(dockbar) != null)
            {
                Dockbar.getDragView(dockbar).animateOut();
                Dockbar.getHoveredFolder(dockbar).setHighlighted(true);
                return;
            }
            break;

        case 1: // '\001'
            // Code 1 moves the Dockbar to the state carried in arg1.
            Dockbar.invokeTransitionTo(dockbar, message.arg1);
            return;
        }
    }
}
