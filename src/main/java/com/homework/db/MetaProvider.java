/*
 * Serves the share table in share.db through the ContentProvider interface. Every call goes
 * straight to that one table whatever the URI's path. DBHelper creates the schema on first open,
 * and each write notifies observers of the URI it was given.
 */
package com.homework.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 分享记录的 ContentProvider，数据存在 SQLite 数据库 share.db 里。
 */
public class MetaProvider extends ContentProvider {
	private DBHelper helper;

	static class DBHelper extends SQLiteOpenHelper {
		DBHelper(Context context) {
			super(context, "share.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// _num, _time and _content are untyped text; AUTOINCREMENT keeps the ids of deleted
			// rows from being reused.
			db.execSQL("create table " + Meta.TABLE
					+ " (_id integer primary key autoincrement, _num text, _time text, _content text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		helper = new DBHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor c = helper.getReadableDatabase().query(Meta.TABLE, projection,
				selection, selectionArgs, null, null, sortOrder);
		// Lets observers of the requesting URI re-query after insert, delete or update notify it.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(Meta.TABLE, null, values);
		// SQLiteDatabase.insert returns -1 on failure instead of throwing; then no change is
		// announced and null is returned.
		if (id < 0) {
			return null;
		}
		getContext().getContentResolver().notifyChange(uri, null);
		// The returned row URI is built on Meta.CONTENT_URI, not on the URI passed in.
		return ContentUris.withAppendedId(Meta.CONTENT_URI, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int n = helper.getWritableDatabase().delete(Meta.TABLE, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int n = helper.getWritableDatabase().update(Meta.TABLE, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.homework.share";
	}
}
