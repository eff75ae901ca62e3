/*
 * Binds the drawer items that were left pending during loading: run passes the first rest entries
 * of the model's drawer pendingItems to bindAppsAdded. It does nothing once getCallbacks returns
 * null.
 */
package unnamed;

class BindDrawerTask implements Runnable {

    BindDrawerTask(CacheLoaderTask cacheLoaderTask, Callbacks callbacks2,
            int restCount) {
        loader = cacheLoaderTask;
        callbacks = callbacks2;
        rest = restCount;
    }

    @Override
    public void run() {
        Callbacks cbk = loader.getCallbacks(callbacks);
        if (cbk != null) {
            cbk.bindAppsAdded(
                    loader.model.drawer.pendingItems, 0, rest);
        }
    }
    
    final CacheLoaderTask loader;
    final Callbacks callbacks;
    final int rest;
}
