/*
 * A settings popup that scales up from near its bottom edge when shown and back down when hidden.
 * Each button tap is routed to one action: feedback mail, a social page, a sort-order list dialog,
 * an about dialog, the store page, or the billing flow. Button listeners are bound on the first
 * showMenu, and attachLauncher must run before a sort tap, which reads launcher resources. The
 * animating flag blocks overlapping hide animations; hideMenu sets it, and it is cleared only
 * through the static setAnimating.
 */
package com.zenrorio.launcher.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrorio.launcher.Launcher;
import com.zenrorio.launcher.free.R;

import java.util.List;

import unnamed.Analytics;
import unnamed.BillingHelper;
import unnamed.CommonPrefs;
import unnamed.IntentHelper;
import unnamed.ListDialog;
import unnamed.MenuDismissListener;
import unnamed.MenuHideListener;
import unnamed.MenuViewCallback;
import unnamed.MessageDialog;
import unnamed.PackageUtil;
import unnamed.PopupDismissListener;

public class MenuView extends LinearLayout implements View.OnClickListener {
	/**
	 * True from the start of a hide animation until cleared through setAnimating; hideMenu does
	 * nothing while it is true.
	 */
	private boolean animating=false;
	private boolean menuInitialized;
	private BillingHelper billingManager;
	private Launcher launcher;

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Any state other than VISIBLE, meaning INVISIBLE or GONE, counts as hidden and leads to
	 * showMenu.
	 */
	public void toggleMenu() {
		if (getVisibility() == VISIBLE) {
			hideMenu();
		}else {
			showMenu();
		}
	}

	/**
	 * Also fetches the billing helper; the remove-ads button does nothing until this has run.
	 */
	public void attachLauncher(Launcher launcher) {
		this.launcher = launcher;
		billingManager = BillingHelper.getInstance(launcher);
	}

	/**
	 * Static accessors that take the view, so helper classes can reach the launcher and reset the
	 * animating flag.
	 */
	public static Launcher getLauncher(final MenuView menuView) {
		return menuView.launcher;
	}

	public static void setAnimating(final MenuView menuView, final boolean animating) {
		menuView.animating = animating;
	}

	public void showMenu() {

		// Bound on first show, when the inflated children exist, and only once.
		if (!menuInitialized) {
			findViewById(R.id.btn_g_plus).setOnClickListener(this);
			findViewById(R.id.btn_facebook).setOnClickListener(this);
			findViewById(R.id.btn_remove_ads).setOnClickListener(this);
			findViewById(R.id.btn_sort).setOnClickListener(this);
			findViewById(R.id.btn_feedback).setOnClickListener(this);
			findViewById(R.id.btn_rate).setOnClickListener(this);
			findViewById(R.id.btn_about).setOnClickListener(this);
			menuInitialized = true;
		}
		// Showing an already visible menu skips the animation and the analytics event.
		if (getVisibility() != VISIBLE) {
			setVisibility(VISIBLE);
			// Pivot at 70% of the width on the bottom edge; a 400 x 600 menu grows from (280,
			// 600).
			setPivotX((float) (0.7 * getWidth()));
			setPivotY(getHeight());
			PropertyValuesHolder scaleX=PropertyValuesHolder.ofFloat("scaleX",0.05f,1f);
			PropertyValuesHolder scaleY=PropertyValuesHolder.ofFloat("scaleY",0.05f,1f);

			ObjectAnimator.ofPropertyValuesHolder(this,scaleX,scaleY).start();

			Analytics.logOperation("show_settings");
		}

	}

