package com.zenrorio.launcher.theme;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.util.List;

/**
 * Reads theme data out of a package. IconPackParser is one implementation, and it returns null or
 * empty results for most theme-only items.
 */
public interface IThemeParser {
    /**
     * Parser spec version. It has the same value as ParseResultSpec.SUPPORTED_SPECIFICATION.
     */
    public static final String PARSER_SUPPORT_SPEC = "1";
    /**
     * 解析主题配置文件 themecfg.xml
     * @return those config item value in the config file such as name 、Version
     */
    ParseResult parseConfig();
    /**
     * 解析主题配置信息
     * @return those config item value in the config file such as name 、Version
     */
    ThemeInfo parseInfoData();

    /**
     * 主题封面
     */
    Bitmap parseCover(int width, int height);

    /**
     * 预览图
     */
    Bitmap[] parsePreviews(int width, int height);
    List<String> getPreviewPaths();
    Bitmap getPreviewBitmap(String resName,int width,int height);
    Drawable parseLauncherDrawable(String itemName, boolean applyScaling);
    Bitmap parseLauncherBitmap(String itemName, BitmapFactory.Options options);
    String getChannel();
    boolean isFree();
    String getThemeName();
    InputStream loadWallpaper();
    InputStream loadIconBg();

    /**
     * only used for iconpack
     */
    String getPackageName();
    /**
     * 返回主题包支持的Launcher
     */
    int supportLauncher();
    /**
     * 判断主题是否横竖屏优先
     */
    boolean isHorizontalPrior();
}
