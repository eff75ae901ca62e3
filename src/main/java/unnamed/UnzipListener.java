/*
 * Told the zip path and whether extraction succeeded when an unzip ends.
 */
package unnamed;

public interface UnzipListener {
	public abstract void onUnzipFinished(String path, boolean success);
}
