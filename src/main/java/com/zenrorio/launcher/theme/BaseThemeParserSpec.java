/*
 * Base for theme parsers that parse a theme's manifest config and info data on first use and then
 * cache them. Subclasses supply the raw reads through doParseConfig and doParseInfoData.
 * parseConfig, getPackageName, isFree, supportLauncher and isHorizontalPrior all read the cached
 * ParseResultSpec, so the first call triggers the parse and later calls reuse it. parseMainConfig
 * turns a manifest stream into a ParseResultSpec in one SAX pass with MainConfigParser, and
 * rejects results missing a package name, version code or specification. The bitmap helpers decode
 * image streams, scaling from the config's default density, and close the stream they are given.
 */
package com.zenrorio.launcher.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DisplayUtils;
import unnamed.IoUtils;

public abstract class BaseThemeParserSpec implements IThemeParser {

    private static final String TAG = "BaseThemeParserSpec";
    /**
     * Debug switch shared with MainConfigParser; while false, the error and debug logging guarded
     * by it is skipped. It is not final, so it can be turned on at runtime.
     */
    static boolean DEG = false;
    static final String CONFIG_FILENAME = "manifest.xml";
    static final String CHANNEL_FILE = "cid.dat";
    static final String INFO_FILENAME = "info.json";
    static final String PREVIEW_FOLDER_NAME = "preview";
    static final String PREVIEW_FILE_NAME_PREFIX = "preview";
    /**
     * Folder name with a trailing slash, so a file name can be appended directly, giving
     * "preview/" plus the name.
     */
    static final String PREVIEW_FOLDER_PATH = PREVIEW_FOLDER_NAME + "/";
    static final String ICONBG_NAME = "icon_bg";
    public static final String WALLPAPER_NAME = "workspace_bg";
    static final String LAUNCHER_DRAWABLE_PATH = "launcher/";
    protected final Context mContext;
    /**
     * Null until parseConfig gets a non-null result. Because a null result is not cached,
     * parseConfig retries on the next call. doParseConfig must return a ParseResultSpec or null,
     * or the cast in parseConfig throws.
     */
    protected ParseResultSpec mCacheConfig = null; 
    /**
     * Cleared by configValid after a parse yields null, which stops configValid from parsing
     * again; parseConfig itself ignores this flag.
     */
    protected boolean mIsValid = true;
    private ThemeInfo mCachedInfoData;
    /**
     * Element names in the manifest; MainConfigParser matches each exactly, case-sensitively, to
     * pick the ParseResultSpec field it sets.
     */
    public static final String SHELF_BOTTOM_OFFSET = "shelf_bottom_offset";
    public static final String DESK_APP_ICON_SIZE = "desk_app_icon_size";
    public static final String WORKSPACE_CELL_WIDTH = "workspace_cell_width";
    public static final String WORKSPACE_CELL_HEIGHT = "workspace_cell_height";
    public static final String WORKSPACE_CELL_H_NUMBER = "workspace_cell_h_number";
    public static final String WORKSPACE_CELL_V_NUMBER = "workspace_cell_v_number";
    public static final String DESKTOP_FONT_COLOR = "desktop_font_color";
    public static final String DESKTOP_FONT_SHADOW_COLOR = "desktop_font_shadow_color";

    public static final String DRAWPADDING = "drawablePadding";
    /**
     * 是否需要对齐padding
     */
    public static final String ALIGNPADDING = "alignpadding";
    public static final String WORKSPACE_LEFT_RADIO = "workspace_left_radio";
    public static final String WORKSPACE_HGAP_RADIO = "workspace_hgap_radio";
    public static final String WORKSPACE_VGAP_RADIO = "workspace_vgap_radio";
    public static final String WORKSPACE_TOP_RADION = "workspace_top_radio";

    public BaseThemeParserSpec(Context context) {
        this.mContext = context;
    }

    @Override
    public ParseResult parseConfig() {
        // A null result leaves the cache empty, so a later call runs doParseConfig again.
        if(mCacheConfig == null) {
            mCacheConfig = (ParseResultSpec)doParseConfig();
        }
        return mCacheConfig;
    }

    @Override
    public ThemeInfo parseInfoData() {
        if(mCachedInfoData != null) {
            return mCachedInfoData;
        } else {
            // Never returns null: a failed read caches an empty ThemeInfo, so doParseInfoData runs
            // at most once per instance.
            mCachedInfoData = doParseInfoData();
            if(mCachedInfoData == null) {
                mCachedInfoData = new ThemeInfo();
            }
            return mCachedInfoData;
        }
    }

    @Override
    public Bitmap[] parsePreviews(int width, int height) {
        List<String> paths = getPreviewPaths();
        // The array has one slot per preview path, filled in list order, and width and height are
        // passed to getPreviewBitmap unchanged.
        Bitmap[] preview = new Bitmap[paths.size()];
        if (paths == null || paths.size() == 0) {
            return preview;
        }
        for (int i = 0; i < paths.size() && i < preview.length; i++) {
            preview[i] = getPreviewBitmap(paths.get(i), width, height);
        }
        return preview;
    }

