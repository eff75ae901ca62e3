/*
 * Two tables keyed by package name, for remote and local icon URLs, filled from a JSON reply and
 * read by type.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class IconUrlMap {
	public static final int TYPE_REMOTE = 1;
	public static final int TYPE_LOW_DENSITY = 2;
	
	private HashMap<String, String> remoteUrls;
	private HashMap<String, String> localUrls;
	
	public IconUrlMap() {
		remoteUrls = new HashMap<String, String>();
		localUrls = new HashMap<String, String>();
	}
	
	public void putUrls(JSONObject json) {
		JSONObject sub;
		String key;
		String packageName;
		String urlRemote;
		String urlLocal;
		Iterator<String> it = json.keys();
		while (it.hasNext()) {
			// Each value must be an object with remote_url and local_url; the remote one is stored
			// first, so an entry lacking only local_url keeps its remote URL. Failing entries are
			// skipped silently, and repeated packages overwrite earlier values.
			try {
				key = it.next();
				sub = json.getJSONObject(key);
				packageName = key;
				urlRemote = sub.getString("remote_url");
				remoteUrls.put(packageName, urlRemote);
				urlLocal = sub.getString("local_url");
				localUrls.put(packageName, urlLocal);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Any other type, or an unknown package, returns null.
	 */
	public String getUrl(String packageName, int type) {
		String url = null;
		if (type == TYPE_REMOTE) {
			url = remoteUrls.get(packageName);
		}else if (type == TYPE_LOW_DENSITY) {
			url = localUrls.get(packageName);
		}
		return url;
	}
}
