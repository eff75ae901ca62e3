/*
 * Implemented by objects that can be asked to refresh themselves.
 */
package unnamed;

public interface Refreshable {
	public void onRefresh();
}
