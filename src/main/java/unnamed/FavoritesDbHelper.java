/*
 * Creates and seeds the launcher's SQLite database. onCreate builds two tables with the same
 * schema, then fills favorites from an old settings provider or, when that copies nothing, from
 * workspace XML plus recently used apps. The XML loader hands each start tag to an add method that
 * only fills a shared ContentValues; the loader then picks a cell, inserts the row and counts it.
 * mFreeCells, mFavoritesCount and addedPackages carry over between these passes, so the call order
 * in onCreate decides which cells are free, when the 16-item cap is reached and which packages are
 * skipped as duplicates. resolveActivityInfo and resolveComponent turn intent attributes into a
 * concrete activity for favorite entries.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.android.internal.util.XmlUtils;
import com.zenrorio.launcher.datamode.LauncherProvider;
import com.zenrorio.launcher.free.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class FavoritesDbHelper extends SQLiteOpenHelper
{
    private final Context mContext;
    /**
     * Running count of rows inserted during onCreate. Each loader returns once it reaches 16, and
     * onCreate reads the second default XML only while the count is below 16.
     */
    private int mFavoritesCount = 0;
    /**
     * Occupancy map indexed [screen][cellX][cellY], where true means taken. It is created lazily
     * with 19 screens and the grid size from WorkspaceCellConfig, and it lives as long as the
     * helper, so cells taken in one pass stay taken in the next.
     */
    private boolean mFreeCells[][][] = null;
    /**
     * Package names already given a launch-intent row by addInstalledApps or addBuildinApp.
     * addInstalledApps records a name before it builds the intent, so a package whose intent fails
     * still counts as added.
     */
    private ArrayList<String> addedPackages = new ArrayList<String>();

    public FavoritesDbHelper(Context context)
    {
        // Opened as version 8. onUpgrade compares the new version against this same number.
        super(context, "launcher.db", null, 8);
        this.mContext = context;
    }

    private void createFavoritesTable(SQLiteDatabase db, String tableName)
    {
        // Both tables get this schema. IF NOT EXISTS turns a call for an existing table into a
        // no-op, which matters when onUpgrade calls onCreate again.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (_id INTEGER PRIMARY KEY,title TEXT,intent TEXT,itemType INTEGER,appWidgetId INTEGER NOT NULL DEFAULT -1,isShortcut INTEGER,iconType INTEGER,container INTEGER,screen INTEGER,cellX INTEGER,cellY INTEGER,spanX INTEGER,spanY INTEGER,issystem INTEGER NOT NULL DEFAULT 0,category INTEGER NOT NULL DEFAULT -1,displayMode INTEGER,customTitle TEXT,customIcon BLOB,customIconHasBg INTEGER NOT NULL DEFAULT 0,last_update_time INTEGER DEFAULT 0,last_called_time INTEGER DEFAULT 0,called_num INTEGER DEFAULT 0,storage INTEGER NOT NULL DEFAULT -1,iconPackage TEXT,iconResource TEXT,iconPath TEXT,titlePackage TEXT,titleResource TEXT,icon BLOB,uri TEXT,ishide BLOB,notify_num INTEGER DEFAULT 0,is_new INTEGER DEFAULT 0,add_to_desktop INTEGER DEFAULT 0,feature1 INTEGER,feature2 LONG,feature3 TEXT);");
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        createFavoritesTable(db, "favorites");
        createFavoritesTable(db, "drawer");
        // Defaults load only when importing old favorites inserts nothing. The first XML marks its
        // explicit cells before addInstalledApps asks for free ones, and the running count decides
        // whether the second XML is read.
        if (!importOldFavorites(db))
        {
            this.mFavoritesCount = loadFavoritesFromXml(db, R.xml.ge_demo_default_workspace);
            addInstalledApps(db);
            // Example: 10 XML items plus 6 recent apps reach 16, so the second file is skipped. 10
            // plus 3 gives 13, so the second file adds up to 3 more before its own cap check
            // returns.
            if (mFavoritesCount < 16)
            {
                loadFavoritesFromXml(db, R.xml.ge_default_workspace);
            }
        }
    }

    /**
     * Returns true only when at least one row was copied from the old_favorites content URI. If
     * the provider is missing or the query throws, cursor stays null and the result is false.
     */
    private boolean importOldFavorites(SQLiteDatabase db)
    {
        Uri oldFavoritesUri = Uri.parse("content://settings/old_favorites?notify=true");
        ContentResolver resolver = this.mContext.getContentResolver();
        Cursor cursor = null;
        try
        {
            cursor = resolver.query(oldFavoritesUri, null, null, null, null);
        }
        catch (Exception e)
        {
            // no old favorites provider available
        }
        boolean imported;
        if (cursor != null && cursor.getCount() > 0)
        {
            int copied;
            try
            {
                copied = copyOldFavorites(db, cursor);
            }
            finally
            {
                cursor.close();
            }
            imported = copied > 0;
            // The source rows are deleted only after a copy that inserted something, so a failed
            // copy leaves them in place.
            if (imported)
                resolver.delete(oldFavoritesUri, null, null);
        }
        else
        {
            // An empty cursor is still closed before false is reported.
            if (cursor != null)
                cursor.close();
            imported = false;
        }
        return imported;
    }

    /**
     * Reads every cursor row into an array first, then inserts them all in one transaction.
     * getColumnIndexOrThrow throws IllegalArgumentException if the source lacks any of the listed
     * columns.
     */
    private int copyOldFavorites(SQLiteDatabase db, Cursor cursor)
    {
        int idIndex = cursor.getColumnIndexOrThrow("_id");
        int intentIndex = cursor.getColumnIndexOrThrow("intent");
        int titleIndex = cursor.getColumnIndexOrThrow("title");
        int iconTypeIndex = cursor.getColumnIndexOrThrow("iconType");
        int iconIndex = cursor.getColumnIndexOrThrow("icon");
        int iconPackageIndex = cursor.getColumnIndexOrThrow("iconPackage");
        int iconResourceIndex = cursor.getColumnIndexOrThrow("iconResource");
        int containerIndex = cursor.getColumnIndexOrThrow("container");
        int itemTypeIndex = cursor.getColumnIndexOrThrow("itemType");
        int screenIndex = cursor.getColumnIndexOrThrow("screen");
        int cellXIndex = cursor.getColumnIndexOrThrow("cellX");
        int cellYIndex = cursor.getColumnIndexOrThrow("cellY");
        int uriIndex = cursor.getColumnIndexOrThrow("uri");
        int displayModeIndex = cursor.getColumnIndexOrThrow("displayMode");
        // The array is sized by getCount, and each moveToNext fills the next slot. The cursor
        // comes straight from query, so iteration starts at the first row.
        ContentValues[] rows = new ContentValues[cursor.getCount()];
        int rowIndex = 0;
        while (cursor.moveToNext())
        {
            ContentValues values = new ContentValues(cursor.getColumnCount());
            values.put("_id", Long.valueOf(cursor.getLong(idIndex)));
            values.put("intent", cursor.getString(intentIndex));
            values.put("title", cursor.getString(titleIndex));
            values.put("iconType", Integer.valueOf(cursor.getInt(iconTypeIndex)));
            values.put("icon", cursor.getBlob(iconIndex));
            values.put("iconPackage", cursor.getString(iconPackageIndex));
            values.put("iconResource", cursor.getString(iconResourceIndex));
            values.put("container", Integer.valueOf(cursor.getInt(containerIndex)));
            values.put("itemType", Integer.valueOf(cursor.getInt(itemTypeIndex)));
            // appWidgetId is not read from the source; every copied row gets -1.
            values.put("appWidgetId", Integer.valueOf(-1));
            values.put("screen", Integer.valueOf(cursor.getInt(screenIndex)));
            values.put("cellX", Integer.valueOf(cursor.getInt(cellXIndex)));
            values.put("cellY", Integer.valueOf(cursor.getInt(cellYIndex)));
            values.put("uri", cursor.getString(uriIndex));
            values.put("displayMode", Integer.valueOf(cursor.getInt(displayModeIndex)));
            rows[rowIndex] = values;
            rowIndex++;
        }
        db.beginTransaction();
        int inserted = 0;
        try
        {
            for (ContentValues values : rows)
            {
                // Any failed insert returns 0 before setTransactionSuccessful, so endTransaction
                // rolls back the rows already inserted. With 5 rows and a failure on the third,
                // nothing is kept and onCreate falls back to the defaults.
                if (db.insert("favorites", null, values) < 0L)
                    return 0;
                inserted++;
            }
            db.setTransactionSuccessful();
            return inserted;
        }
        finally
        {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Only the favorites table is dropped. onCreate then recreates and reseeds it, while the
        // existing drawer table stays because of IF NOT EXISTS.
        if (newVersion != 8)
        {
            AppLog.warn("Launcher.LauncherProvider", "Destroying all old data.");
            db.execSQL("DROP TABLE IF EXISTS favorites");
            onCreate(db);
        }
    }

    /** Marks and returns the first unused cell as {screen, cellX, cellY}, or all -1 if none is free. */
    private int[] findFreeCell()
    {
        int[] cell = { -1, -1, -1 };
        if (this.mFreeCells == null)
        {
            // The map is created here or in loadFavoritesFromXml, whichever runs first; both use
            // the same 19-screen shape.
            int[] dimensions = { 19, WorkspaceCellConfig.columns, WorkspaceCellConfig.rows };
            this.mFreeCells = ((boolean[][][]) Array.newInstance(boolean.class, dimensions));
        }
        // Scans screen by screen, then row by row, then column by column, so cells fill left to
        // right along a row. With 4 columns the first five calls return {0,0,0}, {0,1,0}, {0,2,0},
        // {0,3,0} and {0,0,1}.
        for (int screen = 0; screen < 19; screen++)
        {
            for (int y = 0; y < WorkspaceCellConfig.rows; y++)
            {
                for (int x = 0; x < WorkspaceCellConfig.columns; x++)
                {
                    if (!this.mFreeCells[screen][x][y])
                    {
                        this.mFreeCells[screen][x][y] = true;
                        cell[0] = screen;
                        cell[1] = x;
                        cell[2] = y;
                        return cell;
                    }
                }
            }
        }
        // Reached only when all 19 screens are full. Callers store the -1 triple as the position
        // unchanged.
        return cell;
    }

    /**
     * Adds one 1x1 row per package from getRecentPackageNames, each placed in the next free cell,
     * until mFavoritesCount reaches 16. It skips empty names, names with the fixed theme prefix,
     * names from getHomePackageNames and names already in addedPackages.
     */
    private int addInstalledApps(SQLiteDatabase db)
    {
        ArrayList<String> homePackages = AppUtils.getHomePackageNames();
        ArrayList<String> recentPackages = AppUtils.getRecentPackageNames();
        ContentValues values = new ContentValues();
        PackageManager packageManager = this.mContext.getPackageManager();
        for (String pkgName : recentPackages)
        {
            // getLaunchIntentForPackage returns null for a package without a launcher activity.
            // setFlags then throws inside the try and the package is skipped, after it has already
            // been added to addedPackages.
            Intent launchIntent = packageManager.getLaunchIntentForPackage(pkgName);
            // One ContentValues is reused for every row and cleared first, so no column carries
            // over from the previous package.
            values.clear();
            try
            {
                if (TextUtils.isEmpty(pkgName) || pkgName.startsWith("com.zenrorio.launcher.theme") || homePackages.contains(pkgName) || addedPackages.contains(pkgName))
                {
                    continue;
                }
                addedPackages.add(pkgName);
                // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                launchIntent.setFlags(270532608);
                values.put("intent", launchIntent.toUri(0));
                values.put("itemType", Integer.valueOf(1));
            }
            catch (Exception e)
            {
                continue;
            }
            if (!TextUtils.isEmpty(pkgName))
            {
                // iconPath is set only when a cached icon file for the package exists; otherwise
                // the column is left unset.
                File iconCacheFile = FileCacheUtils.getIconCacheFile(pkgName);
                if (iconCacheFile.exists())
                {
                    values.put("iconPath", iconCacheFile.getAbsolutePath());
                }
            }
            values.put("issystem", Integer.valueOf(0));
            values.put("container", Integer.valueOf(-100));
            values.put("spanX", Integer.valueOf(1));
            values.put("spanY", Integer.valueOf(1));
            int[] cells = findFreeCell();
            values.put("screen", Integer.valueOf(cells[0]));
            values.put("cellX", Integer.valueOf(cells[1]));
            values.put("cellY", Integer.valueOf(cells[2]));
            db.insert("favorites", null, values);
            this.mFavoritesCount++;
            // The cap is tested after the insert. If onCreate arrives with mFavoritesCount already
            // at 16, one app row is still added before returning.
            if (this.mFavoritesCount >= 16)
            {
                return this.mFavoritesCount;
            }
        }
        return this.mFavoritesCount;
    }

    /**
     * Parses one workspace XML resource whose root element must be favorites. It inserts a row for
     * each recognised tag and returns the updated mFavoritesCount. Parse or I/O errors are logged
     * and end the pass, keeping the rows already inserted.
     */
    private int loadFavoritesFromXml(SQLiteDatabase db, int workspaceResourceId)
    {
        Intent mainIntent = new Intent("android.intent.action.MAIN", null);
        mainIntent.addCategory("android.intent.category.LAUNCHER");
        ContentValues values = new ContentValues();
        if (this.mFreeCells == null)
        {
            int[] dimensions = { 19, WorkspaceCellConfig.columns, WorkspaceCellConfig.rows };
            this.mFreeCells = ((boolean[][][]) Array.newInstance(boolean.class, dimensions));
        }
        PackageManager manager = this.mContext.getPackageManager();
        XmlResourceParser parser = null;
        try
        {
            parser = this.mContext.getResources().getXml(workspaceResourceId);
            AttributeSet attrs = Xml.asAttributeSet(parser);
            XmlUtils.beginDocument(parser, "favorites");
            // Depth of the root element; an end tag at or above this depth means the favorites
            // element has closed.
            int depth = parser.getDepth();
            while (true)
            {
                int type = parser.next();
                // END_TAG at the starting depth, or END_DOCUMENT
                if ((type == 3 && parser.getDepth() <= depth) || type == 1)
                {
                    break;
                }
                // START_TAG
                if (type == 2)
                {
                    boolean added = false;
                    String tagName = parser.getName();
                    // Attributes are read through the Favorite styleable, and the add methods use
                    // fixed indices into it. For example, addFavoriteApp reads index 1 as the
                    // package name and index 0 as the class name.
                    TypedArray attributes = this.mContext.obtainStyledAttributes(attrs, R.styleable.Favorite);
                    // Cleared before an add method fills it, so each row starts empty. An unknown
                    // tag leaves added false and inserts nothing.
                    values.clear();
                    if ("favorite".equals(tagName))
                    {
                        added = addFavoriteApp(db, values, attributes, manager, mainIntent);
                    }
                    else if ("shortcut".equals(tagName))
                    {
                        added = addShortcut(db, values, attributes);
                    }
                    else if ("dynamicicon".equals(tagName))
                    {
                        added = addDynamicIcon(db, values, attributes);
                    }
                    else if ("buildin".equals(tagName))
                    {
                        added = addBuildinApp(db, values, attributes, manager);
                    }
                    if (added)
                    {
                        String screen = attributes.getString(2);
                        String cellX = attributes.getString(3);
                        String cellY = attributes.getString(4);
                        // Indices 2, 3 and 4 hold the position as strings. When all three are
                        // empty, the next free cell is used. Otherwise all three must parse as
                        // integers, because Integer.valueOf throws NumberFormatException on an
                        // empty or non-numeric value and no catch here handles it.
                        if (TextUtils.isEmpty(screen) && TextUtils.isEmpty(cellX) && TextUtils.isEmpty(cellY))
                        {
                            int[] cells = findFreeCell();
                            values.put("screen", Integer.valueOf(cells[0]));
                            values.put("cellX", Integer.valueOf(cells[1]));
                            values.put("cellY", Integer.valueOf(cells[2]));
                        }
                        else
                        {
                            values.put("screen", screen);
                            values.put("cellX", cellX);
                            values.put("cellY", cellY);
                            // Marks an explicit position as taken so later findFreeCell calls skip
                            // it. A position beyond 19 screens or the configured grid throws
                            // ArrayIndexOutOfBoundsException here.
                            this.mFreeCells[Integer.valueOf(screen).intValue()][Integer.valueOf(cellX).intValue()][Integer.valueOf(cellY).intValue()] = true;
                        }
                        // The span is forced to 1 by 1, overriding whatever an add method set.
                        values.put("spanX", Integer.valueOf(1));
                        values.put("spanY", Integer.valueOf(1));
                        db.insert("favorites", null, values);
                    }
                    // Recycled before the cap check, so the early return does not skip the
                    // recycle.
                    attributes.recycle();
                    if (added)
                        this.mFavoritesCount++;
                    if (this.mFavoritesCount >= 16)
                    {
                        return this.mFavoritesCount;
                    }
                }
            }
        }
        catch (XmlPullParserException e)
        {
            Log.w("Launcher.LauncherProvider", "Got exception parsing favorites.", e);
        }
        catch (IOException e)
        {
            Log.w("Launcher.LauncherProvider", "Got exception parsing favorites.", e);
        }
        finally
        {
            // Runs on every exit, including the early return at the cap.
            if (parser != null)
                parser.close();
        }
        return this.mFavoritesCount;
    }

    /**
     * Fills values for the package named by attribute 1 if it has a launch intent and has not been
     * added before. Otherwise it returns false and the caller inserts nothing.
     */
    private boolean addBuildinApp(SQLiteDatabase db, ContentValues values, TypedArray attributes, PackageManager manager)
    {
        boolean result = true;
        String pkgName = attributes.getString(1);
        Intent launchIntent = manager.getLaunchIntentForPackage(pkgName);
        if (launchIntent != null && !addedPackages.contains(pkgName))
        {
            addedPackages.add(pkgName);
            try
            {
                launchIntent.setFlags(270532608);
                values.put("intent", launchIntent.toUri(0));
                values.put("itemType", Integer.valueOf(1));
            }
            catch (Exception e)
            {
                // entry is still added without an intent
            }
            if (!TextUtils.isEmpty(pkgName))
            {
                File iconCacheFile = FileCacheUtils.getIconCacheFile(pkgName);
                if (iconCacheFile.exists())
                {
                    values.put("iconPath", iconCacheFile.getAbsolutePath());
                }
            }
            values.put("issystem", Integer.valueOf(0));
            values.put("container", Integer.valueOf(-100));
        }
        else
        {
            result = false;
        }
        return result;
    }

    /**
     * Finds the activity from attributes 1 and 0 (package and class) or, failing that, from the
     * action, category and MIME type in attributes 11 to 13. It then stores mainIntent pointed at
     * that component. A NameNotFoundException from resolution logs a warning and returns false.
     */
    private boolean addFavoriteApp(SQLiteDatabase db, ContentValues values, TypedArray attributes, PackageManager manager, Intent mainIntent)
    {
        Resources resources = this.mContext.getResources();
        String packageName = attributes.getString(1);
        String className = attributes.getString(0);
        int container = attributes.getInteger(10, -100);
        String action = attributes.getString(11);
        String category = attributes.getString(12);
        String mimeType = attributes.getString(13);
        int iconResId = attributes.getResourceId(7, 0);
        Intent targetIntent = new Intent();
        if (action != null)
            targetIntent.setAction(action);
        if (category != null)
            targetIntent.addCategory(category);
        if (mimeType != null)
            targetIntent.setType(mimeType);
        boolean result;
        try
        {
            ActivityInfo info = resolveActivityInfo(manager, packageName, className, values, targetIntent);
            ComponentName component = targetIntent.getComponent();
            // The component is still null only when resolveActivityInfo returned through its
            // music-player branch, which sets none. resolveComponent then looks for info's
            // activity name among the activities matching mainIntent.
            if (targetIntent.getComponent() == null)
            {
                component = resolveComponent(manager, targetIntent, mainIntent, info.packageName, info.name);
            }
            // mainIntent is the one launcher query intent for the whole XML pass. Setting its
            // component here and its flags below changes it for later favorites, so a later
            // resolveComponent call queries with the component left by the previous favorite.
            mainIntent.setComponent(component);
            if (!TextUtils.isEmpty(component.getPackageName()))
            {
                File iconCacheFile = FileCacheUtils.getIconCacheFile(component.getPackageName());
                if (iconCacheFile.exists())
                {
                    values.put("iconPath", iconCacheFile.getAbsolutePath());
                }
            }
            if (info != null)
                values.put("issystem", Integer.valueOf(info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM));
            mainIntent.setFlags(270532608);
            values.put("intent", mainIntent.toUri(0));
            values.put("itemType", Integer.valueOf(0));
            values.put("container", Integer.valueOf(container));
            values.put("itemType", Integer.valueOf(0));
            values.put("iconPackage", this.mContext.getPackageName());
            // The icon is always named from this app's own resources, using the resource ID in
            // attribute 7.
            values.put("iconResource", resources.getResourceName(iconResId));
            result = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.w("Launcher.LauncherProvider", "Unable to add favorite: " + packageName + "/" + className, e);
            result = false;
        }
        return result;
    }

    /**
     * Queries activities for queryIntent and returns packageName paired with the first class name
     * that matches a result's activity name; the result's own package is not compared. With
     * results but no match it falls back to classNames[0], and with no results it returns null.
     * Example: results named B then A with classNames {A} give (packageName, A).
     */
    public ComponentName resolveComponent(PackageManager manager, Intent targetIntent, Intent queryIntent, String packageName, String... classNames)
    {
        List<ResolveInfo> resolveInfos = manager.queryIntentActivities(queryIntent, 0);
        if ((resolveInfos != null) && (resolveInfos.size() > 0))
        {
            for (ResolveInfo resolveInfo : resolveInfos)
            {
                for (String className : classNames)
                {
                    if (resolveInfo.activityInfo.name.equals(className))
                        return new ComponentName(packageName, className);
                }
            }
        }
        if ((resolveInfos == null) || (resolveInfos.size() == 0))
            return null;
        return new ComponentName(packageName, classNames[0]);
    }

    /**
     * Returns the ActivityInfo for an explicit package and class when both are given. Otherwise it
     * picks an activity for the action, category and type already on intent, preferring system
     * apps, and writes the pick into intent as its component.
     */
    private ActivityInfo resolveActivityInfo(PackageManager manager, String packageName, String className, ContentValues values, Intent intent) throws PackageManager.NameNotFoundException
    {
        ActivityInfo activityInfo;
        int good;
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className))
        {
            try
            {
                ComponentName componentName = new ComponentName(packageName, className);
                activityInfo = manager.getActivityInfo(componentName, 0);
                intent.setComponent(componentName);
                return activityInfo;
            }
            catch (PackageManager.NameNotFoundException e)
            {
                // Retries once with the canonical package name from
                // currentToCanonicalPackageNames. If that also fails, the NameNotFoundException
                // reaches addFavoriteApp, which logs it and skips the entry.
                String[] canonicalNames = manager.currentToCanonicalPackageNames(new String[] { packageName });
                ComponentName canonicalComponent = new ComponentName(canonicalNames[0], className);
                activityInfo = manager.getActivityInfo(canonicalComponent, 0);
                intent.setComponent(canonicalComponent);
                return activityInfo;
            }
        }
        else
        {
            activityInfo = null;
            good = 0;
        }
        BuildInfo.getRomPackage();
        // For the music action, each package from getMusicPackages is tried in order, and the
        // first system activity found is returned without setting a component. setPackage is not
        // undone, so if nothing matches, the later queries in this method are limited to the last
        // music package.
        if ((good == 0) && ("android.intent.action.MUSIC_PLAYER".equals(intent.getAction())))
        {
            String[] musics = LauncherProvider.getMusicPackages();
            for (String pkg : musics)
            {
                intent.setPackage(pkg);
                List<ResolveInfo> musicResolveInfos = manager.queryIntentActivities(intent, 0);
                for (int j = 0; j < musicResolveInfos.size(); j++)
                {
                    if ((musicResolveInfos.get(j).activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                        return musicResolveInfos.get(j).activityInfo;
                }
            }
        }
        ResolveInfo chosen;
        List<ResolveInfo> candidates;
        if (good == 0)
        {
            // 65536 = MATCH_DEFAULT_ONLY
            ResolveInfo defaultInfo = manager.resolveActivity(intent, 65536);
            // The default resolution is kept as the starting pick only if it belongs to a system
            // app; a non-system default becomes null.
            chosen = defaultInfo != null && (defaultInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 ? null : defaultInfo;
            String[] romPackages = { "com.cooliris.media", "com.android", BuildInfo.getRomPackage() };
            candidates = manager.queryIntentActivities(intent, 65536);
            int index = 0;
            // Walks every candidate without stopping early. A system candidate whose package
            // contains any entry of romPackages as a substring becomes the pick and sets good; any
            // other candidate keeps the previous pick. The result is the last matching system
            // candidate, or the system default if none match. Example: [system app in
            // com.android.x, non-system app] picks the first.
            while (index < candidates.size())
            {
                ResolveInfo candidate = candidates.get(index);
                if ((candidate.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                {
                    String candidatePackage = candidate.activityInfo.applicationInfo.packageName;
                    int romIndex = romPackages.length - 1;
                    while (true)
                    {
                        if (romIndex < 0)
                        {
                            candidate = chosen;
                            break;
                        }
                        if (candidatePackage.contains(romPackages[romIndex]))
                        {
                            good = 1;
                            break;
                        }
                        romIndex--;
                    }
                }
                else
                {
                    candidate = chosen;
                }
                index++;
                chosen = candidate;
            }
            // If no ROM package matched, the default pick is still accepted when the same class
            // and package appear among the candidates.
            if ((good == 0) && (chosen != null))
            {
                for (ResolveInfo candidate : candidates)
                {
                    if (chosen.activityInfo.name.equals(candidate.activityInfo.name) && chosen.activityInfo.applicationInfo.packageName.equals(candidate.activityInfo.applicationInfo.packageName))
                    {
                        good = 1;
                        break;
                    }
                }
            }
        }
        else
        {
            chosen = null;
            candidates = null;
        }
        // With no accepted pick, the first candidate is used.
        if ((good == 0) && (candidates.size() != 0))
            chosen = candidates.get(0);
        String chosenPackage = chosen.activityInfo.applicationInfo.packageName;
        String chosenName = chosen.activityInfo.name;
        // addFavoriteApp reads this component back from intent. A second query with the explicit
        // component fetches the ActivityInfo; an empty result returns null.
        intent.setComponent(new ComponentName(chosenPackage, chosenName));
        List<ResolveInfo> matches = manager.queryIntentActivities(intent, 65536);
        if ((matches != null) && (matches.size() > 0))
            activityInfo = matches.get(0).activityInfo;
        return activityInfo;
    }

    /**
     * Builds a shortcut row from an intent URI in attribute 9, then applies the action, category
     * and type from attributes 11 to 13 on top. The icon (7) and title (8) resource IDs must both
     * be non-zero; otherwise it logs and returns false.
     */
    private boolean addShortcut(SQLiteDatabase db, ContentValues values, TypedArray attributes)
    {
        String uri = null;
        Intent intent = null;
        Resources resources = this.mContext.getResources();
        int iconResId = attributes.getResourceId(7, 0);
        int titleResId = attributes.getResourceId(8, 0);
        int container = attributes.getInteger(10, -100);
        String action = attributes.getString(11);
        String category = attributes.getString(12);
        String mimeType = attributes.getString(13);
        try
        {
            uri = attributes.getString(9);
            if (uri != null)
            {
                intent = Intent.parseUri(uri, 0);
            }
        }
        catch (URISyntaxException e)
        {
            Log.w("Launcher.LauncherProvider", "Shortcut has malformed uri: " + uri);
            return false;
        }
        if (intent == null)
            intent = new Intent();
        if (action != null)
            intent.setAction(action);
        if (category != null)
            intent.addCategory(category);
        if (mimeType != null)
            intent.setType(mimeType);
        boolean result;
        if ((iconResId != 0) && (titleResId != 0))
        {
            // setFlags replaces any flags parsed from the URI, leaving only
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            values.put("intent", intent.toUri(0));
            values.put("title", resources.getString(titleResId));
            values.put("itemType", Integer.valueOf(1));
            values.put("iconType", Integer.valueOf(0));
            values.put("iconPackage", this.mContext.getPackageName());
            values.put("iconResource", resources.getResourceName(iconResId));
            values.put("container", Integer.valueOf(container));
            values.put("issystem", Integer.valueOf(0));
            result = true;
        }
        else
        {
            Log.w("Launcher.LauncherProvider", "Shortcut is missing title or icon resource ID");
            result = false;
        }
        return result;
    }

    /**
     * Always returns true, so every dynamicicon tag produces a row. appWidgetId comes from
     * attribute 14, with 0 as the default. The cellX and cellY set here are overwritten by
     * loadFavoritesFromXml, which takes the position from attributes 3 and 4 or from findFreeCell.
     */
    private boolean addDynamicIcon(SQLiteDatabase db, ContentValues values, TypedArray attributes)
    {
        int appWidgetId = attributes.getInteger(14, 0);
        int container = attributes.getInteger(10, -100);
        String cellX = attributes.getString(3);
        String cellY = attributes.getString(4);
        values.put("itemType", Integer.valueOf(3));
        values.put("appWidgetId", Integer.valueOf(appWidgetId));
        values.put("spanX", Integer.valueOf(1));
        values.put("spanY", Integer.valueOf(1));
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("iconType", Integer.valueOf(0));
        values.put("container", Integer.valueOf(container));
        return true;
    }
}
