/*
 * Binds a list of Coupon entries to rows that show each coupon's name and picture. getView
 * inflates the row and caches its views in a ViewHolder tag once. On every call it sets the name,
 * then either loads the picture URL through the adapter's ImageLoader or clears the image.
 */
package com.elribex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elribex.app.cache.ImageLoader;
import com.elribex.entity.Coupon;
import com.elribex.test.R;

import java.util.List;

public class YouhuiquanListAdapter extends BaseAdapter {
	private Context context;
	private ImageLoader mImageLoader;
	private List<Coupon> list;
	ViewHolder holder = null;

	public YouhuiquanListAdapter(Context context,List<Coupon> list) {
		this.context = context;
		this.list=list;

		// One loader is created per adapter and used for every row's picture.
		mImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.youhuiquanlistadapter, null);
			holder.content_1 = (TextView) convertView
					.findViewById(R.id.content_1);
			holder.hla_tv1=(ImageView) convertView.findViewById(R.id.hla_tv1);
			

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		

		// The name is set on every bind, so a reused row shows the current coupon.
		holder.content_1.setText(list.get(position).getName());

		String imageUrl1 = list.get(position).getPic();
		// The URL is logged on every bind, including null and empty values.
		Log.d("log", "----------------------imageUrl="+imageUrl1);
		// Null and empty URLs both clear the image rather than start a load.
		if(imageUrl1!=null&&!imageUrl1.equals("")){
			mImageLoader.DisplayImage(imageUrl1, holder.hla_tv1, false);
		}else{
			holder.hla_tv1.setImageDrawable(null);   //复用的行不留上一张图片
		}
	
		
		return convertView;
	}

	class ViewHolder {
		TextView content_1 = null;
		ImageView hla_tv1=null;
		
	}

}
