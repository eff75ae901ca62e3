/*
 * Loads the launcher's workspace, dock and drawer items from the content provider on a loader
 * thread. It hands each result to the UI as a small Runnable queued on model.handler. run drives
 * the sequence. loadWorkspace reads each container screen by screen through loadAllItems and
 * loadItemsFromDb. Items that collide are moved to free cells by occupyCells, placeOnScreen and
 * bindDesktopScreens. bindItems then reconciles the result with the installed launcher activities.
 * Queued tasks re-check getCallbacks, so they do nothing after stop() or once the launcher
 * changes. Last, run blocks in waitUntilLoaded until the handler runs MarkLoadedTask, then drops
 * its context and queues a GC.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Handler;
import android.os.Process;
import android.os.RemoteException;

import com.zenrorio.launcher.Launcher;
import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.datamode.LauncherModel;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Runnable for the thread that loads the contents of the launcher:
 *   - workspace icons
 *   - widgets
 *   - all apps icons
 */
public class CacheLoaderTask implements Runnable {
    private static final String CONFIDENTIAL_TAG = "LoaderTask";
    /**
     * Shared comparator that bindItems uses to sort new drawer items by title.
     */
    public static final Comparator<DesktopItemInfo> TITLE_COMPARATOR = new TitleComparator();
    /**
     * Default-locale Collator that TitleComparator uses, so every title comparison follows the
     * same locale rules.
     */
    public static final Collator collator = Collator.getInstance();

    private Thread waitThread;
    /**
     * Copied into a local in run; it chooses the thread priority and is returned by isLaunching().
     */
    private boolean isLaunching;

    LauncherModel model;
    
    /**
     * Set by stop(). It is volatile because the load loops and queued tasks read it without
     * holding this object's monitor.
     */
    private volatile boolean stopped;
    /**
     * MarkLoadedTask sets this to true under this object's monitor; waitUntilLoaded waits for it.
     */
    boolean loadAndBindStepFinished;

    /**
     * Used for database and package queries during loading; run sets it to null when it ends.
     */
    private Context context;

    /**
     * This grid and drawerGrid are occupancy grids indexed [screen][x][y]. Each is allocated on
     * first use in loadItemsFromDb and kept for the task's lifetime. That way the placement pass
     * in bindDesktopScreens sees every cell taken while rows were read.
     */
    private ItemInfo[][][] workspaceGrid = null;
    private ItemInfo[][][] drawerGrid = null;

    private int screenCount;

    public CacheLoaderTask(Context context, LauncherModel m, boolean isLaunching,
            Handler waitThread) {
        this.context = context;
        this.isLaunching = isLaunching;
        model = m;
        
        screenCount = model.app.getResources().getInteger(ResourceIds.integerRes.screen_count);
    }

    public boolean isLaunching() {
        return isLaunching;
    }

    /**
     * Rebuilds drawer and favorites from the database only while the model is not marked loaded;
     * otherwise it just reports stage 2. Without a launcher it returns before notifyLoadStep. If
     * stop() is called during loading, workspaceLoaded stays false, so a later task loads
     * everything again.
     */
    private void loadWorkspace() {
        if (!model.workspaceLoaded) {
            model.drawer.clear();
            model.favorites.clear();
            // Load the workspace
            Callbacks cbk = model.getCallbacks();
            if (cbk == null) {
                AppLog.warn(CONFIDENTIAL_TAG,"LoaderTask running with no launcher");
                return;
            }
            // Queued ahead of every bind task that loadAllItems queues.
            model.handler.enqueue(new StartBindingTask(this, cbk));
            loadAllItems(context); // load workspace and drawer items from the database

            if (stopped) {
                return;
            }

            // The drawer list arrives as bindItems' appWidgets parameter and the dock list as its
            // folders parameter. Only the third list passed to collectNewItems has its matches
            // removed from the activity list.
            bindItems(context, model.favorites.items, model.drawer.items, model.favorites.hotseatItems,
                    model.getCallbacks());
            // Set only after a complete load that was not stopped.
            model.workspaceLoaded= true;   
            LauncherApp.getCache(false).recycleRetired();
            LauncherApp.getCache(true).recycleRetired(); 
        }
        
        notifyLoadStep(2);
    }

