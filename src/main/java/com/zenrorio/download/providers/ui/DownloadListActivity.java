/*
 * Shows the platform DownloadManager's downloads in an expandable list whose adapter is given the
 * last-modified column, and answers a tap with an AlertDialog whose buttons depend on the row's
 * status. DownloadsCursor holds the rows and is shared with the list adapter. A content observer,
 * registered only while the activity is resumed, triggers a fresh read of that cursor on provider
 * changes. The helper listener classes reach this activity's private fields through the static
 * accessors. The selection is a set of download ids that the rows' check boxes add to and remove
 * from.
 */
package com.zenrorio.download.providers.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.zenrorio.launcher.free.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import unnamed.CancelClickListener;
import unnamed.DownloadListAdapter;
import unnamed.DownloadSelectListener;
import unnamed.DownloadsChangeObserver;
import unnamed.ExpandGroupRunnable;
import unnamed.ListDataObserver;
import unnamed.ObserverAdapter;
import unnamed.PauseClickListener;
import unnamed.RestartClickListener;
import unnamed.StaticActionClickListener;

/**
 * The platform DownloadManager's downloads, grouped by day. A tap opens a dialog with the actions
 * that the download's state allows; the list follows the download provider's changes.
 */
public class DownloadListActivity extends Activity
        implements DownloadSelectListener, ExpandableListView.OnChildClickListener {
    /**
     * The DownloadControl wrapper, not the platform manager; getManager() gives the platform
     * manager.
     */
    private DownloadControl downloadManager;
    /**
     * Shared with the list adapter, so requery() on it refreshes what the list shows.
     */
    private DownloadsCursor cursor;
    private ObserverAdapter dateAdapter;
    private ExpandableListView listView;
    private View emptyView;
    private DownloadsChangeObserver changeObserver;
    /**
     * A single runnable, posted again by each refreshViews call.
     */
    private final ExpandGroupRunnable expandGroup = new ExpandGroupRunnable(this);
    /**
     * Ids of checked rows, held only in this field.
     */
    private final Set<Long> selectedIds = new HashSet<Long>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_list);
        listView = (ExpandableListView) findViewById(R.id.date_ordered_list);
        emptyView = findViewById(R.id.empty);
        downloadManager = new DownloadControl(this);
        // Made after downloadManager because it queries that manager's platform instance right
        // away in its constructor.
        cursor = new DownloadsCursor(downloadManager.getManager());
        DownloadListAdapter listAdapter = new DownloadListAdapter(this, cursor, this);
        // The row adapter is wrapped, and the wrapper gets the last-modified timestamp column
        // name.
        dateAdapter = new ObserverAdapter(listAdapter,
                DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP);
        // The data observer is registered before the adapter reaches the list and is given the
        // shared expand runnable.
        dateAdapter.registerDataSetObserver(new ListDataObserver(this, expandGroup));
        listView.setAdapter(dateAdapter);
        listView.setOnChildClickListener(this);
        changeObserver = new DownloadsChangeObserver(this);
        // The cursor has already loaded in its constructor, so the first visibility choice
        // reflects real data.
        refreshViews(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // notifyForDescendants is true, so a change to one download's uri (DOWNLOADS_URI with an
        // id appended) is seen too.
        getContentResolver().registerContentObserver(DownloadControl.DOWNLOADS_URI, true,
                changeObserver);
        // Changes made while the activity was paused are picked up by this one read on each
        // resume.
        onDownloadsChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistered on every pause, so no requery runs while the activity is not in front.
        getContentResolver().unregisterContentObserver(changeObserver);
    }

    @Override
    protected void onDestroy() {
        // The cursor is closed before the superclass teardown.
        cursor.close();
        super.onDestroy();
    }

    /** The download provider changed: read the downloads again. */
    @SuppressWarnings("deprecation")
    public void onDownloadsChanged() {
        // DownloadsCursor.requery reloads its rows from the manager, then AbstractCursor notifies
        // the cursor's data-set observers.
        cursor.requery();
    }

    public static DownloadControl getDownloadManager(DownloadListActivity activity) {
        return activity.downloadManager;
    }

    public static ObserverAdapter accessAdapter(DownloadListActivity activity) {
        return activity.dateAdapter;
    }

    public static ExpandableListView accessListView(DownloadListActivity activity) {
        return activity.listView;
    }

    /** Drops the selection of downloads that have left the list. */
    public static void handleDataChanged(DownloadListActivity activity) {
        // Collects every id now in the cursor; column 0 is COLUMN_ID in DownloadsCursor.COLUMNS.
        // moveToPosition returns false past the last row, which ends the loop; on an empty cursor
        // the whole selection is cleared.
        Set<Long> present = new HashSet<Long>();
        Cursor c = activity.cursor;
        for (int i = 0; c.moveToPosition(i); i++) {
            present.add(c.getLong(0));
        }
        // Removing through the iterator avoids a ConcurrentModificationException. For example, a
        // selection of {3, 7} with rows 3 and 5 present leaves {3}.
        for (Iterator<Long> it = activity.selectedIds.iterator(); it.hasNext();) {
            if (!present.contains(it.next())) {
                it.remove();
            }
        }
    }

    /** Shows the list, or the empty text when there are no downloads, with a day open. */
    public static void refreshViews(DownloadListActivity activity) {
        // The empty text and the list are always shown opposite to each other.
        boolean empty = activity.cursor.getCount() == 0;
        activity.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        activity.listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // Posted rather than run now, so the expand runs on a later main-loop turn, after the
        // visibility change.
        activity.listView.post(activity.expandGroup);
    }

    /** Opens a finished download with the app that shows its type. */
    public static void performAction(DownloadListActivity activity, long id) {
        DownloadManager manager = activity.downloadManager.getManager();
        // The uri and the MIME type both come from the manager for the same id, and the read grant
        // lets the chosen viewer open that uri.
        Uri uri = manager.getUriForDownloadedFile(id);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, manager.getMimeTypeForDownloadedFile(id));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no installed activity handles the type, a short toast is shown instead of
            // letting the exception escape.
            Toast.makeText(activity, R.string.download_no_application_title, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
        // The child comes back as a cursor, and the reads below take that row's status and title.
        Cursor c = (Cursor) dateAdapter.getChild(group, child);
        int status = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE)));
        // The default negative label, replaced only for pending and running downloads, where the
        // button cancels instead.
        int deleteText = R.string.delete_download;
        switch (status) {
            // Pending and running downloads share the pause button.
            case DownloadManager.STATUS_PENDING:
            case DownloadManager.STATUS_RUNNING:
                builder.setMessage(R.string.dialog_running_body)
                        .setPositiveButton(R.string.pause_download, new PauseClickListener(this, id));
                deleteText = R.string.cancel_running_download;
                break;
            case DownloadManager.STATUS_PAUSED:
                builder.setMessage(R.string.dialog_paused_body).setPositiveButton(
                        R.string.resume_download, new RestartClickListener(this, id));
                break;
            // Failed and paused rows share RestartClickListener; DownloadControl.restart resumes a
            // paused download and restarts any other.
            case DownloadManager.STATUS_FAILED:
                builder.setMessage(R.string.dialog_failed_body).setPositiveButton(
                        R.string.retry_download, new RestartClickListener(this, id));
                break;
            // Any other status, such as successful, offers to open the file.
            default:
                builder.setPositiveButton(R.string.open_download,
                        new StaticActionClickListener(this, id));
                break;
        }
        // Every dialog gets the delete or cancel button for the same id.
        builder.setNegativeButton(deleteText, new CancelClickListener(this, id)).show();
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public void setSelected(long id, boolean selected) {
        // Adding an id already there or removing one that is absent changes nothing.
        if (selected) {
            selectedIds.add(id);
        } else {
            selectedIds.remove(id);
        }
    }

    @Override
    public boolean isSelected(long id) {
        return selectedIds.contains(id);
    }
}
