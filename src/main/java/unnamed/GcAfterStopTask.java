/*
 * Requests a garbage collection; run enqueues it when the loader task ended stopped.
 */
package unnamed;

class GcAfterStopTask implements Runnable {

    GcAfterStopTask(CacheLoaderTask cacheLoaderTask) {
        loader = cacheLoaderTask;
    }

    @Override
    public void run() {
        System.gc();
    }

    final CacheLoaderTask loader;
}
