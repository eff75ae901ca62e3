/*
 * Static helpers that write launcher items to the content provider named by an authority string.
 * Position updates, deletes, screen shifts and batch writes are wrapped in small Runnable tasks
 * and posted to LauncherModel.workerHandler. insertItemAt, insertItem and updateItem call the
 * resolver directly on the caller's thread. Position setters change the in-memory item before any
 * write, and inserts copy the provider's new row id back into the item.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.zenrorio.launcher.datamode.LauncherModel;

import java.util.ArrayList;

public class ItemDatabase 
{	
	
    /**
     * A container of -1 sends the item to insertItemAt with sync false. Any other value only
     * updates the stored position of the existing row.
     */
    public static void placeItem(
    		Context context, String homeUri,
    		final ItemInfo item, 
    		long container, int screen, int x, int y)
    {
    	if (item.container == -1L) {
    		insertItemAt(context, homeUri, item, container, screen, x, y, false);
    	} else {
    		updateItemPosition(context, homeUri, item, container, screen, x, y);

    	}
    }
    
    /**
     * Alters the position in the database of the specified <code>item</code>. 
     * @param context
     * @param item The item to move.
     * @param container The container in which this item is placed (desktop/folder).
     * @param screen The screen in which this item is placed. 
     * @param x The item's X position.
     * @param y The item's Y position.
     */
    public static void updateItemPosition(Context context, String homeUri,
    		final ItemInfo item, long container, int screen, int x, int y) 
    {
        // The item changes right away, before the queued write runs, so callers see the new
        // position at once.
        item.container = container;
        item.screen = screen;
        item.cellX = x;
        item.cellY = y;

        Uri uri = LauncherUris.getItemUri(homeUri, item.id, false);
        final ContentValues values = new ContentValues();
        final ContentResolver cr = context.getContentResolver();

        // Only the four position columns are written. All other stored fields stay as they are.
        values.put("container", item.container);
        values.put("cellX", item.cellX);
        values.put("cellY", item.cellY);
        values.put("screen", item.screen);
        
        // The update is posted, not run here. It happens later on the worker handler's thread.
        LauncherModel.workerHandler.post(new UpdateValuesTask(cr, uri, values));
    }
    
    public static void insertItemAt(Context context, String homeUri,
            final ItemInfo item, long container, int screen, int x, int y, boolean sync)
    {
        item.container = container;
        item.screen = screen;
        item.cellX = x;
        item.cellY = y;

        final ContentValues values = new ContentValues();
        final ContentResolver cr = context.getContentResolver();
        item.toContentValues(values);
        
        // This runs synchronously on the calling thread, and the sync flag picks which content URI
        // variant is used.
        Uri uri = cr.insert(LauncherUris.getContentUri(homeUri, sync), values);        
        if (uri != null) {
            // The new id is the second path segment: a path with segments [x, 42] gives id 42. A
            // non-numeric segment throws NumberFormatException, and a null URI leaves the id
            // unchanged.
            item.id = Integer.parseInt(uri.getPathSegments().get(1));
        }
    }

    /**
     * Insert an item into the database and store its new id.
     */
    public static void insertItem(Context context, String homeUri,
            DesktopItemInfo item, boolean wait) {
        final ContentValues values = new ContentValues();
        final ContentResolver cr = context.getContentResolver();
        item.toContentValues(values);
        // Here the wait flag picks the content URI variant, just as sync does in insertItemAt.
        Uri uri = cr.insert(LauncherUris.getContentUri(homeUri, wait), values);
        if (uri != null) {
            item.id = Integer.parseInt(uri.getPathSegments().get(1));
        }
    }
    
    /**
     * insert items to database.
     */
    public static void insertItemsAsync(Context context, String homeUri,
    		ArrayList<? extends DesktopItemInfo> items) 
    {
    	// The list is handed to the task by reference. Changes made to it before the worker runs
    	// change what gets inserted.
    	LauncherModel.workerHandler.post(new InsertItemsTask(items, context, homeUri));
    }

    
    /**
     * update items to database.
     */
    public static void updateItemsAsync(Context context, String homeUri,
    		final ArrayList<? extends ItemInfo> items) 
    {
    	LauncherModel.workerHandler.post(new UpdateItemsTask(items, context, homeUri));
    }
    
    /**
     * update item to database.
     */
    public static void updateItemAsync(Context context, String homeUri,
    		final ItemInfo item) 
    {
    	LauncherModel.workerHandler.post(new UpdateItemTask(context, homeUri, item));
    }
    
    public static void updateItem(Context context, String homeUri,
    		final ItemInfo item) 
    {
        final ContentValues values = new ContentValues();
        final ContentResolver cr = context.getContentResolver();
        item.toContentValues(values);
        // Writes every value that toContentValues produces to the row keyed by the item's current
        // id, synchronously.
        cr.update(LauncherUris.getItemUri(homeUri, item.id, false), values, null, null);
    }

    /**
     * Removes the specified item from the database
     * @param context
     * @param item
     */
    public static void deleteItem(Context context, String homeUri, ItemInfo item) 
    {
        final ContentResolver cr = context.getContentResolver();
        Uri uri = LauncherUris.getItemUri(homeUri, item.id, false);
        // The URI is built now from the current id, but the delete runs later on the worker
        // thread.
        LauncherModel.workerHandler.post(new DeleteItemTask(cr, uri));
    }
        
    public static void decrementScreens(Context context, 
    		String homeUri, int fromScreen) 
    {
        final ContentResolver resolver = context.getContentResolver();
        // Shifts go to the same handler as the other queued writes, so they run in posting order
        // relative to them.
        LauncherModel.workerHandler.post(new DecrementScreensTask(
        			fromScreen, resolver, homeUri));
    }


    public static void incrementScreens(Context context, 
    		String homeUri, int fromScreen) 
    {
        final ContentResolver resolver = context.getContentResolver();
        LauncherModel.workerHandler.post(new IncrementScreensTask(
    			fromScreen, resolver, homeUri));
    }
    

}
