/*
 * Keeps per-process state for the theme screens in the "theme_ui_pref" preferences: the last theme
 * tab shown and two throttle timestamps. getIns builds one shared instance from the first caller's
 * context. needReqestCategory and needRequestIconPack return true when DateUtils.daysSince reports
 * at least 3 or 5 days since the stored time, and in that case stamp the current time so later
 * calls return false.
 */
package com.zenrorio.launcher.theme.ui;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

import unnamed.DateUtils;

public class ThemeConfig {
	SharedPreferences mPref = null;
	private static ThemeConfig sSelf;

	private static final String MY_PREF = "theme_ui_pref";
	private static final String KEY_REQ_CATEGORY_TIME = "req_category_time";
	private static final String KEY_REQ_ICONPACK_TIME = "req_icon_pack_time";
	private static final String KEY_PAGE = "page";
	/**
	 * Cached copies of the stored times, where 0 means not read yet, so the preference is read
	 * again only while the value is still 0.
	 */
	private long mRequestCategoryTime = 0;
	private long mRequestIconPackTime = 0;

	public static ThemeConfig getIns(Context c) {
		if (sSelf == null) {
			sSelf = new ThemeConfig(c);
		}
		return sSelf;
	}

	private ThemeConfig(Context c) {
		mPref = c.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
	}

	public String getPageOn() {
		// Falls back to the theme page when nothing has been saved yet.
		return mPref.getString(KEY_PAGE, ThemeActivity.PAGE_THEME);
	}

	public void setPageOn(String page) {
		SharedPreferences.Editor editor = mPref.edit();
		editor.putString(KEY_PAGE, page);
		editor.apply();
	}

	public boolean needReqestCategory() {
		boolean rst = false;
		if (mRequestCategoryTime == 0) {
			mRequestCategoryTime = mPref.getLong(KEY_REQ_CATEGORY_TIME, 0);
		}
		Calendar current = Calendar.getInstance();
		Calendar temp = Calendar.getInstance();
		temp.setTimeInMillis(mRequestCategoryTime);
		long days = DateUtils.daysSince(mRequestCategoryTime);
		// If daysSince reports 4, for example, this returns true and stores now, while
		// needRequestIconPack with the same stored time would return false until 5.
		if (days >= 3) {
			rst = true;
			SharedPreferences.Editor editor = mPref.edit();
			mRequestCategoryTime = current.getTimeInMillis();
			editor.putLong(KEY_REQ_CATEGORY_TIME, mRequestCategoryTime);
			editor.apply();
		}
		return rst;
	}

	public boolean needRequestIconPack() {
		boolean rst = false;
		if (mRequestIconPackTime == 0) {
			mRequestIconPackTime = mPref.getLong(KEY_REQ_ICONPACK_TIME, 0);
		}
		Calendar current = Calendar.getInstance();
		Calendar temp = Calendar.getInstance();
		temp.setTimeInMillis(mRequestIconPackTime);
		long days = DateUtils.daysSince(mRequestIconPackTime);
		// Same flow as needReqestCategory, but with a 5-day threshold and its own key.
		if (days >= 5) {
			rst = true;
			SharedPreferences.Editor editor = mPref.edit();
			mRequestIconPackTime = current.getTimeInMillis();
			editor.putLong(KEY_REQ_ICONPACK_TIME, mRequestIconPackTime);
			editor.apply();
		}
		return rst;
	}

}
