/*
 * Runs the home-screen activity: it inflates the workspace, drawer, dock, floating bar and screen
 * snaps, wires them to one DragController, and receives the model's binding callbacks that turn
 * ItemInfo records into icon, folder and dynamic views. onCreate loads shared caches and settings,
 * compares the saved locale, MCC and MNC with the current configuration, builds the views and
 * calls applyTheme, which either rebinds items already in memory or restarts the model loader.
 * onBindingFinished ends loading, reopens folders saved in the instance state and runs the
 * deferred view-state restore. Clicks, keys, back presses and scrolls then switch between
 * workspace and drawer, change LaunchModeHolder modes and toggle the floating bar and status bar;
 * delayed work goes to the handler as numbered messages.
 */
package com.zenrorio.launcher;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.view.Display;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.zenrorio.launcher.datamode.LauncherModel;
import com.zenrorio.launcher.dockbar.Dockbar;
import com.zenrorio.launcher.dockbar.FloatDockbar;
import com.zenrorio.launcher.drawer.DrawerLayer;
import com.zenrorio.launcher.drawer.Drawerspace;
import com.zenrorio.launcher.dynamic.DynamicIconView;
import com.zenrorio.launcher.folder.Folder;
import com.zenrorio.launcher.folder.FolderIcon;
import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.observer.ThemeNotificationObserver;
import com.zenrorio.launcher.screen.AbstractScrollView;
import com.zenrorio.launcher.screen.CellLayout;
import com.zenrorio.launcher.screen.Workspace;
import com.zenrorio.launcher.screen.snap.ScreenSnaps;
import com.zenrorio.launcher.theme.ITheme;
import com.zenrorio.launcher.theme.ThemeManager;
import com.zenrorio.launcher.theme.ui.ThemeActivity;
import com.zenrorio.launcher.view.AbsIconView;
import com.zenrorio.launcher.view.ScreenIndicator;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AddItemsRunnable;
import unnamed.Analytics;
import unnamed.AnalyticsAgent;
import unnamed.AppLog;
import unnamed.BillingHelper;
import unnamed.BuildInfo;
import unnamed.Callbacks;
import unnamed.Cell;
import unnamed.CloseSystemDialogsReceiver;
import unnamed.CommonPrefs;
import unnamed.ConfigChangeHub;
import unnamed.ConfirmDialog;
import unnamed.CrashHandler;
import unnamed.DateUtils;
import unnamed.DesignConfig;
import unnamed.DesktopItemInfo;
import unnamed.DisplayUtils;
import unnamed.DragController;
import unnamed.DragScrollListener;
import unnamed.DrawerArranger;
import unnamed.DropPositionResolver;
import unnamed.DropTargetView;
import unnamed.DynamicIconItem;
import unnamed.DynamicIconRegistry;
import unnamed.FadeInUpdater;
import unnamed.FileCacheUtils;
import unnamed.FileUtils;
import unnamed.FolderInfo;
import unnamed.FolderOpenAnimator;
import unnamed.GridSizeConfig;
import unnamed.GuideOkListener;
import unnamed.HideViewOnEnd;
import unnamed.IconBitmaps;
import unnamed.IconCache;
import unnamed.IconUpdateListener;
import unnamed.ItemCapabilities;
import unnamed.ItemChangeListener;
import unnamed.ItemDatabase;
import unnamed.ItemInfo;
import unnamed.ItemInfoHelper;
import unnamed.LaunchModeHolder;
import unnamed.LauncherHandler;
import unnamed.LauncherLoadTask;
import unnamed.LoadResult;
import unnamed.LoadWorkspaceRetryThread;
import unnamed.LoadWorkspaceThread;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.PaidFinishedCallback;
import unnamed.PaintHelper;
import unnamed.RateCancelListener;
import unnamed.RateOkListener;
import unnamed.RecommendItemInfo;
import unnamed.RecommendPresenter;
import unnamed.ReloadRunnable;
import unnamed.ScaleAnimationIn;
import unnamed.ScaleAnimationOut;
import unnamed.ScreenMode;
import unnamed.ScrollListener;
import unnamed.SetDefaultCancelListener;
import unnamed.SetDefaultListener;
import unnamed.ShowViewOnStart;
import unnamed.SoftDecelerateInterpolator;
import unnamed.SpringDecelerateInterpolator;
import unnamed.StatusBarWrapper;
import unnamed.TelephonyObserver;
import unnamed.ThemePrefs;
import unnamed.TutorialOverlay;
import unnamed.Utils;
import unnamed.ViewAlphaUpdater;
import unnamed.WallpaperFileManager;
import unnamed.WallpaperUtils;
import unnamed.WindowUtils;
import unnamed.WorkspaceCellConfig;

