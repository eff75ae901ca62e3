/*
 * Draws one Bitmap stretched to the drawable's bounds and reports the bitmap's pixel size as its
 * intrinsic and minimum size, or 0 by 0 without a bitmap. Drawing is skipped for a null or
 * recycled bitmap, so a bitmap recycled elsewhere, for example on eviction from BitmapLruCache,
 * simply stops appearing. Alpha and color-filter requests are ignored, and opacity is always
 * reported as translucent.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class FastBitmapDrawable extends Drawable{
    private Bitmap bitmap;
    private int width, height;
    private Paint paint;
    private String tag = "Launcher.FastBitmapDrawable";


    public FastBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            width = this.bitmap.getWidth();
            height = this.bitmap.getHeight();
        } else {
            height = width = 0;
        }
    }
    public FastBitmapDrawable(BitmapDrawable bitmapDrawable) {
        // A null drawable is accepted and yields a null bitmap and zero size.
        this.bitmap = bitmapDrawable != null ? bitmapDrawable.getBitmap() : null;
        if (this.bitmap != null) {
            width = this.bitmap.getWidth();
            height = this.bitmap.getHeight();
        } else {
            height = width = 0;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            Rect bounds = getBounds();
            // A null source rect scales the whole bitmap into bounds; the shared
            // PaintHelper.bitmapPaint is used whenever no paint is set.
            canvas.drawBitmap(bitmap, null, bounds, paint != null ? paint : PaintHelper.bitmapPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getMinimumWidth() {
        return width;
    }

    @Override
    public int getMinimumHeight() {
        return height;
    }
    public Bitmap getBitmap() {
        return bitmap;
    }
}
