package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which packages were shown on the desktop as recommendations.
 */
public class RecommendPrefs {
	private static RecommendPrefs instance;

	private final SharedPreferences prefs;

	private RecommendPrefs(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("recommend_pref", Context.MODE_PRIVATE);
	}

	public static synchronized RecommendPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new RecommendPrefs(context);
		}
		return instance;
	}

	public boolean isShown(String packageName) {
		return prefs.getBoolean(packageName, false);
	}

	public void setShown(String packageName) {
		prefs.edit().putBoolean(packageName, true).apply();
	}
}
