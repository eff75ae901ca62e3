/*
 * Holds the background drawables and theme value lookups that IconCache delegates to.
 * loadDrawables decodes the bitmaps once and reuses them until reset clears the loaded flag, which
 * IconCache.refreshTheme does; each drawable and value accessor calls loadDrawables first, so the
 * first access after a reset reloads them. Dimension, color and integer lookups ask the theme held
 * by IconCache and fall back to the app's resources when no theme is set, while the boolean lookup
 * just returns false.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.theme.ITheme;

import java.io.IOException;
import java.io.InputStream;

public class IconResources {
    /**
     * False until loadDrawables runs, and again after reset.
     */
    protected boolean loaded;
    Drawable normalDrawable;
    Drawable focusedDrawable;
    Drawable widgetDrawable;
    Drawable workspaceDrawable;
    Drawable dockDrawable;
    Drawable highlightDrawable;
    protected final Context context;
    protected final IconCache iconCache;
    float sizeScale = 0.0f;
    Bitmap drawerBitmap;

    public IconResources(Context context, IconCache iconCache) {
        this.context = context;
        this.iconCache = iconCache;
    }

    final void ensureLoaded() {
        loadDrawables();
    }

    /**
     * focusedDrawable is not cleared but is replaced on the next load because loaded becomes
     * false; dockDrawable is touched by neither method.
     */
    final void reset() {
        loaded = false;
        normalDrawable = null;
        widgetDrawable = null;
        workspaceDrawable = null;
        highlightDrawable = null;
        drawerBitmap = null;
    }

    final Drawable getNormalDrawable() {
        loadDrawables();
        return normalDrawable;
    }

    final Drawable getFocusedDrawable() {
        loadDrawables();
        return this.focusedDrawable;
    }

    final Drawable getWidgetDrawable() {
        loadDrawables();
        return this.widgetDrawable;
    }


    final Drawable getHighlightDrawable() {
        loadDrawables();
        return this.highlightDrawable;
    }

    final Bitmap getDrawerBitmap() {
        loadDrawables();
        return this.drawerBitmap;
    }

    final Drawable getWorkspaceDrawable() {
        loadDrawables();
        return this.workspaceDrawable;
    }

    final Drawable getDockDrawable() {
        loadDrawables();
        return this.dockDrawable;
    }

    final InputStream openWallpaper() {
        loadDrawables();
        InputStream stream = null;
        ITheme iTheme = iconCache.getThemeObject();
        // Without a theme the wallpaper comes from the bundled assets, trying the PNG and then the
        // JPG; if neither opens, null is returned. The caller owns the returned stream and must
        // close it.
        if (iTheme == null) {
            try {
                stream = context.getAssets().open("workspace_bg.png");
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    stream = context.getAssets().open("workspace_bg.jpg");
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            stream = iTheme.loadWallpaper();
        }
        return stream;
    }

    protected String getSuffix() {
        return "_drawer";
    }

    /**
     * Appends getSuffix, e.g. "icon_size" becomes "icon_size_drawer". A theme's float is used as
     * is; without one, keys containing "_color" resolve as a color by name and others as a
     * dimension, divided by the screen density when needDensity is true, e.g. 96 at density 2.0
     * gives 48.
     */
    final float getDimension(String key, boolean needDensity) {
        loadDrawables();
        String key2 = key + getSuffix();
        float theme2 = 0.0f;
        ITheme theme = iconCache.getThemeObject();
        if (theme != null) {
            theme2 = theme.loadConfigFloatValue(key2);
        } else {
            if (key2.contains("_color")) {
                theme2 = IconBitmaps.getColorByName(context, key2);
            } else {
                theme2 = IconBitmaps.getDimensionByName(context, key2);
                if (needDensity) {
                    theme2 /= DisplayUtils.getDensity(context);
                }
            }
        }
        return theme2;
    }

    final int getIntValue(String key) {
        loadDrawables();
        // No suffix is added here. A theme value of 0 counts as unset and is replaced by the app's
        // integer resource of the same name.
        int resourceId = 0;
        ITheme theme = iconCache.getThemeObject();
        if (theme != null) {
            resourceId = (int) theme.loadConfigFloatValue(key);
        }
        if (resourceId == 0) {
            resourceId = (int) IconBitmaps.getIntegerByName(context, key);
        }
        return resourceId;
    }

    protected boolean getBooleanValue(String key) {
        loadDrawables();
        // Without a theme the result is false; there is no resource fallback.
        boolean needReLayout = false;
        ITheme theme = iconCache.getThemeObject();
        if (theme != null) {
            needReLayout = theme.loadConfigBooleanValue(key);
        }
        return needReLayout;
    }

    /**
     * Decodes four bitmaps on first use after construction or reset; the widget, workspace and
     * dock slots are not filled here, so their getters return null unless something else sets
     * them.
     */
    protected void loadDrawables() {
        if (!this.loaded) {
            Bitmap bitmap;
            drawerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pagenavigator_bg_start);
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.drawerimpact_bg_start);
            this.normalDrawable = new BitmapDrawable(context.getResources(), bitmap);
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.drawerlauncherbox_bg_start);
            this.focusedDrawable = new BitmapDrawable(context.getResources(), bitmap);
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.drawerlabel_bg_start);
            this.highlightDrawable = new BitmapDrawable(context.getResources(), bitmap);
            this.loaded = true;
        }
    }
}
