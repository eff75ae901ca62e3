/*
 * Reads an installed icon-pack APK as a theme parser through a package context, so every resource
 * lookup uses the pack's own resources. Only naming and previews do real work: parseInfoData
 * builds and caches a ThemeInfo from an optional themeinfo or themecfg XML, getPreviewPaths lists
 * preview drawables by qualified name, and getPreviewBitmap decodes one of them. Config, cover,
 * drawable, channel and wallpaper queries return null, empty, false or 0, and checkValidate
 * reports whether the pack has an appfilter XML.
 */
package com.zenrorio.launcher.theme;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.zenrorio.launcher.LauncherApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.AppLog;
import unnamed.BitmapUtils;
import unnamed.IoUtils;

public class IconPackParser implements IThemeParser {
    private static final String TAG = "IconPackParser";
    private static boolean DEG = false;
    private final String mIconPkg;
    private Context mContext;
    /**
     * Result of parseInfoData, filled on the first call and returned by every later one.
     */
    private ThemeInfo mThemeInfo;
    Resources mResources;

    public IconPackParser(Context context, String iconPkg) throws PackageManager.NameNotFoundException {
        mIconPkg = iconPkg;
        // Builds a context for iconPkg with CONTEXT_IGNORE_SECURITY; throws NameNotFoundException
        // if no such package is installed.
        mContext = context.createPackageContext(iconPkg, Context.CONTEXT_IGNORE_SECURITY);
        mResources = mContext.getResources();
    }

    /**
     * Icon packs carry no parsed config here, so callers receive null.
     */
    @Override
    public ParseResult parseConfig() {
        return null;
    }

    @Override
    public ThemeInfo parseInfoData() {
        // Later calls return the same object, so changes in the pack are not seen until a new
        // parser is created.
        if (mThemeInfo != null) return mThemeInfo;
        ThemeInfo info = new ThemeInfo();
        ApplicationInfo applicationInfo = mContext.getApplicationInfo();
        // File errors are swallowed, leaving those fields at their defaults; File.lastModified
        // returns 0 for a missing file.
        try {
            info.sourceDir = applicationInfo.sourceDir;
            info.lastUpdateTime = new File(applicationInfo.sourceDir).lastModified();
        } catch (Exception ignored) {
        }

        // getIdentifier returns 0 when a resource is absent, so themeinfo is tried first and
        // themecfg only as the fallback.
        int resId = mResources.getIdentifier("themeinfo", "xml", mIconPkg);

        if (resId <= 0) {
            resId = mResources.getIdentifier("themecfg", "xml", mIconPkg);
        }

        // With an XML found, the name comes only from its themeName tag; if that tag is absent,
        // name is left unset and the app label is not used.
        if (resId > 0) {
            XmlResourceParser parser = mResources.getXml(resId);
            try {
                parseThemeInfo(parser, info);
            } finally {
                parser.close();
            }
        } else {
            AppLog.debug(TAG, "not found icon theme info in pkg:" + mIconPkg);
            // Without either XML, the pack's application label becomes the theme name.
            info.name = applicationInfo.loadLabel(LauncherApp.getCachedPackageManager()).toString();
        }
        return mThemeInfo = info;
    }