	public void hideMenu() {

		// The menu scales down to 5% but visibility is not changed here; a call is ignored if the
		// menu is already INVISIBLE or a hide is still running.
		if (getVisibility() != INVISIBLE && !animating) {
			setPivotX((float) (0.7 * getWidth()));
			setPivotY(getHeight());
			PropertyValuesHolder scaleX=PropertyValuesHolder.ofFloat("scaleX",1f,0.05f);
			PropertyValuesHolder scaleY=PropertyValuesHolder.ofFloat("scaleY",1f,0.05f);

			ObjectAnimator animator=ObjectAnimator.ofPropertyValuesHolder(this,scaleX,scaleY);
			animator.addListener(new MenuHideListener(this));
			animator.start();
			// Set after start, so a second hideMenu, such as the one at the end of onClick, is
			// ignored until the flag is cleared.
			animating=true;
		}

	}

	protected void showAboutDialog() {
		MessageDialog dialog = new MessageDialog(mContext);
		dialog.setTopText(R.string.settings_about);
		// The about text is formatted with the version name and then the app name as its
		// arguments.
		dialog.setMessage(mContext.getString(R.string.about_text, PackageUtil.getVersionName(mContext), mContext.getString(R.string.app_name)));
		dialog.setPositiveButton(R.string.ok, new MenuDismissListener(this,dialog));

		dialog.show();

	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();

		if (id == R.id.btn_feedback) {
			sendFeedback();
			Analytics.logOperationWithValue("settings_ck", "feedback");
		} else if (id == R.id.btn_facebook) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/1000000000000000"));
			// Uses the app's page link if some activity can open it, otherwise falls back to the
			// web page.
			List<ResolveInfo> infos = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (infos != null && infos.size() > 0) {
				mContext.startActivity(intent);
			} else {
				IntentHelper.openUrl("https://www.facebook.com/examplepage");
			}
			Analytics.logOperationWithValue("settings_ck", "facebook");
		} else if (id == R.id.btn_sort) {
			ListDialog dialog = new ListDialog(mContext);
			dialog.setTopText(R.string.settings_sort);
			// Index -1 leaves no entry preselected; the chosen entry goes to MenuViewCallback.
			dialog.setItems(launcher.getResources().getStringArray(R.array.sort_order_array), -1);
			dialog.setSelectionListener(new MenuViewCallback(this));
			dialog.setNegativeButton(R.string.cancel,new PopupDismissListener(this,dialog));
			dialog.show();
			Analytics.logOperationWithValue("settings_ck", "sort");
		} else if (id == R.id.btn_about) {
			showAboutDialog();
			Analytics.logOperationWithValue("settings_ck", "about");
		} else if (id == R.id.btn_rate) {
			IntentHelper.openInPlayStore("com.zenrorio.launcher.free");
			// Stores 2 in the rate preference, using the application context.
			CommonPrefs.setRate(getContext().getApplicationContext(), 2);

			Analytics.logOperationWithValue("settings_ck", "rate");
		} else if (id == R.id.btn_remove_ads) {
			// Returns before hideMenu, so the menu stays open when no billing helper is attached.
			if (billingManager == null) {
				return;
			}
			if (billingManager.isPro()) {
				billingManager.showBillingError(launcher);
			} else {
				billingManager.showBuyDialog(launcher, null);
				Analytics.logOperationWithValue("buy_dia_show", "pop_menu");
			}
		} else if (id == R.id.btn_g_plus) {
			IntentHelper.openInPlusOrBrowser("https://plus.google.com/communities/100000000000000000000");
			Analytics.logOperationWithValue("settings_ck", "g_plus");
		}
		// Reached by every branch except the early billing return, including taps on ids that
		// match no branch.
		hideMenu();
	}

	public void sendFeedback() {
		Intent myintent = new Intent(Intent.ACTION_SEND);
		myintent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.settings_gmail_subject));
		myintent.putExtra(Intent.EXTRA_TEXT, "");
		myintent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@support.example"});
		myintent.setType("text/plain");
		// Restricted to the Gmail package. If no activity handles the intent, startActivity throws
		// and the catch ignores it. The new-task flag allows starting from a non-activity context.
		myintent.setPackage("com.google.android.gm");
		myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(myintent);
		} catch (Exception e) {
		}
	}

}
