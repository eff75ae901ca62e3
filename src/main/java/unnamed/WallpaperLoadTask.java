/*
 * Loads one built-in wallpaper preview for a WallpaperChooser. The background step decodes the
 * resource at the given index of the chooser's resource id list. The UI-thread step puts the
 * bitmap into the chooser's preview view and recycles the bitmap it replaces. cancelLoad stops
 * both the decode and the task.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.zenrorio.launcher.WallpaperChooser;

public class WallpaperLoadTask extends AsyncTask<Integer, Void, Bitmap> {

    final WallpaperChooser chooser;
    BitmapFactory.Options options = new BitmapFactory.Options();

    public WallpaperLoadTask(WallpaperChooser chooser) {
        this.chooser = chooser;
        // Decodes to full ARGB_8888 without dithering; dithering and filtering are turned on for
        // the drawable afterwards.
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }

    @Override
    protected Bitmap doInBackground(Integer... args) {
        return decodeBitmap(args);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        applyBitmap(result);
    }

    protected Bitmap decodeBitmap(Integer... args) {
        Bitmap b = null;

        // Skips the decode when the task was cancelled before it started.
        if (isCancelled()) {
            return null;
        }

        // An OutOfMemoryError leaves b null. applyBitmap then does nothing, so the chooser's task
        // reference stays set.
        try {
            b = BitmapFactory.decodeResource(chooser.getResources(),
                    WallpaperChooser.getResourceIds(chooser).get(args[0]), options);
        } catch (OutOfMemoryError e) {
        }
        return b;
    }

    protected void applyBitmap(Bitmap b) {
        if (b != null) {
            // A bitmap that arrives after cancellation is recycled instead of shown.
            if (isCancelled() || options.mCancel) {
                b.recycle();
                return;
            }
            // The previous bitmap is recycled before the new one is set, and only the new one is
            // kept as the chooser's current bitmap.
            if (WallpaperChooser.getCurrentBitmap(chooser) != null)
                WallpaperChooser.getCurrentBitmap(chooser).recycle();
            final ImageView view = WallpaperChooser.getPreviewView(chooser);
            view.setImageBitmap(b);
            WallpaperChooser.setCurrentBitmap(chooser, b);
            Drawable d = view.getDrawable();
            d.setFilterBitmap(true);
            d.setDither(true);
            view.postInvalidate();
            // Clearing the chooser's reference marks that no load is running; this happens only
            // when a bitmap was shown.
            WallpaperChooser.setLoadTask(chooser, (WallpaperLoadTask) null);
        }
    }

    /**
     * requestCancelDecode aborts a decode in progress and cancel(true) interrupts the worker.
     * AsyncTask then calls onCancelled instead of onPostExecute.
     */
    public void cancelLoad() {
        options.requestCancelDecode();
        super.cancel(true);
    }

}
