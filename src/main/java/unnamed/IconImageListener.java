/*
 * Receives downloaded icon bitmaps for BigIconManager and applies each to the pending item whose
 * name equals the image's request URL, a name that IconResponseListener set before loading.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Iterator;

class IconImageListener implements ImageListener {

	final BigIconManager manager;

	IconImageListener(BigIconManager manager) {
		this.manager = manager;
	}

	@Override
	public void onErrorResponse(RequestError error) {
	}

	@Override
	public void onResponse(ImageResponse response, boolean immediate) {
		Bitmap bitmap = response.getBitmap();
		// Null bitmaps are ignored, and the immediate flag is not used.
		if (response.getBitmap() != null) {
			String url = response.getRequestUrl();
			DesktopItemInfo item = null;
			synchronized (manager.pendingItems) {
				Iterator<DesktopItemInfo> it = manager.pendingItems.iterator();
				while (it.hasNext()) {
					DesktopItemInfo candidate = it.next();
					// The first match gets a launcher-styled icon, a saved file copy, an
					// asynchronous database update and a listener callback; if nothing matches,
					// item stays null and the remove below changes nothing.
					if (!url.equals(candidate.name)) {
						continue;
					}
					item = candidate;
					String packageName = item.componentName.getPackageName();
					item.setIcon(new FastBitmapDrawable(IconBitmaps.buildIconFromDrawable(
									new FastBitmapDrawable(bitmap), manager.context, true, false)));
					item.setIconPath(FileCacheUtils.saveIcon(packageName, bitmap));
					ItemDatabase.updateItemAsync(manager.context, "favorites", item);
					if (manager.listener != null) {
						manager.listener.onItemUpdated(item);
					}
					break;
				}
				manager.pendingItems.remove(item);
			}
		}
	}
}
