package unnamed;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Table and selection of a provider URI: "/table" keeps the given selection, "/table/id" selects
 * that row (no other selection allowed).
 */
public class UriQuery {
	public final String table;
	public final String selection;
	public final String[] selectionArgs;

	public UriQuery(Uri uri, String where, String[] args) {
		if (uri.getPathSegments().size() == 1) {
			table = uri.getPathSegments().get(0);
			selection = where;
			selectionArgs = args;
		} else if (uri.getPathSegments().size() != 2) {
			throw new IllegalArgumentException("Invalid URI: " + uri);
		} else if (!TextUtils.isEmpty(where)) {
			throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
		} else {
			table = uri.getPathSegments().get(0);
			selection = "_id=?";
			selectionArgs = new String[] { String.valueOf(Long.parseLong(uri.getPathSegments().get(1))) };
		}
	}

	public UriQuery(Uri uri) {
		if (uri.getPathSegments().size() != 1) {
			throw new IllegalArgumentException("Invalid URI: " + uri);
		}
		table = uri.getPathSegments().get(0);
		selection = null;
		selectionArgs = null;
	}
}
