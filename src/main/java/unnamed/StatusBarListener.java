package unnamed;

/**
 * Told when the external status bar app is installed or removed.
 */
public interface StatusBarListener {
	void onStatusBarAvailable();

	void onStatusBarUnavailable();
}
