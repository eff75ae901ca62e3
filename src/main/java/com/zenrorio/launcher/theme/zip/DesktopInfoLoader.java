/*
 * Reads, once per process, the launcher items stored with container -100 on screen 0 of the
 * favorites table, ordered by row and then by column. The list is kept in a single instance and
 * handed out by reference until a caller asks for a reload.
 */
package com.zenrorio.launcher.theme.zip;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenrorio.launcher.LauncherApp;

import java.util.ArrayList;

import unnamed.DesktopItemInfo;
import unnamed.ItemColumns;
import unnamed.LauncherUris;

public class DesktopInfoLoader {
	private static final boolean DEG = false;
    static private final String TAG = "IconInfoLoader";

    private Context mCt;
    private ContentResolver contentResolver = null;
    static private DesktopInfoLoader sSelf = null;
    
    private ArrayList<DesktopItemInfo> mLoadedDesktopItems = null;
    
    private DesktopInfoLoader(Context ctx) {
        mCt = ctx;
        contentResolver = ctx.getContentResolver();
    }

    /**
     * The first caller's context is kept for the life of the instance; contexts passed later are
     * ignored.
     */
    static synchronized public DesktopInfoLoader getIns(Context ctx) {
        if (sSelf == null) {
            sSelf = new DesktopInfoLoader(ctx);
        } 
        return sSelf;
    }

    private static final String LOAD_TABLE = "favorites";
    /**
     * Synchronized so callers cannot observe a reload in progress; after a failed load the result
     * is empty or partial but never null.
     */
    public synchronized ArrayList<DesktopItemInfo> getLoadedDesktopItems(boolean updateNow) {
    	if(mLoadedDesktopItems == null || updateNow){
    		load();
    	}

    	return mLoadedDesktopItems;
    }
    
    private boolean load() {
        Cursor cursor = null;
        boolean isSucceeded = false;

        // Replaced before the query, so a null cursor leaves an empty list.
        mLoadedDesktopItems = new ArrayList<DesktopItemInfo>();
        Uri uri = LauncherUris.getContentUri(LOAD_TABLE, true);
        final String where = "container = -100 and screen = 0";

		cursor = contentResolver.query(uri, null, where, null, "cellY asc, cellX asc ");
		
		if (cursor == null)
		    return false;
        try {
			final ItemColumns columns = new ItemColumns(cursor);
			DesktopItemInfo desktopItem;
			while (cursor.moveToNext()) {
			    desktopItem = new DesktopItemInfo(LauncherApp.getCachedPackageManager());
			    desktopItem.table = LOAD_TABLE;
			    desktopItem.loadFromCursor(cursor, columns);
			    mLoadedDesktopItems.add(desktopItem);
			}
			
			// An exception ends the loop with false but keeps the items already added; the cursor
			// is closed in both cases.
			isSucceeded = true;
		} catch(Exception e){
		} finally {
			cursor.close();
		}
        return isSucceeded;
    }
}
