/*
 * Ensures at least one group of the activity's expandable download list is open: when groups exist
 * and none is expanded, the first one is expanded.
 */
package unnamed;

import com.zenrorio.download.providers.ui.DownloadListActivity;

public class ExpandGroupRunnable implements Runnable {
	
	final DownloadListActivity activity;
	
	public ExpandGroupRunnable(DownloadListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		if(DownloadListActivity.accessAdapter(activity).getGroupCount() != 0)
        {
            boolean flag = false;
            int i = 0;
            // Stops at the first expanded group; reaching the group count means none was open.
            do
            {
                if(i >= DownloadListActivity.accessAdapter(activity).getGroupCount())
                    break;
                if(DownloadListActivity.accessListView(activity).isGroupExpanded(i))
                {
                    flag = true;
                    break;
                }
                i++;
            } while(true);
            if(!flag)
                DownloadListActivity.accessListView(activity).expandGroup(0);
        }
	}

}
