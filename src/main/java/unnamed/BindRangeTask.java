/*
 * Binds one slice of a model list, chosen by container, through the launcher callbacks.
 * CacheLoaderTask.bindItemBatch queues one of these for each batch of items it loads. The bounds
 * run from startPos to startPos plus restCount. Nothing is bound when getCallbacks reports the
 * loader stopped or the launcher replaced.
 */
package unnamed;

class BindRangeTask implements Runnable {

    BindRangeTask(CacheLoaderTask cacheLoaderTask, Callbacks callbacks2,
            int startPos2, int restCount2, int cellX2) {
        loader = cacheLoaderTask;
        callbacks = callbacks2;
        startPos =startPos2;
        restCount =restCount2;
        container =cellX2;
    }

    @Override
    public void run() {
        Callbacks cbk = loader.getCallbacks(callbacks);
        if (cbk != null) {
            // -100 binds workspace items and -101 the dock's; every other container is treated
            // as the drawer.
            if (container == -100) {
                // Example: startPos 6 and restCount 3 pass 6 and 9 as the bounds.
                cbk.bindItemsRange(
                        loader.model.favorites.items, startPos,
                        startPos + restCount);
            } else if (container == -101) {
                cbk.bindItemsRange(loader.model.favorites.hotseatItems, startPos, startPos + restCount);
            } else {
                cbk.bindAppsAdded(loader.model.drawer.items,
                        startPos,
                        startPos + restCount);
            }
        }
    }

    final CacheLoaderTask loader;
    final Callbacks callbacks;
    
    final int startPos;
    final int restCount;
    /**
     * Filled from the constructor's last argument, named cellX2, which bindItemBatch passes as the
     * container id.
     */
    final int container;
}
