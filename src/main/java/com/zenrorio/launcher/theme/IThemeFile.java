/*
 * Contract for a theme package read as a file: config values by name, bitmaps, drawables, app
 * icons, wallpaper and previews, plus integrity, payment, name and channel queries.
 */
package com.zenrorio.launcher.theme;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.util.List;

public interface IThemeFile {
    /**
     * Returns an untyped Object, so each caller must know which runtime type a given name yields.
     */
    Object loadConfigValueByName(String valueName);
    Bitmap loadBitmap(String itemName, BitmapFactory.Options options);
    Drawable loadDrawable(String itemName, boolean applyScaling);
    Drawable loadAppIcon(String pkgName, boolean applyScaling);
    InputStream loadWallpaper();

    List<String> getPreviewPaths();
    Bitmap getPreviewBitmap(String resName,int width,int height);
    boolean validateIntegrity();
    /**
     * 主题包完整性验证
     * @return 主题包完整：true，否则false
     */
    boolean parse();

    /**
     * 返回主题包支持的Launcher
     */
    int supportLauncher();
    /**
     * 判断主题是否横竖屏优先
     */
    boolean isHorizontalPrior();
    boolean isFree();
    boolean checkPay(List<String> requiredFeatures);
    String getThemeName();
    /**
     * 获取渠道名称
     */
    String getLc();
}
