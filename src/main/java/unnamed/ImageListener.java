package unnamed;

/**
 * Gets an image load's result on the main thread; isImmediate is true when the bitmap came from
 * the memory cache within the call to ImageLoader.get.
 */
public interface ImageListener extends ErrorListener {
    void onResponse(ImageResponse response, boolean isImmediate);
}
