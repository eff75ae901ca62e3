/*
 * Checks that CloseSystemDialogsReceiver clears the Launcher's private waitingForResult flag when
 * it receives a close-system-dialogs intent with the reason homekey. The flag is read with
 * ReflectionHelpers, since the test has no other way to observe it.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenrorio.launcher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** ACTION_CLOSE_SYSTEM_DIALOGS closes the Launcher's dialogs and ends its wait for a result. */
@RunWith(RobolectricTestRunner.class)
public class CloseSystemDialogsReceiverTest {

    @Test
    public void closeSystemDialogsEndsTheWaitForAResult() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).get();
        // Starting an activity for a result is what sets waitingForResult to true before the
        // broadcast arrives.
        launcher.startActivityForResult(new Intent(Intent.ACTION_PICK), 1);
        assertTrue((Boolean) ReflectionHelpers.getField(launcher, "waitingForResult"));
        new CloseSystemDialogsReceiver(launcher, null).onReceive(launcher,
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertFalse((Boolean) ReflectionHelpers.getField(launcher, "waitingForResult"));
    }
}
