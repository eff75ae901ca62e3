package com.zenrorio.launcher.theme;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.util.List;

/**
 * Read-only view of one theme as the launcher uses it. ThemeFactory.getCurrentTheme returns a
 * ThemeImpl behind this interface.
 */
public interface ITheme {
    /**
     * 主题id 由channel(主题来源渠道定义)
     */
    String getId();
    String getThemeName();
    String getChannel();
    /**
     *免费证书 false为付费
     */
    boolean isFree();
    boolean loadConfigBooleanValue(String key);
    /**
     * 获取主题包中定义的配置值
     * @param valueName 配置项名称
     * @return 返回配置项的值
     */
    float loadConfigFloatValue(String valueName);
    /**
     * Takes a resource id rather than an item name, unlike the other item loaders here.
     */
    int loadItemColor(int resId);
    Bitmap loadItemBitmap(String itemName, BitmapFactory.Options options);
    /**
     * 加载主题包中的资源
     * @param itemName 资源的名称
     * @param applyScaling 是否根据密度放缩
     * @return 返回 Drawable 资源
     */
    Drawable loadItemDrawable(String itemName, boolean applyScaling);
    Drawable loadAppIcon(String pkgName, boolean applyScaling);
    InputStream loadWallpaper();
    /**
     * 主题包完整性验证
     * @return 主题包完整：true，否则false
     */
    boolean initialize(int launcherVersion, List<String> enabledFeatures);

    /**
     * 返回主题包支持的Launcher
     */
    int supportLauncher();
    /**
     * 判断主题是否横竖屏优先
     */
    boolean isHorizontalPrior();

    List<String> getPreviewPaths();
    Bitmap getPreviewBitmap(String resName,int width,int height);
}
