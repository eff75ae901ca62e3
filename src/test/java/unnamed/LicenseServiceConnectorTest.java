/*
 * Checks LicenseServiceConnector's binding to the launcher's remote service, with Robolectric set
 * up to hand back a known Binder for the matching intent. Binds requested before the connection
 * completes are answered once the looper runs, and a bind made after the connection is up is
 * answered at once. Only one service connection is ever made.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Binding the launcher's remote service hands its binder to every caller that asked. */
@RunWith(RobolectricTestRunner.class)
public class LicenseServiceConnectorTest {

    @Test
    public void bindHandsOnTheBinder() {
        Application app = RuntimeEnvironment.getApplication();
        Binder binder = new Binder();
        Intent intent = new Intent("com.zenrorio.launcher.remote_service").setPackage(app.getPackageName());
        // Robolectric returns this binder to any bindService call for an intent that matches,
        // including the package.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, "com.zenrorio.launcher.LauncherRemoteService"), binder);
        final LicenseServiceConnector connector = LicenseServiceConnector.getInstance(app);
        final int[] calls = new int[1];
        BindListener listener = new BindListener() {
            @Override
            public void onBindSuccess() {
                calls[0]++;
                assertSame(binder, connector.getService().asBinder());
            }
        };
        // The same listener is passed twice before the connection completes, but after idling it
        // has been called only once.
        connector.bind(listener);
        connector.bind(listener);
        assertEquals(0, calls[0]);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls[0]);
        // Once connected, bind calls the listener straight away, without waiting for the looper.
        connector.bind(listener);
        assertEquals(2, calls[0]);
        // Three bind calls still leave a single bound service connection.
        assertEquals(1, Shadows.shadowOf(app).getBoundServiceConnections().size());
    }
}
