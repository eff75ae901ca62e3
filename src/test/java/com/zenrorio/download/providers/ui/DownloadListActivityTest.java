package com.zenrorio.download.providers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrorio.launcher.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import unnamed.ObserverAdapter;

/** The downloads list opens on the system's downloads action, shows the DownloadManager's downloads and follows a cancel. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListActivityTest {

    @Test
    public void showsDownloadsAndACancelledOneLeaves() {
        Context app = RuntimeEnvironment.getApplication();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        enqueue(manager, "theme.apk", DownloadManager.STATUS_RUNNING, 250);
        enqueue(manager, "icons.apk", DownloadManager.STATUS_FAILED, 0);

        // the system's downloads action opens the list
        Intent open = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
        ActivityInfo found = app.getPackageManager().resolveActivity(open, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        assertEquals(DownloadListActivity.class.getName(), found.name);
        DownloadListActivity activity =
                Robolectric.buildActivity(DownloadListActivity.class, open).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView list = DownloadListActivity.accessListView(activity);
        ObserverAdapter adapter = DownloadListActivity.accessAdapter(activity);
        assertTrue(list.isGroupExpanded(0));
        assertEquals(2, adapter.getChildrenCount(0));
        int child = child(adapter, list, "theme.apk");
        View running = adapter.getChildView(0, child, false, null, list);
        assertEquals("In progress", text(running, R.id.status));
        assertEquals(25, ((ProgressBar) running.findViewById(R.id.progress_bar)).getProgress());
        View failed = adapter.getChildView(0, child(adapter, list, "icons.apk"), false, null, list);
        assertEquals("Unsuccessful", text(failed, R.id.status));

        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child));
        list.performItemClick(list.getChildAt(flat), flat, adapter.getChildId(0, child));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE)
                .performClick();
        // The download provider tells its observers of the removal.
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, adapter.getChildrenCount(0));
        assertEquals("icons.apk", text(adapter.getChildView(0, 0, false, null, list), R.id.title));
    }

    private static void enqueue(DownloadManager manager, String title, int status, long done) {
        DownloadManager.Request request =
                new DownloadManager.Request(Uri.parse("http://localhost/" + title)).setTitle(title);
        long id = manager.enqueue(request);
        ShadowDownloadManager.ShadowRequest shadow =
                Shadow.extract(((ShadowDownloadManager) Shadow.extract(manager)).getRequest(id));
        shadow.setStatus(status);
        shadow.setTotalSize(1000);
        shadow.setBytesSoFar(done);
    }

    private static int child(ObserverAdapter adapter, ExpandableListView list, String title) {
        for (int i = 0; i < adapter.getChildrenCount(0); i++) {
            if (title.equals(text(adapter.getChildView(0, i, false, null, list), R.id.title))) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
