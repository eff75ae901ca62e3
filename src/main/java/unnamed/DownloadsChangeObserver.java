/*
 * Forwards content changes to the activity's onDownloadsChanged, ignoring selfChange; its Handler
 * binds to the constructing thread's Looper, so it must be created on such a thread.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.zenrorio.download.providers.ui.DownloadListActivity;

public class DownloadsChangeObserver extends ContentObserver {
	final DownloadListActivity activity;
	
	public DownloadsChangeObserver(DownloadListActivity activity) {
		super(new Handler());
		this.activity = activity;
	}
	
	@Override
	public void onChange(boolean selfChange) {
		activity.onDownloadsChanged();
	}

}
