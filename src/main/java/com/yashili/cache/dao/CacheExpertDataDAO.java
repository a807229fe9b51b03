/*
 * Reads and writes cached experts in the expert table through CacheDBHelper; insertData only
 * appends, so replacing the cache means calling deleteAll before insertData.
 */
package com.yashili.cache.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elribex.entity.Expert;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家团缓存，表 expert
 */
public class CacheExpertDataDAO {
	private CacheDBHelper helper;

	public CacheExpertDataDAO(Context context) {
		helper = new CacheDBHelper(context);
	}

	public List<Expert> getAllData() {
		List<Expert> list = new ArrayList<Expert>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Ordering by _id returns experts in the order they were inserted; the getString indices
		// follow this projection.
		Cursor c = db.query("expert", new String[] { "name", "pic" }, null, null, null, null, "_id");
		while (c.moveToNext()) {
			Expert e = new Expert();
			e.setName(c.getString(0));
			e.setPic(c.getString(1));
			list.add(e);
		}
		c.close();
		db.close();
		return list;
	}

	public void insertData(List<Expert> experts) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (Expert e : experts) {
			ContentValues v = new ContentValues();
			v.put("name", e.getName());
			v.put("pic", e.getPic());
			rows.add(v);
		}
		// The whole list is written in one transaction.
		helper.insertAll("expert", rows);
	}

	public void deleteAll() {
		helper.deleteAll("expert");
	}
}
