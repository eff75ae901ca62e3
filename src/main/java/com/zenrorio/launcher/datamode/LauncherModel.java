/*
 * Holds the launcher's in-memory desktop and drawer items and starts their loading and updates.
 * startLoader runs a CacheLoaderTask on one shared worker thread. The package broadcasts received
 * here become PackageChangeTask posts on that same thread, so loads and package updates run one at
 * a time in posting order. The bound launcher is held only weakly, and uiHandler posts work to the
 * main thread. The factory methods build item objects from cursors or resolve infos and choose the
 * icon cache by table name.
 */
package com.zenrorio.launcher.datamode;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.theme.CheckThemeCertificates;
import com.zenrorio.launcher.theme.ThemeFactory;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AddItemsTask;
import unnamed.AppItemsManager;
import unnamed.AppLog;
import unnamed.CacheLoaderTask;
import unnamed.Callbacks;
import unnamed.DesktopItemInfo;
import unnamed.DrawerItemsManager;
import unnamed.DynamicIconItem;
import unnamed.FolderInfo;
import unnamed.IconCache;
import unnamed.IdleTaskQueue;
import unnamed.ItemColumns;
import unnamed.LauncherIconCache;
import unnamed.LauncherUris;
import unnamed.PackageChangeTask;
import unnamed.PackageEventListener;
import unnamed.RecommendItemInfo;
import unnamed.ShowProgressTask;
import unnamed.StatusBarListener;

/**
 * The launcher's data: the desktop items (favorites table) and the drawer items (drawer table) in
 * memory, the loader that fills them and binds them to the launcher, and the package changes that
 * keep them in step with the installed apps.
 */
public class LauncherModel extends BroadcastReceiver {
    private static final String TAG = "LauncherModel";

    /**
     * Started once in the static block; a single thread for the process, shared by every model.
     */
    private static final HandlerThread workerThread = new HandlerThread("launcher-loader");
    /** Loader, database writes and package changes run here, one after another. */
    public static final Handler workerHandler;

    static {
        workerThread.start();
        // The handler is made only after start(), since getLooper needs a started thread.
        workerHandler = new Handler(workerThread.getLooper());
    }

    /**
     * Created on first use in getCollator.
     */
    private static Collator collator;

    public final LauncherApp app;
    public final AppItemsManager favorites;
    public final DrawerItemsManager drawer;
    public final IconCache drawerCache;
    public final LauncherIconCache favoritesCache;
    /** Binding queue on the main thread (the model is made in Application.onCreate). */
    public final IdleTaskQueue handler = new IdleTaskQueue();
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * startLoader, reload and release change loaderTask and the reload flags while holding this
     * lock.
     */
    public final Object lock = new Object();

    public CacheLoaderTask loaderTask;
    public boolean workspaceLoaded;
    public boolean reloadRequested;

    /**
     * Weak, so the model does not keep a launcher alive; getCallbacks returns null before any bind
     * or once the launcher is collected.
     */
    private WeakReference<Callbacks> callbacks = new WeakReference<Callbacks>(null);
    private PackageEventListener packageEventListener;
    private StatusBarListener statusBarListener;

    public LauncherModel(LauncherApp app, IconCache iconCache, LauncherIconCache dataCache) {
        this.app = app;
        drawerCache = iconCache;
        favoritesCache = dataCache;
        favorites = new AppItemsManager(dataCache, this);
        drawer = new DrawerItemsManager(iconCache, this);
    }

    public static WeakReference<Callbacks> getCallbacksRef(LauncherModel model) {
        return model.callbacks;
    }

    public Callbacks getCallbacks() {
        return callbacks.get();
    }

    public void bindCallbacks(Callbacks cb) {
        synchronized (lock) {
            callbacks = new WeakReference<Callbacks>(cb);
        }
    }

