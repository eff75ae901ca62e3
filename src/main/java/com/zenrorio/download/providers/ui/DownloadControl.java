package com.zenrorio.download.providers.ui;

import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * What the downloads list's dialogs do to a download, on the platform DownloadManager. Pausing and
 * resuming write the download's control column, as the platform's own pause does.
 */
public class DownloadControl {
    /** The download provider's rows of this app; it notifies this uri on every change. */
    static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");
    private static final String COLUMN_CONTROL = "control";

    private final Context context;
    private final DownloadManager manager;

    DownloadControl(Context context) {
        this.context = context;
        manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    DownloadManager getManager() {
        return manager;
    }

    public void cancel(long id) {
        manager.remove(id);
    }

    public void pause(long id) {
        setControl(id, 1);
    }

    /** Resumes a paused download; a failed or finished one starts again. */
    public void restart(long id) {
        if (getStatus(id) == DownloadManager.STATUS_PAUSED) {
            setControl(id, 0);
        } else {
            manager.restartDownload(id);
        }
    }

    private int getStatus(long id) {
        Cursor c = manager.query(new DownloadManager.Query().setFilterById(id));
        try {
            return c.moveToFirst()
                    ? c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) : 0;
        } finally {
            c.close();
        }
    }

    private void setControl(long id, int control) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_CONTROL, control);
        context.getContentResolver().update(ContentUris.withAppendedId(DOWNLOADS_URI, id),
                values, null, null);
    }
}
