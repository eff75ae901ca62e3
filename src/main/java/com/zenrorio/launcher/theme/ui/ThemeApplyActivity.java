/*
 * Shows asset preview images in a swipeable gallery and binds to the launcher's remote service to
 * apply the theme. The set button stays inert until onServiceConnected stores a proxy and relabels
 * it. A click on it then asks the service for the current theme name: when that equals the
 * launcher package it resets the layout, otherwise it sets the default app, logs the apply and
 * starts the home screen. showProgressDialog offers a second route that, after 1.5 seconds, closes
 * its dialog, starts home and finishes this activity.
 */
package com.zenrorio.launcher.theme.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenrorio.launcher.free.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import unnamed.AssetLoader;
import unnamed.BasePagerAdapter;
import unnamed.AnalyticsAgent;
import unnamed.Analytics;
import unnamed.ILauncherService;
import unnamed.LauncherServiceStub;
import unnamed.ServiceRegistry;

public class ThemeApplyActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "ThemeApplyActivity";
	static boolean DEG = false;
	ILauncherService mServiceProxy = null;
	Button mSetBtn;
	private ArrayList<ImageView> mImgPreviews;
	private ViewPager mPager;
	ProgressDialog mDialog;
	private static final int MSG_FINISH = 1;
	/**
	 * Runs on the main thread, so the delayed finish can safely touch the dialog and the activity.
	 */
	private Handler mHanler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_FINISH:
				// mDialog is assigned in showProgressDialog before this message is sent, so it is
				// set by the time the message arrives.
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				safeStartHome();
				finish();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Serves a fixed list of prebuilt views: each page object is the ImageView itself, added and
	 * removed as a child, and never recreated.
	 */
	class MyPagerAdapter extends BasePagerAdapter {
		private List<ImageView> mImgPreviews;

		public MyPagerAdapter(List<ImageView> imgs) {
			mImgPreviews = imgs;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mImgPreviews.get(position), 0);
			return mImgPreviews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mImgPreviews.get(position));
		}

		@Override
		public int getCount() {
			return mImgPreviews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity check works because instantiateItem returns the very view it added to the
			// container.
			return view == object;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme_detail);
		mThemeName = getString(R.string.my_theme);

		mImgPreviews = new ArrayList<ImageView>();
		List<String> previews = AssetLoader
				.listPreviews(getApplicationContext());
		Bitmap bt;
		ImageView imgV;
		for (String f : previews) {
			bt = AssetLoader.loadBitmap(
					getApplicationContext(), f);
			// Previews that fail to load are skipped, so the page count can be lower than the
			// number of listed files.
			if (bt == null) {
				continue;
			}
			LayerDrawable layer = new LayerDrawable(new Drawable[]{
					new PaintDrawable(getResources().getColor(R.color.white)),
					new BitmapDrawable(bt)});
			// Insets the bitmap by 3 pixels on each side over the white layer, leaving a 3-pixel
			// white border around each preview.
			layer.setLayerInset(1, 3, 3, 3, 3);
			imgV = new ImageView(this);
			imgV.setImageDrawable(layer);
			// Previews are created without an id, so a click on one matches neither branch in
			// onClick and does nothing.
			imgV.setOnClickListener(this);
			mImgPreviews.add(imgV);
		}

		MyPagerAdapter mAdapter = new MyPagerAdapter(mImgPreviews);
		mPager = (ViewPager) findViewById(R.id.themeGallery);
		mPager.setAdapter(mAdapter);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(mPager);
		// With zero or one preview there is nothing to page between, so the dots are hidden.
		if (mImgPreviews.size() <= 1) {
			indicator.setVisibility(View.INVISIBLE);
		}

		mSetBtn = (Button) findViewById(2131296380);
		mSetBtn.setOnClickListener(this);
		findViewById(2131296377).setOnClickListener(this);
		findViewById(2131296378).setOnClickListener(this);

		Intent intent = new Intent("com.zenrorio.launcher.remote_service");
		intent.setPackage("com.zenrorio.launcher.free");
		// Bound here and unbound in onDestroy, so the connection lasts for the whole lifetime of
		// the activity.
		bindService(intent, mService, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(mService);
	}

	private String mThemeName;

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

	@Override
	protected void onStart() {
		super.onStart();
		ServiceRegistry ssm = ServiceRegistry.getInstance((Context) this);
		ssm.register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ServiceRegistry ssm = ServiceRegistry.getInstance((Context) this);
		ssm.unregister(this);
	}

	private ServiceConnection mService = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if (DEG) {
				Log.d(TAG, " name  == " + name);
			}
			// Until this runs mServiceProxy is null, so clicks on the set button are ignored.
			mServiceProxy = LauncherServiceStub.asInterface(service);
			if (mServiceProxy != null) {
				mSetBtn.setText(R.string.set_as_default);
			}

		}

	};

	public static final String HOME_ACTION = "com.zenrorio.launcher.action.MAIN";
	public static final String OPEN_ACTTION = "com.zenrorio.launcher.thmem.action.OPENED";

	public void safeStartHome() {
		// Restricting the intent to one package ensures only that launcher receives it; NEW_TASK
		// is set so it starts in its own task.
		Intent homeStart = new Intent(HOME_ACTION);
		homeStart.setPackage("com.zenrorio.launcher.free");
		homeStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// If the home activity cannot be started the exception is dropped and the user remains on
		// this screen.
		try {
			startActivity(homeStart);
		} catch (Exception e) {
		}
	}

	public void showProgressDialog() {
		mDialog = ProgressDialog.show(this,
				getString(R.string.applying), getString(R.string.please_wait));
		// The dialog is not cancelled here; MSG_FINISH closes it after 1500 ms.
		mHanler.sendEmptyMessageDelayed(MSG_FINISH, 1500);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (v == mSetBtn) {
			try {
				if (mServiceProxy != null) {
					if (mServiceProxy.getThemeName().equals(
							"com.zenrorio.launcher.free")) {
						mServiceProxy.resetLayout();
						Toast.makeText(getApplicationContext(),
								R.string.show_all_apps, Toast.LENGTH_SHORT)
								.show();
					} else {
						mServiceProxy.setDefaultApp("");
						Analytics.logOperationWithValue(
								"apply",
								mThemeName);
						safeStartHome();
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (id == 2131296377 || id == 2131296378) {
			Analytics.logOperationWithValue(
					"back",
					mThemeName);
			finish();
		}

	}

}
