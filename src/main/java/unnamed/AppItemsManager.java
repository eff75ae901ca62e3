/*
 * Keeps an in-memory model of desktop entries in three stores (loose items, hotseat items, and
 * folder contents keyed by folder id) and reconciles it with the package manager when a package is
 * removed or changed. updatePackage queries the package's launcher activities and strips stored
 * entries whose activity no longer resolves. It then refreshes surviving entries or queues new
 * ones through addItem, which searches all three stores for the same component. Nothing is applied
 * to views here: outcomes are appended to removedItems, updatedItems and newItems for the caller
 * to read, while the icon cache is updated directly.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.datamode.LauncherModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppItemsManager {
    /**
     * Maps folder id to folder; each folder's contents list is searched and edited in place by the
     * lookup and package methods.
     */
    public final HashMap<Long, FolderInfo> folders = new HashMap<Long, FolderInfo>();
    /**
     * Loose entries may be of types other than DesktopItemInfo, which is why removePackage tests
     * isShortcutType before casting.
     */
    public final ArrayList<ItemInfo> items=new ArrayList<ItemInfo>();
    public final ArrayList<ItemInfo> hotseatItems=new ArrayList<ItemInfo>();

    final ArrayList<ItemInfo> pendingItems = new ArrayList<ItemInfo>();
    /**
     * Output: each entry that removePackage or updatePackage takes out of a store is appended
     * here.
     */
    public ArrayList<ItemInfo> removedItems=new ArrayList<ItemInfo>();
    /**
     * Output: entries that updatePackage found still backed by a launcher activity.
     */
    public ArrayList<DesktopItemInfo> updatedItems = new ArrayList<DesktopItemInfo>();
    /**
     * Output: entries that addItem accepted because no store held their component yet.
     */
    public ArrayList<ItemInfo> newItems = new ArrayList<ItemInfo>(42);

    private LauncherModel model = null;
    /**
     * Icon cache; removeIcon and clearCache evict icons, and applyCachedIcon reapplies one from a
     * ResolveInfo as entries change.
     */
    private IconCache callbacks;
    public AppItemsManager( IconCache callbacks, LauncherModel model) {
        this.callbacks = callbacks;
        this.model = model;
    }


    /**
     * Duplicates are judged by ComponentName across the three stores only. newItems itself is not
     * searched, so adding the same app twice before the list is drained queues it twice.
     */
    public void addItem(DesktopItemInfo item) {
        if(!containsItem(item)){
            newItems.add(item);
        }
    }

    /**
     * Checks loose items, then the hotseat, then each folder, and stops at the first entry whose
     * ComponentName equals the item's. Entries with a null component never match.
     */
    private boolean containsItem(DesktopItemInfo item) {
        if(containsComponent(items,item.componentName)){
            return true;
        }
        if(containsComponent(hotseatItems,item.componentName)){
            return true;
        }
        for (Map.Entry<Long,FolderInfo> entry : folders.entrySet()) {
            ArrayList<DesktopItemInfo> folderItems = entry.getValue().contents;
            ComponentName componentName = item.componentName;
            if(containsComponent(folderItems,componentName)){
                return true;
            }
        }
        return false;
    }

    /**
     * updatedItems is not cleared here.
     */
    public void clear() {
        folders.clear();
        items.clear();
        hotseatItems.clear();
        pendingItems.clear();
        removedItems.clear();
        newItems.clear();
    }

    /**
     * Removes each entry whose component belongs to packageName and records it in removedItems,
     * then empties the whole icon cache rather than evicting single icons. In loose items and the
     * hotseat only shortcut-type entries are candidates; folder contents are matched without that
     * test. The loops run from the end, so removing index i never shifts an entry still to be
     * visited.
     */
    public void removePackage(String packageName) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).isShortcutType()) {
                final DesktopItemInfo info = (DesktopItemInfo) items.get(i);
                final ComponentName componentName = info.componentName;

                if (componentName != null && packageName.equals(componentName.getPackageName())) {
                    removedItems.add(info);
                    items.remove(i);
                }
            }
        }
        for (int i = hotseatItems.size() - 1; i >= 0; i--) {
            if (hotseatItems.get(i).isShortcutType()) {
                final DesktopItemInfo info = (DesktopItemInfo) hotseatItems.get(i);
                final ComponentName componentName = info.componentName;

                if (componentName != null && packageName.equals(componentName.getPackageName())) {
                    removedItems.add(info);
                    hotseatItems.remove(i);
                }
            }
        }
        for (Map.Entry<Long, FolderInfo> entry : folders.entrySet()) {
            ArrayList<DesktopItemInfo> itemInfoArrayList = entry.getValue().contents;
            for (int i = itemInfoArrayList.size() - 1; i >= 0; i--) {
                final DesktopItemInfo info = itemInfoArrayList.get(i);
                final ComponentName componentName = info.componentName;

                if (componentName != null && packageName.equals(componentName.getPackageName())) {
                    removedItems.add(info);
                    entry.getValue().contents.remove(info);
                }
            }
        }
        callbacks.clearCache();
    }

    /**
     * Reconciles the stored entries of packageName with its current launcher activities. Entries
     * of the package whose class is absent from the matches are removed from every store, their
     * icon is evicted, and the entry is recorded in removedItems. Then each match is looked up by
     * package and class and is either queued through addItem or recorded in updatedItems. Example:
     * stored A and B, matches A and C: B is removed, A is reported updated and C is queued as new.
     */
    public void updatePackage(Context context, String packageName) {
        // Never null, since queryLauncherActivities turns a null result into an empty list.
        final List<ResolveInfo> matches = queryLauncherActivities(context, packageName);
        if (matches.size() > 0) {
            for (int i = items.size() - 1; i >= 0; i--) {
                final ItemInfo info = items.get(i);
                final ComponentName componentName = info.componentName;
                if (componentName != null && packageName.equals(componentName.getPackageName())) {
                    // Only class names are compared; the package already matched on the line
                    // above.
                    if (!containsActivity(matches, componentName)) {
                        removedItems.add(info);
                        callbacks.removeIcon(componentName);
                        items.remove(i);
                    }
                }
            }
            for (int i = hotseatItems.size() - 1; i >= 0; i--) {
                final ItemInfo info = hotseatItems.get(i);
                final ComponentName componentName = info.componentName;
                if (componentName != null && packageName.equals(componentName.getPackageName())) {
                    if (!containsActivity(matches, componentName)) {
                        removedItems.add(info);
                        callbacks.removeIcon(componentName);
                        hotseatItems.remove(i);
                    }
                }
            }
            Set<Map.Entry<Long, FolderInfo>> infoSet =folders.entrySet();
            for(Map.Entry<Long, FolderInfo> infoEntry:infoSet){
                // Iterator.remove lets folder contents shrink during the walk without a
                // ConcurrentModificationException.
                Iterator<DesktopItemInfo> infoIterator = infoEntry.getValue().contents.iterator();
                while (infoIterator.hasNext()) {
                    DesktopItemInfo itemInfo= infoIterator.next();
                    final ComponentName componentName = itemInfo.componentName;
                    if(componentName != null && packageName.equals(componentName.getPackageName())){
                        if (!containsActivity(matches, componentName)) {
                            removedItems.add(itemInfo);
                            callbacks.removeIcon(componentName);
                            infoIterator.remove();
                        }
                    }
                }
            }

            // Runs after the removals, so findItem can only return entries that survived them.
            final int count = matches.size();
            for (int i = 0; i < count; i++) {
                final ResolveInfo app = matches.get(i);
                DesktopItemInfo item = findItem(app.activityInfo.applicationInfo.packageName, app.activityInfo.name);
                if(item == null){
                    // Built from the ResolveInfo with the icon cache; addItem still drops it if a
                    // stored entry has an equal component.
                    addItem(new DesktopItemInfo(app, callbacks));
                }else{
                    if (item.componentName != null) {
                        // Icons are re-read from the package only when ThemePrefs reports no
                        // current icon resource (null or empty per TextUtils.isEmpty). Otherwise
                        // the cached icon is kept and the item is only reported as updated.
                        if(TextUtils.isEmpty(ThemePrefs.getCurrIconRes(LauncherApp.getInstance()))){
                            callbacks.removeIcon(item.componentName);
                            callbacks.applyCachedIcon(item, app);
                        }
                        updatedItems.add(item);
                    }
                }
            }
        } else {
            // matches is empty here, so containsActivity is false for every entry, and each entry
            // of the package is removed from all three stores with its icon evicted.
            for (int i = items.size() - 1; i >= 0; i--) {
                final ItemInfo info = items.get(i);
                final ComponentName componentName = info.componentName;
                if (componentName != null && packageName.equals(componentName.getPackageName())) {
                    if (!containsActivity(matches, componentName)) {
                        removedItems.add(info);
                        callbacks.removeIcon(componentName);
                        items.remove(i);
                    }
                }
            }
            for (int i = hotseatItems.size() - 1; i >= 0; i--) {
                final ItemInfo info = hotseatItems.get(i);
                final ComponentName componentName = info.componentName;
                if (componentName != null && packageName.equals(componentName.getPackageName())) {
                    if (!containsActivity(matches, componentName)) {
                        removedItems.add(info);
                        callbacks.removeIcon(componentName);
                        hotseatItems.remove(i);
                    }
                }
            }

            for (Map.Entry<Long, FolderInfo> entry : folders.entrySet()) {
                Iterator<DesktopItemInfo> infoIterator = entry.getValue().contents.iterator();
                while (infoIterator.hasNext()) {
                    DesktopItemInfo itemInfo= infoIterator.next();
                    final ComponentName componentName = itemInfo.componentName;
                    if(componentName != null && packageName.equals(componentName.getPackageName())){
                        if (!containsActivity(matches, componentName)) {
                            removedItems.add(itemInfo);
                            callbacks.removeIcon(componentName);
                            infoIterator.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves the activities of packageName that answer ACTION_MAIN with CATEGORY_LAUNCHER, i.e.
     * the app's launcher entry points; a null result becomes an empty list.
     */
    private static List<ResolveInfo> queryLauncherActivities(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(packageName);
        final List<ResolveInfo> matches = packageManager.queryIntentActivities(mainIntent, 0);
        return matches == null ? new ArrayList<ResolveInfo>() : matches;
    }
    /**
     * Matches on activity class name alone; callers have already checked the package.
     */
    private static boolean containsActivity(List<ResolveInfo> list, ComponentName component) {
        final String className = component.getClassName();
        for (ResolveInfo info : list) {
            if (info.activityInfo.name.equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses ComponentName.equals, so both package and class must match; entries without a component
     * are skipped.
     */
    private static boolean containsComponent(ArrayList<? extends ItemInfo> item, ComponentName component) {
        final int count =item.size();
        for (int i=0;i<count;i++) {
            ItemInfo itemInfo = item.get(i);
            if (itemInfo.componentName != null && itemInfo.componentName.equals(component)) {
                return true;
            }
        }
        return false;
    }

    /**
     * find item, include folder
     * @return the matching item, or null
     */
    private DesktopItemInfo findItem(String packageName, String activityName) {
        // Searches loose items, then the hotseat, then folders, each list from its end, and
        // returns the first entry whose package and class both match. Hits in items and
        // hotseatItems are cast to DesktopItemInfo.
        for (int i = items.size() - 1; i >= 0; i--) {
            final ItemInfo info = items.get(i);
            final ComponentName componentName = info.componentName;
            if (componentName != null && packageName.equals(componentName.getPackageName()) && activityName.equals(componentName.getClassName())) {
                return (DesktopItemInfo) info;
            }
        }

        for (int i = hotseatItems.size() - 1; i >= 0; i--) {
            final ItemInfo info = hotseatItems.get(i);
            final ComponentName componentName = info.componentName;
            if (componentName != null && packageName.equals(componentName.getPackageName()) && activityName.equals(componentName.getClassName())) {
                return (DesktopItemInfo) info;
            }
        }

        for (Map.Entry<Long, FolderInfo> entry : folders.entrySet()) {
            Iterator<DesktopItemInfo> infoIterator = entry.getValue().contents.iterator();
            while (infoIterator.hasNext()) {
                DesktopItemInfo itemInfo= infoIterator.next();
                if (itemInfo.componentName != null && packageName.equals(itemInfo.componentName.getPackageName()) && activityName.equals(itemInfo.componentName.getClassName())) {
                    return itemInfo;
                }
            }
        }
        return null;
    }
    /**
     * find the recommend item of the same package among the shortcut items
     * @param itemInfo
     * @return the recommend item, or null
     */
    public RecommendItemInfo findRecommendItem(ItemInfo itemInfo){
        // Only loose items are searched, not the hotseat or folders, and the first
        // RecommendItemInfo of the same package is returned. itemInfo must have a non-null
        // componentName, since its package name is read for each stored entry that has a
        // component.
        RecommendItemInfo recommendItemInfo = null;
        for(ItemInfo info:items){
            if(info.componentName != null && info.componentName.getPackageName().equals(itemInfo.componentName.getPackageName())){
                if(info instanceof RecommendItemInfo){
                    recommendItemInfo = (RecommendItemInfo)info;
                    return recommendItemInfo;
                }
            }
        }
        return recommendItemInfo;
    }
}
