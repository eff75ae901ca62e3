package com.zenrorio.launcher.theme.icon;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.BitmapUtils;
import unnamed.ResourceIds;

/**
 * Binds fragment.mIconPacks directly. The fragment creates it only once that list is non-null.
 */
public class IconPackFrag$MyAdapter extends BaseAdapter{
 
	private final IconPackFrag fragment; 
	public IconPackFrag$MyAdapter(IconPackFrag frag) {
		super();
		this.fragment = frag;
	}
	

	@Override
	public int getCount() {
		return fragment.mIconPacks.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.mIconPacks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, so ids cannot identify items.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IconPackFrag$MyAdapter$ViewHolder viewHolder;
		if (convertView == null) {
			convertView = fragment.mInflater.inflate(
					ResourceIds.layoutRes.iconpack_item, parent, false);
			viewHolder = new IconPackFrag$MyAdapter$ViewHolder(this);
			viewHolder.preview = (ImageView) convertView
					.findViewById(ResourceIds.idRes.iconpack_preview);
			viewHolder.sign = (ImageView) convertView
					.findViewById(ResourceIds.idRes.iconpack_sign);
			viewHolder.name = (TextView) convertView
					.findViewById(ResourceIds.idRes.iconpack_name);
			viewHolder.selected_sign = (ImageView) convertView
					.findViewById(ResourceIds.idRes.iconpack_selected_sign);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (IconPackFrag$MyAdapter$ViewHolder) convertView.getTag();
		}

		final IconPacks$IconPack iconPack = fragment.mIconPacks.get(position);
		if (iconPack.installed) {
			viewHolder.sign.setVisibility(View.VISIBLE);
		} else {
			viewHolder.sign.setVisibility(View.INVISIBLE);
		}

		final String pkgName = iconPack.n;
		// n must be non-null here.
		if (pkgName.equals(fragment.mSelectedIconRes)) {
			viewHolder.selected_sign.setVisibility(View.VISIBLE);
		} else {
			viewHolder.selected_sign.setVisibility(View.INVISIBLE);
		}

		// A null result means a load may be pending, and the grid redraws when it completes.
		Bitmap bitmap = fragment.getBitmap(position);

		ApplicationInfo ai = null;
		if (!BitmapUtils.isValid(bitmap)) {
			// Packs without cin show the installed app's own icon. A package that is not installed
			// is only logged.
			if (TextUtils.isEmpty(iconPack.cin)) {
				if (fragment.mPm == null) {
					fragment.mPm = fragment.mCt.getPackageManager();
				}

				try {
					ai = fragment.mPm.getApplicationInfo(pkgName, 0);
					Drawable icon = ai.loadIcon(fragment.mPm);
					viewHolder.preview.setImageDrawable(icon);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				// Cleared so a recycled cell does not keep the previous pack's image while this
				// one loads.
				viewHolder.preview.setImageBitmap(null);
			}
		} else {
			viewHolder.preview.setImageBitmap(bitmap);
		}

		// A missing name is filled from the app label and stored in the pack, so later binds skip
		// the lookup. The ApplicationInfo from the icon step is reused when present.
		if (TextUtils.isEmpty(iconPack.d)) {
			if (fragment.mPm == null) {
				fragment.mPm = fragment.mCt.getPackageManager();
			}

			if (ai == null) {
				try {
					ai = fragment.mPm.getApplicationInfo(pkgName, 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}

			if (ai != null) {
				String desc = (String) fragment.mPm.getApplicationLabel(ai);
				iconPack.d = desc;
			}
		}

		viewHolder.name.setText(iconPack.d);
		return convertView;
	}
}