    /** Stops a running load and loads again on the worker thread. */
    public void startLoader(Context context, Handler handler) {
        synchronized (lock) {
            // An Activity context marks the load as a launch, and a replaced load that was a
            // launch passes that mark on to the new one.
            boolean isLaunching = context instanceof Activity;
            if (loaderTask != null) {
                isLaunching |= loaderTask.isLaunching();
                // The old task is stopped before the new one is posted; both run on the single
                // worker thread, so they never run at the same time.
                loaderTask.stop();
            }
            loaderTask = new CacheLoaderTask(context, this, isLaunching, handler);
            workerHandler.post(loaderTask);
        }
    }

    /** The favorites changed behind the model: load them again for the bound launcher. */
    public void reload(Context context, Handler handler) {
        synchronized (lock) {
            // The flags are set even when no launcher is bound; the load itself starts only while
            // one is.
            workspaceLoaded = false;
            reloadRequested = true;
        }
        if (getCallbacks() != null) {
            startLoader(context, handler);
        }
    }

    /** Stops the loader; the items stay, the launcher reuses them. */
    public void release() {
        synchronized (lock) {
            if (loaderTask != null) {
                // Only stops the task; loaderTask stays set, so logState can still dump it.
                loaderTask.stop();
            }
        }
    }

    public FolderInfo loadFolder(Context context, String table, long id) {
        Cursor c = context.getContentResolver().query(LauncherUris.getItemUri(table, id, false), null, null, null, null);
        // A null cursor or a query with no row gives null.
        if (c == null) {
            return null;
        }
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            // ItemColumns takes the column indexes from this cursor.
            ItemColumns columns = new ItemColumns(c);
            FolderInfo folder = new FolderInfo();
            folder.id = id;
            folder.table = table;
            folder.title = c.getString(columns.titleColumn);
            folder.container = c.getInt(columns.containerColumn);
            folder.screen = c.getInt(columns.screenColumn);
            folder.cellX = c.getInt(columns.cellXColumn);
            folder.cellY = c.getInt(columns.cellYColumn);
            // Only the title and position fields are read; the folder's contents are not filled
            // here.
            return folder;
        } finally {
            c.close();
        }
    }

    public void logState() {
        // The counts are read without the lock, as a debug snapshot.
        AppLog.debug(TAG, "favorites=" + favorites.items.size() + " dock=" + favorites.hotseatItems.size()
                + " drawer=" + drawer.items.size() + " loaded=" + workspaceLoaded);
        if (loaderTask != null) {
            loaderTask.dumpState();
        }
    }

    public PackageManager getPackageManager() {
        return app.getPackageManager();
    }

    private IconCache cacheFor(String table) {
        // Any table other than "drawer", null included, gets the favorites cache.
        return "drawer".equals(table) ? drawerCache : favoritesCache;
    }

    /** An item for an installed activity. */
    public DesktopItemInfo createAppInfo(ResolveInfo info, Context context, String table, int container) {
        // The same cache is given to the constructor and as the icon provider.
        DesktopItemInfo item = new DesktopItemInfo(info, cacheFor(table));
        item.setIconProvider(cacheFor(table));
        item.table = table;
        item.container = container;
        return item;
    }

    /** An app or shortcut row, or null when the row holds no intent. */
    public DesktopItemInfo createShortcutInfo(Cursor c, Context context, ItemColumns columns, String table) {
        DesktopItemInfo item = new DesktopItemInfo(cacheFor(table), context.getPackageManager(), c.getInt(columns.itemTypeColumn));
        item.table = table;
        item.loadFromCursor(c, columns);
        // loadFromCursor fills the intent; a row whose intent stays null is dropped by returning
        // null.
        return item.intent == null ? null : item;
    }

    public DynamicIconItem createWidgetInfo(Cursor c, Context context, ItemColumns columns) {
        // Always the favorites table and its cache, whatever row is passed.
        DynamicIconItem item = new DynamicIconItem(favoritesCache, context.getPackageManager(), 3);
        item.table = "favorites";
        item.loadFromCursor(c, columns);
        return item;
    }

    public RecommendItemInfo createRecommendInfo(Cursor c, Context context, ItemColumns columns) {
        RecommendItemInfo item = new RecommendItemInfo();
        item.table = "favorites";
        item.loadFromCursor(c, columns);
        return item;
    }

    public static FolderInfo findOrMakeFolder(HashMap<Long, FolderInfo> folders, long id, String table) {
        // Each id maps to one FolderInfo; the first call creates it with only id and table set and
        // stores it in the map.
        FolderInfo folder = folders.get(id);
        if (folder == null) {
            folder = new FolderInfo();
            folder.id = id;
            folder.table = table;
            folders.put(id, folder);
        }
        return folder;
    }

    /**
     * Synchronized, so all threads share one instance, created lazily for the default locale.
     */
    public static synchronized Collator getCollator() {
        if (collator == null) {
            collator = Collator.getInstance();
        }
        return collator;
    }

    /** Recommendations whose app got installed leave the desktop. */
    public void removeRecommendItems(ArrayList items) {
        // removeAll drops every entry equal to one in items; the same list is then handed to
        // AddItemsTask on the main thread.
        favorites.items.removeAll(items);
        uiHandler.post(new AddItemsTask(this, items));
    }

    public void setPackageEventListener(PackageEventListener listener) {
        packageEventListener = listener;
    }

    public void registerStatusBarListener(StatusBarListener listener) {
        statusBarListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // op 0 means there is nothing to do; the branches below set 1 to 4 by action and by the
        // replacing flag.
        final String action = intent.getAction();
        String[] packages = null;
        int op = 0;
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            // The package name is the data uri's scheme-specific part, so package:com.example.app
            // gives com.example.app; a missing or empty one is ignored.
            final String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
            if (pkg == null || pkg.length() == 0) {
                return;
            }
            // A package update sends REMOVED and then ADDED, both with EXTRA_REPLACING true. The
            // replacing REMOVED leaves op at 0 and is dropped, and the replacing ADDED becomes op
            // 2, like CHANGED.
            final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            packages = new String[] { pkg };
            if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                op = 2;
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                op = replacing ? 2 : 1;
                if (!replacing) {
                    notifyPackage(context, pkg, true);
                }
            } else if (!replacing) {
                op = 3;
                notifyPackage(context, pkg, false);
            }
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
            // External-storage broadcasts carry a list of packages: becoming available maps to op
            // 1, like a fresh install, and becoming unavailable maps to op 4.
            packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            op = 1;
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
            packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            op = 4;
        }
        // Unknown actions, replacing removals and empty package lists stop here.
        if (op == 0 || packages == null || packages.length == 0) {
            return;
        }
        // The progress task goes to the main thread, and the change goes to the worker thread
        // behind any load already posted.
        uiHandler.post(new ShowProgressTask(this));
        workerHandler.post(new PackageChangeTask(this, op, packages));
    }

    /** A signed theme apk: the theme action among its activities. */
    private static boolean isTheme(Context context, String pkg) {
        // Only a package among the installed theme activities counts, and then only if its
        // signature check passes; the first match decides.
        for (ResolveInfo info : ThemeFactory.searchInstalledApkThemes(context)) {
            if (pkg.equals(info.activityInfo.packageName)) {
                return CheckThemeCertificates.checkApkSignature(context, pkg);
            }
        }
        return false;
    }

    private void notifyPackage(Context context, String pkg, boolean added) {
        // Removals are always passed on, additions only for theme packages.
        if (packageEventListener != null && (!added || isTheme(context, pkg))) {
            if (added) {
                packageEventListener.onPackageAdded(pkg);
            } else {
                packageEventListener.onPackageRemoved(pkg);
            }
        }
        // Separately, installing or removing the status bar package notifies the status bar
        // listener.
        if (statusBarListener != null && "com.zenrorio.statusbar".equals(pkg)) {
            if (added) {
                statusBarListener.onStatusBarAvailable();
            } else {
                statusBarListener.onStatusBarUnavailable();
            }
        }
    }
}
