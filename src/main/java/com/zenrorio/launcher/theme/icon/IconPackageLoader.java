/*
 * Applies an installed icon pack to launcher items. loadIconMap runs on a worker thread. It copies
 * the current favorites and drawer items into two lists and reads the pack's appfilter XML. For
 * each item entry whose component matches a listed item, it points that item at the pack drawable,
 * saves it and drops it from the list; whatever is left then has its icon resource cleared and
 * icon type set to 0. The iconback, iconmask and iconupon values are kept in fields read through
 * the getters, with LOCK guarding the back set and LIST_LOCK the two lists. loadIconMap and the
 * reset task both finish by calling the registered listener on their own thread.
 */
package com.zenrorio.launcher.theme.icon;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.theme.ThemeImpl;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.DesktopItemInfo;
import unnamed.FolderInfo;
import unnamed.ItemDatabase;
import unnamed.ItemInfo;
import unnamed.ItemInfoHelper;
import unnamed.AppLog;
import unnamed.Analytics;

public class IconPackageLoader {

    private final static String TAG = "IconPackageLoader";

    /**
     * Intent category an icon pack's activity must declare for loadInstalledIconPkgs to list it.
     */
    private static final String ICON_CATEGORY = "com.anddoes.launcher.THEME";
    /**
     * Element names read from appfilter; TAG_ICONBACK and TAG_ICONMASK are also stored as values
     * by tryFindMaskAndBack.
     */
    private static final String TAG_ITEM = "item";
    private static final String TAG_ICONBACK = "iconback";
    private static final String TAG_ICONUPON = "iconupon";
    private static final String TAG_ICONMASK = "iconmask";

    /**
     * Guards mIconBacks and the whole lookup in tryFindMaskAndBack; the zero-length array serves
     * only as a monitor object.
     */
    final static byte[] LOCK = new byte[0];
    /**
     * Guards mDeskItemList and mDrawerItemList while they are filled, matched and reset.
     */
    final static byte[] LIST_LOCK = new byte[0];

    private static final boolean DEG = false;

    /**
     * The single instance created by getIns.
     */
    private static IconPackageLoader sSelf;

    /**
     * Called from worker threads, not the thread that started the load.
     */
    IconLoaderListener mIconLoaderListener;

    Context mCt;

    // modules like image preview page may want to use these info
    public ArrayList<String> mIconPkgs = new ArrayList<String>();

    /**
     * Preview sizes read once from dimension resources and handed to getPreviewBitmap by
     * loadIconPreivews.
     */
    int mPreviewWidth;
    int mPreviewHeight;

    /**
     * Keyed by pack package name and filled only by loadIconPreivews; a pack without previews gets
     * a name entry only.
     */
    HashMap<String, Bitmap> mPkgBitmapMap = new HashMap<String, Bitmap>();
    HashMap<String, String> mPkgNameMap = new HashMap<String, String>();
    HashMap<String, ThemeImpl> mPkgThemeMap = new HashMap<String, ThemeImpl>();

    /**
     * Working copies for one loadIconMap run. Matched non-folder items are removed as appfilter
     * entries are read, so after parsing these lists hold folders and unmatched items, which
     * resetUnmatchedItem then clears.
     */
    LinkedList<ItemInfo> mDeskItemList = new LinkedList<ItemInfo>();
    LinkedList<ItemInfo> mDrawerItemList = new LinkedList<ItemInfo>();

    /**
     * null until the first loadIconMap, then emptied at the start of each run; holds drawable
     * names from iconback or the literal "iconback" fallback.
     */
    Set<String> mIconBacks = null;
    String mIconUpon;
    String mIconMask;

    public interface IconLoaderListener {
        public void onIconLoadDone();
    }

    private IconPackageLoader(Context ct) {
        mCt = ct;
        mPreviewWidth = mCt.getResources().getDimensionPixelSize(R.dimen.icon_pack_preview_width);
        mPreviewHeight = mCt.getResources().getDimensionPixelSize(R.dimen.icon_pack_preview_height);
    }

    public void setIconLoaderListener(IconLoaderListener l) {
        mIconLoaderListener = l;
    }

    /**
     * Synchronized so two threads still get one instance; the Context from the first call is kept
     * and later Contexts are ignored.
     */
    public static synchronized IconPackageLoader getIns(Context ct) {
        if (sSelf == null) {
            sSelf = new IconPackageLoader(ct);
        }
        return sSelf;
    }

