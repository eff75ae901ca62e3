/*
 * Builds wallpaper thumbnails on a background thread. It fills two parallel lists, paths and
 * bitmaps, which callers read once the listener's onBuildDone fires. A build clears both lists and
 * puts the default wallpaper, or the theme or current wallpaper, first. It then appends asset
 * wallpapers and files from two storage directories, and the directory scans stop once ten paths
 * are held. Decoded thumbnails stay in mPreviewBitmapMap, keyed by path or by the USING_CURR and
 * USING_THEME markers, so later builds reuse earlier decodes. One shared instance comes from
 * getIns.
 */
package com.zenrorio.launcher.theme.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.zenrorio.launcher.LauncherApp;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AssetLoader;
import unnamed.BitmapUtils;
import unnamed.FileCacheUtils;
import unnamed.PaintHelper;
import unnamed.ResourceIds;
import unnamed.ThemePrefs;

public class PreviewBitmapBuilder {

    public static final boolean DEG = false;

    /**
     * Created on the first getIns call; later calls return it and ignore their Context argument.
     */
    private static PreviewBitmapBuilder sSelf;

    public static final String TAG = "PreviewBitmapBuilder";

    public static final int MAX_WALLPAPER_PREVIEW_NUM = 10;

    /**
     * A marker key, not a file path, for the system's current wallpaper; loadBitmapFromPath tests
     * the markers before any path rule.
     */
    public static final String USING_CURR = "using_curr";

    /**
     * A marker key for the wallpaper stream that the launcher cache supplies for the current
     * theme.
     */
    public static final String USING_THEME = "using_theme";

    Context mCt;

    /**
     * Set true before the worker thread starts and false just before onBuildDone, so a call made
     * during a build returns without starting a second thread.
     */
    boolean mIsBuilding = false;

    private int mWallpaperThumbWidth;

    private int mWallpaperThumbHeight;

    /**
     * Filled only at the end of a build, one entry per mWallpaperPaths entry in the same order, so
     * index i in both lists names the same wallpaper; an entry is null when the map holds null for
     * that key.
     */
    ArrayList<Bitmap> mWallpaerPreviewList = new ArrayList<Bitmap>();

    ArrayList<String> mWallpaperPaths = new ArrayList<String>();

    /**
     * Never cleared here, so it survives across builds; a key mapped to null is decoded again next
     * time because get returns null either way.
     */
    HashMap<String, Bitmap> mPreviewBitmapMap = new HashMap<String, Bitmap>();

    static String sSelfWallPaperDir;

    static String sThirdWallPaperDir;

    PreviewBitmapBuilder.BuildListener mBuildListener;

    String mDefaultWallPath;

    private PreviewBitmapBuilder(Context ctx) {
        mCt = ctx;
        Resources res = mCt.getResources();
        sSelfWallPaperDir = FileCacheUtils.getWallpaperDir();
        // The third-party directory sits under the external storage root and ends with a
        // separator; listFiles returns null if it is missing.
        sThirdWallPaperDir = Environment.getExternalStorageDirectory() + File.separator + "LoveWallpaper/save/";
        // This thumbnail size bounds every decode in loadBitmapFromPath and in both loaders.
        mWallpaperThumbWidth = (int) (res.getDimensionPixelSize(ResourceIds.dimenRes.wallpaper_thumb_width) * PaintHelper.scaleY);
        mWallpaperThumbHeight = (int) (res.getDimensionPixelSize(ResourceIds.dimenRes.wallpaper_thumb_height) * PaintHelper.scaleY);
    }

    public void setBuildListener(PreviewBitmapBuilder.BuildListener l) {
        mBuildListener = l;
    }

    public static synchronized PreviewBitmapBuilder getIns(Context ctx) {
        if (sSelf == null) {
            sSelf = new PreviewBitmapBuilder(ctx);
        }

        return sSelf;
    }

