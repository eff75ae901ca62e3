/*
 * Shows a grid of icon packs built from a server request merged with the packages the local loader
 * reports as installed, with installed packs placed first. A finished request reaches the handler,
 * which rebuilds the list and attaches or refreshes the adapter on the handler's thread. Preview
 * images come from the memory cache, then the file cache on a worker thread, then the network
 * through the image loader, and each success posts an update message. Tapping an installed pack
 * sets it as the icon override through a bound service. Tapping any other pack opens a market
 * intent, or starts a direct download if that fails.
 */
package com.zenrorio.launcher.theme.icon;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.theme.fragment.LazyLoadFrament;
import com.zenrorio.launcher.theme.request.IconPackRequest;
import com.zenrorio.launcher.theme.request.RequestBase;
import com.zenrorio.launcher.theme.request.RequestBase.RequestListener;
import com.zenrorio.launcher.theme.service.ThemeService;
import com.zenrorio.launcher.view.pull.PullToRefreshBase;
import com.zenrorio.launcher.view.pull.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import unnamed.Analytics;
import unnamed.ApkHelper;
import unnamed.BindListener;
import unnamed.BitmapLruCache;
import unnamed.BitmapUtils;
import unnamed.FileCacheUtils;
import unnamed.ImageListener;
import unnamed.ImageLoader;
import unnamed.ImageRequestQueue;
import unnamed.ImageResponse;
import unnamed.ILauncherService;
import unnamed.IntentHelper;
import unnamed.LicenseServiceConnector;
import unnamed.OnRefreshListener;
import unnamed.RequestError;
import unnamed.RequestQueues;
import unnamed.ResourceIds;
import unnamed.ThemePrefs;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Registers itself with the shared request in onCreate and unregisters in onDestroy; the adapter
 * reads mIconPacks, mInflater, mPm and mSelectedIconRes straight from this fragment.
 */
