/*
 * Dialog that shows, in a grid, the installed activities that handle the set-wallpaper intent,
 * except those from one fixed package. createAdapter builds icon and label lists plus a parallel
 * list of activity infos in the same order, so a tapped grid position indexes the matching
 * activity. A tap launches that activity and reports the position, and pressing back reports -1.
 */
package unnamed;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class WallpaperPickerDialog extends Dialog implements AdapterView.OnItemClickListener
{
	/**
	 * Optional listener that receives the picked position, or -1 on back.
	 */
	private OnItemSelectedListener selectionListener;
    /**
     * Filled by createAdapter in the same order as the adapter's icons and labels. onItemClick
     * depends on that order.
     */
    private ArrayList<ActivityInfo> items = new ArrayList<ActivityInfo>();
	private Context context;

	public void setSelectionListener(OnItemSelectedListener l)
	{
		this.selectionListener = l;
	}
	
	public WallpaperPickerDialog(Context context) 
	{
		super(context, ResourceIds.styleRes.transDialogBg);
		// The application context is kept here, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK, which onItemClick adds.
		this.context = context.getApplicationContext();
		setContentView(ResourceIds.layoutRes.dialog_grid);
		// Touching outside cancels the dialog without going through onBackPressed, so the listener
		// gets no -1 in that case.
		super.setCanceledOnTouchOutside(true);
	}
	
    public WallpaperAdapter createAdapter() 
    {

    	PackageManager packageManager = context.getPackageManager();
    	Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
    	List<ResolveInfo> allSetWallpaperActivities = 
    			packageManager.queryIntentActivities(intent, 0);       
    	ArrayList<Drawable> drawables = new ArrayList<Drawable>();
    	ArrayList<String> labels = new ArrayList<String>();
    	
    	// Cleared first so that a repeated call cannot leave stale entries that would shift
    	// positions.
    	items.clear();
    	for (ResolveInfo resInfo : allSetWallpaperActivities) {
    	    ActivityInfo activityInfo = resInfo.activityInfo;
    	    // Entries with no activity info, or from the excluded package, are left out of all
    	    // three lists together, which keeps the lists aligned.
    	    if (activityInfo != null && 
    	    	"com.zenrorio.launcher.free".equals(activityInfo.packageName)
    	    	== false) {
                Drawable icon = resInfo.loadIcon(packageManager);
                String label = resInfo.loadLabel(packageManager).toString();
                drawables.add(icon);
                labels.add(label);
                items.add(activityInfo);
    	    }
    	}
    	
		
		return new WallpaperAdapter(context, drawables, labels);
	}
	

    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);        
        GridView gv = (GridView)this.findViewById(ResourceIds.idRes.gridview);
        // The adapter is built when the dialog is created, so the list reflects the activities
        // installed at that moment.
        gv.setAdapter(createAdapter());
        gv.setOnItemClickListener(this);
        
    }
	
	public void show()
	{
        super.show();        
	}
	
    @Override
    public void onBackPressed() 
    {
        super.onBackPressed();
        // This runs after the default back handling, which cancels the dialog.
        if(this.selectionListener != null) selectionListener.onSelectedItem(-1);
        
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) 
	{
        Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
        
        ActivityInfo item = items.get(position);
        intent.setComponent(new ComponentName(item.applicationInfo.packageName, item.name));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The dialog is dismissed before the listener hears the position.
        dismiss();
        if(this.selectionListener != null) selectionListener.onSelectedItem(position);
	}

}
