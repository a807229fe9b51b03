/*
 * Caches guide rows in the yuer table, tagged by a sort key read from MainActivityYuer's static
 * fields at call time. Reads return either every directory row or one page of a category. Writes
 * append a batch under the current key, and deletes clear only that key.
 */
package com.yashili.cache.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elribex.entity.Guide;
import com.elribex.ui.MainActivityYuer;

import java.util.ArrayList;
import java.util.List;

/**
 * 育儿指南缓存，表 yuer。sort 记录所属分类：目录为 "0"，其余为 MainActivityYuer 当前的 cattle；
 * 每次重新加载只替换本分类的行
 */
public class CacheYuerDataDAO {
	private static final int PER = 10;//每页条数，与 per=10 一致
	private CacheDBHelper helper;

	public CacheYuerDataDAO(Context context) {
		helper = new CacheDBHelper(context);
	}

	//目录缓存
	public List<Guide> getCache() {
		return query("0", null);
	}

	//某分类第 page 页缓存
	public List<Guide> getCache(String sort, int page) {
		// LIMIT in SQLite's offset,count form: page 3 becomes "20,10", page 1 "0,10".
		return query(sort, (page - 1) * PER + "," + PER);
	}

	private List<Guide> query(String sort, String limit) {
		List<Guide> list = new ArrayList<Guide>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query("yuer", new String[] { "id", "title", "sender", "uptime", "pic", "sic", "cotent" },
				"sort=?", new String[] { sort }, null, null, "_id", limit);
		while (c.moveToNext()) {
			Guide g = new Guide();
			g.setId(c.getString(0));
			g.setTitle(c.getString(1));
			g.setSender(c.getString(2));
			g.setUptime(c.getString(3));
			g.setPic(c.getString(4));
			g.setSic(c.getString(5));
			g.setCotent(c.getString(6));
			list.add(g);
		}
		c.close();
		db.close();
		return list;
	}

	//当前分类的 sort：目录为 "0"
	private static String sort() {
		// Both insertCache and deleteCache call this, so MainActivityYuer's num and cattle must
		// still describe the same category between clearing and refilling.
		return MainActivityYuer.num == 0 ? "0" : String.valueOf(MainActivityYuer.cattle);
	}

	public void insertCache(List<Guide> guides) {
		String sort = sort();
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (Guide g : guides) {
			ContentValues v = new ContentValues();
			v.put("id", g.getId());
			v.put("title", g.getTitle());
			v.put("sender", g.getSender());
			v.put("uptime", g.getUptime());
			v.put("pic", g.getPic());
			v.put("sic", g.getSic());
			v.put("cotent", g.getCotent());
			v.put("sort", sort);
			rows.add(v);
		}
		helper.insertAll("yuer", rows);
	}

	//只清除当前分类的缓存，其它分类离线时仍可读
	public void deleteCache() {
		helper.delete("yuer", "sort=?", new String[] { sort() });
	}
}
