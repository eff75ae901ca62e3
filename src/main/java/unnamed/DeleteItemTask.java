/*
 * Deletes whatever the provider matches at one URI, with no extra selection, so the delete can be
 * posted to a worker thread.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

final class DeleteItemTask implements Runnable
{

	final ContentResolver resolver;
	final Uri uri;
	
	DeleteItemTask(ContentResolver cr, Uri uri)
	{
		this.resolver = cr;
		this.uri = uri;
	}
	
    public void run() {
        resolver.delete(uri, null, null);
    }
}