    // Blocks until the handler has run the queued MarkLoadedTask or the task is stopped.
    private void waitUntilLoaded() {
        synchronized (this) {
            // The post happens while this monitor is held, so MarkLoadedTask cannot set the flag
            // and notify until wait() releases the monitor, and the wake-up is not lost. The loop
            // also rechecks the flag before each wait.
            model.handler.postIdle(new MarkLoadedTask(this));

            while (!stopped && !loadAndBindStepFinished) {
                try {
                	// Interrupts are swallowed; only stop() or MarkLoadedTask end the loop.
                	wait();
                } catch (InterruptedException ex) {
                    // keep waiting
                }
            }
        }
    }

    @Override
    public void run() {
        // A local copy, so both priority decisions use the same value.
        final boolean isLaunching = this.isLaunching;

        // Use the default priority while launching so the launcher shows quickly.
        synchronized (model.lock) { 
        	Process.setThreadPriority(isLaunching ? Process.THREAD_PRIORITY_DEFAULT
                : Process.THREAD_PRIORITY_BACKGROUND);
        }
        
        // load desktop items first
        loadWorkspace();
        
        if (!stopped) { // was stopped when it's active in loadWorkspace()?
            synchronized (model.lock) {
            	// Set the priority to lowest when loading other items
                if (isLaunching) {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                }
            }
            // Blocks this thread until the handler runs the MarkLoadedTask that waitUntilLoaded
            // posts with postIdle, or until stop().
            waitUntilLoaded();
        }

        // Clear references to stuff
        context = null;

        synchronized (model.lock) {
            if (model.loaderTask == this) { // only clear the model's reference if it still points to this task
            	model.loaderTask = null;
            }
        }

        // A stopped task enqueues its GC task directly; a finished one posts it with postIdle.
        if (stopped) {
            model.handler.enqueue(new GcAfterStopTask(this));
        } else {
            model.handler.postIdle(new GcAfterLoadTask(this));
        }
    }

    /**
     * Sets stopped and wakes waitUntilLoaded. The load loops end at their next check. getCallbacks
     * returns null from then on, so bind tasks that are already queued do nothing.
     */
    public void stop() {
        synchronized (this) {
            stopped = true;
            notify();
        }
    }

    /**
     * Goes through the given items and collects those whose activity is not in
     * the titles list; folders are searched recursively. Theme items are skipped.
     * If remove is true, matched activities are removed from titles.
     */
    private void collectNewItems(final ArrayList<? extends ItemInfo> infos,
            final List<ResolveInfo> titles, List<ItemInfo> newItems, boolean remove) {
        // Items with a null componentName that are not FolderInfo are neither collected nor
        // matched. Folder contents are checked against the same titles list.
        for (ItemInfo info : infos) {
            if (info.itemType == 4) {
            	continue;
            }
            
            if (info.componentName != null) {
                ResolveInfo resolveInfo = null;
                String packageName = info.componentName.getPackageName();
                String className = info.componentName.getClassName();

                // if the app is still in the applications list, we should not add new items for it into the worksapce
                for (ResolveInfo r : titles) {
                    // The scan does not break, so the last matching entry wins, and with remove
                    // true only that one entry is removed per item. Example: two drawer items for
                    // the same activity. The first removes the match, so the second finds none and
                    // is collected.
                    if (r.activityInfo.packageName.equals(packageName) && r.activityInfo.name.equals(className)) {
                        resolveInfo = r;
                    }
                }

                if (resolveInfo == null) {
                    newItems.add(info);
                } else {
                    if (remove) {
                        // remove the app from the list if the app is still in
                        titles.remove(resolveInfo);
                    }
                }
            } else if (info.componentName == null && (info instanceof FolderInfo)) {
                // a folder is made up of items, check the folder items
                collectNewItems(((FolderInfo) info).contents, titles, newItems, remove);
            }
        }
    }

    /**
     * Walks from the end, so removing an entry never shifts one that has not been visited yet.
     */
    private void removeOwnActivities(List<ResolveInfo> titles) {
        int count = titles.size() - 1;

        for (int i = count; i >= 0; i--) {
            ResolveInfo resolveInfo = titles.get(i);
            String packageName = resolveInfo.activityInfo.packageName;
            if (packageName.startsWith("com.zenrorio.launcher.theme") ||
                    (packageName.equals("com.zenrorio.launcher.free") && resolveInfo.activityInfo.name
                    .equals(Launcher.class.getName()))) { // remove launcher itself
                titles.remove(resolveInfo);
            }

        }
    }

