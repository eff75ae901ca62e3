/*
 * A desktop item that recommends a package. Both constructors set item type 4 and container -100
 * and take icons from the LauncherApp cache. componentName pairs the package name with an empty
 * class name.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ContentValues;
import android.database.Cursor;

import com.zenrorio.launcher.LauncherApp;

public class RecommendItemInfo extends DesktopItemInfo {

    public String packageName;

    public RecommendItemInfo() {
        itemType = 4;
        container = -100L;
        iconProvider = LauncherApp.getCache(true);
    }

    public RecommendItemInfo(String packageName) {
        itemType = 4;
        container = -100L;
        iconProvider = LauncherApp.getCache(true);

        this.packageName = packageName;
        componentName = new ComponentName(packageName, "");
    }

    @Override
    public void toContentValues(ContentValues values) {
        super.toContentValues(values);
    }

    @Override
    public void loadFromCursor(Cursor c, ItemColumns ic) {
        if (c != null && ic != null) {
            // The base fields load first, so the item type and container here come from the
            // cursor.
            super.loadFromCursor(c, ic);

            String data = intent.getData().toString();
            // The package name is the data URI text from index 20 up to "&referrer". If intent or
            // its data is null, or the marker is missing, this throws.
            packageName = data.substring(20, data.indexOf("&referrer"));
            componentName = new ComponentName(packageName, "");
        }
    }

    @Override
    public String toString() {
        return "RecommendItemInfo: title=" + title +  ", pkg=" + packageName + ", itemType=" + itemType +
                ", iconPath=" + iconPath + ", screen=" + screen + ", x=" + cellX + ", y=" + cellY;
    }

}
