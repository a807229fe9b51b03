/*
 * Caches Food items in the food table through CacheDBHelper; rows are appended as one batch and
 * read back in insertion order.
 */
package com.yashili.cache.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elribex.entity.Food;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品缓存，表 food
 */
public class CacheFoodDataDAO {
	private CacheDBHelper helper;

	public CacheFoodDataDAO(Context context) {
		helper = new CacheDBHelper(context);
	}

	public List<Food> getAllData() {
		List<Food> list = new ArrayList<Food>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Indices 0 to 2 passed to the Food constructor follow this projection: id, name, pic.
		Cursor c = db.query("food", new String[] { "id", "name", "pic" }, null, null, null, null, "_id");
		while (c.moveToNext()) {
			list.add(new Food(c.getString(0), c.getString(1), c.getString(2)));
		}
		c.close();
		db.close();
		return list;
	}

	public void insertData(List<Food> foods) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (Food f : foods) {
			ContentValues v = new ContentValues();
			v.put("id", f.getId());
			v.put("name", f.getName());
			v.put("pic", f.getPic());
			rows.add(v);
		}
		// Appends in one transaction; call deleteAll first to replace the cache rather than
		// duplicate it.
		helper.insertAll("food", rows);
	}

	public void deleteAll() {
		helper.deleteAll("food");
	}
}