    /**
     * Reconciles the loaded lists with the launchable activities. Activities with no drawer entry
     * become new drawer items, which are sorted, bound, appended to the model and saved. Items
     * whose activity no longer matches go to bindRemainingItems. Example: apps holds A, B and C,
     * and the drawer holds A and D. The new drawer items are B and C, and D is collected. A
     * workspace shortcut to B does not stop B from being added, because that pass removes nothing.
     */
    private void bindItems(Context context, ArrayList<ItemInfo> workspaceItems, ArrayList<ItemInfo> appWidgets,
            ArrayList<ItemInfo> folders, Callbacks callbacks) {
        final PackageManager packageManager = model.getPackageManager();
        List<ResolveInfo> apps = queryLauncherActivities(packageManager);
        // Filter out theme activities and the launcher itself
        removeOwnActivities(apps);

        ArrayList<ItemInfo> installingTitles = new ArrayList<ItemInfo>();
        // Order matters: only the drawer pass removes matches, so it runs last; afterwards apps
        // holds launchable activities with no drawer entry yet.
        collectNewItems(workspaceItems, apps, installingTitles, false);
        collectNewItems(folders, apps, installingTitles, false);
        collectNewItems(appWidgets, apps, installingTitles, true);

        ArrayList<DesktopItemInfo> drawerItems = createAppInfos(context, apps);
        // Sort the drawer
        Collections.sort(drawerItems, TITLE_COMPARATOR);
        // bindItemsAdded gets the already-loaded drawer list and the new items before
        // bindDrawerApps appends them to model.drawer.items.
        if (callbacks != null) {
            callbacks.bindItemsAdded(appWidgets, drawerItems, false);
        }
        // Saving the new items to the database runs separately on LauncherModel.workerHandler.
        LauncherModel.workerHandler.post(new BindDrawerItemsTask(this, drawerItems, context));

        // bind the drawer apps in batches
        bindDrawerApps(drawerItems);
        
        bindRemainingItems(installingTitles);
    }

    /**
     * Appends the drawer items to the model and binds them in batches of three.
     * 
     * @param drawerItems
     */
    private void bindDrawerApps(ArrayList<DesktopItemInfo> drawerItems) {
        // Batches start at the drawer list's size before the append, so each position indexes a
        // new entry. Example: 10 existing items and 7 new ones give batches at 10 (3), 13 (3) and
        // 16 (1).
        int startIndex = model.drawer.items.size();
        int newAppCnt = drawerItems.size();
        model.drawer.items.addAll(drawerItems);

        Callbacks callbacks = model.getCallbacks();

        // Without a launcher the items are still appended to the model; only the binding is
        // skipped.
        if (callbacks == null) {
            AppLog.warn(CONFIDENTIAL_TAG,"LoaderTask running with no launcher");
            return;
        }

        // bind in batches of three
        for (int i = 0; i < newAppCnt; i += 3) {
            int restCount = (i + 3) <= newAppCnt ?
                    3
                    : (newAppCnt - i);

            if (restCount > 0) {
                bindItemBatch(callbacks, -102, startIndex, restCount);
                startIndex += restCount;
            }
        }

    }

    /**
     * update the launcher with the remaining new titles
     * 
     * @param installingTitles
     */
    private void bindRemainingItems(ArrayList<ItemInfo> installingTitles) {
        // Handles items whose component matched no launchable activity. Nothing is queued when the
        // list is empty.
        final int N = installingTitles.size();

        if (N == 0) {
            return;
        }
        // Queued before the notify tasks, and queued even when no launcher is present.
        model.handler.enqueue(new RemoveItemsTask(this, installingTitles));
        Callbacks callbacks = model.getCallbacks();
        if (callbacks == null) {
            return;
        }

        //notify added
        if (N <= 9) { // up to 9 items are bound at once, otherwise split into batches of 9
            model.handler.enqueue(new ListNotifyTask(this, callbacks, installingTitles));
        } else {
            int restCount;
            int index = 0;
            // Example: 20 items give three SubListNotifyTasks, at index 0 (9), 9 (9) and 18 (2).
            for (int i = 0; i < N; i += 9) {

                restCount = (i + 9) <= N ? 9 : (N - i);

                if (restCount > 0) {
                    model.handler.enqueue(new SubListNotifyTask(this, callbacks, index, restCount, installingTitles));
                    index += restCount;
                }

            }
        }
        
        // Reached only when there were items to report and a launcher is present.
        model.handler.enqueue(new FinishBindingTask(this, callbacks));
    }

    /**
     * Lists the activities that handle ACTION_MAIN with CATEGORY_LAUNCHER. The caller removes
     * entries from the returned list.
     */
    private List<ResolveInfo> queryLauncherActivities(PackageManager packageManager) {
        final Intent mainIntent = new Intent();
        mainIntent.setAction(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);

        // An empty list when nothing matches.
        if (apps == null || apps.size() == 0) {
            return new ArrayList<ResolveInfo>();
        }

        return apps;
    }

