/*
 * Exposes the launcher's SQLite tables through ContentProvider calls, using the FavoritesDbHelper
 * created in onCreate. Each call builds a UriQuery from its URI, plus any selection and arguments,
 * and takes the table name and the effective where clause from it. Writes that change rows notify
 * observers of the URI unless the URI says otherwise. query registers its cursor on the request
 * URI so that those notifications reach it.
 */
package com.zenrorio.launcher.datamode;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import unnamed.FavoritesDbHelper;
import unnamed.UriQuery;

/**
 * 桌面数据的ContentProvider，提供对数据库中各表的增删改查
 */
public class LauncherProvider extends ContentProvider {
	/**
	 * Package names of music player apps, kept here only to be handed out by getMusicPackages.
	 */
	private static final String[] musicPackages = new String[] { 
		"com.sec.android.app.music",// 三星 MP3
		"com.google.android.music", // 谷歌 MP3
		"com.motorola.cmp", // 摩托罗拉 MP3
		"com.android.music", // Android MP3
		"com.htc.music", // HTC MP3
		"com.miui.player",// 小米 miui MP3
		"com.sonyericsson.playnowstore.android", // Sony MP3
	};

	/**
	 * @return the musicPackages
	 */
	public static String[] getMusicPackages() {
		return musicPackages;
	}
	/**
	 * 数据库的helper
	 */
	private SQLiteOpenHelper databaseHelper;


	public boolean onCreate() {
		// Created once here and reused by every operation below, each of which asks it for the
		// database.
		databaseHelper = new FavoritesDbHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		UriQuery query = new UriQuery(uri, null, null);
		// If the query parsed from the URI alone yields no selection, the URI names a whole table
		// and gets the dir type; otherwise it gets the item type.
		return TextUtils.isEmpty(query.selection) ?
				"vnd.android.cursor.dir/" + query.table :
					"vnd.android.cursor.item/" + query.table;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		UriQuery query = new UriQuery(uri, selection, selectionArgs);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(query.table);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// No grouping or having is applied, and the caller's projection and sort order pass
		// through unchanged.
		Cursor result = qb.query(db, projection, query.selection, query.selectionArgs, null, null, sortOrder);
		// Registering the request URI lets writes that notify the same URI refresh this cursor.
		result.setNotificationUri(getContext().getContentResolver(), uri);
		return result;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri result = null;
		UriQuery query = new UriQuery(uri);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		long rowId = db.insert(query.table, null, values);
		// SQLiteDatabase.insert returns -1 on failure, so the method then returns null and
		// notifies no one; only a positive row id yields the appended-id URI.
		if (rowId > 0) {
			result = ContentUris.withAppendedId(uri, rowId);
			notifyUriIfRequested(result);
		}
		return result;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int result = 0;
		UriQuery query = new UriQuery(uri);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// All rows go in one transaction. The first failed insert returns 0 before
		// setTransactionSuccessful, so endTransaction rolls back the rows already written and no
		// notification is sent.
		db.beginTransaction();
		try {
			for (ContentValues value : values) {
				if (db.insert(query.table, null, value) < 0) {
					return result;
				}
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		notifyUriIfRequested(uri);
		// On success the count is the input length, because every row was inserted.
		return values.length;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		UriQuery query = new UriQuery(uri, selection, selectionArgs);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		int result = db.delete(query.table, query.selection, query.selectionArgs);
		// Observers are notified only when at least one row matched.
		if (result > 0) {
			notifyUriIfRequested(uri);
		}
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		UriQuery query = new UriQuery(uri, selection, selectionArgs);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		int result = db.update(query.table, values, query.selection, query.selectionArgs);
		if (result > 0) {
			notifyUriIfRequested(uri);
		}
		return result;
	}

	private void notifyUriIfRequested(Uri uri) {
		String notify = uri.getQueryParameter("notify");
		// A missing notify parameter counts as true; any other explicit value, such as false,
		// suppresses the change notification.
		if (notify == null || "true".equals(notify)) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
	}
}
