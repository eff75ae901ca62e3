package unnamed;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.Telephony;

import com.zenrorio.launcher.Launcher;
import com.zenrorio.launcher.dockbar.FloatDockbar;

/**
 * Keeps the floating dockbar's badges in step with the missed calls (phone shortcut, slot 0) and
 * the unread SMS and MMS (messaging shortcut, slot 2). Counts are read again whenever the call log
 * or the message store changes; without the permission to read them a count is 0.
 */
public class TelephonyObserver {
	static final int PHONE_SLOT = 0;
	static final int SMS_SLOT = 2;

	private final ContentResolver resolver;
	private FloatDockbar dockbar;
	private final ContentObserver callObserver;
	private final ContentObserver messageObserver;
	private boolean registered = false;

	public TelephonyObserver(Launcher launcher, Handler handler) {
		resolver = launcher.getContentResolver();
		callObserver = new ContentObserver(handler) {
			@Override
			public void onChange(boolean selfChange) {
				updateMissedCalls();
			}
		};
		messageObserver = new ContentObserver(handler) {
			@Override
			public void onChange(boolean selfChange) {
				updateUnreadMessages();
			}
		};
	}

	public void setDockbar(FloatDockbar dockbar) {
		this.dockbar = dockbar;
	}

	public void registerObservers() {
		if (!registered) {
			registered = true;
			resolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, callObserver);
			resolver.registerContentObserver(MmsUtils.getMmsUri(), true, messageObserver);
		}
		updateMissedCalls();
		updateUnreadMessages();
	}

	public void unregisterObservers() {
		if (registered) {
			registered = false;
			resolver.unregisterContentObserver(callObserver);
			resolver.unregisterContentObserver(messageObserver);
		}
	}

	void updateMissedCalls() {
		int count = count(CallLog.Calls.CONTENT_URI, "type=? AND new=?",
				new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE), "1" });
		if (dockbar != null) {
			dockbar.setShortcutBadge(PHONE_SLOT, count);
		}
	}

	void updateUnreadMessages() {
		String[] unread = new String[] { "0" };
		int count = count(Telephony.Sms.Inbox.CONTENT_URI, "read=?", unread)
				+ count(Telephony.Mms.Inbox.CONTENT_URI, "read=?", unread);
		if (dockbar != null) {
			dockbar.setShortcutBadge(SMS_SLOT, count);
		}
	}

	private int count(Uri uri, String selection, String[] args) {
		Cursor c = null;
		try {
			c = resolver.query(uri, new String[] { "_id" }, selection, args, null);
			return c == null ? 0 : c.getCount();
		} catch (RuntimeException e) {
			// No permission, or no provider on this device.
			AppLog.warn("TelephonyObserver", "count failed for " + uri + ": " + e);
			return 0;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
}
