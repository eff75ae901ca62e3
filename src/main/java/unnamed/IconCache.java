/*
 * Serves launcher icons and labels keyed by component: a lookup resolves through the package
 * manager once, builds a normalized FastBitmapDrawable and keeps it until the entry is removed,
 * cleared or retired. The lookup methods hold lock while they read or fill the map, and loadEntry
 * relies on its callers already holding it. Themed backgrounds, colors and sizes are delegated to
 * an IconResources created in the constructor, which reads the current theme back through
 * getThemeObject. refreshTheme drops cached entries and themed bitmaps so later lookups rebuild
 * them, and recycleRetired later releases the old entries.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.theme.ITheme;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Caches a label and icon per component, plus lazily built folder, default and empty images. Cache
 * access is guarded by lock. A theme change moves entries to a retired list, which a separate step
 * lets go.
 */
public class IconCache {
	/**
	 * Gates the debug logging in getIconBitmap and refreshTheme.
	 */
	private static boolean debugLogging = false;

	/**
	 * Built lazily from the package manager's default activity icon; refreshTheme(true) recycles
	 * it so the next call rebuilds it.
	 */
	private Bitmap defaultIcon;

	private boolean ready = false;
	/**
	 * Zero-length array used only as a monitor for the cache, the retired list and the lookups.
	 */
	private byte[] lock = new byte[0];
	/**
	 * An entry is inserted before its label and icon are loaded, so a failed icon load leaves a
	 * cached entry with a null icon that is not retried until the entry is removed or cleared.
	 */
	protected final HashMap<ComponentName, CacheEntry> cache = new HashMap<>(50);
	/**
	 * Entries moved out of cache by refreshTheme, kept reachable so drawables still shown in views
	 * are not freed until recycleRetired clears the list.
	 */
	private final ArrayList<CacheEntry> retiredEntries = new ArrayList<>();
	/**
	 * Null, or holding a bitmap that is no longer usable, means loadFolderIcon must rebuild it.
	 */
	protected FastBitmapDrawable folderIcon = null;
	private Drawable defaultDrawable = null;
	protected Bitmap defaultBitmap = null;
	private Drawable emptyDrawable = null;
	private Bitmap emptyBitmap = null;
	private Bitmap crossBitmap = null;
	protected final LauncherApp launcher;
	protected final PackageManager packageManager;
	private final TextLayoutMetrics iconPack;
	/**
	 * Null means no theme: folder art and themed values fall back to the app's own resources.
	 */
	protected ITheme theme = null;
	protected IconResources resources = null;

	public IconCache(LauncherApp context) {
		launcher = context;
		packageManager = launcher.getPackageManager();
		iconPack = new TextLayoutMetrics(launcher);
		// createDrawables runs from the constructor, so an override executes before any subclass
		// field initializers and must assign resources itself, because the return value is ignored
		// here.
		createDrawables();
	}

	protected String getFolderIconName() {
		return "folder_icon_bg";
	}

	protected boolean hasFolderBackground() {
		return false;
	}

	public FastBitmapDrawable getFolderIcon() {
		return loadFolderIcon(getFolderIconName());
	}

	private FastBitmapDrawable loadFolderIcon(String name) {
		// Rebuilds when there is no folder icon yet or its bitmap is unusable, for example after
		// refreshTheme recycled it.
		if ((folderIcon == null) || (folderIcon != null && !BitmapUtils.isUsable(folderIcon.getBitmap()))) {
			Drawable d = null;
			// A theme drawable takes precedence; the lookup by name in the app's resources is the
			// fallback when no theme is set or the theme has none.
			if (theme != null) {
				d = theme.loadItemDrawable(name, true);
			}

			if (d == null) {
				d = IconBitmaps.getDrawableByName(launcher, name, true);
			}
			AppLog.debug("IconCache", "mIconBitmap  folderId  == " + name + "  drawable == " + d);
			folderIcon = new FastBitmapDrawable(IconBitmaps.buildIconFromDrawable(d, launcher, hasFolderBackground(), true));
		}
		return folderIcon;
	}

	public Drawable getNormalBackground() {
		return resources.getNormalDrawable();
	}

	public Drawable getFocusedBackground() {
		return resources.getFocusedDrawable();
	}

	/**
	 * Backed by the widget slot of IconResources; the drawer and widget getters below likewise
	 * read the workspace and dock slots.
	 */
	public Drawable getPressedBackground() {
		return resources.getWidgetDrawable();
	}

	public Drawable getHighlightBackground() {
		return resources.getHighlightDrawable();
	}

	public Bitmap getBackgroundBitmap() {
		return this.resources.getDrawerBitmap();
	}


	public Drawable getDrawerBackground() {
		return resources.getWorkspaceDrawable();
	}

	public Drawable getWidgetBackground() {
		return resources.getDockDrawable();
	}

	/**
	 * Returns no override for any package in this class, so callers get null.
	 */
	public Drawable getIconOverride(String packageName) {
		return null;
	}

