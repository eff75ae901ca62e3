/*
 * Holds one launcher item with its launch intent, label, icon sources and usage counters, and
 * moves it to and from database rows. loadFromCursor reads a row, picks an IconCache by the item's
 * table, records the icon-pack resource, resolves an icon through a fallback chain ending in the
 * cache's default icon, then fills a missing title. toContentValues writes the matching columns
 * back. loadIcon serves both loading and the lazy getIcon, reading iconType,
 * iconPackPkg/iconPackName and the iconProvider field, so these must be set before it runs.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.theme.icon.IconPackUtils;

import java.io.File;
import java.net.URISyntaxException;

public class DesktopItemInfo extends ItemInfo
{

    public final int spanX2;
    public final int spanY2;
    // 当前的图标类型
    public int iconType;
    private FastBitmapDrawable icon;
    private Bitmap iconBitmap;
    public Intent intent;
    public String iconPath;
    public CharSequence customLabel;
    public Intent.ShortcutIconResource iconResource;

    private String iconPackPkg;
    private String iconPackName;
    private PackageManager mPackageManager;

    public boolean isLocked;

    public boolean addToDesktop;

    public int flags2;

    public boolean systemFlag;

    public long lastCalledTime;

    public long lastUpdateTime;

    public int calledNum;

    public boolean isHidden;

    public String name;

    protected IconCache iconProvider;

    public String iconPackageName;

    public DesktopItemInfo()
    {
        spanX2 = 1;
        spanY2 = 0;
        addToDesktop = false;
        systemFlag = false;
        isHidden = false;
    }

    public DesktopItemInfo(int itemType)
    {
        spanX2 = 1;
        spanY2 = 0;
        addToDesktop = false;
        systemFlag = false;
        isHidden = false;
        this.itemType = itemType;
    }

    public DesktopItemInfo(ResolveInfo resolveinfo, IconCache iconcache)
    {
        spanX2 = 1;
        spanY2 = 0;
        addToDesktop = false;
        systemFlag = false;
        isHidden = false;
        // Builds the component from the activity's package and class name; setComponentIntent then
        // sets a MAIN/LAUNCHER intent and itemType 0, and the cache applies its icon, though
        // iconcache is not kept in iconProvider.
        componentName = new ComponentName(resolveinfo.activityInfo.applicationInfo.packageName, resolveinfo.activityInfo.name);
        container = -100L;
        setComponentIntent(componentName, 0x10200000);
        iconcache.applyCachedIcon(this, resolveinfo);
    }

    public DesktopItemInfo(IconCache iconcache, PackageManager packagemanager)
    {
        spanX2 = 1;
        spanY2 = 0;
        addToDesktop = false;
        systemFlag = false;
        isHidden = false;
        itemType = 1;
        iconProvider = iconcache;
        mPackageManager = packagemanager;
    }

    public DesktopItemInfo(IconCache iconcache, PackageManager packagemanager, int i)
    {
        spanX2 = 1;
        spanY2 = 0;
        addToDesktop = false;
        systemFlag = false;
        isHidden = false;
        itemType = i;
        iconProvider = iconcache;
        mPackageManager = packagemanager;
    }

    public DesktopItemInfo(PackageManager packagemanager)
    {
        spanX2 = 1;
        spanY2 = 0;
        addToDesktop = false;
        systemFlag = false;
        isHidden = false;
        itemType = 1;
        mPackageManager = packagemanager;
    }


    public DesktopItemInfo(DesktopItemInfo mydesktopitemsinfo)
    {
        // Copies ItemInfo state, then title (must be non-null), customLabel, a new Intent built
        // from the source's, a separate ShortcutIconResource mirrored into
        // iconPackPkg/iconPackName, and componentName; icon, iconType, iconPath, iconProvider,
        // mPackageManager and counters are not copied.
        super(mydesktopitemsinfo);
        spanX2 = 1;
        spanY2 = 0;
        addToDesktop = false;
        systemFlag = false;
        isHidden = false;
        title = mydesktopitemsinfo.title.toString();
        if (mydesktopitemsinfo.customLabel != null)
            customLabel = mydesktopitemsinfo.customLabel.toString();
        intent = new Intent(mydesktopitemsinfo.intent);
        if (mydesktopitemsinfo.iconResource != null)
        {
            iconResource = new android.content.Intent.ShortcutIconResource();
            iconResource.packageName = mydesktopitemsinfo.iconResource.packageName;
            iconResource.resourceName = mydesktopitemsinfo.iconResource.resourceName;
            iconPackPkg = iconResource.packageName;
            iconPackName = iconResource.resourceName;
        }
        componentName = mydesktopitemsinfo.componentName;
    }


    public void setIconProvider(IconCache iconcache)
    {
        iconProvider = iconcache;
    }

    public void setIcon(FastBitmapDrawable cbicon)
    {
        icon = cbicon;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setIconPath(String iconPath)
    {
        this.iconPath = iconPath;
    }

    // 获取当前的Icon
    public FastBitmapDrawable getIcon(IconCache iconProvider) {
        // Tries loadIcon first, then the passed cache's lookup by intent and iconPath. The
        // parameter shadows the field, but loadIcon still caches through the field. A non-null
        // result sticks; a null one is retried on the next call.
        if (icon == null) {
            Bitmap bitmap = loadIcon();
            if (bitmap != null) {
                icon = new FastBitmapDrawable(bitmap);
            }else {
                icon = iconProvider.getIconForIntent(intent, iconPath);
            }
        }
        return icon;
    }

    public Bitmap getIconBitmap(IconCache iconProvider, int m, int n)
    {
        // Kept apart from icon; m and n go to the cache unchanged and only a non-null bitmap
        // sticks.
        if (iconBitmap == null)
        {
            iconBitmap = iconProvider.getIconBitmap(intent, m, n);
        }
        return iconBitmap;
    }

    public final void setComponentIntent(ComponentName componentname, int i)
    {
        // Replaces the intent; setFlags overwrites any earlier flags, and itemType becomes 0
        // whatever it was.
        intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setComponent(componentname);
        componentName = componentname;
        intent.setFlags(i);
        itemType = 0;
    }

    public void setIconResource(String pkg, String res)
    {
        // Stores the pair twice: in the private fields loadIcon reads and in iconResource, which
        // toContentValues persists.
        iconPackPkg = pkg;
        iconPackName = res;
        if (iconResource == null)
            iconResource = new android.content.Intent.ShortcutIconResource();
        if (iconResource != null)
        {
            iconResource.packageName = pkg;
            iconResource.resourceName = res;
        }
    }

    private Bitmap loadIcon()
    {
        Bitmap cbButtonIcon = null;
        LauncherApp appContext = LauncherApp.getInstance();
        // iconType 2 builds the icon from IconPackUtils' bitmap, other nonzero types give null,
        // and type 0 looks up the drawable iconPackName in iconPackPkg's resources. A built icon
        // is also put in iconProvider's cache under componentName, labelled with title, else
        // iconPackageName, else an empty string.
        if (iconType != 0)
            if(iconType == 2){
                Bitmap bitmap = IconPackUtils.getAppsIconBitmap(appContext);
                if(bitmap != null){
                    cbButtonIcon = IconBitmaps.buildIconFromBitmap(bitmap, appContext, true, true);
                    iconProvider.putCache(componentName, new FastBitmapDrawable(cbButtonIcon), title != null ? title : iconPackageName != null ? iconPackageName : "");
                }
            }else{
                cbButtonIcon = null;
            }
        else
        {
            // Both parts are needed; an empty package or name skips the lookup and returns null.
            if(!TextUtils.isEmpty(iconPackPkg) && !TextUtils.isEmpty(iconPackName)){
                try{
                    if(mPackageManager == null){
                        mPackageManager = LauncherApp.getCachedPackageManager();
                    }
                    Resources resource = mPackageManager.getResourcesForApplication(iconPackPkg);
                    if(resource != null){
                        // With null type and package the name must be fully qualified; 0 means not
                        // found and leaves the result null.
                        int drawID = resource.getIdentifier(iconPackName, null, null);
                        if(drawID > 0){
                            // Drawer items pass false as the third build flag, others true; on API
                            // 15 and up the drawable is fetched at Utils.getHigherDensityDpi()
                            // density.
                            if(table.equals("drawer") && Build.VERSION.SDK_INT >= 15){
                                cbButtonIcon = IconBitmaps.buildIconFromDrawable(resource.getDrawableForDensity(drawID, Utils.getHigherDensityDpi()), appContext, false, true);
                            }else{
                                if(table.equals("drawer")){
                                    cbButtonIcon = IconBitmaps.buildIconFromDrawable(resource.getDrawable(drawID), appContext, false, true);
                                }else if(Build.VERSION.SDK_INT >= 15){
                                    cbButtonIcon = IconBitmaps.buildIconFromDrawable(resource.getDrawableForDensity(drawID, Utils.getHigherDensityDpi()), appContext, true, true);
                                }else{
                                    cbButtonIcon = IconBitmaps.buildIconFromDrawable(resource.getDrawable(drawID), appContext, true, true);
                                }
                            }
                            iconProvider.putCache(componentName, new FastBitmapDrawable(cbButtonIcon), title != null ? title : iconPackageName != null ? iconPackageName : "");
                        }
                    }
                }catch (Exception e){
                    // Any failure, such as a missing icon-pack package, is logged and yields null
                    // so callers fall back.
                    AppLog.warnWithThrowable("DesktopItemInfo", " ====== getIconBitmapByType   error occur :", e);
                }
            }
        }
        return cbButtonIcon ;
    }


    @Override
    public void toContentValues(ContentValues values) {
        super.toContentValues(values);
        values.put("title", this.title != null ? this.title.toString():null);
        values.put("intent", this.intent != null ? this.intent.toUri(0):null);
        values.put("iconType", this.iconType);
        // iconType 1 stores the current icon's bitmap, so icon must already be set; other types
        // store the icon-pack package and resource, or nulls.
        if (this.iconType == 1) {
            putIcon(values, this.icon.getBitmap());
        } else {
            if (this.iconResource != null) {
                String e = this.iconResource.packageName;
                values.put("iconPackage", e);
                String e1 = this.iconResource.resourceName;
                values.put("iconResource", e1);
            } else {
                values.put("iconPackage", (String)null);
                values.put("iconResource", (String)null);
            }
        }
        values.put("iconPath", this.iconPath);
        values.put("last_called_time", Long.valueOf(this.lastCalledTime));
        values.put("last_update_time", Long.valueOf(this.lastUpdateTime));
        values.put("called_num", Integer.valueOf(this.calledNum));
        values.put("issystem", Integer.valueOf(this.systemFlag ? 1 : 0));
        values.put("add_to_desktop", Integer.valueOf(!this.addToDesktop ? 0 : 1));
    }

    @Override
    public void loadFromCursor(Cursor cursor, ItemColumns columns) {
        // Null arguments leave the object untouched.
        if(cursor == null || columns == null){
            return ;
        }
        super.loadFromCursor(cursor, columns);
        Context appContext = LauncherApp.getInstance();
        iconType = cursor.getInt(columns.iconTypeColumn);
        container = cursor.getLong(columns.containerColumn);
        iconPath = cursor.getString(columns.iconPathColumn);
        addToDesktop = cursor.getInt(columns.addToDesktopColumn) == 1;
        // The cache is picked by table only if none was set; for non-drawer rows a stored iconPath
        // is also checked here, before icon loading uses it.
        if(iconProvider == null){
            if(table.equals("drawer")){
                iconProvider = LauncherApp.getCache(false);
            }else{
                iconProvider = LauncherApp.getCache(true);
                // 图标文件已不存在时清除路径
                if(!TextUtils.isEmpty(iconPath)){
                    File file =  new File(iconPath);
                    if(!file.exists()){
                        iconPath = null;
                    }
                }
            }
        }
        // A title set before loading wins over the row's title.
        if(title == null){
            title = cursor.getString(columns.titleColumn);
        }

        flags2 = cursor.getInt(columns.storageColumn);
        // As read: customTitleColumn feeds iconPackageName, customIconHasBgColumn feeds isLocked
        // (1 means true), storageColumn feeds flags2.
        iconPackageName = cursor.getString(columns.customTitleColumn);
        isLocked = cursor.getInt(columns.customIconHasBgColumn) == 1;
        lastCalledTime = cursor.getLong(columns.lastCalledTimeColumn);
        lastUpdateTime = cursor.getLong(columns.lastUpdateTimeColumn);
        calledNum = cursor.getInt(columns.calledNumColumn);
        systemFlag = cursor.getInt(columns.isSystemColumn) == 1;

        // 解析Intent , 获取组建信息
        String intentString = cursor.getString(columns.intentColumn);
        if(intentString != null){
            // A malformed URI is ignored, leaving intent and componentName as they were.
            try {
                intent = Intent.parseUri(intentString, 0);
                componentName = intent.getComponent();
            }catch (URISyntaxException e){

            }
        }
        // Must run before loadIcon, which reads iconPackPkg and iconPackName.
        setIconResource(cursor.getString(columns.iconPackageColumn), cursor.getString(columns.iconResourceColumn));
        Bitmap cbIconBmp = null;
        cbIconBmp = loadIcon();
        // Fallback chain: loadIcon, then for itemType 4 the image at iconPath or the iconback
        // drawable, otherwise the resolved activity's cached icon, then the row's icon blob, then
        // the cache's default icon.
        if(cbIconBmp == null && intent != null){
            if(itemType == 4){
                if(iconPath != null){
                    Bitmap bmp = IconBitmaps.loadBitmap(iconPath);
                    cbIconBmp = IconBitmaps.buildIconFromBitmap(bmp, appContext, true, false);
                }else{
                    cbIconBmp = IconBitmaps.buildIconFromDrawable(appContext.getResources().getDrawable(R.drawable.iconback), appContext, true ,false);
                }
            }else if(mPackageManager != null){
                // Reached only when a PackageManager was supplied or fetched earlier by loadIcon;
                // a match also replaces title with the activity label.
                ResolveInfo info = mPackageManager.resolveActivity(intent, 0);
                if(info != null && componentName != null){
                    if(iconProvider != null){
                        FastBitmapDrawable icon = iconProvider.getCachedIcon(componentName, info, iconPath);
                        if(icon != null){
                            cbIconBmp = icon.getBitmap();
                        }else{
                            Analytics.logTrackingEvent("Drawable null info :" + this.toString());
                        }
                    }
                    title = info.activityInfo.loadLabel(mPackageManager);
                }
            }
        }
        if(cbIconBmp == null){
            AppLog.debug("DesktopItemInfo", "getIconFromCursor");
            cbIconBmp = getBitmapFromBlob(cursor, columns.iconColumn);
        }
        if(cbIconBmp == null){
            cbIconBmp = iconProvider.getDefaultActivityIcon();
        }
        setIcon(new FastBitmapDrawable(cbIconBmp));
        // Title fallbacks: the resolved activity's label, fetching the cached PackageManager if
        // needed, then the component's class name.
        if(TextUtils.isEmpty(title) && intent != null){
            if(mPackageManager == null){
                mPackageManager = LauncherApp.getCachedPackageManager();
            }
            ResolveInfo info = mPackageManager.resolveActivity(intent, 0);
            if(info != null){
                if(info.activityInfo != null){
                    title = info.activityInfo.loadLabel(mPackageManager);
                }
            }
        }
        if(TextUtils.isEmpty(title) && componentName != null){
            title = componentName.getClassName();
            AppLog.debug("DesktopItemInfo", " title  == " + title);
        }
    }

    @Override
    public String toString() {
        return "DesktopItemInfo(title=" + title + "，mIconPackPkg :" + iconPackPkg + ", mIconPackName:" + iconPackName + "，"
                + " mIconPath:" + iconPath +  ", mIcon:" + icon + ", is_system:" + systemFlag + "  intent == " + intent + "  " + super.toString() +")";
    }

    @Override
    public void clearHostView() {
        super.clearHostView();
    }

    Bitmap getBitmapFromBlob(Cursor c, int column) {
        // A null blob throws inside the try and, like undecodable data, yields null.
        byte[] data = c.getBlob(column);
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }catch (Exception e){

        }
        return bitmap;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    public boolean isSystem() {
        return systemFlag;
    }

    @Override
    public boolean isOnDesktop() {
        // Follows whichever cache loadFromCursor, setIconProvider or createFavorite assigned.
        return iconProvider instanceof LauncherIconCache;
    }

    public static DesktopItemInfo createFavorite(ItemInfo info) {
        // info must be a DesktopItemInfo with a non-null title; the copy is rebound to the
        // getCache(true) cache, the favorites table, itemType 1 and container -100.
        DesktopItemInfo myinfo = new DesktopItemInfo((DesktopItemInfo) info);
        myinfo.setIconProvider(LauncherApp.getCache(true));
        myinfo.table = "favorites";
        myinfo.itemType = 1;
        myinfo.container = -100L;
        return myinfo;
    }


}
