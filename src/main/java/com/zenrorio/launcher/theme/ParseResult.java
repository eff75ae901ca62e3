/*
 * Abstract holder for values read from a theme's config: package and version data, the spec
 * string, workspace geometry, desktop font colors, padding flags and layout ratios. Subclasses
 * fill the protected fields and decide, through support and supportPartly, whether the launcher
 * can apply the theme fully or in part; the getters return the fields unchanged.
 */
package com.zenrorio.launcher.theme;

import android.content.Context;

public abstract class ParseResult {
    protected String packageName;
    protected String versionName;
    /**
     * Boxed Integer, so getVersionCode returns null when no version was set.
     */
    protected Integer versionCode;
    protected String specification;
    protected float shelfBottomOffset;
    /**
     * appIconSize mathes launcher's desk_app_icon_size
     */
    protected float deskappIconSize;
    protected float workspacecellWidth;
    protected float workspacecellHeight;
    protected float workspacecellHNumber;
    protected float workspacecellVHumber;

    /**
     * Colors are stored as float, matching IconPackFile, which returns color values cast to float.
     */
    protected float desktopFontColor;
    protected float desktopFontShadowColor;
    protected float drawPadding;
    /**
     * Matches launcher's alignpadding
     */
    protected boolean alignPadding;

    /**
     * Default ratios that stay in effect unless a subclass assigns others.
     */
    protected float mLeftRadio = 2.7f;
    protected float mHGapRadio = 1.0f;
    protected float mVGapRadio = 0.25466666f;
    protected float mTopRadio = 0.44f;


    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getSpecification() {
        return specification;
    }

    public float getShelfBottomOffset() {
        return shelfBottomOffset;
    }

    public float getDeskappIconSize() {
        return deskappIconSize;
    }

    public float getWorkspaceCellWidth() {
        return workspacecellWidth;
    }

    public float getWorkspaceCellHeight() {
        return workspacecellHeight;
    }

    public float getWorkspaceCellHNumber() {
        return workspacecellHNumber;
    }

    public float getWorkspaceCellVNumber() {
        return workspacecellVHumber;
    }

    public float getDesktopFontColor() {
        return desktopFontColor;
    }

    public float getDesktopFontShadowColor() {
        return desktopFontShadowColor;
    }

    public float getDrawPadding() {
        return drawPadding;
    }

    public boolean isAlignPadding() {
        return alignPadding;
    }

    public float getLeftRadion() {
        return mLeftRadio;
    }

    public float getHGapRadio() {
        return mHGapRadio;
    }

    public float getVGapRadio() {
        return mVGapRadio;
    }

    public float getTopRadio() {
        return mTopRadio;
    }

    /**
     * Full-support check; ParseResultSpec tests the spec string and the required features here.
     */
    public abstract boolean support(Context context);

    public abstract boolean supportPartly(Context context);
}
