/*
 * Previews a zip theme on a copy of the first desktop screen and applies it on request. onCreate
 * resolves the theme's preview icon from the memory cache or the disk cache directory and reads
 * the stored desktop items through DesktopInfoLoader. It then posts two delayed messages so the
 * handler builds one icon cell per item and afterwards sets the wallpaper as the cell layout's
 * background. Pressing apply makes sure the theme's files exist, downloading the zip when they
 * fail the integrity check. It then asks the launcher service, over a bound connection, to switch
 * themes before opening home.
 */
package com.zenrorio.launcher.theme.zip;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.screen.CellLayout;
import com.zenrorio.launcher.screen.CustimizeCellLayout;
import com.zenrorio.launcher.theme.ThemeImpl;
import com.zenrorio.launcher.theme.ZipThemeLoader;
import com.zenrorio.launcher.theme.request.CategoryRequest;
import com.zenrorio.launcher.theme.request.ZipThemeRequest;
import com.zenrorio.launcher.theme.service.ThemeService;
import com.zenrorio.launcher.theme.zip.ZipDownloader.DownloadListener;
import com.zenrorio.launcher.theme.zip.ZipThemes.ZipThemeInfo;
import com.zenrorio.launcher.view.AbsIconView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.AnalyticsAgent;
import unnamed.BitmapLruCache;
import unnamed.BitmapUtils;
import unnamed.BindListener;
import unnamed.DesignConfig;
import unnamed.DesktopItemInfo;
import unnamed.FastBitmapDrawable;
import unnamed.FileCacheUtils;
import unnamed.ILauncherService;
import unnamed.IconBitmaps;
import unnamed.IconCache;
import unnamed.LicenseServiceConnector;
import unnamed.LoadingDialog;
import unnamed.PaintHelper;
import unnamed.Utils;

public class CustomizeActivity extends Activity implements OnClickListener {
	private static final boolean DEG = false;
	private static final String TAG = "CustomizeActivity";
	
	/**
	 * Intent key for the ZipThemeInfo parcelable; onCreate dereferences it at once, so every
	 * caller must supply it.
	 */
	public static final String EXTRA_THEME_INFO = "theme_info";

	private IconCache mBigIconCache; //目标主题现在看到的效果(有些装载器会点击修改)

	private LayoutInflater mInflater;
	CustimizeCellLayout mCellLayout;

	private TextView mTitle;
	private Button mApply;

	/**
	 * Set once in onCreate; cin names the preview icon file, n is passed to the theme directory
	 * lookup and the service, and zip names the archive file.
	 */
	ZipThemeInfo mThemeInfo;
	/**
	 * The single preview icon that every cell is drawn with; it stays null when neither cache
	 * holds it.
	 */
	private Bitmap mIconBitmap;
	private LoadingDialog mLoadingDialog;
	private DesignConfig mDesignSettings;
	
	private DesktopInfoLoader mIconInfoLoader;
	/**
	 * The same list object DesktopInfoLoader keeps, so changes to its items are seen by both.
	 */
	ArrayList<DesktopItemInfo> mLoadedInfoList;

	private static final int MSG_INIT_WALLPAPER = 1;
	private static final int MSG_BUILD_ITEM = 2;

