/*
 * Moves every desktop row whose screen is at or above a threshold one screen lower in the launcher
 * content provider. It queries the matching rows, then issues one update per row through that
 * row's own item URI.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

final class DecrementScreensTask implements Runnable
{
	final int minScreen;
	final ContentResolver resolver;
	final String authority;
    
    DecrementScreensTask(int fromScreen, 
    					 ContentResolver resolver, String authority)
    {
    	minScreen = fromScreen;
    	this.resolver = resolver;
    	this.authority = authority;
    }
    
    public void run() {
        // desktop items on or after the given screen
        final String selectWhere = "container = -100 and screen >= " + minScreen;
        
        // The query goes to the content URI built with the flag true, while each update below goes
        // to the per-item URI built with it false.
        Cursor c = resolver.query(LauncherUris.getContentUri(authority, true),
        				null, selectWhere, null, null);
        ItemColumns ic = new ItemColumns(c);
        ContentValues values = new ContentValues();
        while(c.moveToNext()) {
        	// One ContentValues object is reused for all rows, so it is cleared before each row is
        	// filled.
        	values.clear();
        	long id = c.getLong(ic.idColumn);
        	int screen = c.getInt(ic.screenColumn);
        	
        	// Example: with minScreen 2, an item on screen 3 moves to 2 and an item on screen 2
        	// moves to 1.
        	values.put("screen", screen - 1);
        	
        	Uri uri = LauncherUris.getItemUri(authority, id, false);
        	resolver.update(uri, values, null, null);
        }
        c.close();
        
    }    

}
