package unnamed;

import android.graphics.Bitmap;

/** The memory cache ImageLoader reads before it fetches and fills after. */
public interface ImageCache {
    Bitmap get(String url);

    void put(String url, Bitmap bitmap);
}
