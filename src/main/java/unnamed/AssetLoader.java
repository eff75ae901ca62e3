/*
 * Reads app assets. listWallpapers and listPreviews return sorted paths relative to the asset
 * root, taken from the "wallpaper" and "preview" folders, and give an empty list on any failure.
 * loadBitmap and openStream open such a path through the AssetManager, so a listed path can be
 * passed straight to them.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AssetLoader {

    public static List<String> listWallpapers(Context context) {

        List<String> images = null;
        try {
            String[] files = context.getAssets().list("wallpaper");

            if (files == null || files.length == 0) {
                // Collections.emptyList() cannot be modified, so callers must not add to an empty
                // result.
                images = Collections.emptyList();
            }
            else {
                images = new ArrayList<>();
                for (String fileName : files) {
                    // File.separator is "/" on Android, so "a.jpg" becomes "wallpaper/a.jpg", the
                    // form AssetManager.open expects.
                    images.add("wallpaper"+ File.separator + fileName);
                }

                Collections.sort(images);
            }
        } catch (Exception e) {
            images = Collections.emptyList();
        }

        return images;
    }

    public static List<String> listPreviews(Context context) {
        List<String> images = null;
        try {
            String[] files = context.getResources().getAssets().list("preview");
            if (files == null || files.length == 0) {
                images = Collections.emptyList();
            }
            else {
                images = new ArrayList<>();
                for (String fileName : files) {
                    // Names not starting with "preview" are dropped, so the result can be empty
                    // even when the folder is not.
                    if (fileName.startsWith("preview")) {
                        images.add("preview"+ '/' + fileName);
                    }
                }

                Collections.sort(images);
            }
        } catch (Exception e) {
            images= Collections.emptyList();
        }

        return images;
    }

    public static Bitmap loadBitmap(Context context, String fileName) {

        Bitmap bmp = null;
        AssetManager am = context.getResources().getAssets();

        try {
            InputStream is = am.open(fileName);
            // A failed decode gives null, and so does an IOException from open, so callers must
            // check for null.
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bmp;
    }

    public static InputStream openStream(Context context, String fileName) {

        InputStream is = null;
        AssetManager am = context.getResources().getAssets();

        // Returns null on failure; otherwise the caller owns the stream and must close it.
        try {
            is = am.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return is;
    }
}
