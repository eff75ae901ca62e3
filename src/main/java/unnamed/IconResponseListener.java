/*
 * Turns the icon query's JSON reply into an image URL for each requested item and starts loading
 * it; the URL is stored as the item's name so IconImageListener can match the downloaded image
 * back to it.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;

class IconResponseListener implements ResponseListener {
	final BigIconManager manager;
	final ArrayList<DesktopItemInfo> items;
	
	IconResponseListener(BigIconManager manager, ArrayList<DesktopItemInfo> items) {
		this.manager = manager;
		this.items = items;
	}
	
	@Override
	public void onResponse(Object result) {
		JSONObject json = (JSONObject)result;
		applyIconUrls(json);
	}
	
	/**
	 * fetchIcons calls updateIconDirectory before sending, so iconDirectory and densityBucket are
	 * already set when this runs.
	 */
	public void applyIconUrls(JSONObject json) {
		manager.iconUrlMap.putUrls(json);
		
		int count = items.size();
		for(int i=0; i<count; i++) {
			DesktopItemInfo item = items.get(i);
			String packageName = null;
			if (item.componentName != null) {
				packageName = item.componentName.getPackageName();
			} else if (item.intent != null && item.intent.getComponent() != null) {
				packageName = item.intent.getComponent().getPackageName();
			}
			String url;
			// A local URL takes priority; its "/icons_jpg/" segment is swapped for the size
			// folder.
			url = manager.iconUrlMap.getUrl(packageName, IconUrlMap.TYPE_LOW_DENSITY);
			if (!TextUtils.isEmpty(url)) {
				String low_density = "/icons_jpg/";
				url = url.replace(low_density, manager.iconDirectory);
				item.setName(url);
				manager.loadImage(url);
			} else {              
				url = manager.iconUrlMap.getUrl(packageName, IconUrlMap.TYPE_REMOTE);
				// Otherwise the remote URL's last three characters are replaced by densityBucket,
				// so one ending in 144 with a bucket of 192 ends in 192; items with neither URL
				// load nothing.
				if(!TextUtils.isEmpty(url) && (url.length() > 3)) {
					String remote_62 = url.substring(0, url.length() - 3);                
					url = remote_62.concat(String.valueOf(manager.densityBucket));
					item.setName(url);
					manager.loadImage(url);
				}           
			}
		}
	}

}
