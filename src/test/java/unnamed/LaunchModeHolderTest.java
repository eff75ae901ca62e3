/*
 * Checks the ItemCapabilities that LaunchModeHolder returns for each mode. Mode 1 sets all three
 * flags, mode 2 only isFolderLike, and mode 0 neither of the two checked, and the same object is
 * returned while the mode is unchanged.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The layout modes Launcher.updateLayoutState reads: long press (1) shows crosses and the snaps strip. */
@RunWith(RobolectricTestRunner.class)
public class LaunchModeHolderTest {

    @Test
    public void modesCarryTheirFlags() {
        LaunchModeHolder holder = LaunchModeHolder.getInstance();
        holder.setMode(1);
        ItemCapabilities paged = holder.getCurrentMode();
        assertTrue(paged.isFolderLike() && paged.isWidget() && paged.isMovable());
        // Repeated calls without a mode change return the identical object.
        assertSame(paged, holder.getCurrentMode());
        holder.setMode(2);
        assertTrue(holder.getCurrentMode().isFolderLike());
        assertFalse(holder.getCurrentMode().isWidget());
        holder.setMode(0);
        assertFalse(holder.getCurrentMode().isFolderLike() || holder.getCurrentMode().isWidget());
    }
}