    /**
     * Synchronized so the check and set of mIsBuilding cannot interleave; a call made while a
     * build runs is dropped, including its new default path.
     */
    public synchronized void buildWallPaperThumbs(String defaultWallpaperPath) {
        if (mIsBuilding) {
            return;
        }

        // The loaders also read this to skip the default wallpaper, so it is listed only once, in
        // first place.
        mDefaultWallPath = defaultWallpaperPath;
        mIsBuilding = true;
        new Thread("buildThumbs") {
            @Override
            public void run() {
                mIsBuilding = true;
                // Only the lists are reset; the bitmap map is kept as a cache.
                mWallpaperPaths.clear();
                mWallpaerPreviewList.clear();

                if (!TextUtils.isEmpty(mDefaultWallPath)) {
                    // Default wallpaper always goes first
                    Bitmap useTheme = mPreviewBitmapMap.get(mDefaultWallPath);
                    if (useTheme == null) {
                        // If decoding fails, null is stored and the path is still listed at the
                        // next step, so the bitmap list carries a null at index 0.
                        useTheme = loadBitmapFromPath(mDefaultWallPath);
                        mPreviewBitmapMap.put(mDefaultWallPath, useTheme);
                    }
                    mWallpaperPaths.add(mDefaultWallPath);

                    // Then the theme wallpaper, unless it already is the default one.
                    if (!USING_THEME.equals(mDefaultWallPath)) {
                        // The theme thumbnail is decoded again on each build rather than read from
                        // the map first.
                        useTheme = loadBitmapFromPath(USING_THEME);
                        if (useTheme != null) {
                            mPreviewBitmapMap.put(USING_THEME, useTheme);
                            mWallpaperPaths.add(USING_THEME);
                        } else { // Check theme id
                            // With no theme stream, a theme thumbnail from an earlier build is
                            // listed only when the theme id is empty or has this prefix.
                            String themeId = ThemePrefs.getCurrentThemeId(mCt);
                            if (TextUtils.isEmpty(themeId) || themeId.startsWith("com.zenrorio.launcher.theme")) { // Default
                                                                                                                    // theme
                                useTheme = mPreviewBitmapMap.get(USING_THEME);
                                if (useTheme != null) {
                                    mWallpaperPaths.add(USING_THEME);
                                }
                            }
                        }
                    }
                } else {
                    // With no default path, exactly one marker leads the list: the theme wallpaper
                    // if it decodes, otherwise the system's current wallpaper, which is listed
                    // even if it too yields null.
                    Bitmap useTheme = loadBitmapFromPath(USING_THEME);
                    if (useTheme == null) {
                        useTheme = loadBitmapFromPath(USING_CURR);
                        mPreviewBitmapMap.put(USING_CURR, useTheme);
                        mWallpaperPaths.add(USING_CURR);
                    } else {
                        mPreviewBitmapMap.put(USING_THEME, useTheme);
                        mWallpaperPaths.add(USING_THEME);
                    }
                }

                // Load wallpapers
                loadAssetWallPaper();
                // The directory loaders run after the assets and share the ten-entry cap. For
                // example, default + theme + 6 assets = 8 leaves 2 slots for the first directory
                // and possibly none for the second.
                loadSDCardWallPaper(sSelfWallPaperDir);
                loadSDCardWallPaper(sThirdWallPaperDir);

                // Bitmaps are taken from the map in path order, so each list index lines up with
                // mWallpaperPaths.
                int len = mWallpaperPaths.size();
                for (int i = 0; i < len; i++) {
                    mWallpaerPreviewList.add(mPreviewBitmapMap.get(mWallpaperPaths.get(i)));
                }

                // The flag is cleared before the callback, so onBuildDone, which runs on the
                // buildThumbs thread, can start a new build.
                mIsBuilding = false;
                if (mBuildListener != null) {
                    mBuildListener.onBuildDone();
                }
            }

        }.start();
    }

    /**
     * Returns the live list, which the worker clears and refills during a build.
     */
    public ArrayList<Bitmap> getWallPaperBitmapThumbs() {
        return mWallpaerPreviewList;
    }

