/*
 * Loads grid dimensions from integer resources; both stay 0 until loadGridSize runs, and
 * DrawerArranger reads them.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

public class GridSizeConfig {

    public static int itemsPerRow = 0;
    public static int rowsPerPage = 0;

    public static void loadGridSize(Context context) {
        // Only itemsPerRow is checked, so if it reads 0 the resources are read again on each call.
        if (itemsPerRow == 0) {

            Resources resources = context.getResources();
            itemsPerRow = resources.getInteger(ResourceIds.integerRes.cells_rows_each_page);
            rowsPerPage = resources.getInteger(ResourceIds.integerRes.cells_columns_each_screen);
        }
    }
}
