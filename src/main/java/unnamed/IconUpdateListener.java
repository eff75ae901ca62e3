/*
 * Told when BigIconManager has applied a downloaded icon to an item.
 */
package unnamed;

public interface IconUpdateListener {

	void onItemUpdated(DesktopItemInfo item);
}
