/*
 * On each data change, has the activity handle the new data and then refresh its views, in that
 * order.
 */
package unnamed;

import android.database.DataSetObserver;

import com.zenrorio.download.providers.ui.DownloadListActivity;

public class ListDataObserver extends DataSetObserver {
	final DownloadListActivity activity;
	
	private ListDataObserver(DownloadListActivity activity) {
		this.activity = activity;
	}

	// The second argument is not used.
	public ListDataObserver(DownloadListActivity activity, ExpandGroupRunnable runnable) {
		this(activity);
	}
	
	@Override
	public void onChanged() {
		DownloadListActivity.handleDataChanged(activity);
		DownloadListActivity.refreshViews(activity);
	}

}
