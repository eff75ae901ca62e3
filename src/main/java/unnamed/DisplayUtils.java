/*
 * Reads screen size, density and window insets from the default display and an activity's decor
 * view. The real-size methods use getRealMetrics on API 17 and above, where it exists, and fall
 * back to the older size calls below that. getStatusBarHeight and getVisibleTop both fill the one
 * static visibleFrame, so each call overwrites what the last one stored.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DisplayUtils {
	/**
	 * Reused frame for the visible display area of an activity
	 */
	public static Rect visibleFrame = null;

	public static Display getDefaultDisplay2(Context context) {
		WindowManager winMgr = (WindowManager) context.
				getSystemService(Context.WINDOW_SERVICE);
		return winMgr.getDefaultDisplay();
	}

	/**
	 * Gives the size of the app area, which can leave out system bars; getRealWidth and
	 * getRealHeight include them.
	 */
	public static int getDisplayWidth(Context context) {
		Display display = getDefaultDisplay2(context);
		return display.getWidth();
	}

	public static int getDisplayHeight(Context context) {
		Display display = getDefaultDisplay2(context);
		return display.getHeight();
	}

	/**
	 * Real width of the screen, including the area of on-screen buttons
	 */
	public static int getRealWidth(Context context) {
		Display display = getDefaultDisplay2(context);
		int width;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DisplayMetrics metrics = new DisplayMetrics();
			display.getRealMetrics(metrics);
			width = metrics.widthPixels;
		} else
			width = display.getWidth();

		return width;
	}
	/**
	 * 有些机型的屏幕包含了虚拟按钮区的高度
	 */
	public static int getRealHeight(Context context) {
		Display display = getDefaultDisplay2(context);
		int height;
		if (Build.VERSION.SDK_INT >= 17) {
			DisplayMetrics metrics = new DisplayMetrics();
			display.getRealMetrics(metrics);
			height = metrics.heightPixels;
		} else
			height = display.getHeight();

		return height;
	}

	public static float getDensity(Context context) {
		Display display = getDefaultDisplay2(context);

		DisplayMetrics dm = new DisplayMetrics();

		display.getMetrics(dm);

		return dm.density;
	}

	/**
	 * 获取状态栏的高度
	 */
	public static int getStatusBarHeight(Activity activity) {
		if (visibleFrame == null) {
			visibleFrame = new Rect();
		}

		Window window = activity.getWindow();
		View view = window.getDecorView();
		view.getWindowVisibleDisplayFrame(visibleFrame);

		int top = visibleFrame.top;

		// A top of 0 or less falls back to the system status_bar_height dimension; if that
		// resource is missing, the raw top is returned.
		if (top <= 0) {
			Resources resources = activity.getResources();
			int resourceId = resources.getIdentifier("status_bar_height",
					"dimen", "android");
			if (resourceId > 0) {
				top = resources.getDimensionPixelSize(resourceId);
			}
		}

		return top;
	}
	
	/**
	 * 获取可视区域的顶部高度
	 */
	public static int getVisibleTop(Activity activity) {
		if (visibleFrame == null) {
			visibleFrame = new Rect();
		}

		Window window = activity.getWindow();
		View view = window.getDecorView();
		view.getWindowVisibleDisplayFrame(visibleFrame);

		int top = visibleFrame.top;

		// Unlike getStatusBarHeight, no fallback is tried here; a negative top is clamped to 0.
		if (top < 0) {
			top = 0;
		}

		return top;
	}
	
	/*
	 * 判断当前的机器是否是平板
	 */
	public static boolean isTablet(Context context) {
		// Only a device at the default density of 160 dpi can pass. There one pixel equals one dp,
		// so a shorter side of 600 pixels is 600 dp: a 600x1024 screen gives true, and any other
		// density gives false.
		if (DisplayMetrics.DENSITY_DEVICE == DisplayMetrics.DENSITY_DEFAULT) {
			Display display = DisplayUtils.getDefaultDisplay2(context);
			int screenHeight = display.getHeight();
			int screenWidth = display.getWidth();
			int smallestWidth = Math.min(screenHeight, screenWidth);
			// 宽度大于600，判断为平板
			if (smallestWidth >= 600) {
				return true;
			}
		}
		return false;
	}
}
