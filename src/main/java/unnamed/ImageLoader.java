/*
 * get first asks the cache and answers at once on a hit; on a miss it records the listener under
 * the URL in waiting, and only the first caller for that URL adds a request to the queue. When the
 * request ends, done takes the whole list out of waiting, so each listener hears once, and a later
 * get for that URL starts a new fetch. The lock on waiting is needed because get may run on any
 * thread while done runs from the queue's main-thread delivery.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads images by URL through a request queue. A bitmap in the cache comes back at once
 * (isImmediate). Otherwise it is fetched, decoded (sampled down to maxWidth x maxHeight when
 * those are set), put in the cache and handed to every listener waiting for that URL.
 */
public class ImageLoader {

    private final ImageRequestQueue queue;
    private final ImageCache cache;
    private final HashMap<String, ArrayList<ImageListener>> waiting = new HashMap<String, ArrayList<ImageListener>>();

    public ImageLoader(ImageRequestQueue queue, ImageCache cache) {
        this.queue = queue;
        this.cache = cache;
    }

    /**
     * Zero max sizes are passed on to decodeStream unchanged.
     */
    public void get(String url, ImageListener listener) {
        get(url, listener, 0, 0);
    }

    public void get(final String url, ImageListener listener, final int maxWidth, final int maxHeight) {
        Bitmap cached = cache == null ? null : cache.get(url);
        // A cached bitmap that isUsable rejects counts as a miss and is fetched again.
        if (BitmapUtils.isUsable(cached)) {
            listener.onResponse(new ImageResponse(url, cached), true);
            return;
        }
        synchronized (waiting) {
            ArrayList<ImageListener> listeners = waiting.get(url);
            if (listeners != null) {
                // A listener already waiting is not added twice, so it gets one callback.
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
                return;
            }
            listeners = new ArrayList<ImageListener>();
            listeners.add(listener);
            waiting.put(url, listeners);
        }
        // Waiting is keyed by URL alone, so a second call with other max sizes joins this fetch
        // and gets the bitmap decoded at the first call's sizes.
        queue.add(new ImageRequestQueue.Request<Bitmap>(ImageRequestQueue.METHOD_GET, url,
                new ResponseListener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        // The cache is filled before the listeners run, so a get made from a
                        // callback finds the bitmap.
                        if (cache != null) {
                            cache.put(url, bitmap);
                        }
                        for (ImageListener l : done(url)) {
                            l.onResponse(new ImageResponse(url, bitmap), false);
                        }
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        for (ImageListener l : done(url)) {
                            l.onErrorResponse(error);
                        }
                    }
                }) {
            @Override
            protected Bitmap parse(InputStream in) throws IOException, RequestError {
                Bitmap bitmap = BitmapUtils.decodeStream(in, maxWidth, maxHeight, true);
                // An undecodable body becomes a RequestError with code 0, which reaches the
                // listeners through onErrorResponse.
                if (bitmap == null) {
                    throw new RequestError("not an image: " + url, 0);
                }
                return bitmap;
            }
        });
    }

    /**
     * An empty list is returned when the URL is no longer waiting.
     */
    private ArrayList<ImageListener> done(String url) {
        synchronized (waiting) {
            ArrayList<ImageListener> listeners = waiting.remove(url);
            return listeners == null ? new ArrayList<ImageListener>() : listeners;
        }
    }
}
