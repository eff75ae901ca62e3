/*
 * Requests a garbage collection; run posts it with postIdle after a load that was not stopped.
 */
package unnamed;

class GcAfterLoadTask implements Runnable {

    GcAfterLoadTask(CacheLoaderTask cacheLoaderTask) {
        loader = cacheLoaderTask;
    }

    @Override
    public void run() {
        System.gc();
    }

    final CacheLoaderTask loader;
}
