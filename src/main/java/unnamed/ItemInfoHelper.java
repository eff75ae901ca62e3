/*
 * Static helpers over the shared LauncherModel from LauncherApp. They add, move, find and remove
 * items and folders in the favorites, hotseat and drawer collections, and delete rows through
 * ItemDatabase. They also post intent-matching Runnables to the model's worker handler; those call
 * matchAppDot and matchIntentItem back for each item. Getters return the model's own lists, not
 * copies.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.datamode.LauncherModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ItemInfoHelper {
    private static boolean debugLogging = false;

    /**
     * Single listener slot that each setItemChangeListener call replaces; removeItem skips
     * notification while it is null.
     */
    public static ItemChangeListener itemChangeListener;

    public static void setItemChangeListener(ItemChangeListener itemChangeListener) {
        ItemInfoHelper.itemChangeListener = itemChangeListener;
    }

    /* favorite info */
    public synchronized static void addFavorite(ItemInfo info) {
        LauncherApp.getModel().favorites.items.add(info);
    }

    public synchronized static void addFavorites(ArrayList<? extends ItemInfo> info) {
        LauncherApp.getModel().favorites.items.addAll(info);
    }

    public synchronized static ArrayList<ItemInfo> getFavorites() {
        return LauncherApp.getModel().favorites.items;
    }

    /* drawer info */
    public static ArrayList<ItemInfo> getDrawerItems() {
        return LauncherApp.getModel().drawer.items;
    }

    public static ArrayList<ItemInfo> getSortedTopItems() {
        ArrayList<ItemInfo> result = new ArrayList<>();
        // Copies the list before sorting, so the model's favorites keep their own order;
        // ItemInfo's natural ordering decides the sort.
        ArrayList<ItemInfo> list = new ArrayList<>(getFavorites());
        Collections.sort(list);
        // Walks backward and stops at the first item whose itemType is not 4. Sorted types [1, 4,
        // 4] yield the items at indexes 2 and 1, in that order; a last item of another type yields
        // an empty list.
        for (int i = list.size() - 1; i >= 0; i--) {
            ItemInfo item = list.get(i);
            if (item.itemType != 4)
                break;
            result.add(item);
        }
        return result;
    }

    public static DesktopItemInfo findAppInfo(DesktopItemInfo info) {
        LauncherModel model = LauncherApp.getModel();
        DesktopItemInfo ret = null;
        // Items without a component name return null; otherwise the drawer is searched by package
        // and class name.
        if (info.componentName != null) {
           ret = model.drawer.findApp(info.componentName.getPackageName(), info.componentName.getClassName());
        }
        return ret;
    }

    /* folder info */
    public static void addFolder(FolderInfo info) {
        LauncherModel model = LauncherApp.getModel();
        model.favorites.folders.put(info.id, info);
    }

    /* item info helper */
    public static void moveItem(ItemInfo item, int fromLocation, int toLocation) {
        LauncherModel model = LauncherApp.getModel();
        // Container codes: -100 is favorites.items, -101 favorites.hotseatItems and -102
        // drawer.items. An unknown from-code removes nothing and an unknown to-code adds nothing,
        // so an unknown target drops the item from the model.
        switch (fromLocation) {
            case -100:
                model.favorites.items.remove(item);
                break;
            case -101:
                model.favorites.hotseatItems.remove(item);
                break;
            case -102:
                model.drawer.items.remove(item);
                break;
        }

        switch (toLocation) {
            case -100:
                model.favorites.items.add(item);
                break;
            case -101:
                model.favorites.hotseatItems.add(item);
                break;
            case -102:
                model.drawer.items.add(item);
                break;
        }
    }

    public static synchronized void removeItem(DesktopItemInfo item) {
        LauncherModel model = LauncherApp.getModel();
        // The container chooses the removal: -100 and -101 use the favorites lists, and any other
        // value is looked up as a folder ID in the favorites or drawer folder map, picked by the
        // item's table.
        if (item.container == -100L) {
            model.favorites.items.remove(item);
        } else if (item.container == -101L) {
            model.favorites.hotseatItems.remove(item);
        } else if (item.table.equals("favorites")) {
            FolderInfo folder = model.favorites.folders.get(item.container);
            folder.removeItem(item);
        } else if (item.table.equals("drawer")) {
            FolderInfo folder = model.drawer.folders.get(item.container);
            folder.removeItem(item);
        }

        // The row is deleted after the model update and before the listener is told, so the
        // listener sees an item already gone from both.
        ItemDatabase.deleteItem(LauncherApp.getInstance(), item.table, item);

        if (itemChangeListener != null) {
            itemChangeListener.onItemChanged(item);
        }
    }

    public static void deleteFolder(Context context, FolderInfo folder) {
        // Folders leave both the folder map and the top-level list of their container; a folder in
        // any other container only loses its database row.
        if (folder.container == -100L) {
            LauncherApp.getModel().favorites.folders.remove(folder.id);
            LauncherApp.getModel().favorites.items.remove(folder);
        } else if (folder.container == -102L) {
            LauncherApp.getModel().drawer.folders.remove(folder.id);
            LauncherApp.getModel().drawer.items.remove(folder);
        }
        ItemDatabase.deleteItem(context, folder.table, folder);
    }

    public static FolderInfo findFolder(long folderId, String table) {
        HashMap<Long, FolderInfo> folders;
        // Any table name other than favorites selects the drawer folders.
        if (table.equals("favorites"))
            folders = LauncherApp.getModel().favorites.folders;
        else
            folders = LauncherApp.getModel().drawer.folders;
        AppLog.debug("InfoListHelper", " folder size: " + folders.size() + ", id:" + folderId);
        return folders.get(folderId);
    }

    public static void updateAppDots(Intent intent, Handler handler) {
        // Matching runs on the model's worker handler, and results come back as messages to the
        // given handler.
        LauncherModel.workerHandler.post(new AppDotMatcher(intent, handler));
    }

    static boolean matchAppDot(ItemInfo appInfo, Intent intent, Handler handler) {
        // we found the itemInfo, refresh it
        int result = IntentUtils.compareIntents(intent, appInfo.getIntent());
        if (result == 1) {
            // Posts message 101 with the item's host view as its object; returning true makes the
            // scanning loop stop.
            handler.obtainMessage(101, 0, 0, appInfo.getHostView()).sendToTarget();
            if (debugLogging)
                AppLog.debug("InfoListHelper", " **********refreshAppDot  found itemInfo   " + appInfo.getIntent());
            return true;
        }
        return false;
    }

    public static void updateItemsForIntent(Intent intent, final boolean matchComponent, int flag, Handler handler) {
        LauncherModel.workerHandler.post(new ComponentMatcher(intent, matchComponent, flag, handler));
    }

    static boolean matchIntentItem(ItemInfo item, Intent intent, boolean matchComponent, int flag, Handler handler) {
        // we found the itemInfo, refresh it
        final ComponentName componentName = intent.getComponent();
        // With matchComponent set, only component names are compared and items without one never
        // match; otherwise whole intents go through compareIntents, and only a result of 1 counts
        // as a match.
        if (matchComponent) {
            if (item.componentName != null && item.componentName.equals(componentName)) {
               item.flags = flag;
                handler.obtainMessage(100, flag, 0, item.getHostView()).sendToTarget();
                return true;
            }
        } else {
            int result = IntentUtils.compareIntents(intent, item.getIntent());
            if (result == 1) {
                item.flags = flag;
                handler.obtainMessage(100, flag, 0, item.getHostView()).sendToTarget();
                if (debugLogging)
                    AppLog.debug("InfoListHelper", " ********** found itemInfo   " + item.getIntent());
                return true;
            }
        }
        return false;
    }
}
