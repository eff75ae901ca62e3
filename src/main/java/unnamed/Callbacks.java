/*
 * Receives model changes from the tasks in this package, which call these methods on the model's
 * current callbacks. Range methods take either an end index (bindItemsRange, bindItemsRemoved) or
 * a count (bindAppsAdded); callers pass 0 and size, so for 5 items both forms cover indexes 0 to
 * 4.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Callbacks the launcher model uses to bind items.
 */
public interface Callbacks {
    void bindItems(ArrayList<? extends ItemInfo> itemInfos);
    void bindItemsRange(ArrayList<? extends ItemInfo> itemInfos, int start, int end);
    void bindItemsAdded(ArrayList<? extends ItemInfo> itemInfos, ArrayList<? extends ItemInfo> newlyHiddenInfos, boolean animate);
    void bindItemsReplaced(ArrayList<? extends ItemInfo> itemInfos, boolean animate);
    void bindItemsRemoved(ArrayList<? extends ItemInfo> itemInfos, int start, int end);
    void bindItemsUpdated(ArrayList<? extends ItemInfo> itemInfos, ArrayList<? extends ItemInfo> newlyShownInfos, boolean isPackageUpdated);
    void bindAppsAdded(ArrayList<ItemInfo> items, int start, int count);
    void bindProgress(int flag);
    boolean isBindingDone();
    void onBindingStarted();
    void onPackagesUpdated();
    void onBindingFinished();
}
