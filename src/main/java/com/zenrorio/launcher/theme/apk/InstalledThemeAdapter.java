/*
 * Shows the installed theme packages as grid cells, each with a preview bitmap, a badge ("new" or
 * gold), a mark on the current theme and an apply button. The fragment passes in lists through the
 * setters before the adapter is attached. The support-level and bitmap lists are read by position,
 * and the new-install list is searched by package name. Tapping a preview opens that theme
 * package. Tapping apply clears its "new" mark, may show a purchase dialog, and otherwise asks the
 * launcher service to switch theme, then relaunches the launcher and finishes the activity.
 */
package com.zenrorio.launcher.theme.apk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.zenrorio.launcher.free.R;

import java.util.List;

import unnamed.AppLog;
import unnamed.Analytics;
import unnamed.BillingHelper;
import unnamed.BitmapUtils;
import unnamed.ILauncherService;
import unnamed.IntentHelper;
import unnamed.LicenseServiceConnector;
import unnamed.PaidCallback;

public class InstalledThemeAdapter extends BaseAdapter {
	private static final String TAG = "LocalThemeAdapter";
	/**
	 * Copies the fragment's compile-time constant, so debug logging follows that one switch.
	 */
	boolean DEG = InstalledThemeFragment.DEG;
	Activity mActivity;
	LicenseServiceConnector mServiceConnector;
	LayoutInflater mInflater = null;
	List<String> mNewInstalledThemes;
	List<String> mAllThemePkgList;
	/**
	 * Support level for each position of mAllThemePkgList. A value above 0 shows the gold badge,
	 * and 1 makes checkPay require a purchase. The list may be shorter than the package list, and
	 * a missing entry counts as 0.
	 */
	List<Integer> mSupportLauncherList;
	private String mCurrentThemePkg;
	ProgressDialog mDialog;
	
	private List<Bitmap> mThemeBitmapList;
	
	/**
	 * Keyed by position, so the click listeners can reach the views of the tapped cell.
	 */
	SparseArray<ViewHolder> mViewHolders;

	private boolean mIsPaidLauncher = false;

	public InstalledThemeAdapter(Activity activity) {
		mActivity = activity;
		mInflater = LayoutInflater.from(mActivity);
		mViewHolders = new SparseArray<ViewHolder>();
		mServiceConnector = LicenseServiceConnector.getInstance(mActivity);
	}

	/**
	 * Keeps the caller's lists by reference, so the removals in the click listeners change the
	 * list that was passed in.
	 */
	public void setNewInstalledPkgs(List<String> allThemes, List<String> newInstalledThemes,
	        String currentTheme) {
		mCurrentThemePkg = currentTheme;
		mAllThemePkgList = allThemes;
		mNewInstalledThemes = newInstalledThemes;
	}

	public void setSupportLauncherList(List<Integer> supportList) {
		mSupportLauncherList = supportList;
	}

	public void setPreviewBitmaps(List<Bitmap> themeBitmapList) {
		mThemeBitmapList = themeBitmapList;
	}

	@Override
	public int getCount() {
		// setNewInstalledPkgs must run before the adapter is attached, because this reads
		// mAllThemePkgList.
		return mAllThemePkgList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.theme_apk_item, parent, false);
			holder = new ViewHolder();
			holder.preview = (ImageView) convertView.findViewById(R.id.preview);
			holder.sign = (ImageView) convertView.findViewById(R.id.sign);
			holder.selectedSign = (ImageView) convertView.findViewById(R.id.selected_sign);
			holder.operate = (Button) convertView.findViewById(R.id.operate);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// The holder most recently bound to a position is kept. The click listeners later look up the
		// badge view through this map by position.
		mViewHolders.put(position, holder);

		String pkgName = mAllThemePkgList.get(position);
		// The "new" badge takes priority: a newly installed gold theme shows "new" until it is
		// opened or applied.
		if (mNewInstalledThemes != null && mNewInstalledThemes.contains(pkgName)) {
			// new theme
			holder.sign.setVisibility(View.VISIBLE);
			holder.sign.setBackgroundResource(R.drawable.theme_new);
		} else if (mIsPaidLauncher == false && mSupportLauncherList.size() > position
		        && mSupportLauncherList.get(position) > 0) {
			holder.sign.setVisibility(View.VISIBLE);
			holder.sign.setBackgroundResource(R.drawable.theme_gold_item);
		} else {
			holder.sign.setVisibility(View.INVISIBLE);
		}

		// isEmpty also covers a null current theme, so no cell is marked then.
		if (!TextUtils.isEmpty(mCurrentThemePkg) && mCurrentThemePkg.equals(pkgName)) {
			// selected
			holder.selectedSign.setVisibility(View.VISIBLE);
		} else {
			holder.selectedSign.setVisibility(View.INVISIBLE);
		}

		// If there is no bitmap entry for this position, the preview is cleared.
		if (mThemeBitmapList != null && mThemeBitmapList.size() > position) {
			Bitmap bitmap = mThemeBitmapList.get(position);
			if (BitmapUtils.isUsable(bitmap)) {
				holder.preview.setImageBitmap(bitmap);
			} else {
				holder.preview.setImageBitmap(null);
			}
		} else {
			holder.preview.setImageBitmap(null);
		}

