/*
 * Reads a theme's parts from the asset folder of one package, using either the launcher's own
 * context or a package context created for another app. Each lookup opens an asset stream and
 * returns null when the asset is missing, so callers treat null as meaning the theme lacks that
 * part. Launcher items are looked up as .png first, then as .jpg. Drawables, bitmaps, the
 * wallpaper and the icon background are served only after configValid() passes, while previews,
 * the channel and the info text are read without that check.
 */
package com.zenrorio.launcher.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import unnamed.AssetLoader;
import unnamed.IoUtils;

/**
 * Reads a theme packaged as an app (the launcher's own package included) from that package's
 * assets: manifest.xml, info.json, cid.dat, preview/preview*, launcher/&lt;item&gt;.png|.jpg.
 */
public class ApkThemeParser extends BaseThemeParserSpec {

    private final Context mThemeContext;

    public ApkThemeParser(Context context, String packageName) throws PackageManager.NameNotFoundException {
        super(context);
        // Reuses the caller's context for its own package. For another package,
        // createPackageContext throws NameNotFoundException when that package is not installed,
        // and the constructor passes it on.
        mThemeContext = packageName.equals(context.getPackageName()) ? context
                : context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
    }

    private InputStream open(String path) {
        try {
            return mThemeContext.getAssets().open(path);
        } catch (IOException e) {
            return null;
        }
    }

    private String readText(String path) {
        InputStream is = open(path);
        if (is == null) {
            return null;
        }
        try {
            // Trims so that surrounding whitespace, such as a trailing newline in the file, is not
            // part of the returned text.
            return IoUtils.readToString(is, "UTF-8").trim();
        } catch (IOException e) {
            return null;
        } finally {
            // Closes the stream on success and on a read failure alike.
            IoUtils.closeQuietly(is);
        }
    }

    private InputStream openLauncherItem(String item) {
        InputStream is = open(LAUNCHER_DRAWABLE_PATH + item + ".png");
        // The .jpg is tried only when no .png exists, so a theme that has both gets the .png.
        return is != null ? is : open(LAUNCHER_DRAWABLE_PATH + item + ".jpg");
    }

    @Override
    protected ParseResult doParseConfig() {
        InputStream is = open(CONFIG_FILENAME);
        return is == null ? null : parseMainConfig(is);
    }

    @Override
    protected ThemeInfo doParseInfoData() {
        String raw = readText(INFO_FILENAME);
        if (raw == null) {
            return null;
        }
        ThemeInfo info = new ThemeInfo();
        try {
            initInfos(info, raw);
        } catch (Exception e) {
            // keeps the fields read before the bad one
        }
        return info;
    }

    @Override
    public Bitmap parseCover(int width, int height) {
        List<String> paths = getPreviewPaths();
        // The cover is the first preview path decoded at the requested size, and it is null when
        // the package has no previews.
        return paths.isEmpty() ? null : getPreviewBitmap(paths.get(0), width, height);
    }

    @Override
    public List<String> getPreviewPaths() {
        return AssetLoader.listPreviews(mThemeContext);
    }

    @Override
    public Bitmap getPreviewBitmap(String resName, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            // This bounds-only decode fills outWidth and outHeight without allocating pixels. A
            // fresh stream is opened below for the real decode.
            getBitmapFromFile(mContext, open(resName), options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles inSampleSize while the next halving still covers both target sides. For
            // example, decoding 1080x1920 for 300x400: 540x960 fits, so the size becomes 2; 270 is
            // below 300, so it stops at 2.
            while (options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
        }
        InputStream is = open(resName);
        return is == null ? null : getBitmapFromFile(mContext, is, options);
    }

    @Override
    public Drawable parseLauncherDrawable(String itemName, boolean applyScaling) {
        if (!configValid()) {
            return null;
        }
        InputStream is = openLauncherItem(itemName);
        return is == null ? null : getDrawableFromFile(mContext, is, applyScaling);
    }

    @Override
    public Bitmap parseLauncherBitmap(String itemName, BitmapFactory.Options options) {
        if (!configValid()) {
            return null;
        }
        InputStream is = openLauncherItem(itemName);
        return is == null ? null : getBitmapFromFile(mContext, is, options);
    }

    @Override
    public String getChannel() {
        return readText(CHANNEL_FILE);
    }

    @Override
    public String getThemeName() {
        String name = parseInfoData().name;
        if (TextUtils.isEmpty(name)) {
            // Falls back to the package's app label when the info data gives an empty or null
            // name.
            name = String.valueOf(mThemeContext.getApplicationInfo().loadLabel(mThemeContext.getPackageManager()));
        }
        return name;
    }

    @Override
    public InputStream loadWallpaper() {
        return configValid() ? openLauncherItem(WALLPAPER_NAME) : null;
    }

    @Override
    public InputStream loadIconBg() {
        return configValid() ? openLauncherItem(ICONBG_NAME) : null;
    }
}
