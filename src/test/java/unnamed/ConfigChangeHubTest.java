/*
 * Checks that ConfigChangeHub passes the application's configuration changes to a registered
 * ComponentCallbacks, and stops once the callback is unregistered. The change is raised by calling
 * the application's onConfigurationChanged directly, once while the listener is registered and
 * once after it has been removed; exactly one delivery is expected.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application's configuration changes reach the registered components until they unregister. */
@RunWith(RobolectricTestRunner.class)
public class ConfigChangeHubTest {

    @Test
    public void dispatchesToRegisteredOnly() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Configuration> got = new ArrayList<Configuration>();
        ComponentCallbacks listener = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                got.add(newConfig);
            }

            @Override
            public void onLowMemory() {
            }
        };
        ConfigChangeHub hub = ConfigChangeHub.getInstance(app);
        hub.register(listener);
        // A copy of the current configuration is used, so the change is delivered without altering
        // the app's own configuration object.
        Configuration config = new Configuration(app.getResources().getConfiguration());
        app.onConfigurationChanged(config);
        hub.unregister(listener);
        app.onConfigurationChanged(config);
        assertEquals(1, got.size());
    }
}
