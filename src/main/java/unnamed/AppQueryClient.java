/*
 * Sends the package names of the desktop shortcut items in a list to a remote query endpoint as a
 * form-encoded POST through the shared request queue; the attached listeners ignore both the reply
 * and any error.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

public class AppQueryClient {
	private ImageRequestQueue requestQueue;
	
	public AppQueryClient(Context context) {
		requestQueue = RequestQueues.getQueue(context);		
	}
	
	/**
	 * Entries of other ItemInfo types are dropped; an empty result still sends a request with an
	 * empty list.
	 */
	public void reportAppItems(ArrayList<ItemInfo> appItems) {
		ArrayList<DesktopItemInfo> shortCutItems = new ArrayList<DesktopItemInfo>();
		Iterator<ItemInfo> it = appItems.iterator();
		while(it.hasNext()) {
			ItemInfo item = it.next();
			if (item instanceof DesktopItemInfo) {
				shortCutItems.add((DesktopItemInfo) item);
			}
		}
		sendQuery(shortCutItems);
	}
	
	private void sendQuery(ArrayList<DesktopItemInfo> shortCutItems) {
		ResponseListener listener = new QueryResponseListener(this);
		ErrorListener errorListener = new QueryErrorListener(this);
		String url = "http://www.service.example/launcher/query.php";
		String packageList = PackageListBuilder.buildPackageList(shortCutItems);
		// Method 1 is POST.
		JsonRequest request = new AppQueryRequest(this, 1, url, null, listener, errorListener, packageList);
		requestQueue.add(request);
	}
}