    /**
     * Path must be non-null. The markers are checked first, then keys starting with "wallpaper" as
     * asset names; any other key, such as a path under /storage, is decoded as a file.
     */
    public Bitmap loadBitmapFromPath(String path) {
        Bitmap newWall = null;
        if (path.equals(USING_CURR)) {
            newWall = BitmapUtils.scaleBitmap(WallpaperManager.getInstance(mCt).getBitmap(), mWallpaperThumbWidth,
                    mWallpaperThumbHeight, Bitmap.Config.RGB_565);
        } else if (path.equals(USING_THEME)) {
            InputStream is = LauncherApp.getCache(true).getWallpaperStream();
            if (is == null) {
                newWall = null;
            } else {
                newWall = BitmapUtils.decodeStream(is, mWallpaperThumbWidth, mWallpaperThumbHeight, true);
            }
        } else if (path.startsWith("wallpaper")) { // Load from asset.
            InputStream is = AssetLoader.openStream(mCt, path);
            newWall = BitmapUtils.decodeStream(is, mWallpaperThumbWidth, mWallpaperThumbHeight, true);
        } else {
            newWall = BitmapUtils.decodeFile(new File(path), mWallpaperThumbWidth, mWallpaperThumbHeight, true);
        }

        return newWall;
    }

    /**
     * Asset wallpapers are not limited by the ten-entry cap. An asset whose stream is null or
     * fails to decode is left out of the list, unlike the default path.
     */
    final void loadAssetWallPaper() {
        InputStream is = null;
        String[] outList = AssetLoader.listWallpapers(mCt).toArray(new String[0]);
        String path = null;
        Bitmap newWall = null;
        int len = outList.length;
        for (int i = 0; i < len; i++) {
            path = outList[i];

            // Skip default wallpaper if it exists.
            if (path.equals(mDefaultWallPath)) {
                continue;
            }
            // A cached thumbnail is listed without reopening its asset.
            newWall = mPreviewBitmapMap.get(path);
            if (newWall == null) {
                is = AssetLoader.openStream(mCt, path);
                if (is != null) {
                    newWall = BitmapUtils.decodeStream(is, mWallpaperThumbWidth, mWallpaperThumbHeight, true);
                    if (newWall != null) {
                        mPreviewBitmapMap.put(path, newWall);
                        mWallpaperPaths.add(path);
                    }
                }
            } else {
                mWallpaperPaths.add(path);
            }
        }
    }

    /**
     * Files come in listFiles order; hidden names starting with "." are skipped, and a missing or
     * unreadable directory adds nothing.
     */
    final void loadSDCardWallPaper(String dir) {
        // Show at most [MAX_WALLPAPER_PREVIEW_NUM] wallpaper previews.
        if (mWallpaperPaths.size() >= MAX_WALLPAPER_PREVIEW_NUM) {
            return;
        }

        File[] sdCard = new File(dir).listFiles();
        if (sdCard == null) {
            return;
        }

        Bitmap newWall = null;

        String path = null;
        for (File file : sdCard) {
            path = file.getAbsolutePath();

            // Skip default wallpaper if it exists.
            if (path.equals(mDefaultWallPath) || file.getName().startsWith(".")) { // skip hidden files
                continue;
            }

            newWall = mPreviewBitmapMap.get(path);
            if (newWall == null) {
                newWall = BitmapUtils.decodeFile(file, mWallpaperThumbWidth, mWallpaperThumbHeight, true);
                if (newWall != null) {
                    mPreviewBitmapMap.put(path, newWall);
                    mWallpaperPaths.add(path);

                    // The cap is checked after each added entry, so the scan stops at exactly ten
                    // paths.
                    if (mWallpaperPaths.size() >= MAX_WALLPAPER_PREVIEW_NUM) {
                        return;
                    }
                }
            } else {
                mWallpaperPaths.add(path);
                if (mWallpaperPaths.size() >= MAX_WALLPAPER_PREVIEW_NUM) {
                    return;
                }
            }
        }
    }

    /**
     * Returns the live list; its indexes match getWallPaperBitmapThumbs.
     */
    public ArrayList<String> getWallPaperPaths() {
        return mWallpaperPaths;
    }

    /**
     * onBuildDone is called on the worker thread, after both lists are complete.
     */
    public interface BuildListener {
            public void onBuildDone();
        }
}
