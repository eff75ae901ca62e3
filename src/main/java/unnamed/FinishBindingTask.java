/*
 * Queued last by bindRemainingItems. It calls bindProgress(3) only while getCallbacks still
 * returns the launcher that was present when it was queued.
 */
package unnamed;

class FinishBindingTask implements Runnable {

    FinishBindingTask(CacheLoaderTask cacheLoaderTask, Callbacks callbacks2) {
        loader = cacheLoaderTask;
        callbacks = callbacks2;
    }

    @Override
    public void run() {
        Callbacks cbk = loader.getCallbacks(callbacks);
        if (cbk != null) {
            cbk.bindProgress(3);
        }
    }

    final CacheLoaderTask loader;
    final Callbacks callbacks;
}
