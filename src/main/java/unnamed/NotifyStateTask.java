/*
 * Delivers a load stage to the launcher: stage 1 calls onPackagesUpdated, stage 2 calls
 * onBindingFinished, and other values call nothing. notifyLoadStep queues it, and it is skipped
 * when getCallbacks returns null.
 */
package unnamed;

class NotifyStateTask implements Runnable {

    NotifyStateTask(CacheLoaderTask cacheLoaderTask, Callbacks callbacks2,
            int stage2) {
        loader = cacheLoaderTask;
        callbacks =callbacks2;
        stage =stage2;
    }

    @Override
    public void run() {
        Callbacks cbk = loader.getCallbacks(callbacks);
        if (cbk != null) {
            if (stage == 2) {
                cbk.onBindingFinished();
            } else if (stage == 1) {
                cbk.onPackagesUpdated();
            }
        }
    }
    
    final CacheLoaderTask loader;
    final Callbacks callbacks;
    final int stage;
}
