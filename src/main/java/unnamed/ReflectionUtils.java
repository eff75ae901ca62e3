/*
 * Reads and writes fields by reflection, catching reflection errors instead of throwing them.
 * Lookup uses getDeclaredField, so only fields declared on the given class itself are found, not
 * inherited ones.
 */
package unnamed;

import java.lang.reflect.Field;

public class ReflectionUtils {
	private static final String TAG = "Launcher.ReflectionUtils";

	public static Object getStaticFieldValue(String fieldName, Class targetClass) {
		Object res = null;

		try {
			Field field = getDeclaredField(fieldName, targetClass);
			// A null result means the field was not found, access failed, or its static value is
			// null; these cases can't be told apart.
			res = field == null ? null : field.get(null);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return res;
	}

	public static Object getFieldValue(Object object, Field field) {
		Object res = null;

		try {
			// Accessibility is turned on only for the get, and turned back off when it was off
			// before.
			boolean bool = field.isAccessible();
			if (bool == false) {
				field.setAccessible(true);
			}

			res = field.get(object);

			if (bool == false) {
				field.setAccessible(false);
			}
		} catch (IllegalArgumentException e) {
			AppLog.warnWithThrowable(TAG, "invokeField exception",e);
		} catch (IllegalAccessException e) {
			AppLog.warnWithThrowable(TAG, "invokeField exception",e);
		} catch (Throwable e) {
			AppLog.warnWithThrowable(TAG, "invokeField exception",e);
		}
		return res;
	}

	public static Object setFieldValue(Object receiver, Field field, Object value) {
		try {
			boolean bool = field.isAccessible();
			if (bool == false) {
				field.setAccessible(true);
			}

			field.set(receiver, value);

			if (bool == false) {
				field.setAccessible(false);
			}
		} catch (IllegalArgumentException e) {
			AppLog.warnWithThrowable(TAG, "exception",e);
		} catch (IllegalAccessException e) {
			AppLog.warnWithThrowable(TAG, "exception", e);
		} catch (Throwable e) {
			AppLog.warnWithThrowable(TAG, "exception", e);
		}
		// The result is always null; failures go to AppLog with TAG.
		return null;
	}

	public static Field getDeclaredField(String fieldName, Class targetClass) {
		Field field = null;
		try {
			field = targetClass.getDeclaredField(fieldName);
			field.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return field;
	}

}
