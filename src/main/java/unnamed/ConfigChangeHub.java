/*
 * Registers one instance with the application context and forwards every configuration change and
 * low-memory call to a list of registered ComponentCallbacks. The list is guarded by this object's
 * lock, but callbacks run outside it on a copied array.
 */
package unnamed;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import java.util.ArrayList;

/**
 * Hands the application's configuration changes and low-memory calls on to the components
 * registered with it (the launcher registers while it is started).
 */
public class ConfigChangeHub implements ComponentCallbacks {

	private static ConfigChangeHub instance;
	private static Context application;

	private final ArrayList<ComponentCallbacks> listeners = new ArrayList<ComponentCallbacks>();

	private ConfigChangeHub() {
	}

	public static synchronized ConfigChangeHub getInstance(Context context) {
		// One per application.
		if (instance == null || application != context.getApplicationContext()) {
			instance = new ConfigChangeHub();
			application = context.getApplicationContext();
			application.registerComponentCallbacks(instance);
		}
		return instance;
	}

	public synchronized void register(ComponentCallbacks listener) {
		// Duplicates are ignored, so each listener hears each event once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void unregister(ComponentCallbacks listener) {
		listeners.remove(listener);
	}

	private synchronized ComponentCallbacks[] snapshot() {
		// Dispatch iterates this copy, so a listener may register or unregister during a callback
		// without disturbing the loop, and listeners run without holding the lock.
		return listeners.toArray(new ComponentCallbacks[listeners.size()]);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		for (ComponentCallbacks listener : snapshot()) {
			listener.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onLowMemory() {
		for (ComponentCallbacks listener : snapshot()) {
			listener.onLowMemory();
		}
	}
}
