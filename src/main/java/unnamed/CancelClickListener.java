/*
 * Dialog button handler that cancels the download with the stored id through the activity's
 * download manager; the clicked button index is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.zenrorio.download.providers.ui.DownloadListActivity;

public class CancelClickListener implements DialogInterface.OnClickListener {

	final DownloadListActivity activity;
	final long id;
	
	public CancelClickListener(DownloadListActivity activity, long id) {
		this.activity = activity;
		this.id = id;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		DownloadListActivity.getDownloadManager(activity).cancel(id);
	}

}
