/*
 * Grid rectangle (cell position and span) taken from a shared static pool. obtain pops a pooled
 * instance or creates one. recycle pushes this one back unless 100 are already pooled. Both work
 * under one lock.
 */
package unnamed;

public final class VacantCell {

    public int cellX;
    public int cellY;
    public int spanX;
    public int spanY;

    private VacantCell nextInPool;

    private static final Object sPoolLock = new Object();
    private static VacantCell sPool;
    private static int sPoolSize = 0;
    private static final int MAX_POOL_SIZE = 100;

    VacantCell() {
    }

    public static VacantCell obtain() {
        synchronized (sPoolLock) {
            VacantCell cell;
            if (sPool == null) {
                cell = new VacantCell();
            } else {
                // A reused cell keeps the position and spans it had when recycled.
                cell = sPool;
                sPool = cell.nextInPool;
                sPoolSize--;
            }
            return cell;
        }
    }

    void recycle() {
        synchronized (sPoolLock) {
            if (sPoolSize < MAX_POOL_SIZE) {
                sPoolSize++;
                nextInPool = sPool;
                sPool = this;
            }
        }
    }

    @Override
    public String toString() {
        return "VacantCell[x=" + cellX + ", y=" + cellY + ", spanX=" + spanX + ", spanY=" + spanY + "]";
    }
}
