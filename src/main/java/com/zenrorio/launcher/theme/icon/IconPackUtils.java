/*
 * Supplies themed icon artwork for the launcher, drawing either on an installed icon-pack package
 * or on a theme folder on disk, chosen from the current icon resource name in ThemePrefs.
 * Drawables inside a pack are resolved by name through getDrawable at a higher density. The mask,
 * apps-icon bitmap and background lists are cached in static fields shared across callers, and
 * resetIconData clears them so later calls reload. getIconBackDrawable rotates through the
 * backgrounds, so the order of calls decides which background each icon receives.
 */
package com.zenrorio.launcher.theme.icon;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.zenrorio.launcher.LauncherApp;

import java.util.ArrayList;

import unnamed.Analytics;
import unnamed.IconBitmaps;
import unnamed.Utils;
import unnamed.ThemePrefs;
import unnamed.BitmapUtils;
import unnamed.FileCacheUtils;

public class IconPackUtils {
    private static final String TAG = "IconPackUtils";
    private static final boolean DEG = false;
    /**
     * Shared by every caller; getRevertDrawable sets a DST_OUT xfermode on it and never clears it.
     */
    private static final Paint sPaint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

    private static Bitmap mAppsIconBitmap = null;
    private static Drawable mIconPackMaskDrawable = null;
    private static Drawable mIconPackUponDrawable = null;

    /**
     * Drawables resolved from mIconBacks, in the same order, skipping names that did not resolve.
     */
    private static ArrayList<Drawable> mIconBackDrawables = null;
    private static ArrayList<String> mIconBacks = null;

    /**
     * Position of the background the next getIconBackDrawable call hands out.
     */
    private static int mCurrIconBackIndex = 0;

    /**
     * Detaching callbacks drops the drawables' references to views, and the bitmap is recycled, so
     * a bitmap returned earlier must no longer be drawn.
     */
    public static void resetIconData() {
        if (mIconPackMaskDrawable != null) {
            mIconPackMaskDrawable.setCallback(null);
            mIconPackMaskDrawable = null;
        }
        if (mIconPackUponDrawable != null) {
            mIconPackUponDrawable.setCallback(null);
            mIconPackUponDrawable = null;
        }
        mIconBackDrawables = null;
        if (mAppsIconBitmap != null) {
            mAppsIconBitmap.recycle();
            mAppsIconBitmap = null;
        }
        mIconBacks = null;
        mCurrIconBackIndex = 0;
    }

    /**
     * Only theme folders have this bitmap; pack names return null. A failed load leaves the field
     * null, so the next call tries again.
     */
    public static Bitmap getAppsIconBitmap(Context context) {
        if (mAppsIconBitmap != null) {
            return mAppsIconBitmap;
        }
        String pkg = ThemePrefs.getCurrIconRes(context);
        if (!isIconPackage(pkg)) {
            String dir = FileCacheUtils.getThemeDirectory(pkg);
            String path = dir + "launcher/apps_icon.png";
            mAppsIconBitmap = IconBitmaps.loadBitmap(path);
            return mAppsIconBitmap;
        }
        return null;
    }

    /**
     * Not stored in mIconPackUponDrawable, so each call resolves the resource anew.
     */
    public static Drawable getIconUponDrawable(Context context) {
        if (mIconPackUponDrawable != null) {
            return mIconPackUponDrawable;
        }

        String pkg = ThemePrefs.getCurrIconRes(context);
        if (!isIconPackage(pkg)) {
            return null;
        }
        String name = ThemePrefs.getIconUpon(context);
        return getDrawable(pkg, name);
    }

    public static Drawable getIconMaskDrawable(Context context) {
        if (mIconPackMaskDrawable != null) {
            return mIconPackMaskDrawable;
        }

        String pkg = ThemePrefs.getCurrIconRes(context);
        if (!isIconPackage(pkg)) {
            // The field is null on this path, so non-pack themes get no mask.
            return mIconPackMaskDrawable;
        }
        String name = ThemePrefs.getIconMask(context);
        // With no mask name, the first background is used as it is, not inverted.
        if (TextUtils.isEmpty(name)) {
            // No mask defined: fall back to the first icon background
            if (mIconBacks == null) {
                mIconBacks = new ArrayList<String>();
                mIconBacks.addAll(ThemePrefs.getIconBack(context));
            }
            if (mIconBacks != null && mIconBacks.size() > 0) {
                mIconPackMaskDrawable = getDrawable(pkg, mIconBacks.get(0));
            }
        } else {
            // A named mask is inverted, so the pack's shape becomes the transparent area.
            mIconPackMaskDrawable = getRevertDrawable(pkg, name);
        }
        return mIconPackMaskDrawable;
    }