    @Override
    public String getPackageName() {
        // Returns null when no manifest could be parsed.
        if(configValid()) {
            return mCacheConfig.getPackageName();
        }
        return null;
    }

    protected ParseResult parseMainConfig(InputStream is) {
        ParseResultSpec result = new ParseResultSpec();
        MainConfigParser handler = new MainConfigParser(result);
        try {
            // A parse error, or a SAXException thrown by MainConfigParser for a bad value, returns
            // null instead of a partly filled result.
            SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
            parser.parse(is, handler);
        } catch (Exception e) {
            if (DEG) {
                Log.e(TAG, "parse config error:" + e);
            }
            return null;
        } finally {
        	// The stream is closed on both the success and failure paths, so callers must not
        	// reuse it.
        	IoUtils.closeQuietly(is);
        }
        // Required fields. For example, a manifest with packageName and specification but no
        // versionCode element leaves versionCode null, so the whole result is rejected.
        if (TextUtils.isEmpty(result.getPackageName())
                || result.getVersionCode() == null
                || TextUtils.isEmpty(result.getSpecification())) {
            return null;
        }
        return result;
    }


    @Override
    public boolean isFree() {
        // A theme is free when its manifest does not ask for validation; with no parsable manifest
        // it counts as not free.
        ParseResult data = parseConfig();
        if(data instanceof ParseResultSpec) {
            ParseResultSpec spec = (ParseResultSpec)data;
            return !spec.requireValidation;
        }
        return false;
    }

    @Override
    public int supportLauncher() {
        ParseResult data = parseConfig();
        if(data instanceof ParseResultSpec) {
            ParseResultSpec spec = (ParseResultSpec)data;
            return spec.supportLauncher;
        }
        return 0;
    }

    @Override
    public boolean isHorizontalPrior() {
        ParseResult data = parseConfig();
        if(data instanceof ParseResultSpec) {
            ParseResultSpec spec = (ParseResultSpec)data;
            return spec.horizontalPrior;
        }
        return false;
    }

    /**
     * Each of the four keys is required: getString throws JSONException for a missing key, and
     * that exception reaches the caller with the earlier fields already set.
     */
    protected void initInfos(ThemeInfo data, String rawInfo) throws JSONException {
        JSONObject json = new JSONObject(rawInfo);
        data.name = json.getString("name");
        data.author = json.getString("author");
        data.size = json.getString("size");
        data.version = json.getString("version");
    }

    protected Bitmap getBitmapFromFile(Context context, InputStream inputStream,
            Options options) {
        try {
            // Any Throwable, including OutOfMemoryError on a large image, is caught and turned
            // into a null return.
            Bitmap result = BitmapFactory.decodeStream(inputStream, null, options);
            return result;
        } catch (Throwable e) {
            if (DEG) {
                Log.e(TAG, "Failed to decode the bitmap.", e);
            }
            return null;
        } finally {
        	IoUtils.closeQuietly(inputStream);
        }
    }

    protected Drawable getDrawableFromFile(Context context, InputStream inputStream, boolean bScaleable) {
        Options options = new Options();
        // mCacheConfig must already be parsed here. With inDensity 240 and a target density of
        // 160, BitmapFactory scales the image by 160/240, so a 96-pixel-wide image comes out 64
        // pixels wide.
        options.inDensity = mCacheConfig.defaultDensity;
        if (bScaleable && DisplayUtils.isTablet(context)) {
            // on a tablet, scalable drawables are decoded at high density
            options.inTargetDensity = DisplayMetrics.DENSITY_HIGH;
        } else {
            options.inTargetDensity = DisplayMetrics.DENSITY_DEVICE;
        }
        try {
            Bitmap bitmap = getBitmapFromFile(context, inputStream, options);
            if (bitmap != null) {
                return new BitmapDrawable(context.getResources(), bitmap);
            } else {
                return null;
            }
        } catch (Throwable e) {
            if (DEG) {
                Log.e(TAG, "Failed to decode the bitmap.", e);
            }
            return null;
        }
    }

    /**
     * Must return a ParseResultSpec, or null when the manifest is missing or invalid.
     */
    protected abstract ParseResult doParseConfig();

    protected abstract ThemeInfo doParseInfoData();

    /**
     * On the first call this parses and records the outcome. After a failed parse it returns false
     * without parsing again. After any successful parse it returns true.
     */
    protected boolean configValid() {
        if (mCacheConfig == null) {
            if(!mIsValid) {
                return false;
            }
            parseConfig();
            mIsValid = mCacheConfig != null;
            return mIsValid;
        }
        return true;
    }
}