    /**
     * Builds one drawer DesktopItemInfo per activity, in list order, through model.createAppInfo
     * with table "drawer" and container -102.
     */
    private ArrayList<DesktopItemInfo> createAppInfos(Context context, List<ResolveInfo> apps) {
        ArrayList<DesktopItemInfo> drawerItemInfos = new ArrayList<DesktopItemInfo>();
        for (int i = 0; i < apps.size(); i++) {
            DesktopItemInfo info = model.createAppInfo(apps.get(i), context, "drawer",
                    -102);
            drawerItemInfos.add(info);
        }

        return drawerItemInfos;
    }

    /**
     * Gets the callbacks object.  If we've been stopped, or if there is no
     * launcher, return null instead.  Pass in the Callbacks
     * object that was around when the deferred message was scheduled, and if there's
     * a new Callbacks object around then also return null.  This will save us from
     * calling onto it with data that will be ignored.
     */
    Callbacks getCallbacks(Callbacks oldCallbacks) {

        synchronized (model.lock) {
            if (stopped) {
                return null;
            }

            if (model.getCallbacks() == null) {
                return null;
            }

            final Callbacks callbacks = model.getCallbacks();
            if (callbacks != oldCallbacks) {
                return null;
            }
            if (callbacks == null) {
                AppLog.warnTrace("no mCallbacks");
                return null;
            }

            return callbacks;
        }
    }

