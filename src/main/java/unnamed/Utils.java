/*
 * Static launcher helpers for converting dp to pixels, looking up screen density, reading text
 * assets from this or another installed package, parsing and inverting ARGB colours, and querying
 * or switching the default HOME activity. getDensityDpi and getHigherDensityDpi share one density
 * cached in a static field. readAssetString goes through getAssetManager. switchToLauncher checks
 * getDefaultHomeComponent before changing anything.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.zenrorio.launcher.Launcher;
import com.zenrorio.launcher.Launcher2;
import com.zenrorio.launcher.LauncherApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

//工具类
public class Utils {

	private static boolean DEBUG = false;
	/**
	 * 0 means not read yet. The first call to either density method fills it, and it is never
	 * refreshed after that.
	 */
	private static int cachedDensityDpi = 0;
	
	/**
	 * Accepts null, and ignores any exception thrown by close.
	 */
	public static void closeQuietly(Cursor cursor) {
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 将dp值转换为px值
	 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Unlike dpToPxFloat, this also multiplies by PaintHelper.scaleY and rounds half up. For
		// example, density 2, scaleY 1.5 and 10 dp give 30 + 0.5, which truncates to 30.
		return (int) (density * PaintHelper.scaleY * dp + 0.5f);
	}

	/**
	 * 将dp值转换为px值
	 */
	public static float dpToPxFloat(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// No scaleY factor and no rounding, so the result differs from dpToPx whenever scaleY is
		// not 1.
		return (density * dp);
	}

	/**
	 * 获得屏幕的Density
	 */
	public static int getDensityDpi() {
		if (cachedDensityDpi == 0) {
			cachedDensityDpi = LauncherApp.getInstance().getResources().getDisplayMetrics().densityDpi;
		}
		return cachedDensityDpi;
	}

	/**
	 * 获得当前Density下一档的Density值
	 */
	public static int getHigherDensityDpi() {
		if (cachedDensityDpi == 0) {
			cachedDensityDpi = LauncherApp.getInstance().getResources().getDisplayMetrics().densityDpi;
		}
		int highterDensityDpi;
		// Steps one bucket up: high to xhigh, xhigh to xxhigh, xxhigh to xxxhigh. Any other
		// density, including xxxhigh itself and anything below high, yields high.
		if (cachedDensityDpi == DisplayMetrics.DENSITY_HIGH) {
			highterDensityDpi = DisplayMetrics.DENSITY_XHIGH;
		} else if (cachedDensityDpi == DisplayMetrics.DENSITY_XHIGH) {
			highterDensityDpi = DisplayMetrics.DENSITY_XXHIGH;
		} else if (cachedDensityDpi == DisplayMetrics.DENSITY_XXHIGH) {
			highterDensityDpi = DisplayMetrics.DENSITY_XXXHIGH;
		} else {
			highterDensityDpi = DisplayMetrics.DENSITY_HIGH;
		}
		if (DEBUG) {
			AppLog.debug("Utils", "highterDensityDpi:" + highterDensityDpi);
		}
		return highterDensityDpi;
	}

	/**
	 * 获得指定包名对应app的Assets
	 * @throws android.content.pm.PackageManager.NameNotFoundException
	 */
	public static AssetManager getAssetManager(Context context, String packageName) throws NameNotFoundException {

		// This app's own package uses the given context directly. Any other package goes through
		// createPackageContext with no flags, which throws NameNotFoundException if that package
		// is not installed.
		Context addContext = context.getPackageName().equals(packageName) ? context : context.createPackageContext(
				packageName, 0);
		AssetManager am = addContext.getAssets();
		return am;
	}

	/**
	 * 强制GC
	 */
	public static void forceGc() {
		if (DEBUG) {
			Log.e("Utils", "OutOfMemory happens! GC is triggd.");
		}
		// System.gc is only a request to the runtime, and nothing is guaranteed to be freed.
		System.gc();
	}

	/**
	 * 从指定包名app的assets中读取文件内容到字符串
	 */
	public static String readAssetString(Context context, String packageName, String assetName) {
		// Returns null when the package is missing or the asset can't be opened or read, and logs
		// either failure only when DEBUG is on. The finally block closes the stream on every path.
		InputStream is = null;
		String content = null;
		try {
			AssetManager am = Utils.getAssetManager(context, packageName);
			is = am.open(assetName);
			content = IoUtils.readToString(is);
		} catch (NameNotFoundException e) {
			if (DEBUG) {
				AppLog.warnWithThrowable("Utils", "Name not found [" + assetName + "] on asset.", e);
			}
		} catch (IOException ex) {
			if (DEBUG) {
				AppLog.warnWithThrowable("Utils", "Read asset [" + assetName + "] to string failed.", ex);
			}
		} finally {
			IoUtils.closeQuietly(is);
		}

		return content;
	}
	/**
	 * 获取当前locale
	 */
	public static String getLocaleString(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		// Locale.toString joins language and country with an underscore, for example zh_CN.
		return locale.toString();
	}

	/**
	 * Keeps the alpha byte and subtracts the RGB part from 0xFFFFFF, which flips each channel, so
	 * 0x80112233 becomes 0x80EEDDCC. This log is written on every call, not only when DEBUG is on.
	 */
	public static int invertColor(int color) {
		int alpha = color & 0xFF000000;
		int rgb = color & 0x00FFFFFF;
		int invertRgb = 0x00FFFFFF - rgb;
		AppLog.debug("Utils", "alpha:" + Integer.toHexString(alpha) + ", rgb:" + Integer.toHexString(rgb)
				+ ", invertRgb:" + Integer.toHexString(invertRgb));
		return alpha | invertRgb;
	}

	/**
	 * 通知系统切换Launcher，并将HOME设为Default，隐藏新的Launcher
	 * @param forSwitch
	 * @param justSet 只设置，不隐藏
	 */
	public static void switchToLauncher(Context context, boolean forSwitch, boolean justSet) {
		PackageManager pm = context.getPackageManager();
		ComponentName compName = getDefaultHomeComponent(context);
		// Runs when forced, or when a default HOME exists and belongs to another package. With no
		// default HOME and forSwitch false it does nothing.
		if (forSwitch || ((compName != null) && (!compName.getPackageName().equals(context.getPackageName())))) {
			String packageName = context.getPackageName();

			String className = Launcher2.class.getName();
			ComponentName cn = new ComponentName(packageName, className);
			// Launcher2 is enabled only around the HOME intent, then set back to its manifest
			// default. DONT_KILL_APP keeps this process alive through both changes.
			pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
			// Here set default launcher
			Intent intent = new Intent("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.HOME");
			context.startActivity(intent);

			pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
					PackageManager.DONT_KILL_APP);
			// Start new launcher
			if (!justSet) {
				// Unless justSet is true, the Launcher activity is then started explicitly.
				Intent toLauncher = new Intent(context, Launcher.class);
				context.startActivity(toLauncher);
			}

		}
	}

	/**
	 * 获得当前默认的HOME应用组件
	 */
	public static ComponentName getDefaultHomeComponent(Context context) {
		ComponentName compName = null;
		PackageManager packageManager1 = context.getPackageManager();
		List<IntentFilter> lisfilter = new ArrayList<IntentFilter>();
		List<ComponentName> listComponent = new ArrayList<ComponentName>();
		// A null package name asks for the preferred activities of every package. Filters and
		// components come back as parallel lists, so index i pairs them.
		packageManager1.getPreferredActivities(lisfilter, listComponent, null);
		for (int i = 0; i < listComponent.size(); i++) {
			IntentFilter intent = lisfilter.get(i);
			// The first filter with MAIN, HOME and DEFAULT wins, and null is returned if none
			// matches.
			if (intent.hasAction("android.intent.action.MAIN") && intent.hasCategory("android.intent.category.HOME")
					&& intent.hasCategory("android.intent.category.DEFAULT")) {
				compName = listComponent.get(i);
				break;
			}
		}
		return compName;
	}

	/**
	 * 是否是默认的Launcher
	 */
	public static boolean isDefaultLauncher(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			List<ComponentName> listCompName = new ArrayList<ComponentName>();
			List<IntentFilter> lisfilter = new ArrayList<IntentFilter>();
			// Restricted to this app's package. It is true if any preferred filter has MAIN and
			// HOME; unlike getDefaultHomeComponent, the DEFAULT category is not required. Any
			// Throwable reads as false.
			pm.getPreferredActivities(lisfilter, listCompName, context.getPackageName());
			if (listCompName.size() > 0) {
				for (IntentFilter f : lisfilter) {
					if (f.hasAction("android.intent.action.MAIN") && f.hasCategory("android.intent.category.HOME")) {
						return true;
					}
				}
				return false;

			} else {
				return false;
			}
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * 将字符串 ＃A8A8A8A8 格式转换为对应的Color
	 */
	public static final int parseColor(CharSequence colorString) {
		// Accepts only '#' followed by exactly 8 digits read as AARRGGBB, so 6-digit colours are
		// rejected. For example, #80FF0000 gives 0x80FF0000, half-transparent red.
		if (TextUtils.isEmpty(colorString)) {
			throw new IllegalArgumentException("Hex string is empty.");
		}
		if (colorString.length() != 9) {
			throw new IllegalArgumentException("String length wrong.");
		}
		if (colorString.charAt(0) != '#') {
			throw new IllegalArgumentException("Hex string must starts with '#'");
		}
		int color;
		color = hexDigitValue(colorString.charAt(1));
		// Each pass shifts in one 4-bit digit, and eight digits fill all 32 bits, so an alpha of
		// 0x80 or more gives a negative int, as Android colour ints are.
		for (int i = 1; i < 8; i++) {
			color <<= 4;
			color |= hexDigitValue(colorString.charAt(i + 1));
		}

		return color;
	}

	/**
	 * Case-insensitive. A character that is not a hex digit maps to 0 rather than failing, so
	 * #8G000000 parses as 0x80000000.
	 */
	private static final int hexDigitValue(char ch) {
		switch (Character.toLowerCase(ch)) {
		case '0':
			return 0;
		case '1':
			return 1;
		case '2':
			return 2;
		case '3':
			return 3;
		case '4':
			return 4;
		case '5':
			return 5;
		case '6':
			return 6;
		case '7':
			return 7;
		case '8':
			return 8;
		case '9':
			return 9;
		case 'a':
			return 0xa;
		case 'b':
			return 0xb;
		case 'c':
			return 0xc;
		case 'd':
			return 0xd;
		case 'e':
			return 0xe;
		case 'f':
			return 0xf;
		}
		return 0;
	}
}
