/*
 * String-keyed LRU cache of bitmaps whose sizes are counted in kilobytes of pixel data, so the
 * maxSize given (by default one eighth of the heap) is a kilobyte budget. Bitmaps flagged as
 * evicted are recycled and can no longer be drawn.
 */
package unnamed;

import android.graphics.Bitmap;

/** bitmap cache for image
 */
public class BitmapLruCache extends BaseLruCache<String, Bitmap> implements ImageCache{
    // one eighth of the maximum heap, in kilobytes
    public static int defaultCacheSize(){
        // For example, a 256 MB heap gives 262144 KB and so a 32768 KB budget.
        final int maxMemory = (int) ( Runtime.getRuntime().maxMemory() / 1024 );
        return maxMemory / 8;
    }
    public BitmapLruCache(){
        this(defaultCacheSize());
    }
    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    protected int bitmapSizeKb(String s, Bitmap bitmap) {
        // Integer division rounds down: 100x100 pixels at 4 bytes each are 40000 bytes, counted as
        // 39.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    @Override
    protected int sizeOf(String s, Bitmap bitmap) {
        return bitmapSizeKb(s, bitmap);
    }

    @Override
    public Bitmap get(String s) {
        return super.get(s);
    }

    @Override
    public void put(String s, Bitmap bitmap) {
        super.put(s, bitmap);
    }

    @Override
    protected void entryRemoved(boolean evicted, String s, Bitmap bitmap, Bitmap bitmap2) {
        super.entryRemoved(evicted, s, bitmap, bitmap2);
        // Only entries flagged evicted are recycled; other removals leave the bitmap intact.
        if(evicted){
            bitmap.recycle();
        }
    }
}
