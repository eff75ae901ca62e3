/*
 * Removes items from the model's workspace and dock lists by container: -100 from favorites.items,
 * -101 from hotseatItems. Other containers are left alone. bindRemainingItems queues it with the
 * items that matched no launchable activity.
 */
package unnamed;

import java.util.ArrayList;

class RemoveItemsTask implements Runnable {

    RemoveItemsTask(CacheLoaderTask cacheLoaderTask,
            ArrayList<ItemInfo> installingTitles2) {
        loader = cacheLoaderTask;
        installingTitles = installingTitles2;
    }

    @Override
    public void run() {
        for(ItemInfo info:installingTitles){
            if(info.container == -100L){
                loader.model.favorites.items.remove(info);
            }else if(info.container == -101L){
                loader.model.favorites.hotseatItems.remove(info);
            }
        }
    };

    final CacheLoaderTask loader;
    final ArrayList<ItemInfo> installingTitles;
}
