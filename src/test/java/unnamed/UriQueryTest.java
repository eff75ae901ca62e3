package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the provider reads its URIs: a table, or one row of it. */
@RunWith(RobolectricTestRunner.class)
public class UriQueryTest {
    private static final String BASE = "content://com.zenrorio.launcher.free.settings/";

    @Test
    public void tableKeepsSelectionAndRowSelectsId() {
        UriQuery table = new UriQuery(Uri.parse(BASE + "favorites?notify=true"), "screen=?", new String[] {"2"});
        assertEquals("favorites", table.table);
        assertEquals("screen=?", table.selection);
        UriQuery row = new UriQuery(Uri.parse(BASE + "drawer/42?notify=false"), null, null);
        assertEquals("drawer", row.table);
        assertEquals("_id=?", row.selection);
        assertArrayEquals(new String[] {"42"}, row.selectionArgs);
    }

    @Test(expected = UnsupportedOperationException.class)
    public void rowRefusesOtherSelection() {
        new UriQuery(Uri.parse(BASE + "drawer/42"), "screen=1", null);
    }
}
