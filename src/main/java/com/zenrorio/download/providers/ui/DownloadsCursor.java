/*
 * Copies every row of the platform DownloadManager into memory as Object arrays in a fixed column
 * order and serves them through AbstractCursor. load() runs in the constructor and again on each
 * requery, so the rows are a snapshot between reloads. The typed getters read that snapshot at the
 * cursor's current position.
 */
package com.zenrorio.download.providers.ui;

import android.app.DownloadManager;
import android.database.AbstractCursor;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * The rows of the platform DownloadManager in the columns the downloads list reads. A column the
 * manager's cursor lacks reads as null. requery() reads the manager again.
 */
final class DownloadsCursor extends AbstractCursor {
    /**
     * Index order matters: load() picks the Java type by index, and callers read the id at index
     * 0.
     */
    static final String[] COLUMNS = {
            DownloadManager.COLUMN_ID, DownloadManager.COLUMN_TITLE, DownloadManager.COLUMN_STATUS,
            DownloadManager.COLUMN_REASON, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
            DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_MEDIA_TYPE,
            DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP };

    private final DownloadManager manager;
    /**
     * One Object[] per download, each holding COLUMNS.length entries.
     */
    private final ArrayList<Object[]> rows = new ArrayList<Object[]>();

    DownloadsCursor(DownloadManager manager) {
        this.manager = manager;
        load();
    }

    private void load() {
        // Cleared first, so a reload replaces the rows rather than adding to them.
        rows.clear();
        Cursor c = manager.query(new DownloadManager.Query());
        try {
            while (c.moveToNext()) {
                Object[] row = new Object[COLUMNS.length];
                for (int i = 0; i < COLUMNS.length; i++) {
                    int column = c.getColumnIndex(COLUMNS[i]);
                    // A column the manager lacks is skipped, leaving the slot null.
                    if (column < 0) {
                        continue;
                    }
                    // Indexes 1 and 6 (title, media type) are strings; 2 and 3 (status, reason)
                    // are boxed Integers; the rest are Longs.
                    if (i == 1 || i == 6) {
                        row[i] = c.getString(column);
                    } else if (i == 2 || i == 3) {
                        row[i] = c.getInt(column);
                    } else {
                        row[i] = c.getLong(column);
                    }
                }
                rows.add(row);
            }
        } finally {
            // The manager's cursor is closed even if a read throws; the copied rows stay.
            c.close();
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean requery() {
        load();
        // The rows are reloaded before super.requery() notifies observers, so they see the new
        // data.
        return super.requery();
    }

    private Object value(int column) {
        // Reads the row at the current position; AbstractCursor keeps that position between 0 and
        // the count.
        return rows.get(getPosition())[column];
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    public String getString(int column) {
        Object v = value(column);
        return v == null ? null : v.toString();
    }

    @Override
    public long getLong(int column) {
        Object v = value(column);
        // A missing column reads as 0; Integers and Longs both go through Number.
        return v == null ? 0 : ((Number) v).longValue();
    }

    @Override
    public int getInt(int column) {
        // Narrowed from the long value, so an int column reads back unchanged.
        return (int) getLong(column);
    }

    @Override
    public short getShort(int column) {
        return (short) getLong(column);
    }

    @Override
    public float getFloat(int column) {
        return getLong(column);
    }

    @Override
    public double getDouble(int column) {
        return getLong(column);
    }

    @Override
    public boolean isNull(int column) {
        return value(column) == null;
    }
}
