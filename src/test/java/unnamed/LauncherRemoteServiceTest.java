/*
 * Talks to LauncherRemoteService through LauncherServiceProxy wrapped around the binder from
 * onBind, so each call goes through the proxy rather than straight into the service. One test
 * checks that the setters' values come back through the matching getters, and the other checks
 * that one getter follows PaidStore's paid flag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.RemoteException;

import com.zenrorio.launcher.LauncherRemoteService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Theme apps reach the launcher through the remote service's binder codes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidStore.class)
public class LauncherRemoteServiceTest {
    private ILauncherService proxy;

    @Before
    public void bind() {
        LauncherRemoteService service =
                Robolectric.buildService(LauncherRemoteService.class).create().get();
        // The binder comes from the service's own onBind, so each proxy call is handled by that
        // service instance.
        proxy = new LauncherServiceProxy(service.onBind(new Intent("com.zenrorio.launcher.remote_service")));
    }

    @After
    public void unpaid() {
        PaidStore.paid = false;
    }

    @Test
    public void themeIconPackAndFontColourRoundTrip() throws RemoteException {
        proxy.setIconOverride("com.example.theme", "com.example.icons");
        assertEquals("com.example.theme", proxy.getThemeName());
        assertEquals("com.example.icons", proxy.getLastAppName());
        // The int passed to setGridColumns is returned unchanged by getPageCount.
        proxy.setGridColumns(0xFF336699);
        assertEquals(0xFF336699, proxy.getPageCount());
        // An empty value resets the stored pair: the theme name falls back to the free package
        // name and the last app name becomes empty.
        proxy.setDefaultApp("");
        assertEquals("com.zenrorio.launcher.free", proxy.getThemeName());
        assertEquals("", proxy.getLastAppName());
    }

    @Test
    public void proStateIsTheBillingAnswer() throws RemoteException {
        // isWidgetsEnabled does not follow the true passed to setLockEnabled: it is false while
        // the shadow store is unpaid and true once it is paid.
        proxy.setLockEnabled(true);
        assertFalse(proxy.isWidgetsEnabled());
        PaidStore.paid = true;
        proxy.setLockEnabled(true);
        assertTrue(proxy.isWidgetsEnabled());
    }
}