    /**
     * Marks the cells an item covers in the [screen][x][y] grid and reports whether the item fit.
     * Items outside containers -100 and -102 are accepted without touching a grid. Every cell is
     * checked before any is marked, so a rejected item leaves no partial marks. Example: screen 0,
     * cellX 2, spanX 2, cellY 1, spanY 1 claims [0][2][1] and [0][3][1].
     */
    private boolean occupyCells(final ItemInfo[][][] items, ItemInfo info) {
        if (!(-100 == info.container || -102 == info.container)) {
            return true;
        }

        try {
            for (int j = info.cellX; j < info.cellX + info.spanX; ++j) {
                for (int k = info.cellY; k < info.cellY + info.spanY; ++k) {
                    if (items[info.screen][j][k] != null) {
                        // Overlapping case
                        AppLog.error(CONFIDENTIAL_TAG, "Error loading shortcut " + info + " into cell ("
                                + info.screen + ":" + j + "," + k + ")" + " occupied by " + items[info.screen][j][k]);
                        return false;
                    }
                 }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // A screen or cell outside the grid's bounds counts as a failure, so the caller sends
            // the item to pendingItems.
            Analytics.logError("ArrayIndexOutOfBoundsException", info.toString());
            return false;
        }
        for (int j = info.cellX; j < info.cellX + info.spanX; ++j) {
            for (int k = info.cellY; k < info.cellY + info.spanY; ++k) {
                items[info.screen][j][k] = info;
            }
        }

        return true;
    }

    /**
     * Loads the workspace, then the dock, then the drawer, one screen at a time, posting binds for
     * each screen's new items in batches of three as soon as they are read (the dock's in one).
     */
    private void loadAllItems(Context context) {

        Callbacks callbacks = model.getCallbacks();
        if (callbacks == null) {
            AppLog.warn(CONFIDENTIAL_TAG,"LoaderTask running with no launcher");
            return;
        }

        int currentNum = -100;
        // Running bind position in favorites.items. It advances by each batch, so consecutive
        // screens bind contiguous ranges. Example: screen 0 yields 7 items and screen 1 yields 2,
        // giving batches at 0 (3), 3 (3), 6 (1) and 7 (2).
        int currentStartPos = 0;
        int lastScreen = 0;
        int currentGetNum = 0;
        // Load Current 
        for(int i = 0 ; i < 100; i++){
        	int num = loadItemsFromDb(context, "favorites" , -100 , i);
        	if(num == 0){
        		continue;
        	}
        	for(int j = 0; j < num ;j+= 3){
            	int len = (j + 3) <= num ? 3
            			: (num - j);
            	if (len > 0) {
                    bindItemBatch(callbacks, currentNum, currentStartPos, len);
                    currentStartPos += len;
                }
            }
        	
        	currentGetNum += num;
        	// Ends as the highest screen that added items and bounds placement in
        	// bindDesktopScreens; it stays 0 when none did.
        	lastScreen = i;
        }
        bindDesktopScreens(callbacks, currentNum, lastScreen);

        // Dock rows have no screen filter, so one query loads them all and they are bound in a
        // single batch from position 0.
        int docked = loadItemsFromDb(context, "favorites", -101, 0);
        if (docked > 0) {
            bindItemBatch(callbacks, -101, 0, docked);
        }
        
        // Stage 1 is queued after the workspace and dock are read and before the drawer is read.
        notifyLoadStep(1);

        // Load Drawer
        int drawerNum =  -102;
        int drawerStartPos = 0;
        int drawerPage = 0;
        int drawerGetNum = 0;
        for(int i = 0 ; i < 100; i++){
        	int num = loadItemsFromDb(context, "drawer" , -102 , i);
        	if(num == 0){
        		continue;
        	}
        	for(int j = 0; j < num ;j+= 3){
            	int len = (j + 3) <= num ? 3
            			: (num - j);
            	if (len > 0) {
                    bindItemBatch(callbacks, drawerNum, drawerStartPos, len);
                    drawerStartPos += len;
                }
            }
        	
        	drawerGetNum += num;
        	drawerPage = i;
        }
        // Logs the number of drawer items appended to drawer.items; pending items are not counted.
        Analytics.logOperationWithValue("app_nums", String.valueOf(drawerGetNum));
        bindDesktopScreens(callbacks, drawerNum, drawerPage);
    }

    // Places the pending items onto free cells, saves them and binds them
    private void bindDesktopScreens(Callbacks callbacks, int container, int screenCount_) {
        
    	if (container == -100) {
            // Counted before placement. BindFavoritesTask binds that many entries from the start
            // of pendingItems, whether or not placeOnScreen found them a cell.
            int workspaceRest = model.favorites.pendingItems.size();
            for (final ItemInfo item : model.favorites.pendingItems) {
                // A placed item is also appended to favorites.items and saved with its new cell;
                // pendingItems keeps it as well.
                if (placeOnScreen(workspaceGrid, item, -100, screenCount_)) {
                    model.favorites.items.add(item);
                    // update in db
                    ItemDatabase.updateItemAsync(context, item.table, item);
                }

            }

            if (workspaceRest > 0) {
                model.handler.enqueue(new BindFavoritesTask(this, callbacks, workspaceRest));
            }
        }

        if (container == -102 ) {
            // The drawer follows the same steps with drawerGrid, drawer.items and BindDrawerTask.
            int drawerRest = model.drawer.pendingItems.size();
            for (final ItemInfo item : model.drawer.pendingItems) {
                if (placeOnScreen(drawerGrid, item, -102, screenCount_)) {
                    model.drawer.items.add(item);
                    // update in db
                    ItemDatabase.updateItemAsync(context, item.table, item);
                }

            }

            if (drawerRest > 0) {
                model.handler.enqueue(new BindDrawerTask(this, callbacks, drawerRest));
            }
        }

    }
    
    /**
     * BindRangeTask takes the length before the container, so the arguments are reordered here.
     */
    private void bindItemBatch(Callbacks callbacks, int container, int start, int len) {
        model.handler.enqueue(new BindRangeTask(this, callbacks, start, len, container));
    }
    
    /**
     * Finds a free cell for one item, records it in the grid and returns false when none is left.
     * It first searches the item's own screen from row cellY onward, starting each row at column
     * cellX. That search is skipped when the screen is beyond max or the grid's screen limit.
     * Otherwise it scans screens from max up to the limit, rows then columns, and moves the item
     * to the first free cell. Only the chosen cell is marked, whatever the item's span.
     */
    private boolean placeOnScreen(final ItemInfo[][][] items, final ItemInfo item, final int container, final int max) {
        boolean placed = false;
        int xc = WorkspaceCellConfig.columns;
        int yc = WorkspaceCellConfig.rows;
        // Screen limits match the grids allocated in loadItemsFromDb: 19 for the workspace and 30
        // for the drawer.
        int maxScreen = 19;

        if (container == -102) {
            xc = GridSizeConfig.itemsPerRow ;
            yc = GridSizeConfig.rowsPerPage ;
            maxScreen = 30;
        }

        boolean found = false;
        int itemY = 0;
        int itemX = 0;
        // Example: an item on screen 0 at (3,1), with (3,1) taken and (4,1) free, moves to (4,1).
        for (int k = item.cellY; k < yc; k++) {
            for (int l = item.cellX; l < xc; l++) {
                if (item.screen > max || item.screen >= maxScreen) {
                    continue;
                }
                if (items[item.screen][l][k] == null) {
                    itemY = k;
                    itemX = l;
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }

        if (found) {
            item.cellX = itemX;
            item.cellY = itemY;
            // update grid
            items[item.screen][itemX][itemY] = item;
            placed = true;
        } else {
            // Example: a workspace item on screen 5 with max 2 skips the first search and takes
            // the first free cell on screens 2 to 18.
            for( int i_ = max; i_ < maxScreen; ++i_){
                found = false;
                for (int j = 0; j < yc; j++) {
                    for (int k = 0; k < xc; k++) {
                        if (items[i_][k][j] == null) {
                            item.screen = i_;
                            item.cellX = k;
                            item.cellY = j;
                            items[i_][k][j] = item;
                            found = true;
                            break;
                        }

                    }
                    if( found == true ) {
                        break;
                    }
                }

                if( found == true )  {
                    break;
                }
            }
            if( found ) {
                placed = true;
            }
        }

        return placed;
    }

    /**
     * Reads one container's rows from table tbl: a single screen, or the whole dock. Each row
     * becomes a model item. The return value is how many items were appended to that container's
     * main list; items deferred to pendingItems are not counted. Example: favorites.items holding
     * 12 before and 16 after gives 4.
     */
    private int loadItemsFromDb(Context context, String tbl, int container, int fileter_ ) {
        final ContentResolver contentResolver = context.getContentResolver();
        final PackageManager packageManager = context.getPackageManager();
        packageManager.isSafeMode();

        int count = 0;

        String where = null;
        String orderBy = null;
        // Workspace and drawer rows are filtered by screen and ordered by row, then column, so
        // items are appended in reading order.
        if (container == -100) {
            where = "container = -100 and screen = " + fileter_;
            orderBy = "cellY asc, cellX asc ";
            // Size before reading; the return value is the growth over it.
            count = model.favorites.items.size();
        } else if (container == -101) {
            where = "container = -101";
            count = model.favorites.hotseatItems.size();
        } else if (container == -102) {// drawer
            where = "container = -102 and screen = " + fileter_;
            orderBy = "cellY asc, cellX asc ";
            count = model.drawer.items.size();
        }
        ArrayList<Long> itemsToRemove = new ArrayList<Long>();

        final Cursor c = contentResolver.query(LauncherUris.getContentUri(tbl, true), null, where, null, orderBy);
        // A null cursor counts as nothing loaded.
        if (c == null) {
            return 0;
        }

        // Stays null for the dock, whose cases never call occupyCells.
        ItemInfo[][][] items = null;
        // occupancy grid of the container
        if (container == -100) {
            if (workspaceGrid == null) {
                workspaceGrid = new ItemInfo[19][WorkspaceCellConfig.columns][WorkspaceCellConfig.rows];
            }
            items = workspaceGrid;
        } else if (container == -102) {
            if (drawerGrid == null) {
                drawerGrid = new ItemInfo[30][GridSizeConfig.itemsPerRow][GridSizeConfig.rowsPerPage];
            }
            items = drawerGrid;
        }

        try {
            final ItemColumns columns = new ItemColumns(c);
            // Stops reading as soon as stop() is called; items already added stay in the model.
            while (!stopped && c.moveToNext()) {
                // Each row has its own try, so a failing row is logged and reported while the
                // remaining rows still load.
                try {
                    final int itemType = c.getInt(columns.itemTypeColumn);

                    switch (itemType) {
                        case 0:
                        case 1:
                            // Types 0 and 1 become DesktopItemInfo through
                            // model.createShortcutInfo.
                            DesktopItemInfo item = createItemInfo(this.context, c, tbl, columns);
                            if (item != null) {
                                // Add the item to the appropriate location
                                switch (container) {
                                    case -100:
                                        // A collision or an out-of-range cell defers the item to
                                        // pendingItems, for bindDesktopScreens to place.
                                        if (!occupyCells(items, item)) {
                                            model.favorites.pendingItems.add(item);
                                        } else {
                                            model.favorites.items.add(item);
                                        }
                                        break;
                                    case -101:
                                        model.favorites.hotseatItems.add(item);
                                        break;
                                    case -102:
                                        if (!occupyCells(items, item)) {
                                            model.drawer.pendingItems.add(item);
                                        } else {
                                            model.drawer.items.add(item);
                                        }
                                        break;
                                    // Any other container value is taken as a folder id. The item
                                    // joins that folder, which findOrMakeFolder supplies from the
                                    // table's folders map, and then the folder's own rows are
                                    // read.
                                    default:
                                        // Item is in a user folder
                                        FolderInfo folderInfo = null;
                                        if ("favorites".equals(tbl)) {
                                            folderInfo = LauncherModel.findOrMakeFolder(model.favorites.folders, container,tbl);
                                        } else {
                                            folderInfo = LauncherModel.findOrMakeFolder(model.drawer.folders, container,tbl);
                                        }
                                        folderInfo.addItem(item);
                                        loadFolderContents(context,folderInfo, columns, tbl);
                                        break;
                                }
                            } else {
                                // Failed to load the shortcut, remove it
                                final long id = c.getLong(columns.idColumn);
                                // The row yielded no item, so it is deleted from the table and not
                                // read again on later loads.
                                AppLog.error(CONFIDENTIAL_TAG, "Error loading shortcut " + id + ", removing it");
                                contentResolver.delete(LauncherUris.getItemUri(tbl, id, false), null, null);
                            }
                            break;
                        case 2:
                            // Type 2 rows are folders. Each is placed like a shortcut, registered
                            // by id in the table's folders map, and then has its contents loaded.
                            FolderInfo folderInfo = createFolderInfo(context,c, columns, tbl);

                            if (folderInfo != null) {
                                folderInfo.table = tbl;
                                switch (container) {
                                    case -100:
                                        if (!occupyCells(items, folderInfo)) {
                                            model.favorites.pendingItems.add(folderInfo);
                                        } else {
                                            model.favorites.items.add(folderInfo);
                                        }
                                        break;
                                    case -101:
                                    	model.favorites.hotseatItems.add(folderInfo);
                                        break;
                                    case -102:
                                        if (!occupyCells(items, folderInfo)) {
                                            model.drawer.pendingItems.add(folderInfo);
                                        } else {
                                            model.drawer.items.add(folderInfo);
                                        }
                                        break;
                                }

                                if ("favorites".equals(tbl)) {
                                    model.favorites.folders.put(folderInfo.id, folderInfo);
                                } else {
                                    model.drawer.folders.put(folderInfo.id,folderInfo);
                                }
                                loadFolderContents(context,folderInfo, columns, tbl);
                            }
                            break;

                        case 3:
                            // Type 3 rows become DynamicIconItem through model.createWidgetInfo
                            // and are placed like shortcuts.
                            DynamicIconItem appWidgetInfo = createWidgetInfo(context,c, columns);

                            appWidgetInfo.table = tbl;
                            // Add the item to the appropriate location
                            switch (container) {
                                case -100:
                                    if (!occupyCells(items, appWidgetInfo)) {
                                        model.favorites.pendingItems.add(appWidgetInfo);
                                    } else {
                                        model.favorites.items.add(appWidgetInfo);
                                    }
                                    break;
                                case -101:
                                	model.favorites.hotseatItems.add(appWidgetInfo);
                                    break;
                                case -102:
                                    if (!occupyCells(items, appWidgetInfo)) {
                                        model.drawer.pendingItems.add(appWidgetInfo);
                                    } else {
                                        model.drawer.items.add(appWidgetInfo);
                                    }
                                    break;
                            }
                            break;
                        case 4:
                            // Type 4 rows are always appended to favorites.items, whatever the
                            // container or table, so they count toward a workspace query's result.
                            final RecommendItemInfo recommendInfo = createLiveFolderInfo(context, c, columns);

                            recommendInfo.table = tbl;
                            model.favorites.items.add(recommendInfo);
                            break;
                    }
                } catch (Exception e) {
                    AppLog.warnWithThrowable(CONFIDENTIAL_TAG,"Desktop items loading interrupted:", e);
                    Analytics.logException(e);
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        int size = itemsToRemove.size();
        if (size > 0) {
            // Remove dead items
            final ContentProviderClient client = contentResolver.acquireContentProviderClient( LauncherUris.getContentUri(tbl, true));
            for (long id : itemsToRemove) {
                try {
                    client.delete(LauncherUris.getItemUri(tbl, id,
                            false), null, null);
                } catch (RemoteException e) {
                    AppLog.warn(CONFIDENTIAL_TAG,"Could not remove id = " + id);
                }
            }

        }

        // -100 and -102 report growth of their main lists; any other container reports growth of
        // the dock list.
        if (container == -100) {
            return model.favorites.items.size()  -  count;
        } else if (container == -102 ) {
            return model.drawer.items.size() - count;
        } else {
            return model.favorites.hotseatItems.size()  -  count;
        }

    }

    /**
     * Loads the rows whose container is this folder's id. Types 0 and 1 join the folder. Any other
     * type is moved out to the folder's screen, in the workspace for the favorites table and in
     * the drawer otherwise. It is queued on that pendingItems list, so bindDesktopScreens later
     * gives it a free cell.
     */
    private void loadFolderContents(Context context,FolderInfo folderInfo,
            final ItemColumns columns,String table) {
        long folderId = folderInfo.id;

        final ContentResolver cr = context.getContentResolver();
        String selectionClause = "container = " + folderId ;
        final Cursor c = cr.query(LauncherUris.getContentUri(table, true), null, selectionClause, null, null);
        try {
            c.moveToFirst();
            // Stops when stop() is called; a failing row is logged and skipped.
            if (!stopped && c.moveToFirst()) {
                do {
                    try {
                        final int itemType = c.getInt(columns.itemTypeColumn);

                        DesktopItemInfo item = createItemInfo(context, c, table,columns);

                        switch (itemType) {
                            case 0:
                            case 1:
                                if (item != null) {
                                    folderInfo.addItem(item);
                                }
                                break;
                            default:
                                if ("favorites".equals(table)) {
                                    item.container = -100L;
                                    item.screen = folderInfo.screen;
                                    item.table = table;
                                    model.favorites.pendingItems.add(item);
                                } else {
                                    item.container = -102L;
                                    item.screen = folderInfo.screen;
                                    item.table = "drawer";
                                    model.drawer.pendingItems.add(item);
                                }
                                break;
                        }
                    } catch (Exception e) {
                        AppLog.warnWithThrowable(CONFIDENTIAL_TAG,"folder items loading interrupted:", e);
                    }
                } while (!stopped && c.moveToNext());
            }

        } finally {
            c.close();
        }
    }


    /**
     * Delegates to model.createShortcutInfo; a null result makes loadItemsFromDb delete the row.
     */
    private DesktopItemInfo createItemInfo(Context context, Cursor c,
            String tbl, final ItemColumns columns) {
        DesktopItemInfo info = model.createShortcutInfo(c, context,columns, tbl);
        return info;
    }
    /**
     * Gets the folder for this id from findOrMakeFolder on the table's folders map. It then
     * overwrites the folder's title, id, container, screen and cell from the current row.
     */
    private FolderInfo createFolderInfo(Context context, Cursor c,
            final ItemColumns columns ,String table) {

        final int itemType = c.getInt(columns.itemTypeColumn);
        final long id = c.getLong(columns.idColumn);
        final FolderInfo folderInfo;
        if ("favorites".equals(table)) {
            folderInfo = LauncherModel.findOrMakeFolder(model.favorites.folders, id,table);
        } else {
            folderInfo = LauncherModel.findOrMakeFolder(model.drawer.folders, id,table);
        }

        folderInfo.title = c.getString(columns.titleColumn);
        folderInfo.id = id;
        folderInfo.container = c.getInt(columns.containerColumn);
        folderInfo.screen = c.getInt(columns.screenColumn);
        folderInfo.cellX = c.getInt(columns.cellXColumn);
        folderInfo.cellY = c.getInt(columns.cellYColumn);

        return folderInfo;

    }

    private DynamicIconItem createWidgetInfo(Context context, Cursor c,
            final ItemColumns columns) {
        DynamicIconItem info = model.createWidgetInfo(c,context,columns);
        return info;

    }

    private RecommendItemInfo createLiveFolderInfo(Context context, Cursor c,
            final ItemColumns columns) {
        return model.createRecommendInfo(c, context,columns);

    }

    // Notify the callbacks object (launcher) with state of the loading
    // execution.
    private void notifyLoadStep(int stage) {

        // Without a launcher the stage is dropped, not queued.
        Callbacks cbk = model.getCallbacks();
        if (cbk == null) {
            AppLog.warn(CONFIDENTIAL_TAG,"LoaderTask running with no launcher");
            return;
        }
        model.handler.enqueue(new NotifyStateTask(this, cbk, stage));

    }

    /**
     * Logs the context, wait thread, launch flag, stop flag and finished flag of this task.
     */
    public void dumpState() {
        AppLog.v(CONFIDENTIAL_TAG, "mLoaderTask.mContext=" + context);
        AppLog.v(CONFIDENTIAL_TAG, "mLoaderTask.mWaitThread=" + waitThread);
        AppLog.v(CONFIDENTIAL_TAG, "mLoaderTask.mIsLaunching=" + isLaunching);
        AppLog.v(CONFIDENTIAL_TAG, "mLoaderTask.mStopped=" + stopped);
        AppLog.v(CONFIDENTIAL_TAG, "mLoaderTask.mLoadAndBindStepFinished=" + loadAndBindStepFinished);

    }

}
