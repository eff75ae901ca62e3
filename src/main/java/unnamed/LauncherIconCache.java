/*
 * Launcher icon cache built on IconCache: each component's label and icon are computed once and
 * kept in the shared cache map. The icon comes from a saved image path, else the activity's own
 * icon, else the default activity icon, and a tracking event is logged when no ResolveInfo was
 * available. Theme drawables, the folder background name and a default bitmap are also supplied
 * here.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.free.R;

@SuppressLint("ServiceCast")
public class LauncherIconCache extends IconCache {
	
	public LauncherIconCache(LauncherApp app) {
		super(app);
	}

	@Override
	protected CacheEntry loadEntry(ComponentName componentname, ResolveInfo resolveinfo, String s) {
        CacheEntry cacheentry = cache.get(componentname);
        if(cacheentry == null)
        {
            cacheentry = new CacheEntry();
            // The entry is stored before it is filled, so later lookups for this component return
            // it as is.
            cache.put(componentname, cacheentry);
            if(resolveinfo != null)
            {
                cacheentry.label = resolveinfo.loadLabel(packageManager).toString();
                // Falls back to the activity's class name when no label is found.
                if(cacheentry.label == null)
                    cacheentry.label = resolveinfo.activityInfo.name;
            }
            if(!TextUtils.isEmpty(s))
            {
                Bitmap bitmap = IconBitmaps.loadBitmap(s);
                // A non-empty path always sets the icon, since a new drawable is never null, so
                // the fallbacks below run only when there is no path.
                cacheentry.icon = new FastBitmapDrawable(IconBitmaps.buildIconFromBitmap(bitmap, launcher, true, false));
            }
            if(cacheentry.icon == null)
            {
                if(resolveinfo != null)
                {
                    Drawable drawable = resolveinfo.activityInfo.loadIcon(packageManager);
                    cacheentry.icon = new FastBitmapDrawable(IconBitmaps.buildIconFromDrawable(drawable, launcher, true, false));
                } else
				    cacheentry.icon = new FastBitmapDrawable(getDefaultActivityIcon());
                
                // Reached only on the fallback path; the logged text includes the component when
                // one is given.
                if (resolveinfo == null)
                {
                    if (componentname != null)
                        Analytics.logTrackingEvent("ResolveInfo null error:" + componentname.toString());
                    else
                        Analytics.logTrackingEvent("ResolveInfo null error and componentName null error");
                }
            }
        }
        return cacheentry;
	}

	@Override
	public Bitmap getDefaultBitmap() {
        // Decoded from resources once and reused afterwards.
        if(defaultBitmap == null)
        {
            Resources resources = launcher.getResources();
            R.drawable drawable = ResourceIds.drawableRes;
            defaultBitmap = BitmapFactory.decodeResource(resources, R.drawable.icon);
        }
        return defaultBitmap;
	}

	@Override
	protected String getFolderIconName() {
		return "icon_folder_bg_big";
	}
	
    @Override
    protected IconResources createDrawables()
    {
        // The loader is also kept in the resources field before being returned.
        ThemeIconLoader themeiconloader = new ThemeIconLoader(launcher, this);
        resources = themeiconloader;
        return themeiconloader;
    }
    
    @Override
    public Drawable getIconOverride(String s)
    {
        Drawable drawable = null;
        // With a theme set, its drawable is tried first and the launcher's named drawable only
        // when it returns null.
        if(theme != null)
        {
            drawable = theme.loadItemDrawable(s, true);
            if(drawable == null)
            {
                drawable = IconBitmaps.getDrawableByName(launcher, s, true);
            }
        } else
        {
            drawable = IconBitmaps.getDrawableByName(launcher, s, true);
        }
        return drawable;
    }

	@Override
	protected boolean hasFolderBackground() {
		return true;
	}

}
