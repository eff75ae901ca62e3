/*
 * A dock of five shortcut icons (all apps, phone, SMS, contacts and browser) that launches each
 * one's target through the Launcher when tapped. After inflation, createIntents fills a four-slot
 * intent array, and resolveIntents may rewrite each slot to point straight at its default
 * activity. The icon views are then looked up, wired to onClick and given drawables from the icon
 * cache. setShortcutBadge uses the same slot order as the intents, and setClickLocked makes
 * onClick ignore taps. show and hide toggle visibility with slide animations.
 */
package com.zenrorio.launcher.dockbar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrorio.launcher.Launcher;
import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.view.ShortCutImageView;

import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.List;

import unnamed.AnimationFactory;
import unnamed.AppLog;

public class FloatDockbar extends LinearLayout implements android.view.View.OnClickListener {

	public ShortCutImageView phoneIcon;
	public ShortCutImageView smsIcon;
	public ShortCutImageView contactsIcon;
	public ShortCutImageView browserIcon;
	public ImageView allAppsIcon;
	private boolean clickLocked = false;
	private Launcher launcher;
	/**
	 * Slot order is 0 dial, 1 contacts, 2 SMS, 3 browser; onClick and setShortcutBadge both depend
	 * on these indices.
	 */
	private Intent[] shortcutIntents = new Intent[4];
	/**
	 * Both animations are built on first use and then reused.
	 */
	private Animation showAnimation = null;
	private Animation hideAnimation = null;

	public FloatDockbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FloatDockbar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	public void setClickLocked(boolean isLocked) {
		this.clickLocked = isLocked;
	}

	@Override
	protected void onFinishInflate() {
		// Intents must exist before resolveIntents, which reads all four slots.
		createIntents();
		resolveIntents();
		allAppsIcon = (ImageView) findViewById(R.id.swipe_all_apps);
		allAppsIcon.setOnClickListener(this);
		phoneIcon = (ShortCutImageView) findViewById(R.id.swipe_phone);
		phoneIcon.setOnClickListener(this);
		smsIcon = (ShortCutImageView) findViewById(R.id.swipe_sms);
		smsIcon.setOnClickListener(this);
		contactsIcon = (ShortCutImageView) findViewById(R.id.swipe_contacts);
		contactsIcon.setOnClickListener(this);
		browserIcon = (ShortCutImageView) findViewById(R.id.swipe_browser);
		browserIcon.setOnClickListener(this);
		// loadIcons dereferences all five views, so it has to follow the findViewById calls.
		loadIcons();
	}

	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	/**
	 * Each drawable is fetched by selector key from the cache returned by
	 * LauncherApp.getCache(true); the views must already be bound.
	 */
	public void loadIcons() {
		allAppsIcon.setImageDrawable(LauncherApp.getCache(true).getIconOverride("shortcut_allapp_selector"));
		phoneIcon.setImageDrawable(LauncherApp.getCache(true).getIconOverride("shortcut_phone_selector"));
		smsIcon.setImageDrawable(LauncherApp.getCache(true).getIconOverride("shortcut_sms_selector"));
		contactsIcon.setImageDrawable(LauncherApp.getCache(true).getIconOverride("shortcut_contact_selector"));
		browserIcon.setImageDrawable(LauncherApp.getCache(true).getIconOverride("shortcut_browser_selector"));
	}

	/**
	 * Numbers follow the intent slot order (0 phone, 1 contacts, 2 SMS, 3 browser); any other
	 * value is ignored.
	 */
	public void setShortcutBadge(int shortCutNum, int badgeCount) {
		if (shortCutNum == 0) {
			phoneIcon.setBadgeCount(badgeCount);
		} else if (2 == shortCutNum) {
			smsIcon.setBadgeCount(badgeCount);
		} else if (1 == shortCutNum) {
			contactsIcon.setBadgeCount(badgeCount);
		} else if (3 == shortCutNum) {
			browserIcon.setBadgeCount(badgeCount);
		}
	}

	@Override
	public void onClick(View v) {
		if (clickLocked)
			return;
		int id = v.getId();
		if (id == R.id.swipe_phone) {
			// The view's tag is passed along with the intent to Launcher.launchIntent.
			launcher.launchIntent(shortcutIntents[0], v.getTag());
		} else if (id == R.id.swipe_sms) {
			// SMS is started directly, so a launch failure such as ActivityNotFoundException lands
			// in the catch. On API 19 and later it falls back to a fixed component in
			// com.google.android.talk; below 19 the failure is dropped.
			try {
				Intent smsIntent = shortcutIntents[2];
				// This changes the stored intent in place, but resolveIntents already set
				// NEW_TASK, so repeated taps leave it the same.
				smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launcher.startActivity(smsIntent);
			} catch (Exception e) {
				if (Build.VERSION.SDK_INT >= 19) {
					Intent intent = new Intent();
					intent.setPackage("com.google.android.talk");
					intent.setClassName("com.google.android.talk", "com.google.android.talk.SigningInActivity");
					launcher.launchIntent(intent, v.getTag());
				}
			}
		} else if (id == R.id.swipe_all_apps) {
			if (launcher != null) {
				launcher.showDrawer();
			}
		} else if (id == R.id.swipe_contacts) {
			launcher.launchIntent(shortcutIntents[1], v.getTag());
		} else if (id == R.id.swipe_browser) {
			launcher.launchIntent(shortcutIntents[3], v.getTag());
		}
	}

