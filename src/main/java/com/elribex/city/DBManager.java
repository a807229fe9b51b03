/*
 * Opens the city database, copying it from a raw resource into the app's database path the first
 * time. Once the file exists, later calls open it without copying. getDatabase returns null until
 * openDatabase has succeeded, and closeDatabase does nothing if no database was opened.
 */
package com.elribex.city;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elribex.test.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 省市数据库：第一次使用时把 res/raw/city 复制到程序的数据库目录，再打开。
 */
public class DBManager {
	private static final int BUFFER_SIZE = 1024;
	public static final String DB_NAME = "city.db";
	private SQLiteDatabase database;
	private Context context;

	public DBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		File dbfile = context.getDatabasePath(DB_NAME);
		try {
			if (!dbfile.exists()) {
				dbfile.getParentFile().mkdirs();
				InputStream is = context.getResources().openRawResource(R.raw.city);
				FileOutputStream fos = new FileOutputStream(dbfile);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count;
				// read returns -1 at the end of the stream, which stops the loop; each pass writes
				// only the count actually read.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}
}