		holder.preview.setOnClickListener(mPreviewOnClickListener);
		// One listener instance serves every cell, so the position travels in the view tag.
		holder.preview.setTag(position);

		holder.operate.setOnClickListener(mApplyOnClickListener);
		holder.operate.setTag(position);
		return convertView;
	}

	View.OnClickListener mPreviewOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			if (DEG) {
				AppLog.debug(TAG, "position: " + position);
			}
			IntentHelper.openThemeApk(mActivity, mAllThemePkgList.get(position));
			// The package is dropped from the new-install list so that the next bind no longer
			// shows "new". At level 0 no gold badge would replace it, so the badge is hidden at
			// once without waiting for a rebind.
			mNewInstalledThemes.remove(mAllThemePkgList.get(position));

			ViewHolder holder;
			int applyTheme = mSupportLauncherList.size() > position ? mSupportLauncherList
			        .get(position) : 0;
			if (applyTheme == 0) {
				holder = mViewHolders.get(position);
				holder.sign.setVisibility(View.INVISIBLE);
			}
		}
	};

	View.OnClickListener mApplyOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			String pkgName = mAllThemePkgList.get(position);
			mNewInstalledThemes.remove(pkgName);
			int supportLevel = mSupportLauncherList.size() > position ? mSupportLauncherList
			        .get(position) : 0;
			if (supportLevel == 0) {
				ViewHolder holder = mViewHolders.get(position);
				holder.sign.setVisibility(View.INVISIBLE);
			}
			if (DEG) {
				AppLog.debug(TAG, "pkgName  == " + pkgName);
			}
			// checkPay returns true when the purchase dialog has taken over, and then applying is
			// left to its callback.
			if (checkPay(supportLevel, pkgName) == false) {
				apply(pkgName);
			}
		}
	};

	/**
	 * Runs delayed work on the thread that created the adapter: apply retries and closing the
	 * progress dialog.
	 */
	private Handler mHanler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_FINISH:
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				startHome();
				break;

			case MSG_DELAY_APPLY:
				String pkgName = (String) msg.obj;
				apply(pkgName);
				break;

			default:
				break;
			}
		};
	};

	private final static int MSG_FINISH = 1;
	private final static int MSG_DELAY_APPLY = 2;

	/**
	 * If the package is already the service's theme, the layout is reset. Otherwise the package is
	 * set as the default app, with the launcher's own package passed as an empty string instead of
	 * its name. Either branch relaunches home.
	 */
	final void apply(String pkgName) {
		try {
			ILauncherService launcherProxy = mServiceConnector.getService();
			if (launcherProxy == null) {
				// service not bound yet, retry shortly
				Message msg = mHanler.obtainMessage(MSG_DELAY_APPLY);
				msg.obj = pkgName;
				// Keeps posting itself every 150 ms for as long as getService returns null.
				mHanler.sendMessageDelayed(msg, 150);
			} else {
				if (DEG) {
					AppLog.debug(TAG, " launcherProxy:" + launcherProxy);
				}
				if (pkgName.equals(launcherProxy.getThemeName())) {
					launcherProxy.resetLayout();
					startHome();
				} else {
					if ("com.zenrorio.launcher.free".equals(pkgName)) {
						launcherProxy.setDefaultApp("");
					} else {
						launcherProxy.setDefaultApp(pkgName);
					}
					startHome();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Example: level 1 without pro shows the buy dialog and returns true. Level 2 without pro, or
	 * level 1 with pro, returns false, so the caller applies directly. After a successful payment,
	 * the callback enables the lock and sets the theme itself.
	 */
	final boolean checkPay(int supportLevel, final String pkgName) {
		final BillingHelper billing = BillingHelper.getInstance(mActivity);
		boolean isPro = billing.isPro();
		if (supportLevel == 1 && !isPro) {
			Analytics.logOperationWithValue("buy_dia_show", "theme_apply");

			billing.showBuyDialog(mActivity, new PaidCallback() {
				@Override
				public void onPaidFinished(boolean paied) {
					if (paied) {
						try {
							ILauncherService iLauncherService = mServiceConnector.getService();
							iLauncherService.setLockEnabled(true);
							iLauncherService.setDefaultApp(pkgName);
							startHome();
						} catch (RemoteException e) {
						}
					}
				}
			});
			return true;
		}
		return false;
	}

	/**
	 * Targets the launcher package explicitly, then finishes the theme activity so that back does
	 * not return to it.
	 */
	final void startHome() {
		Intent i = new Intent("com.zenrorio.launcher.action.MAIN");
		i.setPackage("com.zenrorio.launcher.free");
		mActivity.startActivity(i);
		mActivity.finish();
	}

	/**
	 * Sets mDialog before MSG_FINISH can arrive; after 1500 ms that message closes the dialog and
	 * relaunches home.
	 */
	public void showProgressDialog() {
		mDialog = ProgressDialog.show(mActivity,
				mActivity.getString(R.string.action_reset_layout_title),
				mActivity.getString(R.string.applying_theme));
		mHanler.sendEmptyMessageDelayed(MSG_FINISH, 1500);
	}

	/**
	 * Cached in each recycled cell's tag, so the views are looked up only when a cell is inflated.
	 */
	class ViewHolder {
		ImageView preview;
		ImageView sign;
		ImageView selectedSign;

		Button operate;
	}
}