	public void show() {
		// Acts only when not already visible, so repeated calls do not restart the 200 ms
		// slide-up.
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
			if (showAnimation == null) {
				showAnimation = AnimationFactory.createSlideUpAnimation(200);
			}
			startAnimation(showAnimation);
		}
	}

	public void hide() {
		hideWithDuration(200);
	}

	public void hideWithDuration(int duration) {
		// Sets INVISIBLE rather than GONE, so the dock keeps its layout space, and acts only when
		// not already invisible.
		if (getVisibility() != View.INVISIBLE) {
			setVisibility(View.INVISIBLE);
			// Durations up to 200 share one cached animation built with the first such duration;
			// for example, hide() caches a 200 ms slide. Longer durations, such as 350, get a
			// fresh animation on every call.
			if (duration > 200) {
				startAnimation(AnimationFactory.createSlideDownAnimation(duration));
			} else {
				if (hideAnimation == null) {
					hideAnimation = AnimationFactory.createSlideDownAnimation(duration);
				}
				startAnimation(hideAnimation);
			}
		}
	}

	private void createIntents() {
		// Dial
		try {
			// The dial intent has the DIAL action and no number; if parsing failed, slot 0 would
			// stay null and the failure would only be logged.
			Intent dialIntent = Intent.parseUri("intent:#Intent;action=android.intent.action.DIAL;end",0);
			shortcutIntents[0] = dialIntent;
		} catch (URISyntaxException e) {
			AppLog.warn("FloatDockbar", "dialIntent Shortcut has malformed uri");
		}
		// The SMS launcher is a MAIN intent matched by the MMS/SMS directory MIME type rather than
		// by a component.
		Intent smsIntent = new Intent(Intent.ACTION_MAIN);
		smsIntent.setType("vnd.android-dir/mms-sms");
		shortcutIntents[2] = smsIntent;
		Uri contactsUri = Uri.parse("content://com.android.contacts/contacts");
		Intent contactsIntent = new Intent(Intent.ACTION_VIEW, contactsUri);
		shortcutIntents[1] = contactsIntent;
		String url = getContext().getString(R.string.browser_uri);
		Uri uri = null;
		// The direct path parses the resource string as is. createFallbackUri reads the same
		// resource again and substitutes the {CID} placeholder.
		if (url != null) {
			uri = Uri.parse(url);
		} else {
			uri = createFallbackUri();
		}
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri)
				.addCategory(Intent.CATEGORY_BROWSABLE);
		shortcutIntents[3] = browserIntent;
	}

	private Uri createFallbackUri() {
		String url = getContext().getString(R.string.browser_uri);
		// Every {CID} occurrence is replaced with a fixed value; a URL without the placeholder is
		// parsed unchanged.
		if (url.indexOf("{CID}") != -1) {
			url = url.replace("{CID}", "android-google");
		}
		return Uri.parse(url);
	}

	/**
	 * For each slot, this asks PackageManager for the default-matching activity and for the full
	 * list of matches. If the resolved activity's class and package appear in that list, the slot
	 * becomes a bare MAIN intent aimed at that component, which drops the original action, data,
	 * type and category. When several apps match with no default, resolveActivity typically
	 * returns the system chooser, which is not in the list, so the original intent is kept and the
	 * user still chooses.
	 */
	private void resolveIntents() {
		PackageManager packageManager = getContext().getPackageManager();
		for (int i = 0; i < 4; i++) {
			Intent intent = shortcutIntents[i];
			ResolveInfo info = packageManager.resolveActivity(intent,
					PackageManager.MATCH_DEFAULT_ONLY);
			ResolveInfo resInfo;
			boolean hasResultReceiver;
			List<ResolveInfo> resolves = packageManager
					.queryIntentActivities(intent,
							PackageManager.MATCH_DEFAULT_ONLY);
			// An empty match list or a null resolve result leaves the slot's intent unchanged.
			if (resolves.size() > 0 && info != null) {
				hasResultReceiver = false;
				for (Iterator it = resolves.iterator(); it.hasNext();) {
					resInfo = (ResolveInfo) it.next();
					if (info.activityInfo.name
							.equals(resInfo.activityInfo.name)
							&& info.activityInfo.applicationInfo.packageName
									.equals(resInfo.activityInfo.applicationInfo.packageName)) {
						hasResultReceiver = true;
						break;
					}
				}
				if (hasResultReceiver) {
					ComponentName component;
					component = new ComponentName(
							info.activityInfo.applicationInfo.packageName,
							info.activityInfo.name);
					shortcutIntents[i] = new Intent(Intent.ACTION_MAIN)
							.setComponent(component);
				}
			}
			// setFlags replaces every earlier flag on both kept and rewritten intents.
			shortcutIntents[i].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		}
	}
}
