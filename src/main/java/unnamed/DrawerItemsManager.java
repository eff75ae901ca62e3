/*
 * Holds the app drawer's model, loose items plus folder contents keyed by folder id, and keeps it
 * in step with installed packages. addPackage and updatePackage query a package's launcher
 * activities and build entries with LauncherModel.createAppInfo using "drawer" and -102, the same
 * value updateItems accepts. removePackage and updatePackage strip a package's entries. Changes
 * are reported through removedItems, updatedItems and updatedApps for the caller rather than
 * applied here, and unlike the desktop manager there is no hotseat store.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.zenrorio.launcher.datamode.LauncherModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DrawerItemsManager {
    public final HashMap<Long, FolderInfo> folders = new HashMap<Long, FolderInfo>();
    public final ArrayList<ItemInfo> items=new ArrayList<ItemInfo>();

    final ArrayList<ItemInfo> pendingItems = new ArrayList<ItemInfo>();
    /**
     * Output: every entry removed by removePackage or updatePackage.
     */
    public ArrayList<ItemInfo> removedItems=new ArrayList<ItemInfo>();
    /**
     * Output: existing entries whose icon updatePackage re-applied.
     */
    public ArrayList<DesktopItemInfo> updatedItems = new ArrayList<DesktopItemInfo>();
    /**
     * Despite its name, receives the new entries that addItem accepts, not updated ones.
     */
    public ArrayList<ItemInfo> updatedApps = new ArrayList<ItemInfo>(42);

    /**
     * Builds entries from a ResolveInfo in addPackage and updatePackage.
     */
    private LauncherModel model = null;
    /**
     * Icon cache whose entries removePackage and updatePackage evict or re-apply.
     */
    private IconCache callbacks;
    public DrawerItemsManager( IconCache callbacks, LauncherModel model) {
        this.callbacks = callbacks;
        this.model = model;
    }


    /**
     * Duplicates are judged by ComponentName against loose items and folders; updatedApps itself
     * is not searched.
     */
    public void addItem(DesktopItemInfo item) {
        if(!containsItem(item)){
            updatedApps.add(item);
        }
    }

    // only items of the drawer container (-102) are taken
    public void updateItems(ArrayList<? extends ItemInfo> itemInfoArrayList, int workspaceId) {
        // Entries are appended as given with no duplicate check, so passing the same list twice
        // stores each entry twice.
        switch (workspaceId){
            case -102:
                items.addAll(itemInfoArrayList);
                break;
            default:

                break;
        }
    }

    /**
     * Same search as the desktop manager but without a hotseat: loose items, then each folder,
     * stopping at the first equal ComponentName.
     */
    private boolean containsItem(DesktopItemInfo item) {
        if(containsComponent(items,item.componentName)){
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
        pendingItems.clear();
        removedItems.clear();
        updatedApps.clear();
    }
    /**
     * Creates one entry per launcher activity of the package, flags it isNew and hands it to
     * addItem, which skips activities already in the drawer. Stale entries and icons are left
     * alone, and a package with no launcher activity changes nothing.
     */
    public void addPackage(Context context,String packageName){
        final List<ResolveInfo> apps = queryLauncherActivities(context, packageName);
        if (!apps.isEmpty()) {
            for (ResolveInfo resolveInfo : apps) {
                DesktopItemInfo item = model.createAppInfo(resolveInfo,context,"drawer",-102);
                item.isNew = true;
                addItem(item);
            }
        }
    }
    /**
     * Removes entries of packageName from loose items (shortcut types only) and from every folder,
     * recording each in removedItems, then empties the whole icon cache. Backward loops keep
     * unvisited indices stable while removing.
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
     * Reconciles the drawer with the package's launcher activities. Entries whose class no longer
     * resolves are removed with their icon. Each remaining match is found through findApp and has
     * its icon evicted and re-applied from the ResolveInfo, with no theme check. Unmatched
     * activities become new entries through createAppInfo and addItem.
     */
    public void updatePackage(Context context, String packageName) {
        final List<ResolveInfo> matches = queryLauncherActivities(context, packageName);
        // Never null; an empty result sends control to the else branch.
        if (matches.size() > 0) {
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

            Set<Map.Entry<Long, FolderInfo>> infoSet =folders.entrySet();

            for(Map.Entry<Long, FolderInfo> infoEntry:infoSet){
                // Iterator.remove keeps the walk valid while folder contents shrink.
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

            // Runs after the removals, so findApp sees only surviving entries.
            final int count = matches.size();
            for (int i = 0; i < count; i++) {
                final ResolveInfo app = matches.get(i);
                DesktopItemInfo item = findApp(app.activityInfo.applicationInfo.packageName, app.activityInfo.name);
                if(item == null){
                    addItem(model.createAppInfo(app, context, "drawer", -102));
                }else{
                    if (item.componentName != null) {
                        callbacks.removeIcon(item.componentName);
                        callbacks.applyCachedIcon(item, app);
                        updatedItems.add(item);
                    }
                }
            }
        } else {
            // matches is empty here, so every entry of the package is removed and its icon
            // evicted.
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
     * Finds the launcher entry points of packageName (ACTION_MAIN with CATEGORY_LAUNCHER); a null
     * result becomes an empty list.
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
     * Matches on class name alone; callers check the package first.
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
     * Both package and class must match through ComponentName.equals; entries without a component
     * are skipped.
     */
    private static boolean containsComponent(ArrayList<? extends ItemInfo> items, ComponentName component) {
        final int count =items.size();
        for (int i=0;i<count;i++) {
            ItemInfo itemInfo = items.get(i);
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
    public DesktopItemInfo findApp(String packageName, String activityName) {
        // Public lookup by package and class: loose items from the end, then each folder. The
        // first match wins, and loose hits are cast to DesktopItemInfo.
        for (int i = items.size() - 1; i >= 0; i--) {
            final ItemInfo info = items.get(i);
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
}
