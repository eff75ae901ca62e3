package unnamed;

import com.zenrorio.launcher.screen.CellLayout;

/**
 * Runs when the fade-out of an icon removed from a page ends: the page's remaining icons are
 * packed again in their current order.
 */
public class CellLayoutSorter implements Refreshable {
    final CellLayout cellLayout;

    public CellLayoutSorter(CellLayout cellLayout) {
        this.cellLayout = cellLayout;
    }

    @Override
    public void onRefresh() {
        cellLayout.reorderChildren(null);
    }
}
