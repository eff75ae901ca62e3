/*
 * Sets loadAndBindStepFinished under the loader's monitor and notifies it, which ends the wait in
 * waitUntilLoaded.
 */
package unnamed;

class MarkLoadedTask implements Runnable {

    MarkLoadedTask(CacheLoaderTask cacheLoaderTask) {
        loader = cacheLoaderTask;
    }

    @Override
    public void run() {
        synchronized (loader) {
            loader.loadAndBindStepFinished = true;
            loader.notify();
        }
    }

    final CacheLoaderTask loader;
}
