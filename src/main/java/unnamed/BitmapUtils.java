/*
 * Wraps Bitmap creation and BitmapFactory decoding. The sized decoders first run a bounds-only
 * pass to learn the image's dimensions, pick a power-of-two sample with sampleSize, then decode
 * again with that sample.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers: the usable check, recycling, creation and decoding. The decoders that take
 * a width and height sample the image down while both sides stay at least that large; their
 * boolean turns an OutOfMemoryError into a null result.
 */
public class BitmapUtils {

    /** Non-null and not recycled. */
    public static boolean isUsable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static void recycle(Bitmap bitmap) {
        if (isUsable(bitmap)) {
            bitmap.recycle();
        }
    }

    /** A new bitmap; after an OutOfMemoryError one more try follows a GC. */
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            System.gc();
            // If this second attempt also runs out of memory, the OutOfMemoryError reaches the
            // caller.
            return Bitmap.createBitmap(width, height, config);
        }
    }

    /** A new empty bitmap with the density of ref. */
    public static Bitmap createBitmap(Bitmap ref, int width, int height, Bitmap.Config config) {
        Bitmap bitmap = createBitmap(width, height, config);
        // ref must be non-null; only its density is copied, not its pixels.
        bitmap.setDensity(ref.getDensity());
        return bitmap;
    }

    /** Options for a retry after a failed decode: half the size in each direction. */
    public static BitmapFactory.Options createOptions(BitmapFactory.Options old) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Each retry doubles the sample: old 2 gives 4. An old inSampleSize of 0 counts as 1,
        // giving 2.
        options.inSampleSize = old == null ? 2 : Math.max(1, old.inSampleSize) * 2;
        return options;
    }

    /** Draws the view at its laid-out size; null when it has no size. */
    public static Bitmap createViewBitmap(View view) {
        // A view not yet laid out has width or height 0 and would give a zero-sized bitmap.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Rect old = new Rect(drawable.getBounds());
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        // The drawable's own bounds are restored, so its placement elsewhere is unchanged.
        drawable.setBounds(old);
        return bitmap;
    }

    public static Bitmap scaleBitmap(Bitmap src, int width, int height, Bitmap.Config config) {
        if (!isUsable(src)) {
            return null;
        }
        Bitmap bitmap = createBitmap(width, height, config);
        // A null source rect draws the whole src stretched into width by height;
        // FILTER_BITMAP_FLAG smooths the scaling.
        new Canvas(bitmap).drawBitmap(src, null, new Rect(0, 0, width, height),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return bitmap;
    }

    public static Bitmap decodeStream(InputStream is, BitmapFactory.Options options) {
        // With null options the image decodes at full size.
        return is == null ? null : BitmapFactory.decodeStream(is, null, options);
    }

    public static Bitmap decodeStream(InputStream is, boolean catchOom) {
        try {
            return decodeStream(is, (BitmapFactory.Options) null);
        } catch (OutOfMemoryError e) {
            if (!catchOom) {
                throw e;
            }
            return null;
        }
    }

    public static Bitmap decodeStream(InputStream is, int width, int height, boolean catchOom) {
        if (is == null) {
            return null;
        }
        try {
            // The stream is read fully into memory because it must be decoded twice, once for
            // bounds and once for pixels.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileUtils.copy(is, out);
            byte[] data = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This bounds pass returns no bitmap; it only fills outWidth and outHeight.
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException e) {
            // A failed read while copying yields null.
            return null;
        } catch (OutOfMemoryError e) {
            if (!catchOom) {
                throw e;
            }
            return null;
        }
    }

    public static Bitmap decodeFile(String path, boolean catchOom) {
        try {
            return path == null ? null : BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            if (!catchOom) {
                throw e;
            }
            return null;
        }
    }

    public static Bitmap decodeFile(File file, int width, int height, boolean catchOom) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            // outWidth is not positive when the bounds pass could not read an image, such as a
            // missing or non-image file.
            if (options.outWidth <= 0) {
                return null;
            }
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(file.getPath(), options);
        } catch (OutOfMemoryError e) {
            if (!catchOom) {
                throw e;
            }
            return null;
        }
    }

    /** The largest power of two that keeps both sides at least the requested size. */
    static int sampleSize(int srcWidth, int srcHeight, int width, int height) {
        int sample = 1;
        // A non-positive target means no downsampling.
        if (width <= 0 || height <= 0) {
            return sample;
        }
        // Decoding 1000x800 for 200x150: 2 gives 500x400 and 4 gives 250x200, both still large
        // enough, but 8 gives 125 < 200, so the result is 4.
        while (srcWidth / (sample * 2) >= width && srcHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }
}
