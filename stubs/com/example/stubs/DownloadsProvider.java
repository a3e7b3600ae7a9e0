/*
 * Stand-in for the system download provider (authority "downloads"), which the host lacks: one
 * SQLite table with the columns that DownloadManager reads and writes. It answers the queries
 * DownloadManager builds, its deletes and restarts, and inserts of new rows, and tells
 * the resolver of every change so that cursors on it refresh.
 */
package com.example.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class DownloadsProvider extends ContentProvider {
	public static final Uri ALL_DOWNLOADS = Uri.parse("content://downloads/all_downloads");

	/** The public column names that DownloadManager asks for, as the table's columns. */
	private static final Map<String, String> COLUMNS = new HashMap<>();
	static {
		COLUMNS.put("local_filename", "_data AS local_filename");
		COLUMNS.put("media_type", "mimetype AS media_type");
		COLUMNS.put("total_size", "total_bytes AS total_size");
		COLUMNS.put("last_modified_timestamp", "lastmod AS last_modified_timestamp");
		COLUMNS.put("bytes_so_far", "current_bytes AS bytes_so_far");
		COLUMNS.put("local_uri", "NULL AS local_uri");
		COLUMNS.put("reason", "NULL AS reason");
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT,"
				+ " title TEXT, description TEXT, _data TEXT, mediaprovider_uri TEXT, hint TEXT,"
				+ " destination INTEGER DEFAULT 4, mimetype TEXT, status INTEGER DEFAULT 190,"
				+ " total_bytes INTEGER DEFAULT -1, current_bytes INTEGER DEFAULT 0,"
				+ " lastmod INTEGER DEFAULT 0, allow_write INTEGER DEFAULT 0,"
				+ " numfailed INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// A copy: DownloadManager hands in its own static column list.
		String[] columns = projection == null ? null : projection.clone();
		for (int i = 0; columns != null && i < columns.length; i++)
			columns[i] = COLUMNS.getOrDefault(columns[i], columns[i]);
		Cursor cursor = db.query("downloads", columns, selection, selectionArgs, null, null,
				sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insert("downloads", null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = db.update("downloads", values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = db.delete("downloads", selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