	public InputStream getWallpaperStream() {
		return resources.openWallpaper();
	}

	public float getThemeFloat(String key, boolean needDensity) {
		return resources.getDimension(key, needDensity);
	}

	public int getThemeInt(String key) {
		return resources.getIntValue(key);
	}

	public boolean getThemeBoolean(String key) {
		return resources.getBooleanValue(key);
	}

	public void applyCachedIcon(DesktopItemInfo info, ResolveInfo resolveInfo) {
		synchronized (lock) {
			// A null label keeps the item's existing title, while the icon is set even when the
			// entry has none.
			CacheEntry entry = loadEntry(info.componentName, resolveInfo, info.iconPath);
			if (entry.label != null) {
				info.title = entry.label;
			}
			info.setIcon(entry.icon);
		}
	}

	public CharSequence getLabel(ComponentName componentName, ResolveInfo info) {
		synchronized (lock) {
			String str = null;
			// Without both a component and a resolve info nothing is loaded or cached and null is
			// returned.
			if (info != null && componentName != null) {
				str = loadEntry(componentName, info, null).label;
			}
			return str;
		}
	}

	public Bitmap getDefaultActivityIcon() {
		if (defaultIcon == null) {
			defaultIcon = IconBitmaps.buildIconFromDrawable(packageManager.getDefaultActivityIcon(), launcher, hasFolderBackground(), false);
		}
		return defaultIcon;
	}

	public Drawable getEmptyDrawable() {
		if (defaultDrawable == null) {
			defaultDrawable = launcher.getResources().getDrawable(R.drawable.drawerpage_bg);
		}
		return defaultDrawable;
	}

	public BitmapDrawable getEmptyBitmapDrawable() {
		if (emptyDrawable == null) {
			emptyDrawable = (launcher.getResources().getDrawable(R.drawable.empty_particle_on_workspace));
		}
		return (BitmapDrawable) emptyDrawable;
	}

	public void setTheme(ITheme theme) {
		this.theme = theme;
	}

	public ITheme getThemeObject() {
		return theme;
	}

	public void removeIcon(ComponentName componentName) {
		synchronized (lock) {
			cache.remove(componentName);
		}
	}

	/**
	 * Drops entries at once instead of retiring them, unlike refreshTheme; the next lookup reloads
	 * each from the package manager.
	 */
	public void clearCache() {
		synchronized (lock) {
			cache.clear();
		}
	}


	public FastBitmapDrawable getCachedIcon(ComponentName component, ResolveInfo info, String iconPath) {
		FastBitmapDrawable icon = null;
		synchronized (lock) {
			if (info != null && component != null) {
				CacheEntry entry = loadEntry(component, info, iconPath);
				icon = entry.icon;
			}
			return icon;
		}
	}

	public void putCache(ComponentName componentName, FastBitmapDrawable drawable, CharSequence charSequence) {
		// An existing entry is left untouched, so the first icon and label stored for a component
		// win; charSequence must be non-null.
		CacheEntry cacheEntry = cache.get(componentName);
		if (cacheEntry == null) {
			cacheEntry = new CacheEntry();
			cacheEntry.icon = drawable;
			cacheEntry.label = charSequence.toString();
			cache.put(componentName, cacheEntry);
		}
	}

	public Bitmap getDefaultBitmap() {
		// Decoded once from the app's launcher icon and not reset by refreshTheme.
		if (defaultBitmap == null) {
			defaultBitmap = BitmapFactory.decodeResource(launcher.getResources(), R.drawable.ic_launcher);
		}
		return defaultBitmap;
	}

	/**
	 * Callers hold lock. On a miss it inserts the entry, then fills the label from the resolve
	 * info and the icon from the activity, falling back to the application's icon when the
	 * activity yields none; if both fail the icon stays null. On a hit info is not read, so a null
	 * info works only for components already cached.
	 */
	protected CacheEntry loadEntry(ComponentName componentName, ResolveInfo info, String iconPath) {
		CacheEntry entry = cache.get(componentName);
		if (entry == null) {
			entry = new CacheEntry();
			cache.put(componentName, entry);
			entry.label = info.loadLabel(packageManager).toString();
			if (entry.label == null) {
				entry.label = info.activityInfo.name;
			}

			//拿到了一个 icon
			Drawable iconDrawable = info.activityInfo.loadIcon(packageManager);

			if (iconDrawable == null) {
				String packageName = componentName.getPackageName();
				ApplicationInfo appInfo = null;
				try {
					// A missing package is ignored, leaving appInfo null and the icon unset.
					appInfo = packageManager.getApplicationInfo(packageName, 0);
				} catch (PackageManager.NameNotFoundException e) {
				}
				if (appInfo != null) {
					iconDrawable = appInfo.loadIcon(packageManager);
				}
			}

			if (iconDrawable != null) {
				// Normalizes the raw icon to the launcher's icon format, without a folder
				// background.
				entry.icon = new FastBitmapDrawable(IconBitmaps.buildIconFromDrawable(iconDrawable, launcher, false, false));
			}

		}
		return entry;
	}

