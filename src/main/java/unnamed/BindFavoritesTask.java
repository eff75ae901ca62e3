/*
 * Binds the workspace items that were left pending during loading: run passes the first rest
 * entries of favorites.pendingItems to bindItemsRange. It does nothing once getCallbacks returns
 * null.
 */
package unnamed;

class BindFavoritesTask implements Runnable {

    BindFavoritesTask(CacheLoaderTask cacheLoaderTask, Callbacks callbacks2,
            int workspaceRest) {
        loader =cacheLoaderTask;
        callbacks = callbacks2;
        rest = workspaceRest;
    }

    @Override
    public void run() {
        Callbacks cbk = loader.getCallbacks(callbacks);
        if (cbk != null) {
            cbk.bindItemsRange(
                    loader.model.favorites.pendingItems, 0,
                    rest);
        }
    }

    final CacheLoaderTask loader;
    final Callbacks callbacks;
    final int rest;
}
