/*
 * Writes each item of a list back to the provider, one synchronous update per item in list order,
 * when run on the worker handler.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

final class UpdateItemsTask implements Runnable
{
	final ArrayList items;
	final Context context;
	final String authority;
	
	UpdateItemsTask(ArrayList items, Context context, String authority)
	{
		this.items = items;
		this.context = context;
		this.authority = authority;
	}
	
	public void run() 
	{
		for (ItemInfo item : (ArrayList<ItemInfo>)items) {
	        ItemDatabase.updateItem(context, authority, item);
	    }
	}
}
