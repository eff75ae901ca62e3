/*
 * Calls onBindingStarted on the callbacks captured at queue time. Unlike the other bind tasks, it
 * makes no getCallbacks check first.
 */
package unnamed;

class StartBindingTask implements Runnable {

    StartBindingTask(CacheLoaderTask cacheLoaderTask, Callbacks callbacks2) {
        loader = cacheLoaderTask;
        callbacks = callbacks2;
    }

    @Override
    public void run() {
        callbacks.onBindingStarted();

    }
    
    final CacheLoaderTask loader;
    final Callbacks callbacks;
}
