/*
 * Implements IThemeFile for themes that are neither APK nor icon pack by delegating almost every
 * call to a ZipThemeParser built for the theme id. Integrity means the theme's cache directory
 * holds a manifest.
 */
package com.zenrorio.launcher.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.util.List;

import unnamed.FileCacheUtils;

public class ZipThemeFile implements IThemeFile {

    /**
     * Built once in the constructor and used for every lookup.
     */
    ZipThemeParser mZipThemeParser;

    String mThemeId;

    ZipThemeFile(Context context, String themeId) {
        mThemeId = themeId;
        mZipThemeParser = new ZipThemeParser(context, themeId);
    }

    @Override
    public boolean parse() {
        // Parsing succeeds when parseConfig yields a config object.
        return mZipThemeParser.parseConfig() != null;
    }

    @Override
    public boolean isFree() {
        return mZipThemeParser.isFree();
    }

    @Override
    public String getLc() {
        return mZipThemeParser.getChannel();
    }

    @Override
    public boolean validateIntegrity() {
        // The directory comes from FileCacheUtils by theme id, and ZipThemeLoader checks it for a
        // manifest.
        String itemDir = FileCacheUtils.getThemeDirectory(mThemeId);
        return ZipThemeLoader.isFileIntegrity(itemDir);
    }

    @Override
    public boolean checkPay(List<String> filesToCheck) {
        // Every list is accepted.
        return true;
    }

    @Override
    public Drawable loadAppIcon(String themePackageName, boolean inEditMode) {
        // The package name is used as a drawable key, through the same parser call as
        // loadDrawable.
        return mZipThemeParser.parseLauncherDrawable(themePackageName, inEditMode);
    }

    @Override
    public Drawable loadDrawable(String id, boolean inEditMode) {
        return mZipThemeParser.parseLauncherDrawable(id, inEditMode);
    }

    @Override
    public Bitmap loadBitmap(String id, BitmapFactory.Options options) {
        return mZipThemeParser.parseLauncherBitmap(id, options);
    }

    @Override
    public String getThemeName() {
        // The name is built from the id rather than read from the config: id "abc" gives
        // "zip_abc".
        return "zip_" + mThemeId;
    }

    @Override
    public InputStream loadWallpaper() {
        return mZipThemeParser.loadWallpaper();
    }

    /**
     * Values are boxed as Float, font colours included, except alignpadding, which is Boolean.
     * parseConfig runs on every request; an unparseable config, like an unknown name, returns
     * Integer 0, which ThemeImpl's casts turn into 0.0f or false.
     */
    @Override
    public Object loadConfigValueByName(String name) {
        // Each lookup calls parseConfig again, once for this check and once in the matching
        // branch.
        if (mZipThemeParser.parseConfig() == null) {
            return 0;
        }
        if ("shelf_bottom_offset".equals(name)) {
            return Float.valueOf(mZipThemeParser.parseConfig().getShelfBottomOffset());
        } else if ("desk_app_icon_size".equals(name)) {
            return Float.valueOf(mZipThemeParser.parseConfig().getDeskappIconSize());
        } else if ("workspace_cell_width".equals(name)) {
            return Float.valueOf(mZipThemeParser.parseConfig().getWorkspaceCellWidth());
        } else if ("workspace_cell_height".equals(name)) {
            return Float.valueOf(mZipThemeParser.parseConfig().getWorkspaceCellHeight());
        } else if ("workspace_cell_h_number".equals(name)) {
            return Float.valueOf(mZipThemeParser.parseConfig().getWorkspaceCellHNumber());
        } else if ("workspace_cell_v_number".equals(name)) {
            return Float.valueOf(mZipThemeParser.parseConfig().getWorkspaceCellVNumber());
        } else if ("desktop_font_color".equals(name)) {
            return Float.valueOf(mZipThemeParser.parseConfig().getDesktopFontColor());
        } else if ("desktop_font_shadow_color".equals(name)) {
            return Float.valueOf(mZipThemeParser.parseConfig().getDesktopFontShadowColor());
        } else if ("drawablePadding".equals(name)) {
            return Float.valueOf(mZipThemeParser.parseConfig().getDrawPadding());
        } else if ("alignpadding".equals(name)) {
            return Boolean.valueOf(mZipThemeParser.parseConfig().isAlignPadding());
        } else if ("workspace_left_radio".equals(name)) {
            return Float.valueOf(mZipThemeParser.parseConfig().getLeftRadion());
        } else if ("workspace_hgap_radio".equals(name)) {
            return Float.valueOf(mZipThemeParser.parseConfig().getHGapRadio());
        } else if ("workspace_vgap_radio".equals(name)) {
            return Float.valueOf(mZipThemeParser.parseConfig().getVGapRadio());
        } else if ("workspace_top_radio".equals(name)) {
            return Float.valueOf(mZipThemeParser.parseConfig().getTopRadio());
        }

        // Unmatched names fall through to the same Integer 0 as a missing config.
        return 0;
    }

    @Override
    public List<String> getPreviewPaths() {
        return mZipThemeParser.getPreviewPaths();
    }

    @Override
    public Bitmap getPreviewBitmap(String previewPath, int sampleSize, int pos) {
        return mZipThemeParser.getPreviewBitmap(previewPath, sampleSize, pos);
    }

    @Override
    public int supportLauncher() {
        return mZipThemeParser.supportLauncher();
    }

    @Override
    public boolean isHorizontalPrior() {
        return mZipThemeParser.isHorizontalPrior();
    }
}
