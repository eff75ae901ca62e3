/*
 * refresh reads every cursor row, cuts its time down to local midnight and gathers row positions
 * per day in a reverse-ordered TreeMap, then copies it into the parallel lists days and positions.
 * Group i is days[i] with the rows positions[i]; every child call maps group and child to a cursor
 * position and asks the cursor adapter. Observers are held in this class's own list instead of the
 * base class's.
 */
package unnamed;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CursorAdapter;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * The rows of a cursor adapter grouped by the day of a time column, newest day first. The cursor
 * adapter's changes reach it through DataSetForwarder, which regroups it and tells its observers.
 */
public class ObserverAdapter extends BaseExpandableListAdapter {
    /**
     * Package-visible so the forwarder can notify them; filled by the overridden register method
     * below.
     */
    final ArrayList<DataSetObserver> observers = new ArrayList<DataSetObserver>();
    private final CursorAdapter adapter;
    private final int timeColumn;
    private final ArrayList<Long> days = new ArrayList<Long>();
    private final ArrayList<ArrayList<Integer>> positions = new ArrayList<ArrayList<Integer>>();
    private final DateFormat dateFormat = DateFormat.getDateInstance();

    public ObserverAdapter(CursorAdapter adapter, String timeColumnName) {
        this.adapter = adapter;
        // getCursor must return a cursor here, and a missing column throws; the index is reused by
        // every later refresh.
        timeColumn = adapter.getCursor().getColumnIndexOrThrow(timeColumnName);
        adapter.registerDataSetObserver(new DataSetForwarder(this));
        refresh();
    }

    void refresh() {
        TreeMap<Long, ArrayList<Integer>> byDay =
                new TreeMap<Long, ArrayList<Integer>>(Collections.<Long>reverseOrder());
        Cursor c = adapter.getCursor();
        // The loop ends when moveToPosition fails past the last row; a null cursor gives no
        // groups.
        for (int i = 0; c != null && c.moveToPosition(i); i++) {
            // Calendar uses the default time zone, so 08:00 and 15:30 of the same local day give
            // the same midnight key.
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(c.getLong(timeColumn));
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            ArrayList<Integer> rows = byDay.get(day.getTimeInMillis());
            if (rows == null) {
                rows = new ArrayList<Integer>();
                byDay.put(day.getTimeInMillis(), rows);
            }
            // Rows go in cursor order, so children of a day keep the cursor's order.
            rows.add(i);
        }
        // Both lists are rebuilt together so index i of each refers to the same day.
        days.clear();
        positions.clear();
        for (Map.Entry<Long, ArrayList<Integer>> entry : byDay.entrySet()) {
            days.add(entry.getKey());
            positions.add(entry.getValue());
        }
    }

    private int position(int group, int child) {
        return positions.get(group).get(child);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    @Override
    public int getGroupCount() {
        return days.size();
    }

    @Override
    public int getChildrenCount(int group) {
        return positions.get(group).size();
    }

    @Override
    public Object getGroup(int group) {
        return days.get(group);
    }

    @Override
    public Object getChild(int group, int child) {
        return adapter.getItem(position(group, child));
    }

    @Override
    public long getGroupId(int group) {
        // The day's midnight in milliseconds is unique per group, which hasStableIds relies on.
        return days.get(group);
    }

    @Override
    public long getChildId(int group, int child) {
        return adapter.getItemId(position(group, child));
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int group, boolean expanded, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(
                        android.R.layout.simple_expandable_list_item_1, parent, false));
        // The default-locale date format shows the day's midnight.
        view.setText(dateFormat.format(new Date(days.get(group))));
        return view;
    }

    @Override
    public View getChildView(int group, int child, boolean last, View convertView, ViewGroup parent) {
        // The cursor adapter builds the row and may reuse convertView.
        return adapter.getView(position(group, child), convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int group, int child) {
        return true;
    }
}