    /**
     * Asks the package manager for activities answering ACTION_MAIN with the theme category; each
     * entry is one activity, so a pack with two such activities appears twice.
     */
    public static List<ResolveInfo> loadInstalledIconPkgs(Context ct) {
        Intent mainIntent = new Intent();
        mainIntent.setAction(Intent.ACTION_MAIN);
        mainIntent.addCategory(ICON_CATEGORY);
        List<ResolveInfo> pkgs = ct.getPackageManager().queryIntentActivities(
                mainIntent, 0);
        return pkgs;
    }

    /**
     * Rebuilds the shared mIconPkgs list in place and returns that same list; duplicate package
     * names are not removed.
     */
    public ArrayList<String> getIconPkgs() {
        List<ResolveInfo> packages = loadInstalledIconPkgs(mCt);
        mIconPkgs.clear();
        for (ResolveInfo pkg : packages) {
            String pkgName = pkg.activityInfo.packageName;
            mIconPkgs.add(pkgName);
        }
        return mIconPkgs;
    }

    private boolean mReported = false;
    /**
     * Logs only on the first call per loader instance; later calls do nothing. A null or empty
     * package string skips just the no_cover_pkgs event.
     */
    public void reportIconPackPkgs(int iconNum, String iconNopkgs ) {
        if (mReported == false) {
            // report started apps
                if (!TextUtils.isEmpty(iconNopkgs)) {
                    Analytics.logStatistic("no_cover_pkgs", iconNopkgs);
                }
                Analytics.logStatistic("icon_nums", String.valueOf(iconNum));
        }
        mReported = true;
    }

    /**
     * These three getters return null until loadIconPreivews has processed that package.
     */
    @Deprecated
    public Bitmap getIcon(String pkgName) {
        return mPkgBitmapMap.get(pkgName);
    }

    @Deprecated
    public String getName(String pkgName) {
        return mPkgNameMap.get(pkgName);
    }

    @Deprecated
    public ThemeImpl getTheme(String pkgName) {
        return mPkgThemeMap.get(pkgName);
    }

    /**
     * Works from mIconPkgs as it stands, so getIconPkgs must run first; an empty list loads
     * nothing. The maps fill while the thread runs, and no listener is called when it ends.
     */
    @Deprecated
    public void loadIconPreivews() {
        // loads names and preview bitmaps of all icon packs off the calling thread
        new Thread("ApkThemeLoader") {
            @Override
            public void run() {
                for (String iconPkgName : mIconPkgs) {
                    ThemeImpl iconTheme = new ThemeImpl(mCt, iconPkgName, true);
                    // store result into map
                    mPkgNameMap.put(iconPkgName, iconTheme.getThemeName());

                    // A pack with no preview paths keeps only its name: the continue skips both
                    // the bitmap and the theme entry.
                    List<String> previewPaths = iconTheme.getPreviewPaths();
                    if (previewPaths == null || previewPaths.size() == 0) {
                        continue;
                    }
                    String previewPath = previewPaths.get(0);
                    // Only the first preview path is used; an empty path stores no bitmap, but the
                    // theme is still stored.
                    if (!TextUtils.isEmpty(previewPath)) {
                        Bitmap bm = iconTheme.getPreviewBitmap(previewPath, mPreviewWidth, mPreviewHeight);
                        mPkgBitmapMap.put(iconPkgName, bm);
                    }
                    mPkgThemeMap.put(iconPkgName, iconTheme);
                }
            }
        }.start();
    }

    /**
     * getIconBacks returns null before the first loadIconMap; mask and upon hold "" once a run has
     * started.
     */
    public Set<String> getIconBacks() { return mIconBacks; }
    public String getIconMask() { return mIconMask; }

    public String getIconUpon() {
        return mIconUpon;
    }

    /**
     * A null or empty name starts the background reset of pack icons; any other name only logs the
     * favorites count.
     */
    public void checkIcon(String iconResName) {
        if (TextUtils.isEmpty(iconResName)) {
            checkSigalIconRemoved();
        } else {
            AppLog.debug(TAG, "====== itemInfos size:  " + ItemInfoHelper.getFavorites().size());
        }
    }

