/*
 * Fills a grid of image views with theme preview icons, one per ZipThemeInfo. Each icon is looked
 * up first in the shared memory cache keyed by its download URL, then in the disk cache directory
 * under its cin name, and only then requested from the network. A network response is stored in
 * memory, saved to disk as PNG through LauncherApp.workerHandler, and followed by
 * notifyDataSetChanged. getView then runs again and finds the icon in memory.
 */
package com.zenrorio.launcher.theme.zip;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.theme.request.RequestBase;
import com.zenrorio.launcher.theme.service.ThemeService;
import com.zenrorio.launcher.theme.zip.ZipThemes.ZipThemeInfo;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import unnamed.BitmapLruCache;
import unnamed.BitmapUtils;
import unnamed.FileCacheUtils;
import unnamed.ImageListener;
import unnamed.ImageLoader;
import unnamed.ImageResponse;
import unnamed.RequestError;

public class IconGridAdapter extends BaseAdapter {
	private static final boolean DEG = false;
	private static final String TAG = "IconGridAdapter";
	
	LayoutInflater mInflater;
	ZipThemeInfo[] mThemeInfos;
	/**
	 * Maps each requested URL to the file name its bitmap is saved under; getBitmap adds entries
	 * before each request and none are removed.
	 */
	HashMap<String,String> mImageUrlNameMap = new HashMap<String, String>();
	ImageLoader mImageLoader;
	private ImageListener mImageLister;
	/**
	 * Static, so it is resolved once when the class is first loaded.
	 */
	static String sCacheDir = FileCacheUtils.getCacheDir2();
	BitmapLruCache mBitmapLruCache;
	
	public IconGridAdapter(Context context,ZipThemeInfo[] infos,ImageLoader imageLoader){
		mInflater = LayoutInflater.from(context);
		mThemeInfos = infos;
		mImageLoader = imageLoader;
		mBitmapLruCache = ThemeService.getBitmapLruCache();
		initImageListener();
	}

	/**
	 * Same canonical prefix check as in CustomizeActivity: "a.png" under the cache directory
	 * passes, while "../a.png" or a null name fails.
	 */
	private static boolean isInsideDir(String dir, String name) {
		if (dir == null || name == null)
			return false;
		try {
			String base = new File(dir).getCanonicalPath();
			if (!base.endsWith(File.separator))
				base += File.separator;
			String path = new File(dir + name).getCanonicalPath();
			return path.startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Created only once per adapter; errors are ignored, so the cell stays empty until getView
	 * runs again and repeats the request.
	 */
	private void initImageListener(){
	    if(mImageLister == null){
	    	mImageLister = new ImageListener(){

				@Override
				public void onErrorResponse(RequestError error) {
				}

				@Override
				public void onResponse(ImageResponse response,
						boolean isImmediate) {
					Bitmap b = response.getBitmap();
					if (b != null) {
						String url = response.getRequestUrl();
						// A URL missing from the map gives a null name, which isInsideDir rejects,
						// so that bitmap is kept only in memory.
						final String iconName = mImageUrlNameMap.get(url);
						
						final Bitmap bitmap = b;
						mBitmapLruCache.put(url, b);
						//save to diskCache
						if (isInsideDir(sCacheDir, iconName)) {
							LauncherApp.workerHandler.post(new Runnable(){

								@Override
								public void run() {
									FileCacheUtils.saveBitmapAs(iconName, sCacheDir, bitmap, Bitmap.CompressFormat.PNG, 100);
								}
								
							});
						}
						//notify ui update
						notifyDataSetChanged();
					}
				}
	    		
	    	};
	    }
	}

	/**
	 * Returns null while a download is pending; a disk hit is put into memory so later calls skip
	 * decoding, and a cached bitmap that fails isUsable counts as a miss.
	 */
	private Bitmap getBitmap(int pos){
		Bitmap bitmap = null;
		final ZipThemeInfo bean = mThemeInfos[pos];
		final String url = RequestBase.ICON_URL_BASE+bean.cin;
		//from memoryCache img
		bitmap = mBitmapLruCache.get(url);
		if(!BitmapUtils.isUsable(bitmap)){
			bitmap = isInsideDir(sCacheDir, bean.cin)
					? BitmapUtils.decodeFile(sCacheDir+bean.cin,true) : null;
			if(bitmap == null){
				mImageUrlNameMap.put(url, bean.cin);
				mImageLoader.get(url,
						mImageLister);
			}else
				mBitmapLruCache.put(url, bitmap);
		}
		return bitmap;
	}
	
	@Override
	public int getCount() {
		return mThemeInfos.length;
	}

	@Override
	public Object getItem(int pos) {
		return mThemeInfos[pos];
	}

	@Override
	public long getItemId(int pos) {
		// Every position reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		ImageView imageView = null;
		if (convertView == null) {
			imageView = (ImageView) mInflater.inflate(
					R.layout.icon_grid_item, group,false);

			convertView = imageView;
		} else {
			imageView = (ImageView) convertView;
		}
		// On a miss a recycled view is cleared until the response calls
		// notifyDataSetChanged.
		final Bitmap bitmap = getBitmap(position);
		if(BitmapUtils.isUsable(bitmap))
        	imageView.setImageBitmap(bitmap);
		else
			imageView.setImageDrawable(null);
		return convertView;
	}

}
