/*
 * Queries the Android system for app information and starts APK installs. getRecentIntents reads
 * up to 30 recent tasks through ActivityManager, and getRecentPackageNames reduces those intents
 * to distinct package names. The other methods ask the PackageManager from LauncherApp which
 * packages handle the home intent or whether one is installed, or hand a file to the system
 * installer.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.zenrorio.launcher.LauncherApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {
	/*
	 * 最近使用的程序 Intent
	 */
	public static ArrayList<Intent> getRecentIntents(boolean includesIgnoredPkg) {
		Context mContext = LauncherApp.getInstance();
		ArrayList<Intent> res = new ArrayList<Intent>();
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most 30 tasks with no extra flags; a task whose base intent is null is
		// skipped below.
		List<ActivityManager.RecentTaskInfo> recentTaskInfos = am.getRecentTasks(30, 0);
		for (ActivityManager.RecentTaskInfo recentTaskInfo : recentTaskInfos) {
			if (recentTaskInfo.baseIntent == null)
				continue;

			if (includesIgnoredPkg) {
				res.add(recentTaskInfo.baseIntent);
			} else if (!containsPackage(recentTaskInfo.baseIntent, res)) {
				res.add(recentTaskInfo.baseIntent);
			}
		}
		return res;
	}
	
	/**
	 * True when an intent in the list that has a component shares the given intent's package. If
	 * the given intent has no component, any list entry with a component counts as a match, so
	 * such an intent is added only while the list holds none.
	 */
	private static boolean containsPackage(Intent intent, ArrayList<Intent> intents) {
		for (Intent i : intents) {
			if (i.getComponent() == null) {
				continue; 
			}
			
			String packageName = i.getComponent().getPackageName();
			
			ComponentName com = intent.getComponent();
			if (com != null) {
				String packagename = com.getPackageName();
				if (packagename.equals(packageName)) { 
					return true;
				}
			} else {
				return true;
			}
		}
		return false; 
	}

	public static ArrayList<String> getRecentPackageNames() {
		ArrayList<String> res = new ArrayList<String>();
		
		// Every recent intent is fetched, and duplicate names are dropped here, keeping first-seen
		// order.
		ArrayList<Intent> intents = getRecentIntents(true);
		for (Intent i : intents) {
			if (i.getComponent() == null) {
				continue;
			}
			
			String packageName = i.getComponent().getPackageName();
			if (!res.contains(packageName)) {
				res.add(packageName);
			}
		}
		return res;
	}

	public static ArrayList<String> getHomePackageNames() {
		ArrayList<String> pkgNames = new ArrayList<String>();
		try {
			PackageManager pm = LauncherApp.getCachedPackageManager();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			
			// Several home activities in one package add that package more than once; any
			// exception ends the scan and returns the names gathered so far.
			List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent,
					PackageManager.MATCH_DEFAULT_ONLY);
			for (ResolveInfo ri : resolveInfos) {
				pkgNames.add(ri.activityInfo.packageName);
			}
		} catch (Exception e) {
		}
		return pkgNames;
	}
	
	public static boolean isPackageInstalled(String packagename) {
		boolean installed = true;
		try {
			// The lookup throws for an unknown package, and any exception is read as not
			// installed.
			LauncherApp.getCachedPackageManager().getPackageInfo(packagename,
					PackageManager.GET_GIDS);
		} catch (Exception e) {
			installed = false;
		}
		return installed;
	}

	public static boolean installApk(Context context, String filePath) {
		boolean ret = false;
		if (!TextUtils.isEmpty(filePath)) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			File file = new File(filePath);

			// A missing file reports length 0, so the length test already rejects it; an empty or
			// null path returns false without starting anything.
			if ((file != null) && (file.length() > 0) && file.exists()
					&& file.isFile()) {
				Uri uri = Uri.parse("file://" + filePath);
				install.setDataAndType(uri,
						"application/vnd.android.package-archive");
				// Needed because the context may not be an activity, and a non-activity context
				// can only start activities in a new task.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(install);
				ret = true;
			} else {
				ret = false;
			}
		}
		return ret;
	}
}