	public FastBitmapDrawable getIconForIntent(Intent intent, String iconPath) {
		synchronized (lock) {
			ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
			// Returns null only when the intent neither resolves nor names a cached component;
			// otherwise the cached entry is reused even if resolution failed.
			if (resolveInfo == null && !cache.containsKey(intent.getComponent())) {
				return null;
			}
			CacheEntry entry = this.loadEntry(intent.getComponent(), resolveInfo, iconPath);
			return entry.icon;
		}
	}

	/**
	 * 通过intent 获取 BitMap
	 */
	public Bitmap getIconBitmap(Intent intent, int width, int height) {
		synchronized (lock) {
			if (debugLogging) {
				AppLog.debug("IconCache", "  =======  intent: " + intent);
			}

			Bitmap bitmap = null;
			ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
			ComponentName component = intent.getComponent();
			// Only reads the cache: a component never loaded through loadEntry yields null and no
			// entry is created.
			CacheEntry entry = cache.get(component);
			if (entry == null) {
				if (debugLogging) {
					AppLog.debug("IconCache", "  =======  componet: " + component + ", mCaches size:" + cache.size());
				}
			} else {
				if (debugLogging) {
					AppLog.debug("IconCache", "  =======  resolveInfo: " + resolveInfo);
				}
				// The bitmap is made on the first call that finds a resolvable activity and reused
				// whatever size is passed later; e.g. a first call at 48x48 makes a later 96x96
				// call return the 48x48 bitmap.
				if (entry.bitmap == null && resolveInfo != null) { //需要处理图片的大小
					Drawable drawable = resolveInfo.activityInfo.loadIcon(packageManager);
					entry.bitmap = BitmapUtils.drawableToBitmap(drawable, width, height);
				}
				bitmap = entry.bitmap;
			}
			return bitmap;
		}
	}

	/**
	 * The delete cross drawn on icons in edit mode, the dot and count badges, and the badge of the
	 * floating dockbar's shortcuts.
	 */
	public Bitmap getCrossBitmap() {
		// Decoded once and kept; refreshTheme does not reset it.
		if (crossBitmap == null) {
			crossBitmap = BitmapFactory.decodeResource(launcher.getResources(), R.drawable.icon_cross);
		}
		return crossBitmap;
	}

	public BitmapDrawable getDotDrawable() {
		// Not cached: each call asks Resources again, and the cast requires the resource to be a
		// bitmap drawable.
		return (BitmapDrawable) launcher.getResources().getDrawable(R.drawable.icon_dot);
	}

	public Drawable getCountBackground() {
		return launcher.getResources().getDrawable(R.drawable.badge_count_bg);
	}

	public Drawable getBadgeDrawable() {
		return launcher.getResources().getDrawable(R.drawable.badge_count_bg);
	}

	/**
	 * 默认的空图片
	 */
	public Bitmap getEmptyBitmap() {
		if (emptyBitmap == null) {
			emptyBitmap = BitmapFactory.decodeResource(launcher.getResources(), R.drawable.drawerpreview_bg);
		}
		return emptyBitmap;
	}

	/**
	 * theme改变的时候，需要刷新一些东西
	 */
	public void refreshTheme(boolean needChangeDefaultIcon) {
		if (debugLogging) {
			AppLog.debug("IconCache", "*****refreshNewTheme******needChangeDefaultIcon = " + needChangeDefaultIcon);
		}
		synchronized (lock) {
			// Entries are retired before the map is cleared so icons still shown by views stay
			// referenced until recycleRetired.
			retiredEntries.addAll(cache.values());
			cache.clear();
			// The default icon is recycled only when the caller asks; otherwise it survives the
			// theme change.
			if (needChangeDefaultIcon) {
				if (defaultIcon != null) {
					BitmapUtils.recycle(defaultIcon);
					defaultIcon = null;
				}
				defaultIcon = null;
			}
			if (folderIcon != null) {
				// The folder bitmap is recycled outright, so loadFolderIcon rebuilds it from the
				// new theme on next use.
				BitmapUtils.recycle(folderIcon.getBitmap());
				folderIcon = null;
			}
			// Marks IconResources unloaded so its bitmaps are decoded again on next access.
			resources.reset();
		}
	}

	/**
	 * 回收主题切换时留下的图片
	 * The retired entries are let go, not recycled: items loaded before the theme change (the store's
	 * preview) and their views may still show the icons, which are freed once nothing holds them.
	 */
	public void recycleRetired() {
		synchronized (lock) {
			retiredEntries.clear();
		}
	}


	public void invalidateDrawables() {
		// Reloads the bitmaps only if refreshTheme reset them; otherwise it does nothing.
		resources.ensureLoaded();
	}

	protected IconResources createDrawables() {
		// Assigns the field as well as returning it, which the constructor depends on.
		resources = new IconResources(launcher, this);
		return resources;
	}

}
