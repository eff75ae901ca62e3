/*
 * Moves every desktop row at or above a screen threshold one screen higher, updating each row
 * through its item URI. It works like the decrement task, except for the sign.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

final class IncrementScreensTask implements Runnable
{
	final int minScreen;
	final ContentResolver resolver;
	final String authority;

	IncrementScreensTask(int fromScreen, ContentResolver resolver, String authority)
	{
		minScreen = fromScreen;
		this.resolver = resolver;
		this.authority = authority;
	}

	public void run()
	{
		// desktop items on or after the given screen
		final String selectWhere = "container = -100 and screen >= " + minScreen;

		Cursor c = resolver.query(LauncherUris.getContentUri(authority, true), null,
			selectWhere, null, null);
		// The one-argument constructor requires every launcher column, so a cursor that lacks any
		// of them throws here before any row is read.
		ItemColumns ic = new ItemColumns(c);
		ContentValues values = new ContentValues();
		while (c.moveToNext())
		{
			values.clear();
			long id = c.getLong(ic.idColumn);
			int screen = c.getInt(ic.screenColumn);
			
			String title = c.getString(ic.titleColumn);

			// Example: with minScreen 1, items on screens 1 and 2 move to 2 and 3. Every matching
			// row shifts, so their relative order is kept.
			values.put("screen", screen + 1);
			Uri uri = LauncherUris.getItemUri(authority, id, false);
			resolver.update(uri, values, null, null);
		}
		c.close();

	}
}
