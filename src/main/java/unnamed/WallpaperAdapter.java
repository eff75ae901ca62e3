package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows parallel icon and label lists; both must have the same length because getCount uses
 * drawables only.
 */
public class WallpaperAdapter extends BaseAdapter
{    
    private LayoutInflater inflater;
    private ArrayList<Drawable> drawables;
    private ArrayList<String> labels;
    
    public WallpaperAdapter(Context context, 
    		ArrayList<Drawable> drawables, ArrayList<String> labels)
    {
        inflater = LayoutInflater.from(context);
        this.drawables = drawables;
        this.labels = labels;
    }

    public int getCount() 
    {
        return this.drawables.size();
    }

    public Object getItem(int position) 
    {
        // No item object or stable id is exposed; callers map positions to their own lists.
        return null;
    }

    public long getItemId(int position) 
    {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) 
    {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        ItemViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the convertView supplied
        // by the grid is null.
        if (convertView == null) {
            // Inflated against parent for layout params but not attached; the grid adds it.
            convertView = inflater.inflate(ResourceIds.layoutRes.item_wallpaper, parent, false);

            // Creates a ViewHolder and store references to the two children views
            // we want to bind data to.
            holder = new ItemViewHolder(this);
            holder.iconView = (ImageView)convertView.findViewById(ResourceIds.idRes.icon);
            holder.titleView = (TextView)convertView.findViewById(ResourceIds.idRes.text_title);

            // The holder stays with the recycled view, so later calls skip findViewById.
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView
            // and the ImageView.
            holder = (ItemViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.

        holder.iconView.setImageDrawable(this.drawables.get(position));
        holder.titleView.setText(this.labels.get(position));

        return convertView;
    }

}
