/*
 * Binds a list of Expert entries to rows that show each expert's name and picture. getView
 * inflates a row once and caches its text and image views in a ViewHolder tag. On every call it
 * sets the name, then either passes the picture URL to the adapter's ImageLoader or clears the
 * image.
 */
package com.elribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elribex.app.cache.ImageLoader;
import com.elribex.entity.Expert;
import com.elribex.test.R;

import java.util.List;

public class ExpertListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * One loader is created per adapter and shared by all rows.
	 */
	private ImageLoader mImageLoader;
	private List<Expert> list;
	ViewHolder holder = null;

	public ExpertListAdapter(Context context, List<Expert> list) {
		this.context = context;
		this.list = list;
		mImageLoader = new ImageLoader(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.expertlistadapter, null);
			holder.content_1 = (TextView) convertView.findViewById(R.id.content_1);
			holder.tv2 = (ImageView) convertView.findViewById(R.id.hla_tv1);
		

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}



		// The name is set on every bind, so a reused row never keeps an earlier expert's name.
		holder.content_1.setText(list.get(position).getName());
		String imageUrl = list.get(position).getPic();


		// Null and empty URLs both take the clearing branch.
		if (imageUrl != null && !imageUrl.equals("")) {
			mImageLoader.DisplayImage(imageUrl, holder.tv2, false);

		} else {
			holder.tv2.setImageDrawable(null);// 复用的格子不留上一位专家的照片
		}



		return convertView;
	}

	class ViewHolder {
		TextView content_1 = null;
		ImageView tv2 = null;
	}
}