    /**
     * Scans elements below the parser's current depth, stopping at the matching end tag, at end of
     * document, or right after reading the first themeName text. Parse and IO errors are logged
     * and leave info as filled so far.
     */
    private void parseThemeInfo(XmlPullParser parser, ThemeInfo info) {
        try {
            final int depth = parser.getDepth();
            while (((parser.next() != XmlPullParser.END_TAG) || (parser.getDepth() > depth)) && (parser.getEventType() != XmlPullParser.END_DOCUMENT)) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                final String tag = parser.getName();
                AppLog.debug(TAG, "name:" + tag);
                if ("themeName".equals(tag)) {
                    info.name = parser.nextText();
                    break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            AppLog.debug(TAG, e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.debug(TAG, e.toString());
        }
    }

    @Override
    public Bitmap parseCover(int width, int height) {
        return null;
    }

    @Override
    public Bitmap[] parsePreviews(int width, int height) {
        return new Bitmap[0];
    }

    /**
     * Collects qualified names of the form pkg:drawable/name, which getIdentifier resolves with
     * null type and package. Order is preview2, preview1, theme_preview1, theme_preview2, preview;
     * ic_launcher is tried only when none exist, and icon only when ic_launcher is absent too, so
     * the list may be empty.
     */
    @Override
    public List<String> getPreviewPaths() {
        List<String> list = new ArrayList<String>();
        String resName = mIconPkg + ":drawable/preview2";
        int iconResId = mResources.getIdentifier(resName, null, null);
        if (DEG) AppLog.debug(TAG, "iconPkg:" + mIconPkg + ", iconResId：" + iconResId);
        if (iconResId > 0) {
            list.add(resName);
        }

        resName = mIconPkg + ":drawable/preview1";
        iconResId = mResources.getIdentifier(resName, null, null);
        if (iconResId > 0) {
            list.add(resName);
        }

        resName = mIconPkg + ":drawable/theme_preview1";
        iconResId = mResources.getIdentifier(resName, null, null);
        if (iconResId > 0) {
            list.add(resName);
        }

        resName = mIconPkg + ":drawable/theme_preview2";
        iconResId = mResources.getIdentifier(resName, null, null);
        if (iconResId > 0) {
            list.add(resName);
        }

        resName = mIconPkg + ":drawable/preview";
        iconResId = mResources.getIdentifier(resName, null, null);
        if (iconResId > 0) {
            list.add(resName);
        }

        if (list.size() == 0) {
            resName = mIconPkg + ":drawable/ic_launcher";
            iconResId = mResources.getIdentifier(resName, null, null);
            if (iconResId > 0) {
                list.add(resName);
            }
        }

        if (list.size() == 0) {
            resName = mIconPkg + ":drawable/icon";
            iconResId = mResources.getIdentifier(resName, null, null);
            if (iconResId > 0) {
                list.add(resName);
            }
        }
        return list;
    }

    /**
     * Expects a qualified name such as one from getPreviewPaths; decode failures are logged and
     * return null, and an opened stream is closed in the finally block.
     */
    @Override
    public Bitmap getPreviewBitmap(String resName, int width, int height) {
        // If both sizes are 0 or less and the drawable is a bitmap, its full-size bitmap is
        // returned. Otherwise the stream is decoded, sampled only when both sizes are positive.
        int resId = mResources.getIdentifier(resName, null, null);
        if (width <= 0 && height <= 0) {
            Drawable d = mResources.getDrawable(resId);
            if (d instanceof BitmapDrawable) {
                return ((BitmapDrawable) d).getBitmap();
            }
        }

        InputStream is = null;
        try {
            is = mResources.openRawResource(resId);
            Bitmap bitmap;
            if (width > 0 && height > 0) {
                bitmap = BitmapUtils.decodeStream(is, width, height, true);
            } else {
                bitmap = BitmapUtils.decodeStream(is, true);
            }
            return bitmap;
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "Generate bitmap failed.", e);
            return null;
        } finally {
            IoUtils.closeQuietly(is);
        }
    }

    @Override
    public Drawable parseLauncherDrawable(String itemName, boolean applyScaling) {
        return null;
    }

    @Override
    public Bitmap parseLauncherBitmap(String itemName, BitmapFactory.Options options) {
        return null;
    }

    @Override
    public String getChannel() {
        return null;
    }

    @Override
    public boolean isFree() {
        return false;
    }

    /**
     * Goes through parseInfoData, so the first call may read the XML.
     */
    @Override
    public String getThemeName() {
        return parseInfoData().name;
    }

    @Override
    public InputStream loadWallpaper() {
        return null;
    }

    @Override
    public InputStream loadIconBg() {
        return null;
    }

    @Override
    public String getPackageName() {
        return mIconPkg;
    }

    @Override
    public int supportLauncher() {
        return 0;
    }

    @Override
    public boolean isHorizontalPrior() {
        return false;
    }

    /**
     * True when the pack declares an xml resource named appfilter; IconPackFile uses this as its
     * integrity check.
     */
    public boolean checkValidate() {
        return mResources.getIdentifier("appfilter", "xml", mIconPkg) != 0;
    }
}
