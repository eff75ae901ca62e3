/*
 * One instance per application context, backed by the private "recommend_pref" preferences, where
 * each package name key is set to true once that package has been shown.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which packages were shown on the desktop as recommendations.
 */
public class RecommendPrefs {
	private static RecommendPrefs instance;

	private final Context context;
	private final SharedPreferences prefs;

	private RecommendPrefs(Context context) {
		this.context = context.getApplicationContext();
		prefs = this.context.getSharedPreferences("recommend_pref", Context.MODE_PRIVATE);
	}

	public static synchronized RecommendPrefs getInstance(Context context) {
		// One per application.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new RecommendPrefs(context);
		}
		return instance;
	}

	public boolean isShown(String packageName) {
		// A package never stored reads as not shown.
		return prefs.getBoolean(packageName, false);
	}

	public void setShown(String packageName) {
		// apply writes in the background, so the call does not wait for disk.
		prefs.edit().putBoolean(packageName, true).apply();
	}
}