    /**
     *  Resets every favorite that uses a pack icon back to its own icon.
     */
    private void checkSigalIconRemoved() {
        new Thread("IconLoader") {
            @Override
            public void run() {
                // Flattens one level of folders into a single list; every entry is then cast to
                // DesktopItemInfo.
                ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
                for (ItemInfo fav : ItemInfoHelper.getFavorites()) {
                    if (fav instanceof FolderInfo) {
                        items.addAll(((FolderInfo) fav).contents);
                    } else {
                        items.add(fav);
                    }
                }
                for (ItemInfo item : items) {
                    DesktopItemInfo info = (DesktopItemInfo) item;
                    // Only items with icon type 2, the value refreshInfoList sets when given an
                    // icon name, are cleared and saved; all others are left as they are.
                    if (info.iconType == 2) {
                        info.iconType = 0;
                        info.setIconResource("", "");
                        ItemDatabase.updateItem(mCt, info.table, info);
                    }
                }
                // Runs on this worker thread once every item has been saved.
                if (mIconLoaderListener != null) {
                    mIconLoaderListener.onIconLoadDone();
                }
            }
        }.start();
    }

    /**
     * Chooses by name. A pack recognised by IconPackUtils goes through appfilter matching. A null
     * or empty name makes refreshInfoList set every item to type 0. Any other name gives favorites
     * type 2 with apps_icon.png from that package, and drawer items type 0.
     */
    public void loadIconMap(final String iconResName) {
        new Thread("IconLoader") {
            @Override
            public void run() {
                XmlPullParser parser = null;
                // Cleared before parsing so mask, upon and back values from a previously loaded
                // pack never carry over.
                mIconMask = "";
                mIconUpon = "";
                synchronized(LOCK) {
                    if (mIconBacks == null) {
                        mIconBacks = new HashSet<String>();
                    } else {
                        mIconBacks.clear();
                    }
                }
                // Snapshots are taken before parsing; parseComponent removes matches from these
                // copies, not from ItemInfoHelper's lists.
                synchronized(LIST_LOCK) {
                    mDeskItemList.clear();
                    mDrawerItemList.clear();
                    // memory list only. holing db item
                    mDeskItemList.addAll(ItemInfoHelper.getFavorites());
                    mDrawerItemList.addAll(ItemInfoHelper.getDrawerItems());
                }
                if (IconPackUtils.isIconPackage(iconResName)) {
                    Context iconContext = null;
                    try {
                        iconContext = mCt.createPackageContext(iconResName, Context.CONTEXT_IGNORE_SECURITY);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Calls the listener and returns, and the snapshot lists are left filled.
                    if (iconContext == null) {
                        if (mIconLoaderListener != null) {
                            mIconLoaderListener.onIconLoadDone();
                        }
                        return;
                    }
                    Resources iconRes = iconContext.getResources();
                    // R.xml.appfilter
                    int resId = iconRes.getIdentifier("appfilter", "xml",  iconResName);
                    InputStream ins = null;
                    if (resId > 0) {
                        parser = iconRes.getXml(resId);
                    } else {
                        try {
                            AssetManager assetManager = iconContext.getAssets();
                            ins = assetManager.open("appfilter.xml");
                            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                            factory.setNamespaceAware(true);
                            parser = factory.newPullParser();
                            parser.setInput(ins, "UTF-8");
                        } catch (Exception e) {
                            AppLog.warn(TAG, " ======  e:" + e.toString());
                        }
                    }
                    if (parser != null) {
                        parseComponent(iconResName, parser);
                    }
                    // Only the resource parser needs close; for the asset parser, its input stream
                    // is closed next.
                    if (parser instanceof XmlResourceParser) {
                        ((XmlResourceParser) parser).close();
                    }
                    if (ins != null) {
                        try {
                            ins.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The drawable fallback runs only when appfilter named no icon back.
                    if (mIconBacks.size() == 0) {
                        tryFindMaskAndBack(iconResName);
                    }
                    // Must follow parsing, because only then do the lists hold just the items that
                    // no item entry matched.
                    resetUnmatchedItem(iconResName, "favorites");
                    resetUnmatchedItem(iconResName, "drawer");
                } else if (TextUtils.isEmpty(iconResName)) {
                    refreshInfoList(iconResName, "favorites", null);
                    refreshInfoList(iconResName, "drawer", null);
                } else {
                    refreshInfoList(iconResName, "favorites", "apps_icon.png");
                    refreshInfoList(iconResName, "drawer", null);
                }

                if (mIconLoaderListener != null) {
                    mIconLoaderListener.onIconLoadDone();
                }
            }
        }.start();
    }

    // falls back to the pack's iconback and iconmask drawables when appfilter declares no icon back
    final void tryFindMaskAndBack(String resName) {
        // Looks the drawables up by full name; for example, pack p gives p:drawable/iconback. It
        // records the tag names themselves rather than resource ids. If the package manager can't
        // find the pack, the backs stay empty and the mask keeps the "" set by loadIconMap.
        synchronized (LOCK) {
            Resources res = null;
            try {
                res = LauncherApp.getCachedPackageManager().getResourcesForApplication(resName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (res == null) {
                return;
            }
            // try backs
            int backId = res.getIdentifier(resName + ":drawable/iconback", null, null);
            if (backId > 0) {
                mIconBacks.add(TAG_ICONBACK);
            }
            int maskId = res.getIdentifier(resName + ":drawable/iconmask", null, null);
            if (maskId > 0) {
                mIconMask = TAG_ICONMASK;
            }
        }
    }

    final void parseComponent(String pkg, XmlPullParser parser) {
        int eventType;
        // The loop stops at end of document or at an end tag no deeper than the depth on entry; a
        // fresh parser starts at depth 0, so the whole document is read.
        int innerDepth = parser.getDepth();
        try {
            while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT
                    && (eventType != XmlPullParser.END_TAG || parser.getDepth() > innerDepth)) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    // Each item entry is tried against both lists; a null or empty component is
                    // logged and skipped by updateInfoList.
                    if (TAG_ITEM.equals(name)) {
                        String component = parser
                                .getAttributeValue(null, "component");
                        String drawable = parser.getAttributeValue(null,
                                "drawable");
                        // map info into ItemInfo
                        updateInfoList(pkg, "favorites", component, drawable);
                        updateInfoList(pkg, "drawer", component, drawable);
                    } else if (TAG_ICONBACK.equals(name)) {
                        // <iconback img1="iconback1" />
                        int attrCt = parser.getAttributeCount();
                        // A single attribute is taken by position, whatever its name. With more
                        // attributes they are read by name from img0 upward: with three
                        // attributes, img0 through img3 are looked up.
                        if (attrCt == 1) {
                            String backName = parser.getAttributeValue(0);
                            if (!TextUtils.isEmpty(backName)) {
                                synchronized (LOCK) {
                                    mIconBacks.add(backName);
                                }
                            }
                        } else {
                            for (int i = 0; i <= attrCt; i++) {
                                String backName = parser.getAttributeValue(null, "img" + i);
                                if (!TextUtils.isEmpty(backName)) {
                                    synchronized (LOCK) {
                                        mIconBacks.add(backName);
                                    }
                                }
                            }
                        }
                    } else if (TAG_ICONUPON.equals(name)) {
                        // iconupon and iconmask take their first attribute by position; a later
                        // tag of the same kind overwrites the earlier value.
                        mIconUpon = parser.getAttributeValue(0);
                    } else if (TAG_ICONMASK.equals(name)) {
                        mIconMask = parser.getAttributeValue(0);
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // set all items with new package key or iconResource
    final void refreshInfoList(String pkg, String type, String iconResName) {
        // Reads ItemInfoHelper's live lists, not the snapshots. An itemType of 2 means a folder,
        // whose contents are updated one level deep; every other entry must be a DesktopItemInfo.
        // For example, pkg p with apps_icon.png gives each item (p, apps_icon.png) and type 2.
        ItemInfo[] infos;
        if (type.equals("favorites")) {
            infos = ItemInfoHelper.getFavorites().toArray(new ItemInfo[0]);
        } else {
            infos = ItemInfoHelper.getDrawerItems().toArray(new ItemInfo[0]);
        }

        for (ItemInfo info : infos) {
            if (info.itemType == 2) {
                FolderInfo folderInfo = (FolderInfo)info;
                for (ItemInfo foldItemInfo: folderInfo.contents) {
                    DesktopItemInfo desktopInfo = (DesktopItemInfo)foldItemInfo;
                    desktopInfo.setIconResource(pkg, iconResName);
                    if (TextUtils.isEmpty(iconResName)) {
                        desktopInfo.iconType = 0;
                    } else {
                        desktopInfo.iconType = 2;
                    }
                    ItemDatabase.updateItem(mCt, desktopInfo.table, desktopInfo);
                }
            } else {
                DesktopItemInfo info2 = (DesktopItemInfo)info;
                info2.setIconResource(pkg, iconResName);
                if (TextUtils.isEmpty(iconResName)) {
                    info2.iconType = 0;
                } else {
                    info2.iconType = 2;
                }
                ItemDatabase.updateItem(mCt, info2.table, info2);
            }
        }

    }

    // items still in the list found no match in the icon pack; clear their icon
    final void resetUnmatchedItem(String pkg, String type) {
        // Top-level items still in the snapshot are always cleared and saved, since matched ones
        // were removed. Folders stay in the list, so their children go through resetInfoList,
        // which checks each one.
        LinkedList<ItemInfo> items = null;
        if (type.equals("favorites")) {
            items = mDeskItemList;
        } else {
            items = mDrawerItemList;
        }
        synchronized (LIST_LOCK) {
            for (ItemInfo info : items) {
                if (info.itemType == 2) {
                    resetInfoList(pkg, ((FolderInfo)info).contents);
                } else {
                    DesktopItemInfo desktopInfo = (DesktopItemInfo)info;
                    desktopInfo.iconType = 0;
                    desktopInfo.setIconResource("", ""); // clear its relationship with the old package
                    ItemDatabase.updateItem(mCt, desktopInfo.table, desktopInfo);
                }
            }
        }
    }

    /**
     * A child is cleared and saved when its icon type is not 0, or when its icon resource is null
     * or its packageName differs from pkg. Children matched by updateInfoList got type 0 and pkg
     * passed to setIconResource, and that is what lets them pass; a child still at type 2 from
     * refreshInfoList is cleared.
     */
    private void resetInfoList(String pkg, ArrayList<? extends ItemInfo> infos) {
        for (ItemInfo info : infos) {
            DesktopItemInfo desktopInfo = (DesktopItemInfo)info;
            boolean needReset = false;
            if (desktopInfo.iconType != 0) {
                desktopInfo.iconType = 0;
                needReset = true;
            }
            if (!needReset) {
                if (desktopInfo.iconResource == null) {
                    needReset = true;
                } else if (pkg.equals(desktopInfo.iconResource.packageName) == false) {
                    needReset = true;
                }
            }
            if (needReset) {
                desktopInfo.setIconResource("", "");
                ItemDatabase.updateItem(mCt, desktopInfo.table, desktopInfo);
            }
        }
    }

    // map info into ItemInfo
    private void updateInfoList(String pkg, String type, String component, String drawable) {
        if (TextUtils.isEmpty(component)) {
            AppLog.error( TAG, " !!!!!!!!! comp null drawable is:" + drawable);
        } else {
            if (type.equals("favorites")) {
                updateInfoList(pkg, mDeskItemList, component, drawable);
            } else {
                updateInfoList(pkg, mDrawerItemList, component, drawable);
            }
        }
    }

    /**
     * Finds the first top-level non-folder whose componentName string equals component, searching
     * every folder it meets before that. itemInfo goes back to null on each mismatch, so after the
     * loop it is non-null only on a match. Removal happens after the loop has stopped, so the
     * iteration is not disturbed, and the removed item is then skipped by resetUnmatchedItem.
     */
    private void updateInfoList(String pkg, LinkedList<? extends ItemInfo> items, String component, String drawable) {
        synchronized (LIST_LOCK) {
            DesktopItemInfo itemInfo = null;
            for (ItemInfo info : items) {
                if (info.itemType == 2) {
                    updateInfoList(pkg, ((FolderInfo)info).contents, component, drawable);
                } else {
                    itemInfo = (DesktopItemInfo)info;
                    if (component != null && component.equals(info.componentName.toString())) {
                        break;
                    } else {
                        itemInfo = null;
                    }
                }
            }
            if (itemInfo != null) {
                itemInfo.iconType = 0;
                // For example, pack p with drawable ic_mail stores p:drawable/ic_mail. Type 0
                // here, unlike the 2 set by refreshInfoList, keeps checkSigalIconRemoved from
                // resetting it.
                itemInfo.setIconResource(pkg, pkg + ":drawable/" + drawable);
                ItemDatabase.updateItem(mCt, itemInfo.table, itemInfo);
                items.remove(itemInfo); // remove matched item from list
            }
        }
    }

    // folder has an group of items, a equaling will stop the loop
    private void updateInfoList(String pkg, ArrayList<? extends ItemInfo> items, String component, String drawable) {
        // Folder children are not removed on a match, so resetInfoList later has to tell matched
        // children apart by type and package. Only the first match at this level is updated;
        // nested folders met before it are searched in full.
        DesktopItemInfo itemInfo = null;
        for (ItemInfo info : items) {
            if (info.itemType == 2) {
                updateInfoList(pkg, ((FolderInfo)info).contents, component, drawable);
            } else {
                itemInfo = (DesktopItemInfo)info;
                if (component != null && component.equals(info.componentName.toString())) {
                    itemInfo.iconType = 0;
                    itemInfo.setIconResource(pkg, pkg + ":drawable/" + drawable);
                    ItemDatabase.updateItem(mCt, itemInfo.table, itemInfo);
                    break;
                }
            }
        }
    }

}
