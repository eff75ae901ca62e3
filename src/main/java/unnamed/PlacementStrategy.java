/*
 * Strategy that computes an int slot from the occupied cells and the layout, with a reverse flag.
 */
package unnamed;

import com.zenrorio.launcher.screen.CellLayout;

import java.util.ArrayList;

public interface PlacementStrategy {

    int findSlot(ArrayList<CellRect> occupied, CellLayout cellLayout, boolean shouldReverse);

}
