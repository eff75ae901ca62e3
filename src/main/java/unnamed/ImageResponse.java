package unnamed;

import android.graphics.Bitmap;

/** A loaded image and the URL it was asked for under. */
public class ImageResponse {
    private final String requestUrl;
    private final Bitmap bitmap;

    public ImageResponse(String requestUrl, Bitmap bitmap) {
        this.requestUrl = requestUrl;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getRequestUrl() {
        return requestUrl;
    }
}
