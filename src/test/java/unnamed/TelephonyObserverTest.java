package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;

import com.zenrorio.launcher.Launcher;
import com.zenrorio.launcher.dockbar.FloatDockbar;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The floating dockbar's badges: missed calls on the phone slot, unread SMS + MMS on the messaging slot. */
@RunWith(RobolectricTestRunner.class)
public class TelephonyObserverTest {
    static final HashMap<String, Integer> rows = new HashMap<String, Integer>();

    /** Answers every query of its authority with that many rows. */
    public static class CountProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id"});
            Integer n = rows.get(uri.getAuthority());
            for (int i = 0; n != null && i < n; i++) {
                c.addRow(new Object[] {i});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void badgesFollowTheCounts() {
        Application app = RuntimeEnvironment.getApplication();
        for (String authority : new String[] {"call_log", "sms", "mms"}) {
            Robolectric.setupContentProvider(CountProvider.class, authority);
        }
        rows.put("call_log", 2);
        rows.put("sms", 3);
        rows.put("mms", 1);
        final int[] badges = new int[4];
        FloatDockbar dockbar = new FloatDockbar(app, null) {
            @Override
            public void setShortcutBadge(int slot, int count) {
                badges[slot] = count;
            }
        };
        TelephonyObserver observer = new TelephonyObserver(Robolectric.buildActivity(Launcher.class).get(),
                new Handler(Looper.getMainLooper()));
        observer.setDockbar(dockbar);
        observer.registerObservers();
        assertEquals(2, badges[0]);
        assertEquals(4, badges[2]);

        rows.put("call_log", 0);
        app.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, badges[0]);

        observer.unregisterObservers();
        rows.put("sms", 9);
        app.getContentResolver().notifyChange(MmsUtils.getMmsUri(), null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, badges[2]);
    }
}
