package unnamed;

/**
 * Notified by ItemInfoHelper.removeItem once an item has been removed and deleted.
 */
public interface ItemChangeListener {
    void onItemChanged(DesktopItemInfo changedItem);
}
