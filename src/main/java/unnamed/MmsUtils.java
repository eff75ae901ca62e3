/*
 * Returns the combined MMS-SMS content URI, or Telephony.Mms.CONTENT_URI if parsing it throws.
 */
package unnamed;

import android.net.Uri;
import android.provider.Telephony;

public class MmsUtils {

	private static boolean initialized = false;
	
	public static Uri getMmsUri() {
		Uri uri;
		try {
			uri = Uri.parse("content://mms-sms/");
		} catch (Exception e) {
			uri = Telephony.Mms.CONTENT_URI;
		}
		return uri;
	}

}
