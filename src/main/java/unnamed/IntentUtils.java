package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import java.util.Iterator;
import java.util.Set;

public class IntentUtils {
	/**
	 * Compares two intents.
	 * 
	 * @return 1 when they match, otherwise one of the IntentFilter NO_MATCH_* codes
	 */
	public static int compareIntents(Intent a, Intent b) {
		if (a == null || b == null) {
			return IntentFilter.NO_MATCH_ACTION;
		}
		final String aAction = a.getAction();
		final Set<String> aCategories = a.getCategories();
		final String aType = a.getType();
		final Uri aData = a.getData();

		final String bAction = b.getAction();
		final Set<String> bCategories = b.getCategories();
		final String bType = b.getType();
		final Uri bData = b.getData();

		final ComponentName aComponent = a.getComponent();
		final ComponentName bComponent = b.getComponent();

		// A matching package and class name counts as a match right away, whatever the action,
		// type, data or categories are.
		if (aComponent != null && bComponent != null
				&& aComponent.getPackageName().equals(bComponent.getPackageName())
				&& aComponent.getClassName().equals(bComponent.getClassName())) {

			return 1;
		}

		// Action, type and data are compared only when set on a. A null on a accepts any value on
		// b.
		if (aAction != null && !aAction.equals(bAction)) {
			return IntentFilter.NO_MATCH_ACTION;
		}

		if (aType != null && !aType.equals(bType)) {
			return IntentFilter.NO_MATCH_TYPE;
		}

		if (aData != null && !aData.equals(bData)) {
			return IntentFilter.NO_MATCH_DATA;
		}

		final String category = firstUnmatchedCategory(aCategories, bCategories);

		// A null result means every category matched, as does the empty string returned when
		// neither intent has categories. Any other result counts as a category mismatch.
		if (category != null && category.length() > 0) {
			return IntentFilter.NO_MATCH_CATEGORY;
		}

		return 1;
	}

	/**
	 * Find the first category that is in one set but not another.
	 * 
	 * @param cat1
	 *            A Set of categories, or null if none
	 * @param cat2
	 *            Another Set of categories, or null if none
	 * @return Returns the first element in cat1 that is not in cat2, or an
	 *         empty string when both sets are null.
	 */
	private static final String firstUnmatchedCategory(Set<String> cat1, Set<String> cat2) {
		// A null cat1 with a non-null cat2 gives null. A null cat2 gives cat1's first element, or
		// null if cat1 is empty.
		if (cat1 == null) {
			if (cat2 == null) {
				return "";
			}
			return null;
		}
		Iterator<String> i1 = cat1.iterator();
		if (cat2 != null) {
			while (i1.hasNext()) {
				String category = i1.next();
				if (!cat2.contains(category)) {
					return category;
				}
			}
			return null;
		} else {
			return i1.hasNext() ? i1.next() : null;
		}
	}
}
