/*
 * Reads and writes View's private mPrivateFlags field through reflection, so a view's drawing
 * cache can be marked valid or invalid. getPrivateFlags looks up the field once, caches it, and
 * returns 0 when the field is missing or unreadable. setDrawingCacheValid turns the cache-valid
 * bit on or off in the flags that getPrivateFlags returned, then writes them back through the same
 * cached field.
 */
package unnamed;

import android.view.View;

import java.lang.reflect.Field;

//VIEW 属性获取
public class ViewFlags {

	private static boolean fieldResolved = false;
	private static Field privateFlagsField = null;
	private static int FLAG_DRAWING_CACHE_VALID = 0x00008000;
	private static int FLAG_DRAWN = 0;
	private static int FLAG_DIRTY = 0;
	private static int FLAG_INVALIDATED = 0;

	/**
	 * Fills the flag constants from View's static fields, using the PFLAG_ name on SDK 17 and
	 * later and the older name before that. A field that is not found leaves its constant at 0.
	 */
	private static void resolveFlagConstants() {
		if (FLAG_DRAWING_CACHE_VALID == 0) {

			Object validValue = (BuildInfo.sdkVersion >= 17 ? ReflectionUtils.getStaticFieldValue(
					"PFLAG_DRAWING_CACHE_VALID", View.class) : ReflectionUtils.getStaticFieldValue(
					"DRAWING_CACHE_VALID", View.class));

			FLAG_DRAWING_CACHE_VALID = validValue != null ? (Integer) validValue : 0;

			Object value = ReflectionUtils.getStaticFieldValue("DRAWN", View.class);
			FLAG_DRAWN = value != null ? (Integer) value : 0;

			value = ReflectionUtils.getStaticFieldValue("DIRTY", View.class);
			FLAG_DIRTY = value != null ? (Integer) value : 0;

			value = ReflectionUtils.getStaticFieldValue("INVALIDATED", View.class);
			FLAG_INVALIDATED = value != null ? (Integer) value : 0;

		}
	}

	public static int getPrivateFlags(View v) {
		resolveFlagConstants();
		// The lookup is tried once. fieldResolved becomes true even if it failed, so a missing
		// field is never searched for again and reads then return 0.
		if (!fieldResolved) {
			privateFlagsField = ReflectionUtils.getDeclaredField("mPrivateFlags", View.class);
			fieldResolved = true;
		}

		int result = 0;
		if (privateFlagsField != null) {
			Object value = ReflectionUtils.getFieldValue(v, privateFlagsField);
			result = value != null ? (Integer) value : 0;
		}
		return result;
	}

	public static void setDrawingCacheValid(View view,boolean valid) {
		int currentFlags = getPrivateFlags(view);
		// For example, flags 0x1 with valid true give 0x8001, and 0x8001 with valid false gives
		// 0x1 again.
		int toSetValue = valid ? (currentFlags | FLAG_DRAWING_CACHE_VALID) : (currentFlags & ~FLAG_DRAWING_CACHE_VALID);
		// Relies on getPrivateFlags, called just above, having already tried to cache the field.
		ReflectionUtils.setFieldValue(view, privateFlagsField, toSetValue);
	}

}
