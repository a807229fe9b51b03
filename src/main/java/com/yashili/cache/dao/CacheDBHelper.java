/*
 * Creates and versions cachedata.db with four cache tables, and gives the DAOs in this package two
 * write helpers that each open the writable database and close it when done.
 */
package com.yashili.cache.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * 缓存数据库 cachedata.db，四个缓存DAO共用
 * yuer: 育儿指南(sort 为所属分类)  expert: 专家团  food: 商品  link: 商城配置
 */
public class CacheDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "cachedata.db";
	private static final int VERSION = 1;

	public CacheDBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE yuer (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, title TEXT, sender TEXT, uptime TEXT, pic TEXT, sic TEXT, cotent TEXT, sort TEXT)");
		db.execSQL("CREATE TABLE expert (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, pic TEXT)");
		db.execSQL("CREATE TABLE food (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, name TEXT, pic TEXT)");
		db.execSQL("CREATE TABLE link (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, address TEXT, phone TEXT, lineask TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops all four tables and rebuilds them, so cached rows are discarded
		// rather than migrated.
		db.execSQL("DROP TABLE IF EXISTS yuer");
		db.execSQL("DROP TABLE IF EXISTS expert");
		db.execSQL("DROP TABLE IF EXISTS food");
		db.execSQL("DROP TABLE IF EXISTS link");
		onCreate(db);
	}

	//在一个事务中插入多行
	void insertAll(String table, List<ContentValues> rows) {
		SQLiteDatabase db = getWritableDatabase();
		// Rows are committed only if the loop finishes; an exception from insert skips
		// setTransactionSuccessful, so endTransaction rolls back every row. A row whose insert
		// returns -1 without throwing does not stop the others.
		db.beginTransaction();
		try {
			for (ContentValues v : rows) {
				db.insert(table, null, v);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();
	}

	//清空一张表
	void deleteAll(String table) {
		// A null where clause deletes every row.
		delete(table, null, null);
	}

	//删除表中符合条件的行
	void delete(String table, String where, String[] args) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(table, where, args);
		db.close();
	}
}
