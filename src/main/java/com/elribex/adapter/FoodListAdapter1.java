/*
 * Fills rows of three image views from a list of Expert entries, using the pictures of the item at
 * the row's position and of the next two items. getView reuses a row through its ViewHolder tag
 * and passes all three URLs to one ImageLoader. It does so only when the first item's URL is
 * non-empty; otherwise the row's images are left as they are.
 */
package com.elribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elribex.app.cache.ImageLoader;
import com.elribex.entity.Expert;
import com.elribex.test.R;

import java.util.List;

public class FoodListAdapter1 extends BaseAdapter{
	private Context context;
	private ImageLoader mImageLoader;
	private List<Expert> list;
	ViewHolder holder = null;
	public FoodListAdapter1(Context context, List<Expert> list){
		this.context=context;
		this.list=list;
		mImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// One row per list item, so consecutive rows share two of their three pictures.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Inflated only when no recycled view is given; the three image views are looked up by id
		// once and stored in the tag.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.foodlistadapter2, null);
			holder = new ViewHolder();
			holder.tv1=(ImageView) convertView.findViewById(R.id.hla_tv1);
			holder.tv2=(ImageView) convertView.findViewById(R.id.hla_tv2);
			holder.tv3=(ImageView) convertView.findViewById(R.id.hla_tv3);
			

			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		
		
		String imageUrl1 = list.get(position).getPic();
    	// 末尾几行后面不足两项时为空地址，ImageLoader 清空该图不显示
    	String imageUrl2 = position+1 < list.size() ? list.get(position+1).getPic() : "";
    	// For example, with five items, position 3 gets item 4's URL for the second view and an
    	// empty string for the third.
    	String imageUrl3 = position+2 < list.size() ? list.get(position+2).getPic() : "";
    		
		// The second and third loads run only inside this check, so an empty first URL skips the
		// whole row.
		if(imageUrl1 != null&&!imageUrl1.equals("")){
			mImageLoader.DisplayImage(imageUrl1, holder.tv1, false);
			mImageLoader.DisplayImage(imageUrl2, holder.tv2, false);
			mImageLoader.DisplayImage(imageUrl3, holder.tv3, false);
		
			
			
		}		
		
		

		
		return convertView;
	}
	
	class ViewHolder{
		ImageView tv1 = null;
		ImageView tv2 = null;
		ImageView tv3 = null;
	}

}
