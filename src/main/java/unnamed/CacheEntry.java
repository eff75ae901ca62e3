/*
 * Holds one component's cached label, icon drawable and optional bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

public class CacheEntry {
    public FastBitmapDrawable icon;
    public Bitmap bitmap;
    public String label;

    protected CacheEntry() {
    }
}
