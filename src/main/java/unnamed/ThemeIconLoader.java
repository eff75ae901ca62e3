/*
 * Loads the icon decoration drawables once per instance and sets the global PaintHelper scale
 * factors from the display size. The drawables come from the theme object when IconCache supplies
 * one; otherwise IconBitmaps looks them up by name. The loaded flag turns later calls into no-ops.
 */
package unnamed;

import android.content.Context;

import com.zenrorio.launcher.theme.ITheme;

public class ThemeIconLoader extends IconResources {
    ThemeIconLoader(Context context, IconCache iconCache) {
        super(context, iconCache);
    }

    @Override
    protected String getSuffix() {
        return "";
    }

    @Override
    protected void loadDrawables() {
        // Clearing first keeps no drawable from an earlier source. focusedDrawable is never
        // reassigned here.
        if (!loaded) {
            this.focusedDrawable = null;
            this.widgetDrawable = null;
            this.highlightDrawable = null;
            this.normalDrawable = null;
            this.workspaceDrawable = null;
            this.dockDrawable = null;
            ITheme theme = this.iconCache.getThemeObject();
            if (theme != null) {
                this.highlightDrawable = (theme == null ? null : theme.loadItemDrawable("icon_fg", true));
                this.widgetDrawable = (theme == null ? null : theme.loadItemDrawable("icon_mask", true));
                this.normalDrawable = (theme == null ? null : theme.loadItemDrawable("icon_bg", true));
                this.workspaceDrawable = (theme == null ? null : theme.loadItemDrawable("icons_shelf", true));
                this.dockDrawable = (theme == null ? null : theme.loadItemDrawable("icons_shelf_fg", true));
            } else {
                // Without a theme, icons_shelf_fg is not looked up, so dockDrawable stays null.
                this.highlightDrawable = IconBitmaps.getDrawableByName(this.context, "icon_fg", true);
                this.widgetDrawable = IconBitmaps.getDrawableByName(this.context, "icon_mask", true);
                this.normalDrawable = IconBitmaps.getDrawableByName(this.context, "icon_bg", true);
                this.workspaceDrawable = IconBitmaps.getDrawableByName(this.context, "icons_shelf", true);
            }
            // Width ratio: display width times maxDensity, over designWidth times density. In
            // floating point, 1080 wide at density 3, with maxDensity 2 and designWidth 480, gives
            // 2160/1440 = 1.5.
            PaintHelper.scale = (DisplayUtils.getDisplayWidth(this.context) * PaintHelper.maxDensity / (PaintHelper.designWidth * DisplayUtils.getDensity(this.context)));
            // The same ratio for height: 1920 high with designHeight 800 gives 3840/2400 = 1.6.
            PaintHelper.scaleX = (DisplayUtils.getDisplayHeight(this.context) * PaintHelper.maxDensity / (PaintHelper.designHeight * DisplayUtils.getDensity(this.context)));
            // Takes the smaller ratio, 1.5 in the example, unless the theme prefers horizontal, in
            // which case it uses the width ratio.
            if ((theme == null) || (!theme.isHorizontalPrior())) {
                PaintHelper.scaleY = ((PaintHelper.scale < PaintHelper.scaleX) ? PaintHelper.scale : PaintHelper.scaleX);
            } else {
                PaintHelper.scaleY = PaintHelper.scale;
            }
            this.loaded = true;
        }
    }
}
