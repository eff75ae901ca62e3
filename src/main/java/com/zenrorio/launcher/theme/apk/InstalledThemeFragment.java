/*
 * Fragment that shows the installed theme packages in a Themespace grid. initView binds the
 * license service, and a successful bind hands the service proxy to ApkThemeLoader to load theme
 * data. The loader's update callback posts a message, so updateView runs on the handler's thread.
 * updateView creates InstalledThemeAdapter the first time and afterwards refreshes its lists.
 */
package com.zenrorio.launcher.theme.apk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.theme.fragment.LazyLoadFrament;
import com.zenrorio.launcher.theme.service.ApkThemeLoader;
import com.zenrorio.launcher.theme.service.ApkThemeLoader.ApkThemeLoaderListener;
import com.zenrorio.launcher.theme.ui.Themespace;

import java.util.ArrayList;
import java.util.List;

import unnamed.BindListener;
import unnamed.ILauncherService;
import unnamed.LicenseServiceConnector;

public class InstalledThemeFragment extends LazyLoadFrament implements
		ApkThemeLoaderListener, BindListener {
	public final static String TAG = "InstalledThemeFragment";
	/**
	 * Also read by InstalledThemeAdapter to switch its logging.
	 */
	public final static boolean DEG = false;
	private Themespace mThemespace;

	private ApkThemeLoader mApkThemeLoader;

	private InstalledThemeAdapter mThemeAdapter;

	private LicenseServiceConnector mSConnector;

	private ILauncherService mServiceProxy = null;

	private final static int MSG_UPDATE_PREVIEW = 5;

	/**
	 * True from onCreate until the first onPause, so the first onResume does not bind a second
	 * time alongside initView. Later resumes rebind.
	 */
	private boolean mIsCreate = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mSConnector = LicenseServiceConnector.getInstance(LauncherApp
				.getInstance());
		
		mApkThemeLoader = ApkThemeLoader.getIns(LauncherApp.getInstance());
		// Registers this fragment for onLoadUpdate on the shared loader instance.
		mApkThemeLoader.setApkThemeListener(this);
		
		mIsCreate = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mThemespace = (Themespace) inflater.inflate(R.layout.theme_grid,
				container, false);
		
		delayLoad(50);
		return mThemespace;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!mIsCreate) {
			mSConnector.bind(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mIsCreate = false;
	}

	@Override
	public void initView() {
		mSConnector.bind(this);
	}

	@Override
	public void onBindSuccess() {
		// The proxy is taken only after the bind succeeds, so the loader receives a connected
		// service.
		mServiceProxy = mSConnector.getService();
		mApkThemeLoader.loadThemeData(mServiceProxy);
	}
	
	@Override
	public void onLoadUpdate() {
		
		// Posts the refresh instead of calling updateView directly, so the adapter and grid are
		// touched on the handler's thread.
		mHandler.sendEmptyMessage(MSG_UPDATE_PREVIEW);
	}


	final void updateView() {
		Activity act = getActivity();
		// Skips the refresh while the fragment is not attached to an activity; attaching loads again.
		if (act == null) {
			// not attached, nothing to show
			return;
		} else {
			String activatePkg = mApkThemeLoader.getCurrentTheme();
			List<String> packagesList = mApkThemeLoader.getAllThemePkgList();
			List<String> newInstalledPkgList = mApkThemeLoader.getNewInstallPkgList();
			List<Integer> supportLauncherList = mApkThemeLoader.getSupportLauncerhValueList();
			List<Bitmap> themeBitmapList = mApkThemeLoader
					.getThemeBitmapList();

			// The first load needs an attached activity for the adapter. Later loads reuse it and
			// notify the grid, which then calls getView for each visible cell.
			if (mThemeAdapter == null) {
				mThemeAdapter = new InstalledThemeAdapter(act);
				mThemeAdapter.setNewInstalledPkgs(packagesList,
						newInstalledPkgList, activatePkg);
				mThemeAdapter.setPreviewBitmaps(themeBitmapList);
				
				mThemeAdapter.setSupportLauncherList(supportLauncherList);
				
				mThemespace.setAdapter(mThemeAdapter);
			} else {
				mThemeAdapter.setNewInstalledPkgs(packagesList,
						newInstalledPkgList, activatePkg);
				mThemeAdapter.setPreviewBitmaps(themeBitmapList);
				mThemeAdapter.setSupportLauncherList(supportLauncherList);
				mThemeAdapter.notifyDataSetChanged();
			}
		}
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_PREVIEW:
				updateView();
				break;
			default:
				break;
			}
		};
	};

}
