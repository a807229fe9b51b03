/*
 * Adapts a fixed array of strings to rows of a single text view, reusing any view the list hands
 * back.
 */
package com.elribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elribex.test.R;

/**
 * 侧边菜单适配器，每行一个标题
 */
public class ListViewAdapter extends BaseAdapter {
	private Context context;
	private String[] title;

	public ListViewAdapter(Context context, String[] title) {
		this.context = context;
		this.title = title;
	}

	@Override
	public int getCount() {
		// The count follows the array length; the array is kept by reference, so writing into it
		// changes the rows on the next redraw.
		return title.length;
	}

	@Override
	public Object getItem(int position) {
		return title[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// No holder here: each bind looks up the TextView again with findViewById.
			view = LayoutInflater.from(context).inflate(R.layout.item, null);
		}
		((TextView) view.findViewById(R.id.tv_item)).setText(title[position]);
		return view;
	}
}
