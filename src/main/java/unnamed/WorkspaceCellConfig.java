/*
 * Static column and row counts of the workspace grid, which loadCellCounts fills from theme
 * integers in the cache that LauncherApp.getCache(true) returns.
 */
package unnamed;

import android.content.Context;

import com.zenrorio.launcher.LauncherApp;

/**
 * workspace的cell行列数
 *
 */
public class WorkspaceCellConfig {
    // Default values, overridden by the theme in loadCellCounts
	public static int columns = 3;
	
	public static int rows = 3;
	
    public static void loadCellCounts(Context context) {
    	// Columns come from the h key and rows from the v key, and getThemeInt's result is stored
    	// without any range check.
    	columns = LauncherApp.getCache(true).getThemeInt("workspace_cell_h_number");
    	rows = LauncherApp.getCache(true).getThemeInt("workspace_cell_v_number");
    }
}
