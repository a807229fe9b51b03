/*
 * Exposes the photo table in photo.db as a ContentProvider. Each operation ignores the URI's path
 * and works on the whole table with the caller's selection. The helper builds the two-column
 * schema the first time the database opens.
 */
package com.homework.photodb;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Meta.CONTENT_URI 的SQLite数据
 */
public class MetaProvider extends ContentProvider {

	private static final String DB_NAME = "photo.db";
	private static final int DB_VERSION = 1;

	private DBHelper helper;

	@Override
	public boolean onCreate() {
		helper = new DBHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.homework.photo";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(Meta.TABLE, null, values);
		// A failed insert returns -1, which gives null and sends no notification.
		if (id < 0) {
			return null;
		}
		// Unlike update and delete, insert notifies the new row's URI, for example CONTENT_URI/7
		// for id 7; an observer registered on CONTENT_URI sees it only if it also watches
		// descendants.
		Uri row = ContentUris.withAppendedId(Meta.CONTENT_URI, id);
		getContext().getContentResolver().notifyChange(row, null);
		return row;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor c = helper.getReadableDatabase().query(Meta.TABLE, projection, selection,
				selectionArgs, null, null, sortOrder);
		// Attaches the query URI so the cursor is told when that URI changes.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int n = helper.getWritableDatabase().update(Meta.TABLE, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int n = helper.getWritableDatabase().delete(Meta.TABLE, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			// With DB_VERSION at 1, onUpgrade is not invoked, and onCreate runs only when photo.db
			// does not exist yet.
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + Meta.TABLE + " (" + Meta._ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + Meta.DATE + " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