    // Returns a black bitmap with the given drawable's shape cut out of it
    public static Drawable getRevertDrawable(String iconPkg, String name) {
        Bitmap revertBitmap = null;
        Drawable drawable = getDrawable(iconPkg, name);
        if (drawable == null) {
            return null;
        }
        // The resource must decode to a BitmapDrawable; only Error is caught below.
        Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
        int w = bmp.getWidth();
        int h = bmp.getHeight();

        Canvas canvas = new Canvas();
        try {
            revertBitmap = BitmapUtils.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(revertBitmap);
            // DST_OUT gives alpha = dst alpha × (1 − src alpha): a mask pixel with alpha 255 turns
            // transparent, alpha 0 leaves black, alpha 128 leaves about half-opaque black.
            canvas.drawColor(Color.BLACK);
            sPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(bmp, null, new Rect(0, 0, w, h), sPaint);
            return new BitmapDrawable(revertBitmap);
        } catch (Error e) {
            Analytics.logTrackingEvent("getRevertDrawable error iconResName:" + iconPkg + ", e:" + e.toString());
            return null;
        }
    }

    /**
     * A missing package is printed and yields null. The name is looked up fully qualified, e.g.
     * "a.b.c:drawable/mask"; an id of 0 means no such drawable.
     */
    private static Drawable getDrawable(String iconResName, String resName) {
        Resources iconRes = null;
        try {
            iconRes = LauncherApp.getCachedPackageManager()
                    .getResourcesForApplication(iconResName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Drawable iconDrawable = null;
        if (iconRes != null && !TextUtils.isEmpty(resName)) {
            int id = iconRes.getIdentifier(iconResName + ":drawable/" + resName, null, null);
            if (id > 0) {
                // On API 15 and later the drawable is loaded for the higher density from Utils;
                // older systems use the default density.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                    iconDrawable = iconRes.getDrawableForDensity(id, Utils.getHigherDensityDpi());
                else
                    iconDrawable = iconRes.getDrawable(id);
            }
        }

        return iconDrawable;
    }

    /**
     * Folders reuse the mask as their icon.
     */
    public static Drawable getFolderIconDrawable(Context context) {
        return getIconMaskDrawable(context);
    }

    // Cycles through the icon pack's backgrounds on each call
    public static Drawable getIconBackDrawable(Context context) {
        Drawable iconDrawable = null;

        if (mIconBackDrawables != null) {
            // Cached lists are only read; the index is wrapped below, so this check covers an
            // empty list.
            if (mIconBackDrawables.size() > mCurrIconBackIndex) {
                iconDrawable = mIconBackDrawables.get(mCurrIconBackIndex);
            }
        } else {
            String pkg = ThemePrefs.getCurrIconRes(context);
            if (!isIconPackage(pkg)) {
                return iconDrawable;
            }
            Resources iconRes = null;
            try {
                iconRes = LauncherApp.getCachedPackageManager().getResourcesForApplication(pkg);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The name list is shared with the mask fallback and is filled at most once until
            // reset.
            if (mIconBacks == null) {
                mIconBacks = new ArrayList<String>();
                mIconBacks.addAll(ThemePrefs.getIconBack(context));
            }
            // With no names the list stays null, so each later call repeats this lookup and
            // returns null.
            if (mIconBacks.size() > 0) {
                mIconBackDrawables = new ArrayList<Drawable>();
                mCurrIconBackIndex = 0;
                // If the pack's resources are missing, the list stays empty but non-null, and
                // later calls return null without reloading.
                if (iconRes != null) {
                    for (String resName : mIconBacks) {
                        int id = iconRes.getIdentifier(pkg + ":drawable/" + resName, null, null);
                        if (id > 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                                mIconBackDrawables.add(iconRes.getDrawableForDensity(id, Utils.getHigherDensityDpi()));
                            else
                                mIconBackDrawables.add(iconRes.getDrawable(id));
                        }
                    }
                    if (mIconBackDrawables != null && mIconBackDrawables.size() > mCurrIconBackIndex) {
                        iconDrawable = mIconBackDrawables.get(mCurrIconBackIndex);
                    }

                }
            }
        }

        // Advance and wrap: with three backgrounds, successive calls return entries 0, 1, 2, 0,
        // and so on.
        if (mIconBackDrawables != null) {
            mCurrIconBackIndex++;
            if (mCurrIconBackIndex >= mIconBackDrawables.size()) {
                mCurrIconBackIndex = 0;
            }
        }

        return iconDrawable;
    }

    // Treats names starting with "com." or containing at least two dots as icon pack packages
    public static boolean isIconPackage(String pkg) {
        int firstDot = pkg.indexOf(".");
        int lastDot = pkg.lastIndexOf(".");
        return pkg.startsWith("com.") || (firstDot != -1 && firstDot != lastDot);
    }

}
