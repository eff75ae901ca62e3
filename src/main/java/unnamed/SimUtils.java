/*
 * Reads the mobile country code, the first three digits of the SIM operator string, and compares
 * it with "460".
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimUtils {
	public static String getMccPrefix(Context context) {
		if (context == null) {
			return null;
		} else {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = tm.getSimOperator();
			// A string shorter than three characters, as before a SIM is ready, gives null.
			if (operator != null && operator.length() >= 3) {
				return operator.substring(0, 3);
			} else {
				return null;
			}
		}
	}

	public static boolean isChinaMobileSim(Context context) {
		return "460".equals(getMccPrefix(context));
	}

}
