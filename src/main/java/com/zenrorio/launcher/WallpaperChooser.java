/*
 * Lets the user pick one of the launcher's bundled wallpaper drawables and set it as the system
 * wallpaper. onCreate gathers resource ids from two typed arrays into mImages, which backs both
 * the Gallery strip and the final choice. Each selection cancels the previous WallpaperLoadTask
 * and starts a new one for that position. The static accessors give the loader the ids, the
 * preview view, the bitmap field and the task field. The set button passes the selected id to
 * WallpaperManager and finishes with a result.
 */
package com.zenrorio.launcher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zenrorio.launcher.free.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.WallpaperLoadTask;

/**
 * The launcher's own wallpapers (arrays wallpapers and extra_wallpapers), offered to the system's
 * "set wallpaper" choice: a strip of them, a large preview of the selected one, and "set".
 */
public class WallpaperChooser extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Entries from wallpapers come first, then those from extra_wallpapers; a gallery position is
     * an index into this list.
     */
    private final List<Integer> mImages = new ArrayList<Integer>();
    private ImageView mImageView;
    private Bitmap mBitmap;
    private WallpaperLoadTask mLoader;
    /**
     * The gallery position of the current choice, 0 until the first selection.
     */
    private int mSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filled before the adapter is attached, since getCount reads this list.
        addWallpapers(R.array.wallpapers);
        addWallpapers(R.array.extra_wallpapers);
        setContentView(R.layout.wallpaper_chooser);
        Gallery gallery = (Gallery) findViewById(R.id.gallery);
        gallery.setAdapter(new ImageAdapter());
        gallery.setOnItemSelectedListener(this);
        mImageView = (ImageView) findViewById(R.id.wallpaper);
        findViewById(R.id.set).setOnClickListener(this);
    }

    private void addWallpapers(int arrayId) {
        TypedArray ids = getResources().obtainTypedArray(arrayId);
        for (int i = 0; i < ids.length(); i++) {
            // An entry that is not a resource reads as 0.
            mImages.add(ids.getResourceId(i, 0));
        }
        // Typed arrays must be recycled once read.
        ids.recycle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoader != null) {
            // A load still running is cancelled, so it does not run on past the activity.
            mLoader.cancelLoad();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the newest selection's load is left running; each earlier one is cancelled first.
        if (mLoader != null) {
            mLoader.cancelLoad();
        }
        mSelected = position;
        // The cast keeps the returned task, so the next selection or onDestroy can cancel it.
        mLoader = (WallpaperLoadTask) new WallpaperLoadTask(this).execute(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        try {
            // The selected drawable becomes the system wallpaper; an IOException ends in
            // RESULT_CANCELED, and the activity finishes either way.
            WallpaperManager.getInstance(this).setResource(mImages.get(mSelected));
            setResult(RESULT_OK);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        public int getCount() {
            return mImages.size();
        }

        public Object getItem(int position) {
            return mImages.get(position);
        }

        public long getItemId(int position) {
            // The position serves as the id.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused; otherwise wallpaper_item is inflated, and its root must
            // be an ImageView.
            ImageView image = (ImageView) (convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.wallpaper_item, parent, false));
            image.setImageResource(mImages.get(position));
            return image;
        }
    }

    public static List<Integer> getResourceIds(WallpaperChooser chooser) {
        return chooser.mImages;
    }

    public static Bitmap getCurrentBitmap(WallpaperChooser chooser) {
        return chooser.mBitmap;
    }

    public static void setCurrentBitmap(WallpaperChooser chooser, Bitmap bitmap) {
        chooser.mBitmap = bitmap;
    }

    public static ImageView getPreviewView(WallpaperChooser chooser) {
        return chooser.mImageView;
    }

    public static void setLoadTask(WallpaperChooser chooser, WallpaperLoadTask task) {
        chooser.mLoader = task;
    }
}
