/*
 * Runnable wrapper that writes one item's full values through ItemDatabase.updateItem, so the
 * update can be posted to the worker handler.
 */
package unnamed;

import android.content.Context;

final class UpdateItemTask implements Runnable
{
	final Context context;
	final String authority;
	final ItemInfo item;
	
	UpdateItemTask(Context context, String authority,
			final ItemInfo item)
	{
		this.context = context;
		this.authority = authority;
		this.item = item;
	}
	
    public void run() 
    {
		ItemDatabase.updateItem(context, authority, item);
    }
}