public class IconPackFrag extends LazyLoadFrament implements
		AdapterView.OnItemClickListener, RequestBase.RequestListener {
	private static final String TAG = "IconPackFrag";
	private static final boolean DEG = false;
	/**
	 * Holds the application context, not the activity, so it outlives the fragment's views.
	 */
	Context mCt;
	LayoutInflater mInflater;
	private PullToRefreshGridView mPullRefreshGridView;
	GridView mGridView;
	private IconPackRequest mIconPackRequest;
	private IconPackageLoader mIconLoader;
	/**
	 * Null until the first MSG_REQ_DONE, and replaced by a new list on each later completion; the
	 * adapter and onItemClick index into it by position.
	 */
	ArrayList<IconPacks.IconPack> mIconPacks;

	IconPackFrag.MyAdapter mAdapter;
	PackageManager mPm;
	ApkHelper mDownLoadHelper;
	private TextView mEmptyTv;
	ImageListener mImageLister;
	ImageLoader mImageLoader;
	private ImageRequestQueue mImageRequest;
	BitmapLruCache mBitmapLruCache;
	/**
	 * Maps a preview URL to its image category name, which is also the file name in sCacheDir;
	 * getBitmap fills it and the image listener reads it.
	 */
	HashMap<String, String> mImageUrlNameMap = new HashMap<String, String>();
	static String sCacheDir = FileCacheUtils.getCacheDir2();
	/**
	 * Package of the current icon pack from prefs; the row whose package equals it shows the
	 * selected sign.
	 */
	String mSelectedIconRes;
	private boolean mInChina;

	private static final int MSG_UPDATE = 1;
	private static final int MSG_REQ_DONE = 2;
	private static final int MSG_LOAD_IMAGE = 3;
	private static final int MSG_REFRESH_INSTALLED = 4;
	/**
	 * All list swaps and adapter refreshes go through this handler, so callbacks from the worker
	 * thread, the request listener and the image loader never touch the adapter directly.
	 */
	Handler mMyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE:
				mAdapter.notifyDataSetChanged();
				break;
			case MSG_REQ_DONE:
				// The adapter reads mIconPacks through the fragment, so it is built only once.
				// Later completions swap the list and refresh the adapter.
				mIconPacks = pickInstalledIconPack();
				if (mIconPacks != null && mAdapter == null) {
					mAdapter = new IconPackFrag.MyAdapter(IconPackFrag.this);
					mGridView.setAdapter(mAdapter);
				} else if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				break;
			case MSG_LOAD_IMAGE:
				// Sent from the worker thread when the file cache has no copy, carrying the
				// preview URL in obj.
				String url = (String) msg.obj;
				// Idempotent, so the listener exists even if this message runs before initView.
				initImageListener();
				mImageLoader.get(url, mImageLister);
				break;
			case MSG_REFRESH_INSTALLED:
				refreshInstalledIconPack();
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mCt = LauncherApp.getInstance();
		mIconLoader = IconPackageLoader.getIns(mCt);
		mIconPackRequest = IconPackRequest.getIns(mCt);
		mIconPackRequest.addRequestListener(this);

		mImageRequest = RequestQueues.getQueue(mCt);
		mBitmapLruCache = ThemeService.getBitmapLruCache();
		mImageLoader = new ImageLoader(mImageRequest, mBitmapLruCache);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Without this the shared request would keep calling onRequestDone on a destroyed
		// fragment.
		mIconPackRequest.removeRequestListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		mPullRefreshGridView = (PullToRefreshGridView) inflater.inflate(
				ResourceIds.layoutRes.favorite_gridview, container, false);
		mGridView = mPullRefreshGridView.getRefreshableView();
		// The fragment can outlive its view, so an adapter built earlier is attached to the new
		// grid.
		if (mAdapter != null) {
			mGridView.setAdapter(mAdapter);
		}
		mGridView.setOnItemClickListener(this);
		// Both pull directions complete at once, so a pull gesture never triggers a reload.
		mPullRefreshGridView
				.setOnRefreshListener(new OnRefreshListener<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						refreshView.onRefreshComplete();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						refreshView.onRefreshComplete();
					}
				});

		mEmptyTv = new TextView(getActivity());
		mEmptyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		mEmptyTv.setGravity(Gravity.CENTER);
		mEmptyTv.setText(ResourceIds.stringRes.icon_empty_tip);
		mPullRefreshGridView.setEmptyView(mEmptyTv);

		delayLoad(80);
		return mPullRefreshGridView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Only redraws when the selection changed while an adapter exists; otherwise it just
		// records the value, so the first bind already sees it.
		String curIconRes = ThemePrefs.getCurrIconRes(mCt);
		if (mAdapter != null && curIconRes != null
				&& !curIconRes.equals(mSelectedIconRes)) {
			mSelectedIconRes = curIconRes;
			mAdapter.notifyDataSetChanged();
		} else {
			mSelectedIconRes = curIconRes;
		}

		// Re-syncs the installed flags on each resume, so a pack installed or removed in the
		// market shows the right sign when the user comes back.
		mMyHandler.sendEmptyMessage(MSG_REFRESH_INSTALLED);
	}

	@Override
	public void initView() {
		initImageListener();

		// A false return means no fetch was started, so the empty view shows the error text
		// instead of the empty tip.
		if (!mIconPackRequest.fetchIconPacks()) {
			mEmptyTv.setText(ResourceIds.stringRes.theme_request_error_msg);
		}
	}

	/**
	 * Sets each pack's installed flag by membership in the loader's list and redraws only if a
	 * flag flipped; for example, uninstalling pack A while it is listed turns its flag false and
	 * triggers one notify.
	 */
	final void refreshInstalledIconPack() {
		if (mAdapter == null || mIconPacks == null)
			return;

		ArrayList<String> iconPkgs = mIconLoader.getIconPkgs();
		boolean notifyChanged = false;
		for (IconPacks.IconPack iconPack : mIconPacks) {
			if (iconPkgs.contains(iconPack.n)) {
				if (!iconPack.installed) {
					iconPack.installed = true;
					notifyChanged = true;
				}
			} else if (iconPack.installed) {
				iconPack.installed = false;
				notifyChanged = true;
			}
		}

		if (notifyChanged) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Orders the list as matched installed packs, then installed packs unknown to the server, then
	 * the rest. For example, with server list [A, B, C] and installed [C, X] the result is [C, X,
	 * A, B], reported as count 2 with "X,".
	 */
	final ArrayList<IconPacks.IconPack> pickInstalledIconPack() {
		// Copies the references into a separate list, so removing matches through the iterator
		// leaves the request's own list unchanged.
		LinkedList<IconPacks.IconPack> list = new LinkedList<IconPacks.IconPack>();
		list.addAll(mIconPackRequest.getIconPacks());
		ArrayList<String> iconPkgs = mIconLoader.getIconPkgs();
		ArrayList<IconPacks.IconPack> picks = new ArrayList<IconPacks.IconPack>();

		Iterator<IconPacks.IconPack> itr = list.iterator();
		while (itr.hasNext()) {
			IconPacks.IconPack iconPack = itr.next();
			if (iconPkgs.contains(iconPack.n)) {
				picks.add(iconPack);
				iconPack.installed = true;

				// Dropping each matched name leaves only the installed packages the server list
				// lacks in iconPkgs.
				iconPkgs.remove(iconPack.n);
				itr.remove();
			}
		}
		// installed icon packs that the server list does not know
		StringBuilder sb = new StringBuilder();
		for (String pkg : iconPkgs) {
			IconPacks.IconPack iconPack = new IconPacks.IconPack();
			iconPack.n = pkg;
			iconPack.installed = true;
			picks.add(iconPack);

			sb.append(pkg).append(",");
		}

		// The count covers every installed pack, matched or not, while the string lists only the
		// unknown ones, each followed by a comma.
		mIconLoader.reportIconPackPkgs(picks.size(), sb.toString());

		// Packs that are not installed come after all installed ones.
		picks.addAll(list);

		return picks;
	}

	/**
	 * A single listener is created and reused for every image load.
	 */
	final void initImageListener() {
		if (mImageLister == null) {
			mImageLister = new ImageListener() {
				@Override
				public void onErrorResponse(RequestError error) {
				}

				@Override
				public void onResponse(ImageResponse response, boolean reponseNow) {
					final Bitmap bitmap = response.getBitmap();
					if (bitmap != null) {
						String url = response.getRequestUrl();
						final String iconName = mImageUrlNameMap.get(url);
						mBitmapLruCache.put(url, bitmap);
						// The bitmap is written as a PNG on the worker thread under the category
						// name, where getBitmap's file lookup finds it later.
						LauncherApp.workerHandler.post(new Runnable() {
							@Override
							public void run() {
								FileCacheUtils.saveBitmapAs(iconName, sCacheDir,
										bitmap, Bitmap.CompressFormat.PNG, 100);
							}
						});
						// The redraw finds this bitmap in the memory cache on the next getBitmap.
						mMyHandler.sendEmptyMessage(MSG_UPDATE);
					}
				}
			};
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position maps straight to mIconPacks, in the same order the adapter shows.
		final IconPacks.IconPack iconPack = mIconPacks.get(position);
		final String pkgName = iconPack.n;
		if (iconPack.installed) {
			applyTheme(pkgName);
		} else {
			Analytics.logOperationWithValue("get_icon_pack", pkgName);
			// If no activity can handle the market intent, startActivity throws and the catch
			// falls back to a direct download through a lazily created helper.
			Intent intent = IntentHelper.buildMarketIntent(pkgName,
					"ninelauncher");
			try {
				startActivity(intent);
			} catch (Exception e) {
				if (mDownLoadHelper == null)
					mDownLoadHelper = ApkHelper.getInstance(LauncherApp.getInstance());
				mDownLoadHelper.startDownload(pkgName);
			}
		}
	}

	/**
	 * Binding is asynchronous. Once bound, it passes the package as both override arguments and
	 * opens the main activity, and a remote failure is only logged.
	 */
	public void applyTheme(final String iconPkg) {
		final LicenseServiceConnector connector = LicenseServiceConnector
				.getInstance(mCt);
		connector.bind(new BindListener() {

			@Override
			public void onBindSuccess() {
				ILauncherService service = connector.getService();
				try {
					service.setIconOverride(iconPkg, iconPkg);
					IntentHelper.openMainActivity(mCt);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onRequestDone() {
		// Posts rather than rebuilding here, so the list swap and adapter setup run on the
		// handler's thread.
		mMyHandler.sendEmptyMessage(MSG_REQ_DONE);
	}

	/**
	 * Returns a usable bitmap from the memory cache, or null. A miss on URL PACK_ICON_BASE plus
	 * cin starts a file lookup, then a network load, and each success later sends MSG_UPDATE.
	 * Packs with no cin always return null.
	 */
	final Bitmap getBitmap(int position) {
		final IconPacks.IconPack iconPack = mIconPacks.get(position);
		final String imageCategory = iconPack.cin;
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(imageCategory)) {
			final String url = RequestBase.PACK_ICON_BASE + imageCategory;
			mImageUrlNameMap.put(url, imageCategory);
			bitmap = mBitmapLruCache.get(url);
			if (!BitmapUtils.isUsable(bitmap)) {
				// try the file cache first, fall back to a network request
				LauncherApp.workerHandler.post(new Runnable() {
					@Override
					public void run() {
						Bitmap loadBitmap = BitmapUtils.decodeFile(sCacheDir
								+ imageCategory, true);
						if (loadBitmap == null) {
							Message msg = Message.obtain(mMyHandler,
									MSG_LOAD_IMAGE);
							msg.obj = url;
							mMyHandler.sendMessage(msg);
						} else {
							mBitmapLruCache.put(url, loadBitmap);
							// Coalesces redraws: several file-cache hits within the 10 ms delay
							// produce one notify.
							if (!mMyHandler.hasMessages(MSG_UPDATE)) {
								mMyHandler.sendEmptyMessageDelayed(MSG_UPDATE,
										10);
							}
						}
					}
				});
				// Also clears an unusable cached bitmap, so the adapter treats it as missing.
				bitmap = null;
			}
		}

		return bitmap;
	}

    /**
     * Static class holding an explicit fragment reference, and reads the fragment's fields for
     * data, inflater and package manager.
     */
    static class MyAdapter extends BaseAdapter{
 
    	private final IconPackFrag fragment; 
    	public MyAdapter(IconPackFrag frag) {
    		super();
    		this.fragment = frag;
    	}
	

    	@Override
    	public int getCount() {
    		return fragment.mIconPacks.size();
    	}

    	@Override
    	public Object getItem(int position) {
    		return fragment.mIconPacks.get(position);
    	}

    	@Override
    	public long getItemId(int position) {
    		// Ids are not used; clicks resolve the pack by position.
    		return 0;
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		ViewHolder viewHolder;
    		// Recycled rows reuse the child views cached in the tag instead of searching for them
    		// again.
    		if (convertView == null) {
    			convertView = fragment.mInflater.inflate(
    					ResourceIds.layoutRes.iconpack_item, parent, false);
    			viewHolder = new ViewHolder(this);
    			viewHolder.preview = (ImageView) convertView
    					.findViewById(ResourceIds.idRes.iconpack_preview);
    			viewHolder.sign = (ImageView) convertView
    					.findViewById(ResourceIds.idRes.iconpack_sign);
    			viewHolder.name = (TextView) convertView
    					.findViewById(ResourceIds.idRes.iconpack_name);
    			viewHolder.selected_sign = (ImageView) convertView
    					.findViewById(ResourceIds.idRes.iconpack_selected_sign);
    			convertView.setTag(viewHolder);
    		} else {
    			viewHolder = (ViewHolder) convertView.getTag();
    		}

    		final IconPacks.IconPack iconPack = fragment.mIconPacks.get(position);
    		if (iconPack.installed) {
    			viewHolder.sign.setVisibility(View.VISIBLE);
    		} else {
    			viewHolder.sign.setVisibility(View.INVISIBLE);
    		}

    		final String pkgName = iconPack.n;
    		if (pkgName.equals(fragment.mSelectedIconRes)) {
    			viewHolder.selected_sign.setVisibility(View.VISIBLE);
    		} else {
    			viewHolder.selected_sign.setVisibility(View.INVISIBLE);
    		}

    		Bitmap bitmap = fragment.getBitmap(position);

    		ApplicationInfo ai = null;
    		// Without a usable preview, a pack with no cin shows the installed app's own icon, or
    		// none if the package is missing. A pack with a cin stays blank until its image
    		// arrives.
    		if (!BitmapUtils.isUsable(bitmap)) {
    			if (TextUtils.isEmpty(iconPack.cin)) {
    				if (fragment.mPm == null) {
    					fragment.mPm = fragment.mCt.getPackageManager();
    				}

    				try {
    					ai = fragment.mPm.getApplicationInfo(pkgName, 0);
    					Drawable icon = ai.loadIcon(fragment.mPm);
    					viewHolder.preview.setImageDrawable(icon);
    				} catch (PackageManager.NameNotFoundException e) {
    					viewHolder.preview.setImageDrawable(null);
    					e.printStackTrace();
    				}
    			} else {
    				viewHolder.preview.setImageBitmap(null);
    			}
    		} else {
    			viewHolder.preview.setImageBitmap(bitmap);
    		}

    		// Fills a missing description from the app label once and stores it in the pack,
    		// reusing the ApplicationInfo from the icon lookup; for a pack that is not installed
    		// it stays empty.
    		if (TextUtils.isEmpty(iconPack.d)) {
    			if (fragment.mPm == null) {
    				fragment.mPm = fragment.mCt.getPackageManager();
    			}

    			if (ai == null) {
    				try {
    					ai = fragment.mPm.getApplicationInfo(pkgName, 0);
    				} catch (PackageManager.NameNotFoundException e) {
    					e.printStackTrace();
    				}
    			}

    			if (ai != null) {
    				String desc = fragment.mPm.getApplicationLabel(ai).toString();
    				iconPack.d = desc;
    			}
    		}

    		viewHolder.name.setText(iconPack.d);
    		return convertView;
    	}

        /**
         * Caches one row's child views, attached to the row through setTag.
         */
        static class ViewHolder{
        	ImageView preview;
        	ImageView selected_sign;
        	ImageView sign;
        	TextView name;
	
        	final MyAdapter adapter;
        	ViewHolder(MyAdapter adapter) {
        		this.adapter = adapter;
        	}
        }
    }
}
