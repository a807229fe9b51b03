/*
 * Shows each MyListItem's name as a plain TextView built in code, reusing any view passed back,
 * and uses the same view for the spinner's dropdown rows.
 */
package com.elribex.city;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 省、市 Spinner 的适配器，每项显示名称。
 */
public class MyAdapter extends BaseAdapter {
	private Context context;
	private List<MyListItem> list;

	public MyAdapter(Context context, List<MyListItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused views are ones this adapter created, so the cast to TextView holds.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			// Padding is in pixels and text size in scaled points.
			tv.setPadding(12, 12, 12, 12);
			tv.setTextSize(16);
		}
		tv.setText(list.get(position).getName());
		return tv;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Dropdown rows reuse getView, so the open list looks like the closed spinner's item.
		return getView(position, convertView, parent);
	}
}