	/**
	 * Created with the activity on the main thread, so both messages run there and may touch
	 * views.
	 */
	private Handler mMyHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_INIT_WALLPAPER:
				WallpaperManager wallpaperManager = WallpaperManager
						.getInstance(getApplicationContext());
				// setBackground exists from API 16; older releases use setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					mCellLayout.setBackground(wallpaperManager
							.getFastDrawable());
				else
					mCellLayout.setBackgroundDrawable(wallpaperManager
							.getFastDrawable());
				break;
			case MSG_BUILD_ITEM:
				bindItems(mLoadedInfoList);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBigIconCache = LauncherApp.getCache(true);

		//排版参数，根据用户自己设定来显示
		mDesignSettings = DesignConfig.getInstance(getApplicationContext());
		
		setContentView(R.layout.customize_activity_main);
		
		findViewById(R.id.bckbtn).setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.actname);
		mTitle.setText(R.string.customize_desktop);
		mTitle.setOnClickListener(this);
		mApply = (Button)findViewById(R.id.apply);
		mApply.setOnClickListener(this);
		
		mInflater = this.getLayoutInflater();
		mCellLayout = (CustimizeCellLayout) findViewById(R.id.workspace);
		mCellLayout.setDrawShelf(false);
		
		mThemeInfo = getIntent().getParcelableExtra(EXTRA_THEME_INFO);
		
		BitmapLruCache bitmapLruCache = ThemeService.getBitmapLruCache();
		// The memory cache is keyed by the icon's download URL; on a miss the file named cin is
		// decoded from the disk cache directory, but only if that name resolves inside it, and the
		// result is stored back under the same URL so the next lookup hits memory.
		final String iconUrl = CategoryRequest.ICON_URL_BASE + mThemeInfo.cin;
		mIconBitmap = bitmapLruCache.get(iconUrl);
		final String iconCacheDir = FileCacheUtils.getCacheDir2();
		if(mIconBitmap == null && isInsideDir(iconCacheDir, mThemeInfo.cin)){
			mIconBitmap = BitmapUtils.decodeFile(iconCacheDir+mThemeInfo.cin,true);
			if(mIconBitmap != null){
				bitmapLruCache.put(iconUrl, mIconBitmap);
			}
		}
		mIconInfoLoader = DesktopInfoLoader.getIns(getApplicationContext());
		// false reuses a list loaded earlier; only the first call queries the provider.
		mLoadedInfoList = mIconInfoLoader.getLoadedDesktopItems(false);
		// MSG_BUILD_ITEM at 50 ms runs before MSG_INIT_WALLPAPER at 100 ms, so cells are added
		// before the background is set.
		mMyHandler.sendEmptyMessageDelayed(MSG_BUILD_ITEM, 50);
		mMyHandler.sendEmptyMessageDelayed(MSG_INIT_WALLPAPER, 100);
	}
	
	/**
	 * Compares canonical paths: with dir "/cache/" the name "a.png" passes, while "../a.png"
	 * resolves to "/a.png" and fails; the separator is appended so that dir "/cache" with name
	 * "2/x", giving "/cache2/x", is also rejected. A null argument or an IOException gives false.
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

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
	}

	/**
	 * Adds one 1x1 cell per item at its stored cellX and cellY; existing layout params are updated
	 * in place, including the drag position, otherwise new ones are created, and index -1 appends
	 * the view.
	 */
	public void bindItems(ArrayList<DesktopItemInfo> items) {
		View view = null;
		for (DesktopItemInfo item : items) {
			view = createCellItem(R.layout.simple_desktop_icon_cell, mCellLayout, item);
			CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view
					.getLayoutParams();
			if (lp == null) {
				lp = new CellLayout.LayoutParams(item.cellX, item.cellY, 1, 1);
			} else {
				lp.cellX = item.cellX;
				lp.cellY = item.cellY;
				lp.dragCellX = item.cellX;
				lp.dragCellY = item.cellY;
				lp.cellSpanX = 1;
				lp.cellSpanY = 1;
			}
			mCellLayout.addView(view, -1, lp);
		}
	}

	/**
	 * Tags the view with info and records it as info's host view, which refreshIconView later
	 * reads back.
	 */
	public View createCellItem(int layoutResId, ViewGroup group,
			DesktopItemInfo info) {
		AbsIconView v = (AbsIconView) mInflater.inflate(layoutResId, group,
				false);
		Drawable dw = new FastBitmapDrawable(
				IconBitmaps.fitBitmapToIcon(mIconBitmap, this));
		v.setBigIcon(true);
		v.setCompoundDrawablesWithIntrinsicBounds(null, dw, null, null);
		v.setShowNew(info.isNew);
		v.setText(info.title);
		v.setTag(info);
		// Theme padding is divided by PaintHelper.maxDensity and multiplied by the icon scale; for
		// example 6 / 3 * 1.5 gives 3 px, and the int cast truncates any fraction.
		float drawablePadding = mBigIconCache.getThemeFloat("drawablePadding",
				false);
		drawablePadding = drawablePadding / PaintHelper.maxDensity
				* IconBitmaps.getIconScale(getApplicationContext());
		v.setCompoundDrawablePadding((int) drawablePadding);
		int color = mDesignSettings.getFontColor();
		// -2 means the theme's own font colors are used
		if (color == -2) {
			int intColor = (int) mBigIconCache.getThemeFloat(
					"desktop_font_color", false);
			v.setTextColor(intColor);
			intColor = (int) mBigIconCache.getThemeFloat(
					"desktop_font_shadow_color", false);
			v.setShadowLayer(1.0F, 0.0F, 0.0F, intColor);
		} else {
			// A user-chosen color gets a shadow in the color returned by Utils.invertColor for it.
			v.setTextColor(color);
			color = Utils.invertColor(color);
			v.setShadowLayer(1.0F, 0.0F, 0.0F, color);
		}
		// The size moves half as far from 12 as scaleY moves from 1: scaleY 0.8 gives 0.9 * 12 =
		// 10.8, scaleY 1.2 gives 1.1 * 12 = 13.2, and 1.0 keeps 12.
		float textSize = Math.abs(1.0F - PaintHelper.scaleY);
		float val = 1.0F;
		if (1.0F > PaintHelper.scaleY) {
			val -= textSize / 2.0F;
		} else {
			val += textSize / 2.0F;
		}
		v.setTextSize(val * 12.0F);
		info.setHostView(v);
		return v;
	}
	
	/**
	 * Clears each item's icon and sets the drawable from getIcon(mBigIconCache) on its host view;
	 * bindItems must have run first, since createCellItem sets the host views.
	 */
	private void refreshIconView() {
		for (DesktopItemInfo item : mLoadedInfoList) {
			item.setIcon((FastBitmapDrawable) null);
			AbsIconView v = (AbsIconView) item.getHostView();
			v.setCompoundDrawablesWithIntrinsicBounds(null,
					item.getIcon(mBigIconCache), null, null);
		}
	}
	
	/**
	 * Opens the launcher's main action in a new task; any exception from startActivity, such as no
	 * matching activity, is ignored.
	 */
	public void safeStartHome(){
		Intent i = new Intent("com.zenrorio.launcher.action.MAIN");
	    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

	    try {
	        this.startActivity(i);
	    } catch(Exception e) {
	    }
	}
	
	/**
	 * Binding is asynchronous, so the override and the home launch run only inside onBindSuccess;
	 * the theme's n is passed as both arguments, and after a RemoteException home is not opened.
	 */
	public void applyTheme(){
		final LicenseServiceConnector connector = LicenseServiceConnector.getInstance(getApplicationContext());
		connector.bind(new BindListener(){

			@Override
			public void onBindSuccess() {
				ILauncherService service = connector.getService();
				try {
					service.setIconOverride(mThemeInfo.n, mThemeInfo.n);
					safeStartHome();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void showProgressDialog(){
		mLoadingDialog = new LoadingDialog(this);
		mLoadingDialog.setMessageResource(R.string.apply_download_theme);
		mLoadingDialog.show();
	}
	
	@Override
	public void onClick(View v){
		final int id = v.getId();
		if(id == R.id.bckbtn){
			finish();
		}else if(id == R.id.actname){
			finish();
		}else if(v == mApply){
			// Both the theme name and the zip name must resolve inside the theme cache directory,
			// or apply stops with a failure toast.
			final String cacheDir = FileCacheUtils.getThemeDir();
			if(!isInsideDir(cacheDir, mThemeInfo.n) || !isInsideDir(cacheDir, mThemeInfo.zip)){
				Toast.makeText(getApplicationContext(), getString(R.string.install_download_failed), Toast.LENGTH_SHORT).show();
				return;
			}
			String themeDir = FileCacheUtils.getThemeDirectory(mThemeInfo.n);
			// An empty theme directory path is reported to the user as full storage.
			if(TextUtils.isEmpty(themeDir)){
				Toast.makeText(getApplicationContext(), getString(R.string.sdcard_full), Toast.LENGTH_SHORT).show();
				return;
			}
			// A theme whose files already pass ZipThemeLoader.isFileIntegrity is applied without a
			// download.
			if(ZipThemeLoader.isFileIntegrity(themeDir)){
				applyTheme();
				return;
			}
			File dir = new File(themeDir);//initialize dir
			dir.mkdirs();
			ZipDownloader downloader = new ZipDownloader();
			downloader.setDownloadListener(new DownloadListener(){

				@Override
				public void onDownloadDone() {
				    applyTheme();
				}

				@Override
				public void onDownloadFail(int status) {
					// Status 1 is shown as a failed download; any other status is shown as full
					// storage.
					if(status == 1){
						Toast.makeText(getApplicationContext(), getString(R.string.install_download_failed), Toast.LENGTH_SHORT).show();
					}else
						Toast.makeText(getApplicationContext(), getString(R.string.sdcard_full), Toast.LENGTH_SHORT).show();
				}
				
			});
			Toast.makeText(getApplicationContext(), getString(R.string.apply_download_theme), Toast.LENGTH_SHORT).show();
			// The zip is fetched from THEME_ZIP_URL_BASE plus its name and written to cacheDir
			// plus its name, with themeDir passed as the third argument; applyTheme runs from
			// onDownloadDone.
			final String zipUrl = ZipThemeRequest.THEME_ZIP_URL_BASE+mThemeInfo.zip;
			final String outName = cacheDir+mThemeInfo.zip;
			downloader.requestZip(zipUrl, outName, themeDir);
			return;
		}
		
		// Reached for any other clicked view: the icon cache reloads its theme, takes
		// mTestThemeImpl and all cells are redrawn.
		mBigIconCache.refreshTheme(false);
		mBigIconCache.setTheme(mTestThemeImpl);
		refreshIconView();
	}
	
	private ThemeImpl mTestThemeImpl;
}
