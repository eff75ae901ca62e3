package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * The client of the launcher's own remote service (LauncherRemoteService, action
 * "com.zenrorio.launcher.remote_service"): binds it once for the whole app and hands its binder,
 * as an ILauncherService, to the callers that asked for it.
 */
public class LicenseServiceConnector {
	private static LicenseServiceConnector instance;

	private final Context context;
	private final BoundServiceConnection connection = new BoundServiceConnection(this);
	private final ArrayList<BindListener> pending = new ArrayList<BindListener>();
	private boolean bound = false;
	/** Set by BoundServiceConnection while the service is connected. */
	ILauncherService service;

	private LicenseServiceConnector(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized LicenseServiceConnector getInstance(Context context) {
		// One per application.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new LicenseServiceConnector(context);
		}
		return instance;
	}

	/**
	 * Calls the listener's onBindSuccess once the service is connected: at once when it already
	 * is, else when the connection comes up.
	 */
	public void bind(BindListener listener) {
		if (service != null) {
			if (listener != null) {
				listener.onBindSuccess();
			}
			return;
		}
		if (listener != null && !pending.contains(listener)) {
			pending.add(listener);
		}
		if (!bound) {
			Intent intent = new Intent("com.zenrorio.launcher.remote_service");
			intent.setPackage(context.getPackageName());
			bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
			if (!bound) {
				AppLog.warn("LicenseServiceConnector", "remote service not found");
			}
		}
	}

	/** The bound service, or null while it is not connected. */
	public ILauncherService getService() {
		return service;
	}

	void notifyBound() {
		ArrayList<BindListener> listeners = new ArrayList<BindListener>(pending);
		pending.clear();
		for (BindListener listener : listeners) {
			listener.onBindSuccess();
		}
	}
}