public final class Launcher extends Activity implements View.OnClickListener, View.OnLongClickListener,
		IconUpdateListener, ItemChangeListener, Callbacks,
		DropPositionResolver, ScrollListener {

	/**
	 * Static, so it is shared by every Launcher instance in the process. getState and setState
	 * read and write it only while holding lock, so a value written on one thread is seen by the
	 * next read on another. It starts at 2.
	 */
	private static int state = 2;
	private static final Object lock = new Object();

	/**
	 * Set by startActivityForResult for any non-negative request code and cleared only by
	 * closeDialogs. While it is true, isBusy reports busy, so the options menu and long presses
	 * are refused, and onSaveInstanceState writes the pending add cell and rename folder.
	 */
	private boolean waitingForResult;//waiting for result state
	/**
	 * Kept until onBindingFinished, which passes it to the default onRestoreInstanceState after
	 * all items have been bound.
	 */
	private Bundle restoredState;//the bundle passed to onRestoreInstanceState

	private LauncherModel model;
	/**
	 * Desktop items take their icons from bigIcons in inflateItemView. Drawer items, dynamic icons
	 * and the icon refresh in onItemUpdated take theirs from normalIcons. updateLocaleConfig
	 * empties both caches when the configuration has changed.
	 */
	private IconCache normalIcons;
	private IconCache bigIcons;
	private TutorialOverlay tipManager;

	/**
	 * Compared in onItemUpdated against the first screen's cell count and against pendingIconCount
	 * to decide when the progress dialog may be dismissed.
	 */
	private int loadedIconCount = 0;//icons refreshed after loading
	/**
	 * Written by checkInstalledShortcuts with the number of shortcuts whose icon file is missing.
	 */
	private int pendingIconCount = 0;//shortcuts queued for icon loading

	private DragController dragController;
	private Workspace workspace;//Interaction area
	private Drawerspace drawerSpace;//Drawer Space
	private ScreenSnaps screenSnaps;
	private DragLayer dragLayer;
	private DrawerLayer drawerLayer;
	private Dockbar dockbar;//short cut bar
	private FloatDockbar floatDockbar;//floating bar
	private ScreenIndicator screenIndicator;

	/**
	 * Saved by onSaveInstanceState and rebuilt by restoreState while a started activity result is
	 * still pending.
	 */
	private FolderInfo renamingFolder;//folder pending rename
	/**
	 * Rebuilt from the saved bundle by restoreState with dirty set, so a second save before the
	 * result arrives writes it again.
	 */
	private Cell pendingAddItem;//pending add item

	/**
	 * Holds the drawer open or close animation. Each new animated open or close cancels the
	 * previous set first, so two drawer animations never overlap.
	 */
	private AnimatorSet runningAnimator;
	private LayoutInflater inflater;

	private LaunchModeHolder stateManager;//current layout mode

	private DesignConfig desktopPrefs;//attribute settings
	private BillingHelper billingHelper;//in-app billing
	private StatusBarWrapper navigationBar;
	private LoadingDialog progressDialog;//loading dialog
	private LoadingDialog themeLoadingDialog;
	public ThemeManager themeManager;//theme management 
	private WallpaperFileManager wallpaperStore;

	private Bundle savedState;//Save bundle
	/**
	 * True from creation and again at every applyTheme call; onBindingFinished sets it to false.
	 * Together with waitingForResult it forms isBusy.
	 */
	private boolean workspaceLoading = true;//data is being loaded
	/**
	 * Set to true by showDrawer and not reset anywhere in this class. Once set, every
	 * showWorkspace call also checks whether to schedule the hint and rate messages.
	 */
	private boolean drawerOpening = false;//drawer has been shown
	/**
	 * True before the first onResume and after every onPause. It is what isBindingDone and
	 * isPausedFor return.
	 */
	private boolean inBackground = true;//in the background
	/**
	 * Computed once in onCreate; showWorkspace clears it after scheduling the hint message, so the
	 * hint is scheduled at most once per activity.
	 */
	private boolean showHint = false;//display hints

	/**
	 * Registered in onCreate for ACTION_CLOSE_SYSTEM_DIALOGS and unregistered in onDestroy; the
	 * two calls must stay paired.
	 */
	private final BroadcastReceiver closeDialogsReceiver = new CloseSystemDialogsReceiver(this, null);

	/**
	 * onKeyDown feeds unhandled key presses into this buffer through TextKeyListener. startSearch
	 * reads it and then clears it when no query is passed.
	 */
	private SpannableStringBuilder searchText = null;//typed search text
	/**
	 * Set by openFolder and cleared through setFolderPopup(null) in closeFolderPopup. While it is
	 * non-null, updateLayoutState leaves the screen snaps and the drawer open state alone.
	 */
	private FolderOpenAnimator openFolderPopup = null;//currently open folder

	private TelephonyObserver dockMonitor = null;
	private ThemeNotificationObserver themeObserver = null;//Change the theme listener

	/**
	 * Stays true from onCreate until the first onPause, or until onBindingFinished applies a
	 * pending theme change. While it is true, applyTheme also refreshes the normal icon cache and
	 * onResume skips the theme-change check.
	 */
	private boolean firstResume = true;
	/**
	 * Zero until the first pause. onResume compares it with the current time to decide whether to
	 * reset to the workspace.
	 */
	private long lastPauseTime = 0l;//last Pause

	/**
	 * Static and shared by all instances. It is null until setLocaleConfig is called. label holds
	 * the locale string, cellX the MCC and cellY the MNC, each read from and written to
	 * launcher.preferences.
	 */
	private static LoadResult localeConfig = null;

	private int stateNormal = 1;
	private int stateOverview = 2;
	private int currentState = stateNormal;//current state

	/**
	 * Read and written only through the static isIgnoreInput and setIgnoreInput accessors.
	 */
	private boolean ignoreInput = false;

	/**
	 * Receives the numbered messages sent in this class (1, 3, 5, 6, 8, 9 and 10); what each
	 * number does is handled inside LauncherHandler. The same handler is passed to the theme
	 * manager, the loader and the observers.
	 */
	private final Handler handler = new LauncherHandler(this);

	/**
	 * Static flags that outlive a single activity. onCreate reads both; onDestroy resets firstRun
	 * so a recreated activity does not repeat the first-run steps.
	 */
	public static boolean firstRun = false;
	public static boolean showTutorial = false;

	/**
	 * Static forwarding accessors that take the Launcher explicitly. Each one reads or writes a
	 * single private field, or calls a single private method, of the given instance.
	 */
	public static FloatDockbar getFloatDockbar(final Launcher launcher) {
		return launcher.floatDockbar;
	}

	/**
	 * Replaces the shared configuration for every instance. Returns the value just stored.
	 */
	public static LoadResult setLocaleConfig(final LoadResult loadResult) {
		return localeConfig = loadResult;
	}

	public static LoadingDialog setProgressDialog(final Launcher launcher, final LoadingDialog loadingDialog) {
		return launcher.progressDialog = loadingDialog;
	}

	/**
	 * Fills the given LoadResult from launcher.preferences. If the file is missing or a read
	 * fails, fields not yet read keep their old values.
	 */
	public static void loadLocaleConfig(final Context context, final LoadResult loadResult) {
		readLocaleConfig(context, loadResult);
	}

	public static void applyThemeTo(final Launcher launcher, final boolean needReload) {
		launcher.applyTheme(needReload);
	}

	public static LoadingDialog getProgressDialog(final Launcher launcher) {
		return launcher.progressDialog;
	}

	public static void saveLocaleConfig(final Context context, final LoadResult loadResult) {
		writeLocaleConfig(context, loadResult);
	}

	/**
	 * Returns the value just assigned, not the previous one.
	 */
	public static boolean setIgnoreInput(final Launcher launcher, final boolean enter) {
		return launcher.ignoreInput = enter;
	}

	public static boolean isIgnoreInput(final Launcher launcher) {
		return launcher.ignoreInput;
	}

	public static void showResetDialogFor(final Launcher launcher) {
		launcher.showResetDialog();
	}

	public static LauncherModel getModel(final Launcher launcher) {
		return launcher.model;
	}

	public static LoadingDialog getThemeLoadingDialog(final Launcher launcher) {
		return launcher.themeLoadingDialog;
	}

	public static void showGuideDialogFor(final Launcher launcher) {
		launcher.showGuideDialog();
	}

	public static boolean updateLocaleConfigFor(final Launcher launcher) {
		return launcher.updateLocaleConfig();
	}

	public static Workspace getWorkspaceOf(final Launcher launcher) {
		return launcher.workspace;
	}

	public static boolean isPausedFor(final Launcher launcher) {
		return launcher.inBackground;
	}

	/**
	 * The "update now" action sits in the negative button slot and cancel in the positive slot.
	 * Each listener also receives the dialog, so it can dismiss it.
	 */
	private void showResetDialog() {
		final MessageDialog updateDialog = new MessageDialog(this);
		updateDialog.setTopText(R.string.reset_failed_title);
		updateDialog.setMessageResource(R.string.reset_failed_msg);
		updateDialog.setNegativeButton(R.string.update_now, new RateOkListener(this, updateDialog));
		updateDialog.setPositiveButton(R.string.cancel, new RateCancelListener(this, updateDialog));
		updateDialog.show();
	}

	/**
	 * Logs set_default_show on every display, so the count reflects how often the dialog appeared.
	 */
	public void showSetDefaultDialog() {
		final MessageDialog setDefaultDialog = new MessageDialog(this);
		setDefaultDialog.setTopText(R.string.setting_tips_not_default);
		setDefaultDialog.setMessageResource(R.string.setting_set_default_summary);
		setDefaultDialog.setNegativeButton(R.string.dont_miss_it, new SetDefaultListener(this, setDefaultDialog));
		setDefaultDialog.setPositiveButton(R.string.cancel, new SetDefaultCancelListener(this, setDefaultDialog));
		setDefaultDialog.show();
		Analytics.logOperation("set_default_show");
	}

	private void showGuideDialog() {
		final ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setTopText(R.string.guide_title);
		confirmDialog.setMessageResource(R.string.guide_content);
		confirmDialog.setPositiveButton(R.string.ok, new GuideOkListener(this, confirmDialog));
		confirmDialog.show();
		Analytics.logOperation("d_guide_show");
	}

	/**
	 * Passed straight to StatusBarWrapper, which owns the status bar state.
	 */
	public void setNavigationEnabled(final boolean visible) {
		navigationBar.setStatusBarVisible(visible);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		firstResume = true;
		// Analytics dimension and billing setup run before any view exists, so they must not
		// depend on the layout.
		Analytics.sendCustomDimension("home");

		AppsFlyerLib.a(getApplicationContext());

		billingHelper = BillingHelper.getInstance(this);
		billingHelper.checkSetup();
		// Window layout limits are lifted only on API 13 and later.
		if (BuildInfo.isApi13OrLater()) {
			WindowUtils.disableLayoutLimits(getWindow());
		}

		// In landscape the only effect is an informative toast; loading continues unchanged.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Toast.makeText(this, R.string.land_tips, Toast.LENGTH_LONG).show();
			AppLog.debug("Launcher", "land_tips   ");
		}
		final LauncherApp application = (LauncherApp) getApplication();
		// Shared singletons come first: model, both icon caches, wallpaper store and design
		// settings. bindViews and applyTheme below read them.
		stateManager = LaunchModeHolder.getInstance();
		model = LauncherApp.getModel();
		normalIcons = LauncherApp.getCache(false);
		bigIcons = LauncherApp.getCache(true);
		wallpaperStore = WallpaperFileManager.getInstance();
		desktopPrefs = DesignConfig.getInstance(getApplicationContext());
		dragController = new DragController(this);
		tipManager = new TutorialOverlay();
		inflater = getLayoutInflater();

		boolean localeChanged = false;
		// First run only: the default wallpaper is saved when none is set. restoreRecentLocale may
		// then adopt a theme id recorded in the last 20 minutes.
		if (firstRun) {
			if (WallpaperUtils.hasWallpaper(getApplicationContext())) {
				Analytics.logOperation("on_live_wp");
			} else {
				WallpaperUtils.saveWallpaperAsync(getApplicationContext(), "default_wallpaper.jpg");
			}
			restoreRecentLocale();
		}
		themeManager = ThemeManager.getIns(LauncherApp.getInstance());
		// The grid size is loaded before layout inflation and binding, because bindItemsAdded and
		// bindItemsUpdated place new items using GridSizeConfig.itemsPerRow and rowsPerPage.
		GridSizeConfig.loadGridSize(this);

		// If the locale, MCC or MNC differs from the saved values, the result is true, and
		// applyTheme below then forces a full model reload instead of rebinding cached items.
		localeChanged = updateLocaleConfig();
		setWallpaperDimensions();

		setContentView(R.layout.launcher);
		// bindViews needs the inflated layout, and restoreState needs the workspace that bindViews
		// stores, so this order must be kept.
		bindViews();
		navigationBar = StatusBarWrapper.getInstance(getApplicationContext());
		navigationBar.attachLauncher(this);
		savedState = savedInstanceState;
		restoreState(savedState);

		// The selection is placed at 0 because TextKeyListener inserts typed characters at the
		// selection.
		searchText = new SpannableStringBuilder();
		Selection.setSelection(searchText, 0);

		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(closeDialogsReceiver, filter);

		LauncherApp.getHelper().setListener(this);

		// First run: the tutorial overlay is enabled, the loading dialog is shown and message 1 is
		// sent after 500 ms.
		if (firstRun) {
			tipManager.setLauncher(this);
			tipManager.setEnabled(true);
			showProgressDialog();
			handler.sendEmptyMessageDelayed(1, 500l);
		}
		if (showTutorial) {
			handler.sendEmptyMessageDelayed(10, 500l);
		}

		// The hint is wanted on first run, or whenever another app is the default home.
		showHint = firstRun || !Utils.isDefaultLauncher(getApplicationContext());

		// Both branches amount to applyTheme(localeChanged). A locale change forces a reload;
		// otherwise items already in memory may be rebound.
		if (localeChanged) {
			applyTheme(true);
		} else {
			applyTheme(false);
		}
		if (firstRun) {
			// On first run the current theme id is reported through WallpaperUtils after the theme
			// has been applied.
			WallpaperUtils.sendThemeName(this, ThemePrefs.getCurrentThemeId(getApplicationContext()));
		}
	}

	@Override
	protected void onPostCreate(android.os.Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	/**
	 * Reads a JSON object with "source" and "time" from the theme source file. If that time is no
	 * more than 20 × 60 × 1000 = 1,200,000 ms in the past, the current theme id is set to source.
	 * Example: written 5 minutes ago gives 300,000 ≤ 1,200,000, so it is applied; written 25
	 * minutes ago, it is ignored. Read and parse errors leave the theme id unchanged.
	 */
	private void restoreRecentLocale() {

		File file = FileCacheUtils.getThemeSourceFile();
		String themeSource = "";
		try {
			if (file != null) {
				themeSource = FileUtils.readText(file, "UTF-8");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(themeSource)) {
			try {
				JSONObject json = new JSONObject(themeSource);
				String source = json.getString("source");
				// getLong throws JSONException when the key is missing or not numeric; that
				// exception is caught below, like a missing source.
				Long time = json.getLong("time");
				if (System.currentTimeMillis() - time <= 20 * 60 * 1000) {
					ThemePrefs.setCurrentThemeId(getApplicationContext(), source);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * With no shared configuration yet, it starts LauncherLoadTask and returns false. Otherwise it
	 * compares the saved locale, MCC and MNC with the current Configuration. A saved label that is
	 * empty, or a saved MCC or MNC of -1, is not compared. Example: saved "en_US"/310/260 against
	 * current "fr_FR"/310/260 counts as a change, so the fields are overwritten, both caches
	 * emptied, the values written on a background thread, and true returned.
	 */
	private boolean updateLocaleConfig() {
		boolean localeChanged = false;
		if (localeConfig != null) {
			Configuration config = this.getResources().getConfiguration();
			String locale = localeConfig.label;
			String currentLocale = config.locale.toString();
			int savedMcc = localeConfig.cellX;
			int currentMcc = config.mcc;
			int savedMnc = localeConfig.cellY;
			int currentMnc = config.mnc;

			// Tests the current locale string, which the else branch below uses to fill in a
			// configuration that has no saved locale yet.
			boolean currentMccDefined = !TextUtils.isEmpty(currentLocale);
			// && binds tighter than ||, so this holds if any one of three tests holds: the locale
			// differs, the MCC differs or the MNC differs.
			boolean configChanged = !TextUtils.isEmpty(locale) && !currentLocale.equals(locale)
					|| savedMcc != -1 && currentMcc != savedMcc || savedMnc != -1 && currentMnc != savedMnc;
			localeChanged = configChanged;
			if (configChanged) {
				localeConfig.label = currentLocale;
				localeConfig.cellX = currentMcc;
				localeConfig.cellY = currentMnc;
				// Both icon caches are emptied before the write thread starts and before the
				// caller reloads with applyTheme(true).
				normalIcons.clearCache();
				bigIcons.clearCache();
				new LoadWorkspaceThread(this, "WriteLocaleConfiguration", localeConfig).start();
			} else if (TextUtils.isEmpty(locale) && currentMccDefined) {
				localeConfig.label = currentLocale;
				localeConfig.cellX = currentMcc;
				localeConfig.cellY = currentMnc;
				new LoadWorkspaceRetryThread(this, "WriteLocaleConfiguration", localeConfig).start();
			}
		} else {
			new LauncherLoadTask(this).execute();
		}
		return localeChanged;
	}

	public void showProgressDialog() {
		// Each call creates a new dialog and replaces the field. onBindingFinished later changes
		// its message, and message 8 is sent once icon loading reaches its threshold.
		progressDialog = new LoadingDialog(this);
		progressDialog.setMessageResource(R.string.is_loading_desktop);
		progressDialog.show();
	}

	public void showThemeLoadingDialog() {
		// Created once and reused. It is not shown while the activity is finishing, and a dialog
		// already on screen is left alone.
		if (themeLoadingDialog == null) {
			themeLoadingDialog = new LoadingDialog(this);
			themeLoadingDialog.setMessageResource(R.string.theme_loading);
		}
		if (!themeLoadingDialog.isShowing()) {
			if (!isFinishing()) {
				themeLoadingDialog.show();
			}
			AppLog.debug("Launcher", "mLoadingThemeDialog  show : " + themeLoadingDialog);
		}
	}

	/**
	 * The file holds one modified-UTF-8 string followed by two ints, in the order
	 * writeLocaleConfig writes them. A missing file is the normal first-run case and is ignored;
	 * the stream is closed in finally on every path.
	 */
	private static void readLocaleConfig(final Context context, final LoadResult loadResult) {
		DataInputStream in = null;
		try {
			in = new DataInputStream(context.openFileInput("launcher.preferences"));
			loadResult.label = in.readUTF();
			loadResult.cellX = in.readInt();
			loadResult.cellY = in.readInt();
		} catch (final FileNotFoundException e) {
			// the file doesn't exist yet.
		} catch (final IOException e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (final IOException e) {
				}
			}
		}
	}

	/**
	 * MODE_PRIVATE replaces any earlier contents. On an IOException the partly written file is
	 * deleted, so the next read finds no file instead of a truncated record.
	 */
	private static void writeLocaleConfig(final Context context, final LoadResult loadResult) {
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(context.openFileOutput("launcher.preferences", Context.MODE_PRIVATE));
			out.writeUTF(loadResult.label);
			out.writeInt(loadResult.cellX);
			out.writeInt(loadResult.cellY);
			out.flush();

		} catch (final FileNotFoundException e) {
		} catch (final IOException e) {
			context.getFileStreamPath("launcher.preferences").delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (final IOException e) {
				}
			}
		}
	}

	/**
	 * The lock makes this read consistent with the last setState from any thread.
	 */
	public static int getState() {
		synchronized (lock) {
			return state;
		}
	}

	public static void setState(final int s) {
		synchronized (lock) {
			state = s;
		}
	}

	/**
	 * Width is taken from the shorter display side and height from the longer, so the suggestion
	 * is portrait-shaped however the device is held. Example: a 1920×1080 landscape display
	 * suggests 1080×1920.
	 */
	private void setWallpaperDimensions() {
		final WallpaperManager wpm = WallpaperManager.getInstance(this);

		final Display display = getWindowManager().getDefaultDisplay();
		final boolean isPortrait = display.getWidth() < display.getHeight();
		int wpmWidth = isPortrait ? display.getWidth() : display.getHeight();
		int wpmHeight = isPortrait ? display.getHeight() : display.getWidth();
		wpmWidth *= 1;
		wpm.suggestDesiredDimensions(wpmWidth, wpmHeight);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registration is kept for the visible period only; onStop unregisters it.
		ConfigChangeHub.getInstance(this).register(this);

		// Suggests the current display width and height as given by DisplayUtils, after the
		// portrait-shaped suggestion made in onCreate.
		WallpaperManager.getInstance(this).suggestDesiredDimensions(DisplayUtils.getDisplayWidth(this) * 1, DisplayUtils.getDisplayHeight(this));
	}

	@Override
	protected void onStop() {
		super.onStop();
		ConfigChangeHub.getInstance(this).unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listeners are told of the resume before any view changes below.
		navigationBar.onLauncherResume();
		AnalyticsAgent.onResume(this);
		inBackground = false;

		// Every resume returns the layout to mode 0, the same mode that back and background taps
		// use to leave editing.
		updateLayoutState(0);

		long currentTime = System.currentTimeMillis();
		// A first resume (lastPauseTime 0) or a pause of 30 s or more resets to the workspace
		// without animation, hides the status bar and shows the floating bar. Example: paused at t
		// and resumed at t + 10 s keeps the current view; resumed at t + 45 s resets.
		if (lastPauseTime <= 0l || currentTime - lastPauseTime >= 30 * 1000) {
			showWorkspace(-1, false);
			navigationBar.setStatusBarVisible(false);
			floatDockbar.show();
		}

		// Both observers are created on the first resume of this instance and released only in
		// onDestroy, so later resumes reuse them.
		if (dockMonitor == null) {
			dockMonitor = new TelephonyObserver(this, handler);
			dockMonitor.setDockbar(floatDockbar);
			dockMonitor.registerObservers();
		}
		if (themeObserver == null) {
			themeObserver = ThemeNotificationObserver.getInstance(this);
			themeObserver.setNotifyHandler(handler);
			themeObserver.startListening();
		}
		// On the first resume onBindingFinished makes this check instead, so only later resumes
		// apply a theme request here.
		if (themeManager.handleChangeThemeRequest() && !firstResume) {
			applyThemeIfChanged();
		}
		ItemInfoHelper.setItemChangeListener(this);

		// When the report is due, the theme name is logged, or "default" when the big-icon cache
		// has no theme object.
		if (CommonPrefs.isThemeReportDue(getApplicationContext())) {
			ITheme theme = bigIcons.getThemeObject();
			if (theme == null) {
				Analytics.logStatistic("theme", "default");
			} else {
				Analytics.logStatistic("theme", theme.getThemeName());
			}
		}

		// Recommendations are pulled here only on resumes after the first, and only for users
		// without pro who are due for a pull.
		if (!firstRun && !firstResume) {
			if (!billingHelper.isPro() && CommonPrefs.isPullRecommendDue(getApplicationContext())) {
				new RecommendPresenter(getApplicationContext()).load();
			}
		}
		// Wallpaper, font and alpha changes made while paused are applied on each resume.
		applyPendingPreferences();
	}

	/**
	 * Returns true when the theme or the icon pack changed, after showing the theme dialog and
	 * starting the work. An icon change loads icons with false. A theme-only change loads icons
	 * with true when no icon resource is stored, and otherwise reapplies the theme with a forced
	 * reload. With nothing changed it does nothing and returns false.
	 */
	private boolean applyThemeIfChanged() {
		boolean needReload = false;
		boolean isThemeChanged = themeManager.isThemeChanged();
		boolean isIconChanged = themeManager.isIconChanged();
		if (isThemeChanged || isIconChanged) {
			showThemeLoadingDialog();
			needReload = true;
			if (isIconChanged) {
				themeManager.loadIcon(handler, false);
			} else {
				final String currIconRes = ThemePrefs.getCurrIconRes(this.getApplication());
				if (TextUtils.isEmpty(currIconRes)) {
					themeManager.loadIcon(handler, true);
				} else {
					applyTheme(true);
				}
			}
		}
		return needReload;
	}

	/**
	 * The fontChanged and alphaChanged flags are reset after use, so each change is applied once.
	 */
	private void applyPendingPreferences() {
		wallpaperStore.applyPendingWallpaper(getApplicationContext());
		if (desktopPrefs.fontChanged) {
			setWorkspaceTextColor(desktopPrefs.getFontColor());
			desktopPrefs.fontChanged = false;
		}
		if (desktopPrefs.alphaChanged) {
			// Uses the same getAlphaColor(0) that bindViews uses for the initial background.
			setBackgroundColor(desktopPrefs.getAlphaColor(0));
			desktopPrefs.alphaChanged = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		navigationBar.onLauncherPause();
		AnalyticsAgent.onPause(this);
		// After the first pause, theme requests are handled in onResume and applyTheme no longer
		// refreshes the normal icon cache on its own.
		firstResume = false;
		inBackground = true;
		// Any drag in progress is cancelled, so none carries over to the next resume.
		dragController.cancelDrag();
		lastPauseTime = System.currentTimeMillis();

		// Item-change callbacks are delivered only between onResume and onPause.
		ItemInfoHelper.setItemChangeListener(null);
	}

	/**
	 * The model is released before a configuration-change restart; the returned TRUE only marks
	 * that an instance was retained.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		model.release();
		return Boolean.TRUE;
	}

	private boolean isKeyboardNotFullscreen() {
		final InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		return !mgr.isFullscreenMode();
	}

	/**
	 * super gets the key first. An unhandled key other than Enter, while the keyboard is not
	 * fullscreen, is typed into searchText through TextKeyListener; if that leaves text in the
	 * buffer, a search opens. A long press on Menu is consumed without action.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean handled = super.onKeyDown(keyCode, event);
		if (!handled && isKeyboardNotFullscreen() && keyCode != KeyEvent.KEYCODE_ENTER
				&& TextKeyListener.getInstance().onKeyDown(workspace, searchText, keyCode, event)
				&& searchText != null && searchText.length() > 0) {
			handled = onSearchRequested();
		} else if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
			handled = true;
		}
		return handled;
	}

	private String getSearchText() {
		return searchText.toString();
	}

	/**
	 * Text and spans are cleared and the cursor moved back to 0, ready for the next typed query.
	 */
	private void clearSearchText() {
		searchText.clear();
		searchText.clearSpans();
		Selection.setSelection(searchText, 0);
	}

	/**
	 * Called from onCreate before any binding; a null bundle means a fresh start. In each key, -1
	 * or false is the default that means nothing was saved.
	 */
	private void restoreState(final Bundle savedState) {
		if (savedState == null) {
			return;
		}

		final int currentScreen = savedState.getInt("launcher.current_screen", -1);
		if (currentScreen > -1) {
			workspace.setCurrentScreen(currentScreen);
		}

		// These keys must match onSaveInstanceState. A value of -1 means nothing was saved; the
		// screen index is kept in cellIndex.
		final int addScreen = savedState.getInt("launcher.add_screen", -1);
		if (addScreen > -1) {
			pendingAddItem = new Cell();
			final Cell item = pendingAddItem;
			item.dirty = true;
			item.cellIndex = addScreen;
			item.x = savedState.getInt("launcher.add_cellX");
			item.y = savedState.getInt("launcher.add_cellY");
			item.spanX = savedState.getInt("launcher.add_spanX");
			item.spanY = savedState.getInt("launcher.add_spanY");
			// The saved occupancy array is read together with its grid dimensions, which give its
			// width and height.
			item.fillOccupied(savedState.getBooleanArray("launcher.add_occupied_cells"),
					savedState.getInt("launcher.add_countX"),
					savedState.getInt("launcher.add_countY"));
		}

		// The rename folder is reloaded from the model by table and id, because the saved bundle
		// holds only those two values.
		final boolean renameFolder = savedState.getBoolean("launcher.rename_folder", false);
		if (renameFolder) {
			final long id = savedState.getLong("launcher.rename_folder_id");
			final String table = savedState.getString("launcher.rename_folder_table");
			renamingFolder = model.loadFolder(this, table, id);
		}
	}

	/**
	 * Finds every top-level view under the drag layer and connects each to this activity and the
	 * shared DragController. Only the workspace and dock are registered as drop targets here; the
	 * drawer space is added and removed by showDrawer and showWorkspace, and the screen snaps by
	 * updateLayoutState.
	 */
	private void bindViews() {
		final DragController dragController = this.dragController;

		final DragLayer dragLayer = (DragLayer) findViewById(R.id.drag_layer);
		// The background starts from the design's alpha color, the same value
		// applyPendingPreferences reapplies.
		dragLayer.setBackgroundColor(desktopPrefs.getAlphaColor(0));
		dragLayer.setDragController(dragController);
		this.dragLayer = dragLayer;

		final Workspace workspace = (Workspace) dragLayer.findViewById(R.id.workspace);
		this.workspace = workspace;
		workspace.setSpaceDragLisener(this);
		workspace.setHapticFeedbackEnabled(false);
		workspace.setOnUpDownFling(this);

		drawerLayer = (DrawerLayer) dragLayer.findViewById(R.id.drawer);
		drawerLayer.setLauncher(this);
		drawerSpace = (Drawerspace) drawerLayer.findViewById(R.id.drawer_space);
		drawerSpace.setHapticFeedbackEnabled(false);
		drawerSpace.setOnUpDownFling(this);

		floatDockbar = (FloatDockbar) dragLayer.findViewById(R.id.floating_bar);
		floatDockbar.setLauncher(this);

		screenSnaps = (ScreenSnaps) dragLayer.findViewById(R.id.screen_snaps);
		screenSnaps.setLauncher(this);
		screenSnaps.setOnDesktop(true);

		final Dockbar dockbar = (Dockbar) dragLayer.findViewById(R.id.dock);
		this.dockbar = dockbar;
		dockbar.setLauncher(this);
		dockbar.setDragController(dragController);
		dockbar.setHapticFeedbackEnabled(false);
		dockbar.setOnLongClickListener(this);

		workspace.setOnClickListener(this);
		workspace.setOnLongClickListener(this);
		workspace.setDragController(dragController);
		workspace.setLauncher(this);

		drawerSpace.setOnClickListener(this);
		drawerSpace.setOnLongClickListener(this);
		drawerSpace.setDragController(dragController);
		drawerSpace.setLauncher(this);

		// The casts require the workspace to be a DragScrollListener and a DropTargetView, and the
		// dock a DropTargetView.
		dragController.setScrollListener((DragScrollListener) workspace);
		dragController.setScrollParent(dragLayer);
		dragController.setRootView(workspace);
		dragController.addDropTarget((DropTargetView) workspace);
		dragController.addDropTarget((DropTargetView) dockbar);

		screenIndicator = (ScreenIndicator) dragLayer.findViewById(R.id.screen_indicator);
		// The indicator starts with the number of workspace screens and the current one, so it
		// matches before any binding.
		screenIndicator.setScreens(this.workspace.getChildCount(), getViewPageIndex(this.workspace));
		this.workspace.setScreenIndicator(screenIndicator);
	}

	public View createShortcutView(final DesktopItemInfo info) {
		// The current workspace screen is passed only as the inflation parent for layout
		// parameters; inflateItemView does not attach the view to it.
		final ViewGroup favorite = (ViewGroup) workspace.getChildAt(workspace.getCurrentScreen());
		return inflateItemView(R.layout.shortcut, favorite, info);
	}

	public View createDrawerIconView(final DesktopItemInfo info) {
		// Drawer icons also use the current workspace screen as inflation parent; only the layout
		// resource differs.
		final ViewGroup container = (ViewGroup) workspace.getChildAt(workspace.getCurrentScreen());
		return inflateItemView(R.layout.drawer_shortcut, container, info);
	}

	/**
	 * Desktop items use the big cache, theme padding and font settings; drawer items use the
	 * normal cache and a dimension resource padding. Text size halves the deviation of
	 * PaintHelper.scaleY from 1: scaleY 0.8 gives (1 − 0.2/2) × 12 = 10.8, scaleY 1.2 gives 1.1 ×
	 * 12 = 13.2. Padding is the theme's drawablePadding divided by PaintHelper.maxDensity, times
	 * the icon scale.
	 */
	public View inflateItemView(final int id, final ViewGroup root, final DesktopItemInfo info) {
		final AbsIconView favorite = (AbsIconView) inflater.inflate(id, root, false);
		// Home items use the big icon cache and the big-icon flag; drawer items use the normal
		// cache.
		if (info.isOnDesktop()) {
			favorite.setBigIcon(true);
			favorite.setCompoundDrawablesWithIntrinsicBounds(null, info.getIcon(bigIcons), null, null);
		} else {
			favorite.setCompoundDrawablesWithIntrinsicBounds(null, info.getIcon(normalIcons), null, null);
		}
		favorite.setShowNew(info.isNew);
		favorite.setText(info.title);
		favorite.setOnClickListener(Launcher.this);

		if (info.isOnDesktop()) {
			favorite.setCompoundDrawablePadding((int) (bigIcons.getThemeFloat("drawablePadding", false)
					/ PaintHelper.maxDensity * IconBitmaps.getIconScale(getApplicationContext())));

			int fontColor = desktopPrefs.getFontColor();
			// A font color of -2 means the theme's font and shadow colors are used; any other
			// value is used as is, with its inverted color as shadow.
			if (fontColor == -2) {
				final int color = (int) bigIcons.getThemeFloat("desktop_font_color", false);
				favorite.setTextColor(color);
				favorite.setShadowLayer(1.0f, 0, 0, (int) bigIcons.getThemeFloat("desktop_font_shadow_color", false));
			} else {
				favorite.setTextColor(fontColor);
				favorite.setShadowLayer(1.0f, 0, 0, Utils.invertColor(fontColor));
			}
			favorite.setTextSize((PaintHelper.scaleY < 1.f ? 1.f - Math.abs(1.f - PaintHelper.scaleY) / 2 : 1.f + Math.abs(1.f - PaintHelper.scaleY) / 2)
					* 12.0f);
		} else {
			favorite.setCompoundDrawablePadding((int) (getResources().getDimension(R.dimen.drawable_padding) * PaintHelper.scaleY));
		}

		// The link runs both ways: the item knows its view, and the view's tag holds the item,
		// which onClick and onLongClick read back.
		info.setHostView(favorite);
		favorite.setTag(info);
		return favorite;
	}

	public FolderIcon createFolderIconView(final ItemInfo info) {
		final ViewGroup folderContainer = (ViewGroup) workspace.getChildAt(workspace.getCurrentScreen());
		// The folder view handles its own long presses; only clicks are routed here, and they open
		// the folder.
		final FolderIcon newFolder = FolderIcon.createFolderIcon(R.layout.folder_icon, this, folderContainer, (FolderInfo) info);
		newFolder.setOnClickListener(this);
		return newFolder;
	}

	/**
	 * Applied to each of the two spaces that is visible at the time of the call.
	 */
	public void setDeleteMode(boolean isDelete) {
		if (workspace.getVisibility() == View.VISIBLE) {
			workspace.setWorkspaceCurrentCelllayoutDelete(isDelete);
		}
		if (drawerSpace.getVisibility() == View.VISIBLE) {
			drawerSpace.setWorkspaceCurrentCelllayoutDelete(isDelete);
		}
	}

	public DynamicIconView createDynamicIconView(final DynamicIconItem info) {
		// The registry picks the dynamic icon type from the item's value; the icon comes from the
		// normal cache, as for drawer items.
		final DynamicIconView view = DynamicIconRegistry.getDynamicIcon(this, info.getValue()).createView(this);
		view.setCompoundDrawablesWithIntrinsicBounds(null, info.getIcon(normalIcons), null, null);
		view.setText(info.title);
		info.setHostView(view);
		view.setTag(info);
		return view;
	}

	public void closeDialogs() {
		getWindow().closeAllPanels();//Close all panels
		try {
			// dismissDialog throws when that dialog was never created, so any exception is ignored
			// here.
			dismissDialog(DIALOG_CREATE_SHORTCUT);
		} catch (Exception e) {
		}
		// Clearing this ends the busy state that startActivityForResult began.
		waitingForResult = false;
	}
	
	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);

		final String action = intent.getAction();
		// A home intent closes dialogs and returns to the workspace. The absence of
		// FLAG_ACTIVITY_BROUGHT_TO_FRONT marks the activity as already in front, which selects an
		// animated return from the drawer and is passed to moveToDefaultScreen.
		if (Intent.ACTION_MAIN.equals(action)) {
			closeDialogs();
			boolean alreadyOnHome = false;
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
				alreadyOnHome = true;
			} else {
				alreadyOnHome = false;
			}
			if (isDrawerVisible()) {
				if (alreadyOnHome) {
					showWorkspace(-1, true);
				} else {
					showWorkspace(-1, false);
				}
			} else {
				// No screen move is started while the workspace is already animating.
				if (!workspace.isAnimating()) {
					workspace.moveToDefaultScreen(alreadyOnHome);
				}
			}
			// The soft keyboard is hidden only when the decor view exists and is attached to a
			// window.
			View v = getWindow().peekDecorView();
			if (v != null && v.getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}

		// This action shows the workspace and, when extra_iab is "pro" and extra_theme is
		// non-empty, starts a purchase. The callback carrying the theme name is attached only if
		// startPurchase returned true.
		if ("com.zenrorio.launcher.action.MAIN".equals(action)) {
			showWorkspace(-1, false);
			final String purchaseFrom = intent.getStringExtra("extra_iab");
			final String checkThemeName = intent.getStringExtra("extra_theme");
			if (billingHelper != null && "pro".equals(purchaseFrom) && !TextUtils.isEmpty(checkThemeName)) {
				final boolean prepared = billingHelper.startPurchase(this);
				Analytics.logOperation("buy_from_theme");
				if (prepared) {
					billingHelper.setListener(new PaidFinishedCallback(this, checkThemeName));
				}
			}
		}
	}

	/**
	 * Refreshes icon caches and theme data, then binds items. With needReload false and both
	 * favorites and drawer lists non-empty, items already in memory are rebound through
	 * loadWorkspaceItems; otherwise the model's loaded flags are reset and the loader restarts. If
	 * the theme asks for a clean design, the design settings are reset and the background set to
	 * 0.
	 */
	private void applyTheme(final boolean needReload) {
		showThemeLoadingDialog();
		if (firstResume || themeManager.isIconChanged()) {
			// The normal cache is refreshed only on the first resume or after an icon-pack change;
			// the big cache is refreshed on every call.
			normalIcons.refreshTheme(false);
		}
		bigIcons.refreshTheme(false);
		themeManager.initCurrentTheme();
		refreshFloatDockbar();
		// Loading is marked as running before binding starts, so isBusy is true until
		// onBindingFinished.
		workspaceLoading = true;
		if (!needReload && ItemInfoHelper.getFavorites().size() != 0 && ItemInfoHelper.getDrawerItems().size() != 0) {
			model.bindCallbacks(this);
			loadWorkspaceItems();
		} else {
			model.reloadRequested = false;
			model.workspaceLoaded = false;
			model.bindCallbacks(this);
			model.startLoader(this, handler);
		}
		if (themeManager.needCleanDesign()) {
			desktopPrefs.resetDesign();
			setBackgroundColor(0);
		}
	}

	private void refreshFloatDockbar() {
		floatDockbar.loadIcons();
	}

	private void loadWorkspaceItems() {
		// Example: with 25 favorites, items 0–8 are bound now and AddItemsRunnable is posted for
		// the rest; with 5, all are bound and screen 0 is selected. Dock items are always bound in
		// full.
		ArrayList<ItemInfo> favorites = ItemInfoHelper.getFavorites();

		// bind the first nine items now, the rest later
		if (favorites.size() > 9) {
			bindItemsRange(favorites, 0, 9);
			handler.post(new AddItemsRunnable(this, favorites));
		} else {
			bindItemsRange(favorites, 0, favorites.size());
			workspace.setCurrentScreen(0);
		}
		bindItemsRange(model.favorites.hotseatItems, 0, model.favorites.hotseatItems.size());

		// Message 9 is scheduled and ReloadRunnable runs 50 ms later, after the first screen's
		// views are in place.
		onPackagesUpdated();
		handler.postDelayed(new ReloadRunnable(this), 50);
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedState) {
		// Applied once binding has finished.
		restoredState = savedState;
	}

	/**
	 * Saves the current screen, the id and table of each open folder, and, while a result is
	 * pending, the add cell and rename folder. The default view-state save runs only when no
	 * folder is open.
	 */
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		outState.putInt("launcher.current_screen", workspace.getCurrentScreen());
		final ArrayList<Folder> folders = getOpenFolders();
		if (folders.size() > 0) {
			final int count = folders.size();
			// The ids and tables arrays are parallel, and onBindingFinished reads them back by the
			// same index.
			long[] ids = new long[count];
			String[] tables = new String[count];
			for (int i = 0; i < count; i++) {
				final FolderInfo folder = folders.get(i).getFolderInfo();
				ids[i] = folder.id;
				tables[i] = folder.table;
			}
			outState.putLongArray("launcher.user_folder", ids);
			outState.putStringArray("launcher.user_folder_table", tables);
		} else {
			super.onSaveInstanceState(outState);
		}

		// The target screen's occupancy grid is stored with its X and Y counts, so restoreState
		// can rebuild the cell and its surroundings.
		if (pendingAddItem != null && pendingAddItem.dirty && waitingForResult) {
			final Cell add = pendingAddItem;
			final CellLayout layout = (CellLayout) workspace.getChildAt(add.cellIndex);
			outState.putInt("launcher.add_screen", add.cellIndex);
			outState.putInt("launcher.add_cellX", add.x);
			outState.putInt("launcher.add_cellY", add.y);
			outState.putInt("launcher.add_spanX", add.spanX);
			outState.putInt("launcher.add_spanY", add.spanY);
			outState.putInt("launcher.add_countX", layout.getCellCountX());
			outState.putInt("launcher.add_countY", layout.getCellCountY());
			outState.putBooleanArray("launcher.add_occupied_cells", layout.getOccupancy());
		}
		if (renamingFolder != null && waitingForResult) {
			outState.putBoolean("launcher.rename_folder", true);
			outState.putLong("launcher.rename_folder_id", renamingFolder.id);
			outState.putString("launcher.rename_folder_table", renamingFolder.table);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// firstRun is reset so a recreated activity skips the first-run wallpaper, tutorial and
		// loading steps.
		firstRun = false;

		LauncherApp.getHelper().setListener(null);
		TextKeyListener.getInstance().release();

		// The model is released before the items' host views are cleared, then the receiver,
		// observers, billing helper and theme dialog are released.
		model.release();
		releaseItems();

		unregisterReceiver(closeDialogsReceiver);
		if (dockMonitor != null) {
			dockMonitor.setDockbar(null);
			dockMonitor.unregisterObservers();
		}
		if (themeObserver != null) {
			themeObserver.setNotifyHandler(null);
			themeObserver.stopListening();
		}
		if (billingHelper != null) {
			billingHelper.dispose();
			billingHelper = null;
		}
		if (themeLoadingDialog != null && themeLoadingDialog.isShowing()) {
			themeLoadingDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// The billing helper sees each result first; only results it did not handle go to the
		// default handling.
		if (billingHelper != null) {
			if (!billingHelper.onActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			} else {
				AppLog.debug("Launcher", "onActivityResult handled by IABUtil.");
			}
		}
	}

	@Override
	public void startActivityForResult(final Intent intent, final int requestCode) {
		// Negative request codes, as passed by startActivity, do not mark the activity as waiting
		// for a result.
		if (requestCode >= 0) {
			waitingForResult = true;
		}
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void startSearch(String initialQuery, final boolean selectInitialQuery, Bundle appSearchData, final boolean globalSearch) {
		// A null query takes the text typed on the home screen and empties the buffer. A null data
		// bundle is replaced by one tagged source=launcher-search. The search runs through
		// SearchManager with this component.
		if (initialQuery == null) {
			initialQuery = getSearchText();
			clearSearchText();
		}

		if (appSearchData == null) {
			appSearchData = new Bundle();
			appSearchData.putString("source", "launcher-search");
		}
		final SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		manager.startSearch(initialQuery, selectInitialQuery, getComponentName(), appSearchData, globalSearch);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// While busy the menu is not shown at all. Item ids are 0 for settings, 1 for pro and 2
		// for theme, and onOptionsItemSelected switches on the same ids.
		if (isBusy()) {
			return false;
		}

		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, 0, Menu.NONE, R.string.menu_settings).setIcon(android.R.drawable.ic_menu_preferences).setAlphabeticShortcut('N');
		if (billingHelper.isPro()) {
			menu.add(Menu.NONE, 1, Menu.NONE, R.string.menu_threesku_pro).setIcon(R.drawable.menu_diamond);
		} else {
			menu.add(Menu.NONE, 1, Menu.NONE, R.string.menu_threesku_pro).setIcon(R.drawable.menu_gem);
		}
		menu.add(Menu.NONE, 2, Menu.NONE, R.string.menu_theme).setIcon(R.drawable.menu_theme).setAlphabeticShortcut('N');

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		// Index 1 is the pro item by insertion order. Its icon is refreshed each time, because pro
		// status can change after the menu was created.
		MenuItem menuItem = menu.getItem(1);
		if (billingHelper.isPro()) {
			menuItem.setIcon(R.drawable.menu_diamond);
		} else {
			menuItem.setIcon(R.drawable.menu_gem);
		}

		// While the drawer is shown, the drawer's own menu is closed and the system menu is
		// suppressed.
		if (isDrawerVisible()) {
			drawerLayer.closeMenu();
			return false;
		}

		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case 0:
				final Intent settings = new Intent(Settings.ACTION_SETTINGS);
				settings.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
				launchIntent(settings, "settings");
				break;
			case 2:
				final Intent theme = new Intent(Launcher.this, ThemeActivity.class);
				theme.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(theme);
				break;
			case 1:
				// Pro users get the helper's showBillingError call; others get the buy dialog,
				// logged as opened from the menu.
				if (billingHelper.isPro()) {
					billingHelper.showBillingError(this);
				} else {
					billingHelper.showBuyDialog(this, null);
					Analytics.logOperationWithValue("buy_dia_show", "menu");
				}
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onSearchRequested() {
		startSearch(null, false, null, true);
		return true;
	}

	public boolean isBusy() {
		return workspaceLoading || waitingForResult;
	}

	/**
	 * Container -100 puts the folder into the favorites maps and the workspace; any other value
	 * uses the drawer maps and drawer space. newFolder.id is read after insertItemAt and used as
	 * the map key. The folder icon always takes a 1×1 cell at the given screen and position.
	 */
	public FolderIcon createFolder(final CellLayout layout, final String table, final long container, final int screen, final int cellX, final int cellY) {
		final FolderInfo newFolder = new FolderInfo();
		newFolder.table = table;
		newFolder.title = getText(R.string.folder_name);

		ItemDatabase.insertItemAt(this, table, newFolder, container, screen, cellX, cellY, false);

		if (-100L == container) {
			model.favorites.folders.put(newFolder.id, newFolder);
			model.favorites.items.add(newFolder);
		} else {
			model.drawer.folders.put(newFolder.id, newFolder);
			model.drawer.items.add(newFolder);
		}

		final FolderIcon folderIcon = FolderIcon.createFolderIcon(R.layout.folder_icon, this, layout, newFolder);

		if (container == -100L) {
			workspace.addScreenView(folderIcon, screen, cellX, cellY, 1, 1, isBusy());
		} else {
			drawerSpace.addScreenView(folderIcon, screen, cellX, cellY, 1, 1, isBusy());
		}
		return folderIcon;
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		navigationBar.restoreAfterNotification(hasFocus);
	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		// Home key presses, both down and up, are consumed here. Volume down dumps state only when
		// the system property debug.launcher2.dumpstate is non-zero; otherwise it gets normal
		// handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_HOME:
				return true;
				case KeyEvent.KEYCODE_VOLUME_DOWN:
				if (SystemProperties.getInt("debug.launcher2.dumpstate", 0) != 0) {
					dumpState();
					return true;
				}
				break;
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_HOME:
				return true;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onBackPressed() {
		// Back is applied in priority order: tutorial overlay, open folder popup, a non-normal
		// mode, an open drawer, and finally toggling the floating bar.
		if (!tipManager.hideOverlay()) {
			boolean handled = closeFolderPopup(true);
			if (!handled) {
				if (!stateManager.isNormalMode()) {
					updateLayoutState(0);
				} else {
					if (isDrawerVisible()) {
						showWorkspace(-1, true);
						Analytics.logOperationWithValue("in_desk", "back");
					} else {
						toggleFloatDockbar();
					}
				}
			}
		}
	}

	/**
	 * A last screen whose first child spans 2 is treated as special. With no screens,
	 * getChildAt(-1) returns null and the result is false.
	 */
	public boolean hasSpecialLastScreen() {
		final int screenCount = workspace.getChildCount();
		final CellLayout layout = (CellLayout) workspace.getChildAt(screenCount - 1);
		return layout != null && layout.getFirstChildSpan() == 2;
	}

	/**
	 * Example: 4 screens with a special last one give 3 user screens.
	 */
	public int getUserScreenCount() {
		int screenCount = workspace.getChildCount();
		if (hasSpecialLastScreen()) {
			screenCount -= 1;
		}
		return screenCount;
	}

	/**
	 * Pro users may always move to a new page; other users only while there are fewer than 3 user
	 * screens.
	 */
	public void addScreenIfNeeded() {
		if (billingHelper.isPro()) {
			scrollToPageOrNew();
		} else if (getUserScreenCount() < 3) {
			scrollToPageOrNew();
		}
	}

	/**
	 * Without a special last screen, -1 is passed to scrollToScreen; with one, the last index is
	 * used.
	 */
	private void scrollToPageOrNew() {
		if (!hasSpecialLastScreen()) {
			workspace.scrollToScreen(-1);
		} else {
			workspace.scrollToScreen(workspace.getChildCount() - 1);
		}
	}

	/**
	 * 0 only resets the drawer screens. Any other value rearranges the drawer, empties every page
	 * and the space, and re-adds each drawer item's existing host view at its stored screen, cell
	 * and span, so those views must already exist.
	 */
	public void populateDrawer(int startTask) {
		if (startTask == 0) {
			drawerSpace.resetScreens();
		} else {
			DrawerArranger.arrangeDrawer();
			final Drawerspace layout = drawerSpace;
			layout.setCurrentScreen(0);
			int pageCount = layout.getChildCount();
			for (int i = 0; i < pageCount; i++) {
				ViewGroup page = (ViewGroup) layout.getChildAt(i);
				page.removeAllViewsInLayout();
			}
			layout.removeAllViewsInLayout();
			drawerLayer.clearIndicator();

			ArrayList<ItemInfo> drawerItems = ItemInfoHelper.getDrawerItems();
			for (ItemInfo info : drawerItems) {
				layout.addScreenView(info.getHostView(), info.screen, info.cellX, info.cellY, info.spanX, info.spanY, false);
			}
			layout.requestLayout();
		}
	}

	/**
	 * The mode is set first, and all later steps read the capabilities of the new mode. A
	 * folder-like mode may add a screen while there are fewer than 19; a removable mode stops
	 * scrolling. A widget-capable mode shows the screen snaps and makes them a drop target, but
	 * only on the workspace with no folder open. A hidden mode shows the status bar; a shortcut
	 * mode locks floating bar clicks.
	 */
	public void updateLayoutState(final int state) {
		if (state == 1) {
			Analytics.logOperation("edit");
		}
		stateManager.setMode(state);
		final ItemCapabilities mode = stateManager.getCurrentMode();

		final boolean isFolder = mode.isFolderLike();
		if (isFolder && workspace.getChildCount() < 19) {
			addScreenIfNeeded();
		} else if (mode.isRemovable()) {
			if (workspace.getVisibility() == View.VISIBLE) {
				// On the workspace only the workspace stops. When the drawer is shown, both spaces
				// stop.
				workspace.stopScrolling();
			} else if (drawerSpace.getVisibility() == View.VISIBLE) {
				workspace.stopScrolling();
				drawerSpace.stopScrolling();
			}
		}

		if (openFolderPopup != null) {
			openFolderPopup.animateFolder(isFolder);
		}
		final boolean snapEnabled = mode.isWidget();
		if (workspace.getVisibility() == View.VISIBLE) {
			workspace.setFolderMode(isFolder);
			dockbar.setShowCross2(isFolder);
			if (openFolderPopup == null) {
				setScreenSnapsActive(snapEnabled);
				if (snapEnabled) {
					dragController.addDropTarget((DropTargetView) screenSnaps);
					// The floating bar is hidden while snaps are shown, so the two do not overlap.
					floatDockbar.hide();
				} else {
					dragController.removeDropTarget((DropTargetView) screenSnaps);
				}
			}
		} else {
			drawerSpace.setFolderMode(isFolder);
			if (openFolderPopup == null) {
				drawerLayer.setDrawerOpen(snapEnabled);
			}
		}
		final boolean fullScreen = mode.isHidden();
		AppLog.debug("Launcher", " isSetToFull: " + fullScreen);
		if (fullScreen) {
			navigationBar.setStatusBarVisible(true);
		}
		final boolean shortcutScreen = mode.isShortcut();
		workspace.setShortcutMode(shortcutScreen);
		floatDockbar.setClickLocked(shortcutScreen);
	}

	public void setWorkspaceTextColor(final int color) {
		workspace.setItemTextColor(color);
	}

	public void setBackgroundColor(final int color) {
		dragLayer.setBackgroundColor(color);
	}

	public void setScreenSnapsActive(final boolean active) {
		if (active) {
			screenSnaps.showSnaps();
		} else {
			screenSnaps.hideSnaps();
		}
	}

	/**
	 * Returns true when a popup existed and was closed, which lets onBackPressed stop there.
	 */
	private boolean closeFolderPopup(final boolean animated) {
		if (openFolderPopup != null) {
			openFolderPopup.close(animated);
			setFolderPopup(null);
			return true;
		}
		return false;
	}

	public void setFolderPopup(final FolderOpenAnimator folderPopup) {
		openFolderPopup = folderPopup;
	}

	/**
	 * Checks the popup's folder first, then each folder that is a direct child of the drag layer,
	 * and returns the first one that is open, or null.
	 */
	public Folder findOpenFolder() {
		// The popup holds its folder inside its own container, not as a child of the drag layer.
		if (openFolderPopup != null && openFolderPopup.getFolder().isOpen()) {
			return openFolderPopup.getFolder();
		}
		final int childCount = dragLayer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = dragLayer.getChildAt(i);
			if (child instanceof Folder) {
				final Folder folder = (Folder) child;
				if (folder.isOpen()) {
					return folder;
				}
			}
		}
		return null;
	}

	/**
	 * The popup's folder, if open, comes first, followed by every open folder among the drag
	 * layer's children. An empty list means no folder is open.
	 */
	public ArrayList<Folder> getOpenFolders() {
		final int childCount = dragLayer.getChildCount();
		final ArrayList<Folder> folders = new ArrayList<Folder>(childCount);
		if (openFolderPopup != null && openFolderPopup.getFolder().isOpen()) {
			folders.add(openFolderPopup.getFolder());
		}

		for (int i = 0; i < childCount; i++) {
			final View child = dragLayer.getChildAt(i);
			if (child instanceof Folder) {
				final Folder folder = (Folder) child;
				if (folder.isOpen()) {
					folders.add(folder);
				}
			}
		}
		return folders;
	}

	/**
	 * Host views are cleared so the model's items no longer hold views after this activity is
	 * destroyed.
	 */
	private void releaseItems() {
		for (final ItemInfo info : model.favorites.items) {
			info.clearHostView();
		}

		for (int i = model.drawer.items.size() - 1; i >= 0; i--) {
			final ItemInfo info = model.drawer.items.get(i);
			info.clearHostView();
		}
	}

	private void toggleFloatDockbar() {
		navigationBar.clearScreenOff();

		// Only INVISIBLE counts as hidden; VISIBLE and GONE both take the hide branch. Showing the
		// bar hides the status bar and hiding it shows the status bar, and then, if the tutorial
		// is enabled, its state 2 is posted after 800 ms.
		final int floatBarVisibility = floatDockbar.getVisibility();
		if (floatBarVisibility == View.INVISIBLE) {
			floatDockbar.show();
			navigationBar.setStatusBarVisible(false);
		} else {
			floatDockbar.hide();
			navigationBar.setStatusBarVisible(true);
			if (tipManager.isEnabled()) {
				tipManager.postStateDelayed(2, 800);
			}
		}
	}

	@Override
	public void onClick(final View v) {
		final Object tag = v.getTag();
		// A tap on a page background leaves a non-normal mode when that mode is movable, or
		// toggles the floating bar in normal mode on the workspace.
		if (v instanceof CellLayout) {
			if (!stateManager.isNormalMode()) {
				AppLog.debug("Launcher", " click to normal: " + stateManager.getCurrentMode().isMovable());
				if (stateManager.getCurrentMode().isMovable()) {
					updateLayoutState(0);
				}
			} else if (isWorkspaceVisible()) {
				toggleFloatDockbar();
			}
		} else if (tag instanceof DesktopItemInfo) {
			ItemInfo itemInfo = (ItemInfo) tag;
			// A "new" item is cleared, its badge removed and the change saved in the background
			// before launching; the dot is cleared on every launch.
			if (itemInfo.isNew) {
				itemInfo.isNew = false;
				((AbsIconView) v).setShowNew(false);
				ItemDatabase.updateItemAsync(getApplicationContext(), itemInfo.table, itemInfo);
			}
			((AbsIconView) v).setShowDot(false);
			final Intent launchIntent = ((DesktopItemInfo) tag).intent;
			int[] pos = new int[2];
			v.getLocationOnScreen(pos);
			// The source bounds are the icon's on-screen rectangle. Example: a view at (100, 200)
			// sized 80×90 gives Rect(100, 200, 180, 290).
			Rect rect = new Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight());
			launchIntent.setSourceBounds(rect);
			launchIntent(launchIntent, tag);
			if (tag instanceof RecommendItemInfo) {
				Analytics.logRecommendClick(((RecommendItemInfo) tag).packageName);
			}
		} else if (tag instanceof FolderInfo) {
			openFolderItem((FolderInfo) tag);
		}
	}

	public void launchIntent(final Intent intent, final Object tag) {
		// NEW_TASK is always added. A missing activity and a missing permission both show the same
		// toast and log the intent and tag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (final ActivityNotFoundException e) {
			Toast.makeText(this, R.string.shortcut_no_longer_exists, Toast.LENGTH_SHORT).show();
			AppLog.errorWithThrowable("Launcher", "Unable to launch. tag=" + tag + " intent=" + intent, e);
		} catch (final SecurityException e) {
			Toast.makeText(this, R.string.shortcut_no_longer_exists, Toast.LENGTH_SHORT).show();
			AppLog.errorWithThrowable("Launcher", "Launcher does not have the permission to launch " + intent
					+ ". Make sure to create a MAIN intent-filter for the corresponding activity "
					+ "or use the exported attribute for this activity. " + "tag=" + tag + " intent=" + intent, e);
		}
	}

	public boolean isWorkspaceVisible() {
		return workspace.getVisibility() == View.VISIBLE;
	}

	public boolean isDrawerVisible() {
		return drawerLayer.getVisibility() == View.VISIBLE;
	}

	/**
	 * Closes any folder popup without animation and makes the workspace visible. Without animation
	 * the drawer becomes INVISIBLE at once and then GONE in animateDrawerOut; with animation it
	 * fades and HideViewOnEnd hides it at the end. An activePage of -1 keeps the current screen.
	 * The drawer stops being a drop target and drags are rooted at the workspace again.
	 */
	public void showWorkspace(final int activePage, final boolean animate) {
		closeFolderPopup(false);

		if (!animate) {
			drawerLayer.setVisibility(View.INVISIBLE);
		}
		workspace.setVisibility(View.VISIBLE);
		floatDockbar.show();
		dragController.removeDropTarget((DropTargetView) drawerSpace);
		animateDrawerOut(animate);
		if (activePage != -1) {
			workspace.snapToScreen(activePage);
		}
		dragController.setRootView(workspace);
		final boolean isFolderMode = stateManager.getCurrentMode().isFolderLike();
		workspace.setFolderMode(isFolderMode);

		// After the drawer has been opened once, hint message 3 is scheduled once and rate message
		// 5 whenever the rate preference is 0 and the install is at least 3 days old.
		if (drawerOpening) {
			if (showHint && !tipManager.isEnabled()) {
				handler.sendEmptyMessageDelayed(3, 600);
				showHint = false;
			}
			if (CommonPrefs.getRate(getApplicationContext()) == 0 && DateUtils.daysSince(CommonPrefs.getInstallTime(getApplicationContext())) >= 3) {
				handler.sendEmptyMessageDelayed(5, 600);
			}
		}
	}

	/**
	 * Reverses showWorkspace: the drawer space becomes a drop target and drag root, the workspace
	 * is hidden and the drawer animates in. Tutorial state 1 is posted after 800 ms.
	 */
	public void showDrawer() {
		drawerOpening = true;
		tipManager.postStateDelayed(1, 800);
		dragController.addDropTarget((DropTargetView) drawerSpace);
		drawerLayer.setVisibility(View.VISIBLE);
		workspace.setVisibility(View.INVISIBLE);
		floatDockbar.hide();
		animateDrawerIn(true);
		dragController.setRootView(drawerSpace);
		final boolean isFolderMode = stateManager.getCurrentMode().isFolderLike();
		drawerSpace.setFolderMode(isFolderMode);
	}

	private void openFolderItem(final FolderInfo info) {
		// A tap on a folder that is already open is ignored; otherwise any other open popup is
		// closed with animation first.
		if (!info.opened) {
			closeFolderPopup(true);
			openFolder(info);
		}
	}

	public void openFolder(final FolderInfo info) {
		// The folder's host view must be a FolderIcon, as created by createFolderIconView or
		// createFolder.
		openFolderPopup = new FolderOpenAnimator(this, (FolderIcon) info.getHostView());
		openFolderPopup.open(this, info, dragController);
	}

	/**
	 * Leaves any non-normal mode unchanged, so a long press while editing does not reset the mode.
	 */
	public void changeStateIfNormal(final int newState) {
		if (stateManager.isNormalMode()) {
			updateLayoutState(newState);
		}
	}

	@Override
	public boolean onLongClick(final View v) {
		// Returns false while busy, so the long press is not consumed and no drag starts.
		if (isBusy()) {
			return false;
		}

		View layout;
		if (v instanceof CellLayout) {
			layout = v;
		} else {
			final ItemInfo item = (ItemInfo) v.getTag();
			// Dock items (container -101) are dragged by the dock itself when it allows long
			// presses. Type 4 items are consumed without action.
			if (item.container == -101L) {
				if (dockbar.isAllowLongPress()) {
					dockbar.startDragItem(v);
				}
				return true;
			}

			if (item.itemType == 4) {
				return true;
			}
			layout = (View) v.getParent();
		}

		// The page's tag describes the pressed cell. With no tag the press is consumed and nothing
		// happens.
		final Cell cell = ((Cell) layout.getTag());
		if (cell == null) {
			return true;
		}

		// On the workspace, an empty cell opens ThemeActivity with from=lck, and an occupied
		// non-folder cell enters mode 1 and starts a cell drag. In the drawer, an empty cell only
		// enters mode 1 when it is dirty.
		if (workspace.getVisibility() == View.VISIBLE && workspace.isEditable()) {
			if (cell.view == null) {
				final Intent themeActivity = new Intent(Launcher.this, ThemeActivity.class);
				themeActivity.putExtra("from", "lck");
				themeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(themeActivity);
				workspace.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
			} else if (!(cell.view instanceof Folder)) {
				changeStateIfNormal(1);
				workspace.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
				workspace.startCellDrag(cell);
			}
		} else if (drawerSpace.getVisibility() == View.VISIBLE && drawerSpace.isEditable()) {
			if (cell.view == null) {
				if (cell.dirty) {
					changeStateIfNormal(1);
					drawerSpace.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
				}
			} else if (!(cell.view instanceof Folder)) {
				changeStateIfNormal(1);
				drawerSpace.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
				drawerSpace.startCellDrag(cell);
			}
		}
		return true;
	}

	public ScreenIndicator getScreenIndicator() {
		return screenIndicator;
	}

	public Workspace getWorkspace() {
		return workspace;
	}

	public Drawerspace getDrawerSpace() {
		return drawerSpace;
	}

	public DrawerLayer getDrawerLayer() {
		return drawerLayer;
	}

	public DragLayer getDragLayer() {
		return dragLayer;
	}

	public ScreenSnaps getScreenSnaps() {
		return screenSnaps;
	}

	public DragController getDragController() {
		return dragController;
	}

	/**
	 * onCreateDialog returns null for this id, and closeDialogs tries to dismiss it.
	 */
	private final static int DIALOG_CREATE_SHORTCUT = 1;

	@Override
	protected Dialog onCreateDialog(final int id) {
		switch (id) {
			case DIALOG_CREATE_SHORTCUT:
			return null;
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
	}

	/**
	 * Returns inBackground, which is true while the activity is paused or not yet resumed. The
	 * bind methods below call it and discard the result.
	 */
	@Override
	public boolean isBindingDone() {
		return inBackground;
	}

	/**
	 * A null view counts as page 0.
	 */
	public int getViewPageIndex(final AbstractScrollView view) {
		return view != null ? view.getCurrentScreen() : 0;
	}

	/**
	 * Empties every workspace page and then removes the pages, the dock's views and the
	 * indicator's views; drawer pages are emptied but kept. CellLayout.shelfOffset is set to -100
	 * before the new items are bound.
	 */
	@Override
	public void onBindingStarted() {
		final Workspace workspace = this.workspace;
		final int screenCount = workspace.getChildCount();
		for (int i = 0; i < screenCount; i++) {
			final ViewGroup layout = (ViewGroup) workspace.getChildAt(i);
			layout.removeAllViewsInLayout();
		}
		workspace.removeAllViewsInLayout();
		dockbar.removeAllViewsInLayout();

		screenIndicator.removeAllViewsInLayout();
		CellLayout.shelfOffset = -100;
		final Drawerspace drawerSpace = this.drawerSpace;
		int pageCount = drawerSpace.getChildCount();
		for (int i = 0; i < pageCount; i++) {
			ViewGroup page = (ViewGroup) drawerSpace.getChildAt(i);
			page.removeAllViewsInLayout();
		}
	}

	/**
	 * start is inclusive and end exclusive. Dock items (container -101) go to the dock; all others
	 * are placed on the workspace at their stored screen, cell and span.
	 */
	@Override
	public void bindItemsRange(final ArrayList<? extends ItemInfo> items, final int start, final int end) {
		isBindingDone();

		final Workspace workspace = this.workspace;
		for (int i = start; i < end; i++) {
			ItemInfo item = items.get(i);
			if (item.container == -101L) {
				dockbar.bindDockItem(createItemView(item));
				continue;
			}
			workspace.addScreenView(createItemView(item), item.screen, item.cellX, item.cellY, item.spanX, item.spanY, false);
		}
		workspace.requestLayout();
	}

	/**
	 * items must not be empty, because the last element is read before the range loop. If it lies
	 * on the last screen or beyond, the workspace scrolls to the last screen first; the views for
	 * the range are then placed on the workspace.
	 */
	@Override
	public void bindItemsRemoved(final ArrayList<? extends ItemInfo> items, final int start, final int end) {
		isBindingDone();

		ItemInfo lastItem = items.get(items.size() - 1);
		if (lastItem.screen >= workspace.getChildCount() - 1) {
			workspace.scrollToScreen(workspace.getChildCount() - 1);
		}

		final Workspace workspace = this.workspace;
		for (int i = start; i < end; i++) {
			final ItemInfo item = items.get(i);
			workspace.addScreenView(createItemView(item), item.screen, item.cellX, item.cellY, item.spanX, item.spanY, false);
		}
		workspace.requestLayout();
	}

	/**
	 * Types 0 and 1 become shortcuts, 2 folders, 3 dynamic icons and 4 drawer icons; any other
	 * type yields null.
	 */
	public View createItemView(final ItemInfo item) {
		View v = null;
		switch (item.itemType) {
			case 0:
			case 1:
			v = createShortcutView((DesktopItemInfo) item);
			break;
			case 2:
			v = createFolderIconView(item);
			break;
			case 3:
			v = createDynamicIconView((DynamicIconItem) item);
			break;
			case 4:
			v = createDrawerIconView((DesktopItemInfo) item);
			break;
		}
		return v;
	}

	/**
	 * Same range rule as bindItemsRange, but every view goes into the drawer space.
	 */
	@Override
	public void bindAppsAdded(final ArrayList<ItemInfo> items, final int start, final int end) {
		final Drawerspace layout = drawerSpace;
		for (int i = start; i < end; i++) {
			final ItemInfo item = items.get(i);
			layout.addScreenView(createItemView(item), item.screen, item.cellX, item.cellY, item.spanX, item.spanY, false);
		}
		layout.requestLayout();
	}

	@Override
	public void onPackagesUpdated() {
		// Message 9 waits 1,800 ms when the theme asks for a clean design and is sent at once
		// otherwise.
		if (themeManager.needCleanDesign()) {
			handler.sendEmptyMessageDelayed(9, 1800L);
		} else {
			handler.sendEmptyMessage(9);
		}
	}

	@Override
	public void onBindingFinished() {
		isBindingDone();

		// Loading ends here, so isBusy can turn false. A shown progress dialog switches to the
		// icon-cache message, and message 8 is sent after 5,000 ms.
		workspaceLoading = false;
		if (progressDialog != null) {
			progressDialog.setMessageResource(R.string.icon_cache_process_hint);
			handler.sendEmptyMessageDelayed(8, 5000L);
		}
		// On the first binding after creation, a pending theme change restarts loading through
		// applyThemeIfChanged, and everything below waits for the next binding, which sees
		// firstResume false.
		if (firstResume && applyThemeIfChanged()) {
			firstResume = false;
		} else {
			if (savedState != null) {
				if (!workspace.hasFocus()) {
					final View currentPageView = workspace.getChildAt(workspace.getCurrentScreen());
					if (currentPageView != null) {
						currentPageView.requestFocus();
					}
				}
				// Open folders saved by onSaveInstanceState are reopened by id. Each folder's saved
				// table picks the folder map: "favorites" selects the favorites map, anything else
				// or absent selects the drawer map.
				final long[] userFolders = savedState.getLongArray("launcher.user_folder");
				final String[] folderTables = savedState.getStringArray("launcher.user_folder_table");
				if (userFolders != null) {
					for (int i = 0; i < userFolders.length; i++) {
						final long folderId = userFolders[i];
						// A missing or shorter tables array yields null here, which, like any name
						// other than "favorites", selects the drawer map.
						final String folderTable = folderTables != null && i < folderTables.length ? folderTables[i] : null;
						FolderInfo folder;
						if ("favorites".equals(folderTable)) {
							folder = model.favorites.folders.get(folderId);
						} else {
							folder = model.drawer.folders.get(folderId);
						}
						if (folder != null) {
							openFolder(folder);
						}
					}
					final Folder openFolder = findOpenFolder();
					if (openFolder != null) {
						openFolder.requestFocus();
					}
				}
				// Cleared so later bindings in this instance do not reopen the same folders.
				savedState = null;
			}
			if (restoredState != null) {
				try {
					// The deferred view state is applied only now, after every view exists. An
					// unreadable parcel is ignored, and restoredState is dropped either way.
					super.onRestoreInstanceState(restoredState);
				} catch (BadParcelableException e) {
				}
				restoredState = null;
			}
			// Layout is enabled and refreshed after restore, then icons are checked,
			// recommendations pulled if due, message 6 scheduled 10 s later on first run, and
			// snaps loaded.
			workspace.enableLayout();
			workspace.refreshLayout();
			checkInstalledShortcuts();
			if (billingHelper != null && !billingHelper.isPro() && CommonPrefs.isPullRecommendDue(getApplicationContext())) {
				new RecommendPresenter(getApplicationContext()).load();
			}
			if (firstRun) {
				handler.sendEmptyMessageDelayed(6, 10000);
			}
			screenSnaps.startLoading();
			Analytics.logStatistic("screen_num", String.valueOf(workspace.getChildCount()));
			CrashHandler.resetCrashState();
		}
	}

	/**
	 * When an icon pull is due, collects favorites from packages outside this app whose icon path
	 * is empty or names a missing file. Their count becomes pendingIconCount and the helper is
	 * asked for their icons. With none pending, a shown progress dialog gets message 8 at once.
	 */
	private void checkInstalledShortcuts() {
		if (CommonPrefs.isPullIconDue(getApplicationContext())) {
			final ArrayList<DesktopItemInfo> favorites = new ArrayList<DesktopItemInfo>();
			for (final ItemInfo itemInfo : model.favorites.items) {
				if (itemInfo instanceof DesktopItemInfo) {
					DesktopItemInfo item = (DesktopItemInfo) itemInfo;
					if (itemInfo.componentName != null && !itemInfo.componentName.getPackageName().startsWith("com.zenrorio.launcher")) {

						if (TextUtils.isEmpty(item.iconPath)) {
							favorites.add(item);
						} else {
							final File file = new File(item.iconPath);
							final boolean exists = file.exists();
							if (!exists) {
								favorites.add(item);
							}
						}
					}
				}
			}
			pendingIconCount = favorites.size();
			if (pendingIconCount > 0) {
				LauncherApp.getHelper().requestIcons(favorites);
			} else {
				if (progressDialog != null && progressDialog.isShowing()) {
					handler.sendEmptyMessage(8);
				}
			}
		}
	}

	/**
	 * Each changed item is passed to both spaces, whichever of them currently holds its view.
	 */
	@Override
	public void bindItems(final ArrayList<? extends ItemInfo> items) {
		isBindingDone();

		workspace.updateShortcuts(items);
		drawerSpace.updateShortcuts(items);
	}

	/**
	 * Views are removed from the workspace, drawer and dock first; then unbindItems clears the
	 * items out of any folders.
	 */
	@Override
	public void bindItemsReplaced(final ArrayList<? extends ItemInfo> items, final boolean modified) {
		workspace.removeItems(items, modified);
		drawerSpace.removeItems(items, modified);
		dockbar.removeFavoriteItems(items, modified);
		unbindItems(items);
	}

	/**
	 * Only items whose container is positive are handled; that value is used as the folder id
	 * passed to findFolder. The item is deleted from the folder's table ("drawer" for container
	 * -102, else "favorites") and from the folder. A folder left empty is removed from its
	 * workspace screen, dock or drawer screen, and is then deleted from the helper and the
	 * database.
	 */
	public void unbindItems(final ArrayList<? extends ItemInfo> removedItems) {
		for (ItemInfo item : removedItems) {
			if (item.container <= 0L) {
				continue;
			}

			FolderInfo folder = ItemInfoHelper.findFolder(item.container, item.table);
			if (folder == null || !folder.hasHostView()) {
				continue;
			}
			// When the folder is the one shown in the popup, the item's view is also taken out of
			// the open folder.
			if (folder.opened && folder == openFolderPopup.getItemInfo()) {
				openFolderPopup.getFolder().removeDraggedView(item);
			}

			String table = "favorites";
			if (folder.container == -102L) {
				table = "drawer";
			}
			ItemDatabase.deleteItem(this, table, item);
			folder.removeItem((DesktopItemInfo) item);
			if (folder.isEmpty()) {
				if (folder.container == -100L) {
					final CellLayout layout = (CellLayout) workspace.getChildAt(folder.screen);
					layout.removeViewInLayout(folder.getHostView());
				} else if (folder.container == -101L) {
					dockbar.removeView(folder.getHostView());
				} else if (folder.container == -102L) {
					final CellLayout layout = (CellLayout) drawerSpace.getChildAt(folder.screen);
					layout.removeViewInLayout(folder.getHostView());
				}
				folder.clearHostView();
				ItemInfoHelper.deleteFolder(this, folder);
				ItemDatabase.deleteItem(this, folder.table, folder);
			}
		}
	}

	@Override
	public void bindProgress(final int workingTarget) {
		// 1 stops the workspace, 2 the drawer and 3 both; any other value does nothing.
		if (workingTarget == 3) {
			workspace.stopScrolling();
			drawerSpace.stopScrolling();
		} else if (workingTarget == 1) {
			workspace.stopScrolling();
		} else if (workingTarget == 2) {
			drawerSpace.stopScrolling();
		}
	}

	/**
	 * A page index outside the workspace gives 0 instead of throwing.
	 */
	public int getScreenItemCount(final int pageIndex) {
		int count = 0;
		final CellLayout page = (CellLayout) workspace.getChildAt(pageIndex);
		if (page != null) {
			count = page.getChildCount();
		}
		return count;
	}

	/**
	 * Reached only through volume down when the debug property is set; it logs the loading flags,
	 * saved bundles and the model's state.
	 */
	public void dumpState() {
		AppLog.debug("Launcher", "BEGIN launcher2 dump state for launcher " + this);
		AppLog.debug("Launcher", "mSavedState=" + savedState);
		AppLog.debug("Launcher", "mWorkspaceLoading=" + workspaceLoading);
		AppLog.debug("Launcher", "mWaitingForResult=" + waitingForResult);
		AppLog.debug("Launcher", "mSavedInstanceState=" + restoredState);
		model.logState();
		AppLog.debug("Launcher", "END launcher2 dump state");
	}

	/**
	 * Only positions are assigned; no views are created here. Each added item takes the next
	 * row-major cell after the last existing item that is not type 4. Example with 4 per row and 5
	 * rows: after (3,4) on screen 1 comes screen 2 (0,0); after (3,2) comes (0,3); after (1,2)
	 * comes (2,2). With no existing items, the sentinel cellX of -1 puts the first one at screen
	 * 0, (0,0).
	 */
	@Override
	public void bindItemsAdded(final ArrayList<? extends ItemInfo> existing, final ArrayList<? extends ItemInfo> added, final boolean sort) {
		if (sort) {
			// Sorting uses ItemInfo's natural order, so that the last element is the furthest
			// position.
			Collections.sort(existing);
		}
		if (added.size() != 0) {
			ItemInfo lastItem = new DesktopItemInfo(normalIcons, null);
			if (existing.size() == 0) {
				lastItem.screen = 0;
				lastItem.cellX = -1;
				lastItem.cellY = 0;
			} else {
				// last existing item that is not of type 4
				for (int i = existing.size() - 1; i >= 0; i--) {
					ItemInfo item = existing.get(i);
					if (item.itemType != 4) {
						lastItem = item;
						break;
					}
				}
			}
			for (int i = 0; i < added.size(); i++) {
				ItemInfo item = added.get(i);
				if (lastItem.cellX == GridSizeConfig.itemsPerRow - 1 && lastItem.cellY == GridSizeConfig.rowsPerPage - 1) {
					item.screen = lastItem.screen + 1;
					item.cellX = 0;
					item.cellY = 0;
				} else if (lastItem.cellX == GridSizeConfig.itemsPerRow - 1) {
					item.screen = lastItem.screen;
					item.cellX = 0;
					item.cellY = lastItem.cellY + 1;
				} else {
					item.screen = lastItem.screen;
					item.cellX = lastItem.cellX + 1;
					item.cellY = lastItem.cellY;
				}
				lastItem = item;
			}
		}
	}

	/**
	 * Same placement as bindItemsAdded, except that it continues after the last existing item
	 * whatever its type.
	 */
	@Override
	public void bindItemsUpdated(final ArrayList<? extends ItemInfo> existing, final ArrayList<? extends ItemInfo> added, final boolean sort) {
		if (sort) {
			Collections.sort(existing);
		}
		if (added.size() != 0) {
			ItemInfo lastItem = new DesktopItemInfo(normalIcons, null);
			if (existing.size() == 0) {
				lastItem.screen = 0;
				lastItem.cellX = -1;
				lastItem.cellY = 0;
			} else {
				lastItem = existing.get(existing.size() - 1);
			}

			for (int i = 0; i < added.size(); i++) {
				ItemInfo item = added.get(i);
				if (lastItem.cellX == GridSizeConfig.itemsPerRow - 1 && lastItem.cellY == GridSizeConfig.rowsPerPage - 1) {
					item.screen = lastItem.screen + 1;
					item.cellX = 0;
					item.cellY = 0;
				} else if (lastItem.cellX == GridSizeConfig.itemsPerRow - 1) {
					item.screen = lastItem.screen;
					item.cellX = 0;
					item.cellY = lastItem.cellY + 1;
				} else {
					item.screen = lastItem.screen;
					item.cellX = lastItem.cellX + 1;
					item.cellY = lastItem.cellY;
				}
				lastItem = item;
			}
		}
	}

	/**
	 * Moves the pivot to the view's centre, so scale animations shrink and grow it about the
	 * middle.
	 */
	private void setPivotCenter(View v, float drawerScale) {
		int width = v.getWidth();
		int height = v.getHeight();
		v.setPivotX(width / 2.0f);
		v.setPivotY(height / 2.0f);

	}

	/**
	 * Durations, start delay and scale come from integer resources; scale_open_percent is divided
	 * by 100, so 90 gives 0.9. The workspace enters SMALL mode. When animated, the drawer becomes
	 * visible at alpha 0 and fades in while scaling; otherwise translation and scale are reset and
	 * the drawer is brought to front at once.
	 */
	private void animateDrawerIn(boolean animate) {
		final Resources res = getResources();
		int duration = res.getInteger(R.integer.drawer_open_duration);
		int alphaDuration = res.getInteger(R.integer.alpha_open_duration);
		float drawerScale = res.getInteger(R.integer.scale_open_percent) / 100f;
		int alphaStartDelay = res.getInteger(R.integer.alpha_open_delay);

		final View drawerLayout = this.drawerLayer;

		setPivotCenter(drawerLayout, drawerScale);

		workspace.setScreenMode(ScreenMode.SMALL, animate);
		if (animate) {
			ValueAnimator scaleAnim = ValueAnimator.ofFloat(0f, 1.0f);
			scaleAnim.setDuration(duration);
			scaleAnim.setInterpolator(new SoftDecelerateInterpolator());
			scaleAnim.addUpdateListener(new ScaleAnimationIn(this, drawerLayout, drawerScale));
			drawerLayout.setVisibility(View.VISIBLE);
			drawerLayout.setAlpha(0f);

			ValueAnimator alphaAnim = ValueAnimator.ofFloat(0f, 1.0f).setDuration(alphaDuration);
			alphaAnim.setInterpolator(new DecelerateInterpolator(1.5f));
			alphaAnim.addUpdateListener(new FadeInUpdater(this, drawerLayout));
			alphaAnim.setStartDelay(alphaStartDelay);

			scaleAnim.addListener(new ShowViewOnStart(this, drawerLayout));
			// Any drawer animation still running is cancelled, so an open started during a close
			// does not fight it.
			if (runningAnimator != null) {
				runningAnimator.cancel();
			}
			runningAnimator = new AnimatorSet();
			// The alpha animation runs in the set with its own delay. The scale is held back by the
			// same delay through the set, so both begin together.
			runningAnimator.play(alphaAnim);
			runningAnimator.play(scaleAnim).after(alphaStartDelay);
			runningAnimator.start();

		} else {
			drawerLayout.setTranslationX(0f);
			drawerLayout.setTranslationY(0f);
			drawerLayout.setScaleX(1.0f);
			drawerLayout.setScaleY(1.0f);
			drawerLayout.setVisibility(View.VISIBLE);
			drawerLayout.bringToFront();
		}
	}

	/**
	 * The workspace returns to NORMAL mode. The scale animation starts from the drawer's current
	 * scale, so a close that interrupts an unfinished open continues from where that open stopped.
	 * Scale and fade run together, and HideViewOnEnd hides the drawer when the fade ends; without
	 * animation the drawer becomes GONE at once.
	 */
	private void animateDrawerOut(boolean animate) {
		final Resources res = getResources();
		final int duration = res.getInteger(R.integer.drawer_close_duration);
		final float drawerScale = res.getInteger(R.integer.scale_open_percent) / 100f;

		final View drawerLayout = this.drawerLayer;
		setPivotCenter(drawerLayout, drawerScale);

		workspace.setScreenMode(ScreenMode.NORMAL, animate);
		if (animate) {
			if (runningAnimator != null) {
				runningAnimator.cancel();
			}

			runningAnimator = new AnimatorSet();
			float startScaleX = drawerLayout.getScaleX();
			float startScaleY = drawerLayout.getScaleY();

			ValueAnimator scaleAnim = ValueAnimator.ofFloat(0f, 1.0f);
			scaleAnim.setDuration(duration);
			scaleAnim.setInterpolator(new SpringDecelerateInterpolator());
			scaleAnim.addUpdateListener(new ScaleAnimationOut(this, drawerLayout, startScaleX, drawerScale, startScaleY));

			ValueAnimator alphaAnim = ValueAnimator.ofFloat(0f, 1.0f);
			alphaAnim.setDuration(res.getInteger(R.integer.alpha_close_duration));
			alphaAnim.setInterpolator(new AccelerateInterpolator());
			alphaAnim.addUpdateListener(new ViewAlphaUpdater(this, drawerLayout));
			alphaAnim.addListener(new HideViewOnEnd(this, drawerLayout));

			runningAnimator.playTogether(scaleAnim, alphaAnim);
			runningAnimator.start();
		} else {
			drawerLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemUpdated(final DesktopItemInfo info) {
		// Only desktop items (container -100) with a live view are refreshed, using the normal
		// cache. The dialog is released once the count reaches one less than the first screen's
		// cell count or reaches pendingIconCount. Example: a 4×5 grid gives a threshold of 19.
		if (info.container == -100L) {
			final AbsIconView view = (AbsIconView) info.getHostView();
			if (view != null) {
				view.setCompoundDrawablesWithIntrinsicBounds(null, info.getIcon(normalIcons), null, null);
				loadedIconCount++;
				if (loadedIconCount >= WorkspaceCellConfig.columns * WorkspaceCellConfig.rows - 1 || loadedIconCount >= pendingIconCount) {
					// When the main screen is fully loaded, hide progress
					// dialog in case user is waiting;
					if (progressDialog != null && progressDialog.isShowing()) {
						handler.sendEmptyMessage(8);
					}
				}
			}
		}
	}

	@Override
	public void resolveDrop(final ItemInfo dropInfo, final int[] currentCell, final int[] dropCell) {
		final int cellX = currentCell[0];
		final int cellY = currentCell[1];
		final int screen = currentCell[2];
		final int dropX = dropCell[0];
		final int dropY = dropCell[1];
		final int dropScreen = dropCell[2];
		if (dropInfo.isInFavorites()) {
			final int screenCount = workspace.getChildCount();

			if (dropX == 0 && dropY == 0 && dropScreen + 1 == screenCount) {
				workspace.scrollToScreen(-1);
			}

			screenSnaps.placeItemAt(dropInfo, screen, dropScreen, false);
		}
	}

	@Override
	public void onScrollStart(AbstractScrollView scroller, boolean fling) {
		navigationBar.clearScreenOff();
		if (scroller != drawerSpace) {
			if (navigationBar.isStatusBarShowing()) {
				navigationBar.showStatusBar();
			} else {
				if (!navigationBar.isFullScreen()) {
					navigationBar.setStatusBarVisible(true);
				} else if (screenSnaps.getVisibility() != View.VISIBLE && floatDockbar.getVisibility() != View.VISIBLE) {
					floatDockbar.show();
				}
			}

		}

	}

	@Override
	public void onScrollEnd(AbstractScrollView scroller, boolean fling) {
		navigationBar.clearScreenOff();
		if (scroller == drawerSpace) {
			navigationBar.expandNotifications();
		} else if (floatDockbar.getVisibility() == View.VISIBLE) {
			floatDockbar.hide();
		} else if (fling) {
			navigationBar.expandNotifications();
		} else if (navigationBar.isLauncherTransparent()) {
			if (navigationBar.isStatusBarShowing()) {
				navigationBar.expandNotifications();
			} else {
				navigationBar.hideStatusBar();
			}
		} else if (navigationBar.isFullScreen()) {
			navigationBar.setStatusBarVisible(false);
		} else {
			navigationBar.expandNotifications();
		}
	}

	@Override
	public void onItemChanged(DesktopItemInfo item) {
		// Only favorites have screen snaps, so only their screen's snap is refreshed.
		if (item.isInFavorites()) {
			screenSnaps.refreshSnap(item.screen);
		}
	}
}
