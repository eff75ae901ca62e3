/*
 * Checks BaseLruCache eviction when sizeOf returns each entry's own value and the maximum total
 * size is 5; entryRemoved records only the keys that were evicted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The image cache keeps what was used last and drops the rest beyond its size. */
public class BaseLruCacheTest {

    @Test
    public void evictsTheLeastRecentlyUsedBeyondMaxSize() {
        final List<String> evicted = new ArrayList<String>();
        BaseLruCache<String, Integer> cache = new BaseLruCache<String, Integer>(5) {
            @Override
            protected int sizeOf(String key, Integer value) {
                return value;
            }

            @Override
            protected void entryRemoved(boolean wasEvicted, String key, Integer oldValue, Integer newValue) {
                if (wasEvicted) {
                    evicted.add(key);
                }
            }
        };
        // a and b bring the total to 4. Reading a makes b the least recently used, so adding c
        // (total 6) evicts only b.
        cache.put("a", 2);
        cache.put("b", 2);
        cache.get("a");
        cache.put("c", 2);
        assertEquals(1, evicted.size());
        assertNull(cache.get("b"));
        assertEquals(Integer.valueOf(2), cache.get("a"));
        // Replacing a with size 4 gives a total of 6 with c, so c, now the least recently used,
        // becomes the second key evicted.
        cache.put("a", 4);
        assertEquals("c", evicted.get(1));
    }
}
