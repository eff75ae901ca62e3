/*
 * Looks up the index of every launcher item column by name once per cursor, so row readers can
 * fetch values by stored index instead of by name on each row. The one-argument constructor
 * demands that all columns exist. The two-argument form can accept missing ones, which leaves
 * their index at -1.
 */
package unnamed;

import android.database.Cursor;

public class ItemColumns 
{
	    /**
	     * Index of "_id", the row key that per-item URIs are built from.
	     */
	    public final int idColumn;
	    public final int intentColumn;
	    public final int titleColumn;
	    public final int iconTypeColumn;
	    public final int iconColumn;
	    public final int iconPackageColumn;
	    public final int iconResourceColumn;
	    
	    /**
	     * 路径
	     */
	    public final int iconPathColumn;
	    public final int titlePackageColumn;
	    public final int titleResourceColumn;
	    /**
	     * Index of "container", which the screen-shift queries filter on.
	     */
	    public final int containerColumn;
	    public final int itemTypeColumn;
	    public final int appWidgetIdColumn;
	    /**
	     * Index of "screen", which the screen-shift tasks read and rewrite.
	     */
	    public final int screenColumn;
	    public final int cellXColumn;
	    public final int cellYColumn;
	    public final int spanXColumn;
	    public final int spanYColumn;
	    public final int displayModeColumn;

	    public final int customTitleColumn;
	    public final int customIconColumn;
	    public final int customIconHasBgColumn;
	    // 最后更新时间
	    public final int lastUpdateTimeColumn;
	    // 上次使用时间
	    public final int lastCalledTimeColumn;
	    // 使用次数
	    public final int calledNumColumn;
	    // 软件存储位置
	    public final int storageColumn;
	    // 是否系统程序
	    public final int isSystemColumn;
	    // 软件类型
	    public final int categoryColumn;
	    //URI地址
	    public final int uriColumn;
	    //是否隐藏
	    public final int isHideColumn;
	    // 信息提示数
	    public final int notifyNumColumn;
	    // 是否新程序
	    public final int isNewColumn;
	    // 在桌面是否已存在
	    public final int addToDesktopColumn;
	    	    
	    /**
	     * Indexes of the generic feature1 to feature3 columns, resolved like every other column.
	     */
	    public final int feature1Column;	
	    public final int feature2Column;
	    public final int feature3Column;
	    
	    /**
	     * Strict form: if any listed column is missing, construction throws, so callers fail
	     * before reading a single row.
	     */
	    public ItemColumns(Cursor c)
	    {
	    	this(c, true);
	    }
	    
	    /**
	     * Every index is fixed here. With exceptions false, a missing column yields -1, and
	     * callers must check for that before reading it.
	     */
	    public ItemColumns(Cursor c, boolean exceptions)
	    {
            idColumn = getColumnIndex(c, "_id", exceptions);
            intentColumn = getColumnIndex(c, "intent", exceptions);
            titleColumn = getColumnIndex(c, "title", exceptions);
            iconTypeColumn = getColumnIndex(c, "iconType", exceptions);
            iconColumn = getColumnIndex(c, "icon", exceptions);
            iconPackageColumn = getColumnIndex(c, "iconPackage", exceptions);
            iconResourceColumn = getColumnIndex(c, "iconResource", exceptions);
            iconPathColumn = getColumnIndex(c, "iconPath", exceptions);
            titlePackageColumn = getColumnIndex(c, "titlePackage", exceptions); 
            titleResourceColumn = getColumnIndex(c, "titleResource", exceptions);
            containerColumn = getColumnIndex(c, "container", exceptions);
            itemTypeColumn = getColumnIndex(c, "itemType", exceptions);
            appWidgetIdColumn = getColumnIndex(c, "appWidgetId", exceptions);
            screenColumn = getColumnIndex(c, "screen", exceptions);
            cellXColumn = getColumnIndex(c, "cellX", exceptions);
            cellYColumn = getColumnIndex(c, "cellY", exceptions);
            spanXColumn = getColumnIndex(c, "spanX", exceptions);
            spanYColumn = getColumnIndex(c, "spanY", exceptions);
            displayModeColumn = getColumnIndex(c, "displayMode", exceptions);
            customTitleColumn =  getColumnIndex(c, "customTitle", exceptions);
            customIconColumn =  getColumnIndex(c, "customIcon", exceptions);
            customIconHasBgColumn =  getColumnIndex(c, "customIconHasBg", exceptions);
            
            // These names use underscores, unlike the camel-case ones above. Each string must
            // match the cursor's column name exactly, or the lookup throws or returns -1.
            lastUpdateTimeColumn = getColumnIndex(c, "last_update_time", exceptions);
            lastCalledTimeColumn = getColumnIndex(c, "last_called_time", exceptions);
            calledNumColumn = getColumnIndex(c, "called_num", exceptions);
            storageColumn = getColumnIndex(c, "storage", exceptions);
            isSystemColumn = getColumnIndex(c, "issystem", exceptions);
            categoryColumn = getColumnIndex(c, "category", exceptions);
            uriColumn = getColumnIndex(c, "uri", exceptions);
            isHideColumn = getColumnIndex(c, "ishide", exceptions);
            notifyNumColumn = getColumnIndex(c, "notify_num", exceptions);
            isNewColumn = getColumnIndex(c, "is_new", exceptions);
            addToDesktopColumn = getColumnIndex(c, "add_to_desktop", exceptions);
            feature1Column = getColumnIndex(c, "feature1", exceptions);
            feature2Column = getColumnIndex(c, "feature2", exceptions);
            feature3Column = getColumnIndex(c, "feature3", exceptions);
	    }
	    
	    /**
	     * Chooses between Cursor.getColumnIndexOrThrow, which throws IllegalArgumentException for
	     * an unknown name, and getColumnIndex, which returns -1.
	     */
	    protected static int getColumnIndex(Cursor c, String s, boolean exceptions)
	    {
	    	return exceptions ? c.getColumnIndexOrThrow(s):c.getColumnIndex(s);
	    }
}
