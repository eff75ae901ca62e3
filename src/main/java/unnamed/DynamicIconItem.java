/*
 * Desktop item for a dynamic icon. When loaded from a database row, it reads an integer key from
 * the appWidgetId column, looks up its DynamicIconInfo in DynamicIconRegistry and takes its title
 * and icon from that entry.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.zenrorio.launcher.LauncherApp;

import java.io.Serializable;

public class DynamicIconItem extends DesktopItemInfo {
    private Serializable value = null;

    public DynamicIconItem(IconCache iconCache, PackageManager packageManager, int iconSize) {
        super(iconCache, packageManager, iconSize);
    }

    @Override
    public void loadFromCursor(Cursor c, ItemColumns columns) {
        super.loadFromCursor(c, columns);

        // The int is autoboxed to Integer, which matches the registry's Integer keys, so the map
        // lookup can find it.
        value = c.getInt(columns.appWidgetIdColumn);

        LauncherApp app = LauncherApp.getInstance();
        DynamicIconInfo info = DynamicIconRegistry.getDynamicIcon(LauncherApp.getInstance(), value);
        title = info.getTitle();
        Bitmap icon = IconBitmaps.buildIconFromDrawable(info.getNormalIcon(), app, true, false);
        setIcon(new FastBitmapDrawable(icon));
    }

    public Serializable getValue() {
        return value;
    }

}
