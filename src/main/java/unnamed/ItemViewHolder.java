package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's icon and title views, tied to the owning WallpaperAdapter.
 */
class ItemViewHolder
{

    final WallpaperAdapter host;
    ImageView iconView;
    TextView titleView;

    ItemViewHolder(WallpaperAdapter wallpaperadapter1)
    {
        host = wallpaperadapter1;
    }
}
