/*
 * Keeps entries in an access-ordered LinkedHashMap along with a running size total, and evicts
 * from the least recently used end after each put. Map changes happen under the lock, while
 * entryRemoved is called outside it.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache that holds entries up to maxSize (in the units of sizeOf) and drops the least
 * recently used ones beyond it, telling entryRemoved.
 */
public class BaseLruCache<K, V> {
    /**
     * The true argument turns on access order, so get and put move an entry to the end and the
     * iterator's first entry is the least recently used.
     */
    private final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>(16, 0.75f, true);
    private final int maxSize;
    /**
     * Sum of sizeOf over all entries; with the default sizeOf of 1 this is the entry count.
     */
    private int size;

    public BaseLruCache(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized V get(K key) {
        return map.get(key);
    }

    public void put(K key, V value) {
        V old;
        synchronized (this) {
            old = map.put(key, value);
            size += sizeOf(key, value);
            if (old != null) {
                // A replaced value's size is taken back out, so the total reflects only the new
                // value.
                size -= sizeOf(key, old);
            }
        }
        // Putting the same instance again is not reported as a removal.
        if (old != null && old != value) {
            entryRemoved(false, key, old, value);
        }
        trimToSize();
    }

    private void trimToSize() {
        while (true) {
            K key;
            V value;
            synchronized (this) {
                // The isEmpty check ends the loop if sizeOf results keep the total above maxSize
                // with nothing left to drop. With maxSize 3 and sizeOf 1, a fourth put makes size
                // 4, so one eldest entry goes and size returns to 3.
                if (size <= maxSize || map.isEmpty()) {
                    return;
                }
                Iterator<Map.Entry<K, V>> it = map.entrySet().iterator();
                Map.Entry<K, V> eldest = it.next();
                key = eldest.getKey();
                value = eldest.getValue();
                it.remove();
                size -= sizeOf(key, value);
            }
            // Eviction reports evicted true and a null newValue.
            entryRemoved(true, key, value, null);
        }
    }

    protected int sizeOf(K key, V value) {
        return 1;
    }

    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
    }
}
