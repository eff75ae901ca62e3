/*
 * Applies prepared column values to whatever the provider matches at one URI, with no selection,
 * so a synchronous resolver update can be queued on a worker.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

final class UpdateValuesTask implements Runnable
{
	final ContentResolver resolver;
    final Uri uri;
    final ContentValues values;
    
    UpdateValuesTask(ContentResolver resolver, Uri uri, ContentValues values)
    {
    	this.resolver = resolver;
    	this.uri = uri;
    	this.values = values;
    }
    
    public void run() {
        resolver.update(uri, values, null, null);
    }
}
