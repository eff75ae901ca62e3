/*
 * Registers LauncherProvider under its authority and exercises it through the application's
 * ContentResolver. One test reads the default workspace row the provider writes on creation; the
 * other inserts, updates, reads and deletes a row in each of the favorites and drawer tables. The
 * shadow resolver records every notified uri, and notified counts only those with the provider's
 * authority and the table as first path segment, so notifications from other code do not skew the
 * counts.
 */
package com.zenrorio.launcher.datamode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zenrorio.launcher.LauncherApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import unnamed.LauncherUris;

/** The items' store: both tables through the ContentResolver, the default workspace on creation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApp.class)
public class LauncherProviderTest {
    private ContentResolver resolver;
    private ShadowContentResolver shadow;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(LauncherProvider.class, "com.zenrorio.launcher.free.settings");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        shadow = Shadows.shadowOf(resolver);
    }

    @Test
    public void createsTheDefaultWorkspace() {
        // Only itemType 1 rows are selected; the first is expected on screen 0, cell 0, launching
        // ThemeActivity with a drawable resource as its icon.
        Cursor c = resolver.query(LauncherUris.getContentUri("favorites", false), null, "itemType = ?", new String[] {"1"}, null);
        assertTrue(c.moveToFirst());
        assertEquals(0, c.getInt(c.getColumnIndex("screen")));
        assertEquals(0, c.getInt(c.getColumnIndex("cellX")));
        assertTrue(c.getString(c.getColumnIndex("intent")).contains("com.zenrorio.launcher.theme.ui.ThemeActivity"));
        assertTrue(c.getString(c.getColumnIndex("iconResource")).endsWith("drawable/grid_themes_icon"));
        c.close();
    }

    @Test
    public void insertsQueriesUpdatesAndDeletesBothTables() {
        for (String table : new String[] { "favorites", "drawer" }) {
            // Clears the previous table's notifications, so each table's counts start at zero.
            shadow.getNotifiedUris().clear();
            ContentValues values = new ContentValues();
            values.put("title", "Notes");
            values.put("itemType", 0);
            // Drawer rows get container -102 and favorites rows -100, the values the model's items
            // carry in LauncherModelTest.
            values.put("container", "drawer".equals(table) ? -102 : -100);
            Uri item = resolver.insert(LauncherUris.getContentUri(table, true), values);
            assertNotNull(item);
            assertEquals(1, notified(table));

            // The returned uri has the table as first path segment and the new row id as second.
            long id = Long.parseLong(item.getPathSegments().get(1));
            values.put("title", "Memo");
            assertEquals(1, resolver.update(LauncherUris.getItemUri(table, id, false), values, null, null));
            // Still 1 since the clear: the insert's notification, with none added by this update
            // through an id uri built with false.
            assertEquals(1, notified(table));

            Cursor c = resolver.query(LauncherUris.getItemUri(table, id, false), null, null, null, null);
            assertTrue(c.moveToFirst());
            assertEquals("Memo", c.getString(c.getColumnIndex("title")));
            c.close();

            assertEquals(1, resolver.delete(LauncherUris.getItemUri(table, id, true), null, null));
            // The delete, through an id uri built with true, adds the second notification to the
            // insert's.
            assertEquals(2, notified(table));
            c = resolver.query(LauncherUris.getContentUri(table, false), null, "_id = ?", new String[] { String.valueOf(id) }, null);
            assertEquals(0, c.getCount());
            c.close();
        }
    }

    /** Changes told about the table's rows (other parts of the app may notify their own uris). */
    private int notified(String table) {
        int count = 0;
        for (ShadowContentResolver.NotifiedUri n : shadow.getNotifiedUris()) {
            // In the provider's uris, path segment 0 is the table name, as the insert's uri shows;
            // uris of other authorities are skipped.
            if ("com.zenrorio.launcher.free.settings".equals(n.uri.getAuthority()) && table.equals(n.uri.getPathSegments().get(0))) {
                count++;
            }
        }
        return count;
    }
}
