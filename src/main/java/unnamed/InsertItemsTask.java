/*
 * Inserts each desktop item of a list into the provider, in list order, on whatever thread runs
 * the task.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

final class InsertItemsTask implements Runnable
{
	final ArrayList items;
	final Context context;
	final String authority;
	
	InsertItemsTask(ArrayList items, Context context, String authority)
	{
		this.items = items;
		this.context = context;
		this.authority = authority;
	}
	
    public void run() 
    {
		// The raw list is cast element by element. Each insert writes the provider's new row id
		// back into its item.
		for (DesktopItemInfo item : (ArrayList<DesktopItemInfo>)items) {
	        ItemDatabase.insertItem(context, authority, 
	        				item, false);
	    }
	}
}
