/*
 * Fetches larger icon images for desktop items: it posts the items' package names, lets
 * IconResponseListener turn the JSON reply into image URLs sized for the display, and downloads
 * each image through an ImageLoader backed by an in-memory bitmap cache. Items wait in
 * pendingItems until IconImageListener matches a downloaded image to them, so requestPendingIcons
 * can resend the ones still missing. Nothing is requested while a theme id is set.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

public class BigIconManager {
	Context context;
	private ImageRequestQueue requestQueue;
	IconUrlMap iconUrlMap;
	private ImageListener imageListener;
	private ImageLoader imageLoader;
	ArrayList<DesktopItemInfo> pendingItems = new ArrayList<DesktopItemInfo>();
	IconUpdateListener listener;
	int densityBucket = 0;
	String iconDirectory = "/icons_jpg_192/";
	
	private static BigIconManager instance;

	/**
	 * Lazily creates the single instance; the context passed on later calls is ignored.
	 */
	public static BigIconManager getInstance(Context context) {
		if (instance == null) {
			synchronized(BigIconManager.class) {
				if(instance == null) {
					instance = new BigIconManager(context);
				}
			}
		}
		return instance;
	}
	
	private BigIconManager(Context c) {
		context = c;
		iconUrlMap = new IconUrlMap();
		requestQueue = RequestQueues.getQueue(context);
		imageLoader = new ImageLoader(RequestQueues.getQueue(context), new BitmapLruCache(BitmapLruCache.defaultCacheSize()));
	}
	
	public void setListener(IconUpdateListener _listener) {
		listener = _listener;
	}
	
	/**
	 * Chooses the image folder from the icon size once, since densityBucket stays set afterwards:
	 * 192 falls in 169 to 240 and picks icons_jpg_192, 100 picks icons_jpg_96. A size of 0 leaves
	 * densityBucket at 0, so the check repeats on the next fetch.
	 */
	private void updateIconDirectory() {
		if (densityBucket == 0) {
			densityBucket = IconBitmaps.getIconSize(context, 1);	
			if (densityBucket > 240) {
				iconDirectory = "/icons_jpg_288/";
			} else if(168 < densityBucket && densityBucket <=240) {
				iconDirectory = "/icons_jpg_192/";
			} else if(120< densityBucket && densityBucket <=168) {
				iconDirectory = "/icons_jpg_144/";
			} else {
				iconDirectory = "/icons_jpg_96/";
			}
		}
	}
	
	public void requestIcon(DesktopItemInfo item) {
		ArrayList<DesktopItemInfo> items = new ArrayList<DesktopItemInfo>();
		items.add(item);
		requestIcons(items);
	}
	
	/**
	 * Resends the whole pending list as one query.
	 */
	public void requestPendingIcons() {
		if (pendingItems.size() > 0) {
			fetchIcons(pendingItems);
		}
	}
	
	/**
	 * Items are queued before the request so the image callback can find them by name later.
	 */
	public void requestIcons(ArrayList<DesktopItemInfo> items) {
		if (TextUtils.isEmpty(ThemePrefs.getCurrentThemeId(context))) {
			synchronized (pendingItems) {
				pendingItems.addAll(items);
			}
			fetchIcons(items);
		}
	}
	
	private void fetchIcons(ArrayList<DesktopItemInfo> items) {
		ResponseListener listener = new IconResponseListener(this, items);
		ErrorListener errorListener = new IconErrorListener(this);
		updateIconDirectory();
		String url = "http://www.service.example/launcher/query.php";
		String packageList = PackageListBuilder.buildPackageList(items);
		// Method 1 is POST.
		JsonRequest request = new IconQueryRequest(this, 1, url, null, listener, errorListener, packageList);
		requestQueue.add(request);
	}
	
	/**
	 * One image listener is created on first use and shared by all loads.
	 */
	void loadImage(String url) {
		if (imageListener == null) {
			imageListener = new IconImageListener(this);
		}
		imageLoader.get(url, imageListener);
	}
}
