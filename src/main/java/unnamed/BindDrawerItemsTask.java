/*
 * Writes a list of drawer items into the "drawer" table through ItemDatabase.insertItem, one call
 * per item in list order. CacheLoaderTask.bindItems posts it on LauncherModel.workerHandler after
 * it builds the new drawer entries.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

class BindDrawerItemsTask implements Runnable {

    BindDrawerItemsTask(CacheLoaderTask cacheLoaderTask,
            ArrayList<DesktopItemInfo> drawerItems, Context context2) {
        loader = cacheLoaderTask;
        items =drawerItems;
        context =context2;
    }

    @Override
    public void run() {
        for (int i = 0; i < items.size(); i++) {
            ItemDatabase.insertItem(context,
                    "drawer", items.get(i), false);
        }
    }
    
    final CacheLoaderTask loader;
    final ArrayList<DesktopItemInfo> items;
    final Context context;
}
