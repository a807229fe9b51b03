/*
 * Shows each Food as a picture and a name. Rows are reused through a ViewHolder kept in the view
 * tag. Pictures go through one ImageLoader per adapter, which tries memory, then the file cache,
 * then the network.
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
import com.elribex.entity.Food;
import com.elribex.test.R;

import java.util.List;

/**
 * 商城画廊：每项一张食品图片和名称
 */
public class FoodListAdapter extends BaseAdapter {
	private Context context;
	private ImageLoader mImageLoader;
	private List<Food> list;
	/**
	 * Holds the row being bound; every getView call overwrites it, and it carries no state from
	 * one call to the next.
	 */
	ViewHolder holder = null;

	public FoodListAdapter(Context context, List<Food> list) {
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
					R.layout.foodlistadapter, null);
			holder.iv1 = (ImageView) convertView.findViewById(R.id.hla_iv1);
			holder.name = (TextView) convertView.findViewById(R.id.content_1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(list.get(position).getName());
		String imageUrl = list.get(position).getPic();

		// Null or empty addresses skip loading, so nothing is requested for items without a
		// picture.
		if (imageUrl != null && !imageUrl.equals("")) {
			// The false flag lets the loader download the picture when no cached copy exists.
			mImageLoader.DisplayImage(imageUrl, holder.iv1, false);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView iv1 = null;
		TextView name = null;
	}
}
