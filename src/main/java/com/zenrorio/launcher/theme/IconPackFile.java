/*
 * Adapts an installed icon-pack package to the theme-file API, with an IconPackParser over the
 * same package answering previews, names and the validity check. Config lookups do not touch the
 * pack: they read values by name from mContext through IconBitmaps, picking a conversion from a
 * pattern in the name.
 */
package com.zenrorio.launcher.theme;

import android.content.Context;
import android.content.pm.PackageManager;

import unnamed.DisplayUtils;
import unnamed.IconBitmaps;

public class IconPackFile extends ApkThemeFile {
    private static final String TAG = "IconPackFile";
    private static final boolean DEG = false;
    IconPackParser mIconPackParser;
    Context mContext;

    /**
     * Throws NameNotFoundException when iconPkg is not installed, because the parser builds a
     * package context for it.
     */
    public IconPackFile(Context context, String filePath, String iconPkg) throws PackageManager.NameNotFoundException {
        super(context, filePath, iconPkg);
        mContext = context;
        mIconPackParser = new IconPackParser(context, iconPkg);
    }

    @Override
    public IThemeParser getThemeParser() {
        return mIconPackParser;
    }

    @Override
    public boolean validateIntegrity() {
        // A pack counts as valid only if it ships an xml resource named appfilter.
        return mIconPackParser.checkValidate();
    }

    /**
     * Checks run in order, so a name containing "_color" wins over later patterns; ratio and
     * cell-size values are divided by density, e.g. 144 at density 3.0 gives 48.
     */
    @Override
    public Object loadConfigValueByName(String name) {
        if (name.contains("_color")) {
            return (float) IconBitmaps.getColorByName(mContext, name);
        } else if (name.contains("_number")) {
            return (float) IconBitmaps.getIntegerByName(mContext, name);
        } else if (name.contains("shelf_bottom_offset")) {
            return IconBitmaps.getDimensionByName(mContext, name);
        } else if (name.contains("_radio") || name.equals("workspace_cell_width") || name.equals("workspace_cell_height")) {
            return IconBitmaps.getDimensionByName(mContext, name) / DisplayUtils.getDensity(mContext);
        } else if (name.equals("alignpadding")) {
            return false;
        }
        else if ("desk_app_icon_size".equals(name)) {
            return IconBitmaps.getDimensionByName(mContext,"desk_app_icon_size_for_iconpack") /
                    DisplayUtils.getDensity(mContext);
        }
        else if ("drawablePadding".equals(name)) {
            return IconBitmaps.getDimensionByName(mContext,"drawablePadding_for_iconpack");
        }
        else {
            return IconBitmaps.getDimensionByName(mContext, name);
        }
    }
}
