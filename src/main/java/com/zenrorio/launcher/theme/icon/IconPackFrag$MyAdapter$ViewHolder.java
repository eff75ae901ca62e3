package com.zenrorio.launcher.theme.icon;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one grid cell's child views, kept as the cell's tag.
 */
class IconPackFrag$MyAdapter$ViewHolder{
	ImageView preview;
	ImageView selected_sign;
	ImageView sign;
	TextView name;
	
	final IconPackFrag$MyAdapter adapter;
	IconPackFrag$MyAdapter$ViewHolder(IconPackFrag$MyAdapter adapter) {
		this.adapter = adapter;
	}
}
