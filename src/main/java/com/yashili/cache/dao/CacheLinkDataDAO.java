/*
 * Caches Food1 records holding id, address, phone and lineask in the link table, appending them in
 * one transaction and reading them back ordered by _id.
 */
package com.yashili.cache.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elribex.entity.Food1;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城配置缓存（地址、电话、在线咨询），表 link
 */
public class CacheLinkDataDAO {
	private CacheDBHelper helper;

	public CacheLinkDataDAO(Context context) {
		helper = new CacheDBHelper(context);
	}

	public List<Food1> getAll() {
		List<Food1> list = new ArrayList<Food1>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Constructor arguments 0 to 3 follow this projection's order.
		Cursor c = db.query("link", new String[] { "id", "address", "phone", "lineask" }, null, null, null, null, "_id");
		while (c.moveToNext()) {
			list.add(new Food1(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
		}
		c.close();
		db.close();
		return list;
	}

	public void insertData(List<Food1> links) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (Food1 f : links) {
			ContentValues v = new ContentValues();
			v.put("id", f.getId());
			v.put("address", f.getAddress());
			v.put("phone", f.getPhone());
			v.put("lineask", f.getLineask());
			rows.add(v);
		}
		// Existing rows are kept, so without a prior deleteAll a second load returns every record
		// twice.
		helper.insertAll("link", rows);
	}

	public void deleteAll() {
		helper.deleteAll("link");
	}
}
