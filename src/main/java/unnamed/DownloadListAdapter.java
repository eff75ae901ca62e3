/*
 * Cursor-backed list adapter for download rows: newView inflates a DownloadItem wired to the
 * selection listener, and bindView fills it from the current row with title, progress, size,
 * status text, modification time, a file-type icon and checked state. Column indexes are looked up
 * once in the constructor, so a cursor missing any named column makes construction throw.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrorio.download.providers.ui.DownloadItem;
import com.zenrorio.launcher.free.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DownloadListAdapter  extends CursorAdapter {
    private Context context;
    private Resources resources;
    private DownloadSelectListener listener;
    private DateFormat dateFormat;
    private DateFormat timeFormat;
    /**
     * Same cursor handed to the superclass; binding reads the current row of this stored cursor.
     */
    private Cursor cursor;
    private final int idColumn;
    private final int titleColumn;
    private final int statusColumn;
    private final int reasonColumn;
    private final int totalSizeColumn;
    private final int bytesSoFarColumn;
    private final int mediaTypeColumn;
    private final int lastModifiedColumn;
    
    public DownloadListAdapter(Context context, Cursor c, DownloadSelectListener downloadSelectListener) {
    	super(context, c);
        this.context = context;
        cursor = c;
		resources = this.context.getResources();
		listener = downloadSelectListener;
		dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

        idColumn = c.getColumnIndexOrThrow("_id");
        titleColumn = c.getColumnIndexOrThrow("title");
        statusColumn = c.getColumnIndexOrThrow("status");
        reasonColumn = c.getColumnIndexOrThrow("reason");
        totalSizeColumn = c.getColumnIndexOrThrow("total_size");
        bytesSoFarColumn = c.getColumnIndexOrThrow("bytes_so_far");
        mediaTypeColumn = c.getColumnIndexOrThrow("media_type");
        lastModifiedColumn = c.getColumnIndexOrThrow("last_modified_timestamp");
	}

	public View createItemView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        R.layout layout = ResourceIds.layoutRes;
        DownloadItem downloaditem = (DownloadItem)inflater.inflate(R.layout.download_item, null);
        downloaditem.setSelectListener(listener);
        return downloaditem;
	}
	
	/**
	 * Views that are not DownloadItem instances are left untouched; the download id is set on the
	 * view first.
	 */
	@SuppressWarnings("deprecation")
	public void bindItemView(View view) {
        if(view instanceof DownloadItem)
        {
        	long l = cursor.getLong(idColumn);
        	((DownloadItem)view).setDownloadId(l);
        	bindIcon(view);
        	String s = cursor.getString(titleColumn);
        	long l1 = cursor.getLong(totalSizeColumn);
        	long l2 = cursor.getLong(bytesSoFarColumn);
        	int i = cursor.getInt(statusColumn);
        	// An empty title is replaced by the unknown-title string.
        	if(s.length() == 0)
        	{
        		Resources resources1 = resources;
        		R.string r = ResourceIds.stringRes;
        		s = resources1.getString(R.string.download_unknown_title);
        	}
        	R.id id0 = ResourceIds.idRes;
        	setTextViewText(view, R.id.title, s);
        	int j = calculatePercent(l1, l2);
        	boolean flag1;
        	// Status 1 gets an indeterminate bar; any other status shows the computed percent.
        	if(i == 1)
        		flag1 = true;
        	else
            	flag1 = false;
        	ProgressBar progressBar;
        	R.id id = ResourceIds.idRes;
        	progressBar = ((ProgressBar)view.findViewById(R.id.progress_bar));
        	progressBar.setIndeterminate(flag1);
        	if(!flag1)
        		progressBar.setProgress(j);
        	// 8 is GONE and 0 is VISIBLE, so the bar is hidden for statuses 16 and 8, which
        	// getStatusTextId maps to failed and successful.
        	if(i != 16 && i != 8)
        		progressBar.setVisibility(0);
        	else
        		progressBar.setVisibility(8);
        	R.id id2 = ResourceIds.idRes;
        	// Shows the total size; a negative size gives an empty description.
        	setTextViewText(view, R.id.description, formatSize(l1));
        	R.id id3 = ResourceIds.idRes;
        	setTextViewText(view, R.id.status, resources.getString(getStatusTextId(i)));
        	R.id id4 = ResourceIds.idRes;
        	setTextViewText(view, R.id.last_modified, formatLastModified());
        	R.id id1 = ResourceIds.idRes;
        	CheckBox checkbox = (CheckBox)view.findViewById(R.id.check);
        	// The checkbox state comes from the listener by download id, so a reused view never
        	// keeps a previous row's check.
        	checkbox.setChecked(listener.isSelected(l));
        }
	}

	
    private String formatLastModified()
    {
        // Rows changed before midnight today show only the date, later ones only the time, both in
        // short locale format.
        Date date = new Date(cursor.getLong(lastModifiedColumn));
        String s;
        if(date.before(startOfToday()))
            s = dateFormat.format(date);
        else
            s = timeFormat.format(date);
        return s;
    }

	/**
	 * Fields 11 to 14 are Calendar's HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so zeroing them
	 * yields the start of the current day in the default time zone.
	 */
	private Date startOfToday() {
        Calendar calendar = new GregorianCalendar();
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        return calendar.getTime();
	}
	
	/**
	 * First argument is the total, second the bytes so far: 200 and 50 give 25. A total of zero or
	 * less gives 0, avoiding division by zero; the product is taken in long before the cast.
	 */
	public int calculatePercent(long l, long l1) {
        int i;
        if(l <= 0L)
            i = 0;
        else
            i = (int)(100L * l1 / l);
        return i;
	}
	
	private String formatSize(long l)
    {
        String s = "";
        if(l >= 0L)
        	s = Formatter.formatFileSize(context, l);
        return s;
    }

	/**
	 * Statuses 1 and 2 give the running text, 4 paused, 8 success and 16 failure; any other code
	 * throws IllegalStateException and fails the bind.
	 */
	private int getStatusTextId(int i)
    {
        int j = 0;
        switch(i)
        {
        default:
            throw new IllegalStateException("Unknown status: " + cursor.getInt(statusColumn));

        case 16:
        	R.string string = ResourceIds.stringRes;
	        j = R.string.status_failed;
	        break;

        case 1:
        case 2:
        	R.string string1 = ResourceIds.stringRes;
	        j = R.string.status_running;
	        break;

        case 4:
            // A paused row with reason 3 gets the queued-for-Wi-Fi text instead of plain paused.
            if(cursor.getInt(reasonColumn) == 3)
            {
            	R.string string2 = ResourceIds.stringRes;
		        j = R.string.status_paused_queued_for_wifi;
            } else
            {
            	R.string string3 = ResourceIds.stringRes;
		        j = R.string.status_paused;
            }
	        break;

        case 8:
        	R.string string4 = ResourceIds.stringRes;
	        j = R.string.status_successful;
	        break;
        }
        return j;
    }
	
	private void bindIcon(View view) {
	    String s = cursor.getString(mediaTypeColumn);
		ImageView imageview;
		R.id id = ResourceIds.idRes;
		imageview = (ImageView)view.findViewById(R.id.icon);
		// 4 is INVISIBLE, so a row without a media type keeps the icon's space but shows nothing.
		imageview.setVisibility(4);
		if(s != null)
        {
            Intent intent = new Intent("android.intent.action.VIEW");
            // Looks for activities able to view a file URI of this MIME type; the first match's
            // icon is used, or the unknown-file image when none exists.
            intent.setDataAndType(Uri.fromParts("file", "", null), s);
            PackageManager packagemanager = context.getPackageManager();
			List<ResolveInfo> list;
            list = packagemanager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if(list.size() == 0)
            {
            	R.drawable drawable = ResourceIds.drawableRes;
            	imageview.setImageResource(R.drawable.unknown_file);
            } else
            {
                imageview.setImageDrawable(list.get(0).activityInfo.loadIcon(packagemanager));
            }
            imageview.setVisibility(0);
        }
	}
	
	private void setTextViewText(View view, int i, String s)
    {
        ((TextView)view.findViewById(i)).setText(s);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
    	return createItemView();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        bindItemView(view);
    }


}
