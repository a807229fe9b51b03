/*
 * Binds a list of Guide records to list rows, reusing inflated row views through a ViewHolder kept
 * in each view's tag and filling three text fields and one image per row. Images load through
 * AsyncImageLoader. Each ImageView is tagged with its URL, and when a load finishes the callback
 * searches the ListView for a view carrying that URL and draws only on that view. Rows whose URL
 * is null or empty get their background cleared.
 */
package com.elribex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.image.util.AsyncImageLoader;
import com.elribex.entity.Guide;
import com.elribex.test.R;

import java.util.List;

/**
 * 
 * 育儿指南适配器
 */
public class YuerListAdapter extends BaseAdapter{
	  private Context context;
	  private List<Guide> list;
	  private ListView listview;
	  /**
	   * Shared by every getView call and reassigned on each one, so after a call it holds only the
	   * holder of the row just bound.
	   */
	  ViewHolder holder = null;
	  private AsyncImageLoader mImageLoader;
	  public YuerListAdapter(Context context,List<Guide> list,ListView listview){
	    this.context = context;
	    this.list = list;
	    this.listview = listview;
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
	public View getView(int position, View view, ViewGroup parent) {
		 /** init AsyncImageLoader */  
        mImageLoader = new AsyncImageLoader(); 
		// A new row is inflated only when no recycled view is passed in. A recycled view brings
		// its holder in its tag, so the four findViewById lookups run once per row view, not once
		// per bind.
		if(view == null){
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.yuerlistadapter, null); 
			holder.content_1 = (TextView) view.findViewById(R.id.content_1);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.uptime = (TextView) view.findViewById(R.id.time);
			holder.hla_tv1 = (ImageView) view.findViewById(R.id.yuerimage);
			
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		// The position is used directly as a list index and must lie between 0 and getCount()
		// minus 1.
		Guide lv = list.get(position);
		holder.content_1.setText(lv.getCotent());
		holder.title.setText(lv.getTitle());
		holder.uptime.setText(lv.getUptime());
		/**-----------------------将图片缓存本地并与View对应--------------------**/
        String imageUrl = lv.getSic();  
        // The tag is set before loading starts. When a recycled row is rebound to a new URL its
        // tag changes, so a late callback for the old URL finds no view with that tag and draws
        // nothing.
        holder.hla_tv1 .setTag(imageUrl); 
			// The null check comes first, so equals is never called on null. Both null and empty
			// skip the loader and go to the else branch.
			if (imageUrl != null && !imageUrl.equals("")) { 
				mImageLoader.loadDrawable(imageUrl,holder.hla_tv1, 
		                  new AsyncImageLoader.ImageCallback() { 
		                    @Override
		                    public void imageLoaded(Drawable imageDrawable,  
		                            ImageView imageView, String imageUrlbys) {  
		                        try {
									// The lookup goes through the ListView rather than the
									// imageView argument, so the drawable lands only on a view
									// still tagged with the loaded URL.
									ImageView trjl_hia = (ImageView) listview  
									        .findViewWithTag(imageUrlbys);  
									if (trjl_hia != null) { 
									    trjl_hia.setBackgroundDrawable(imageDrawable);
									} 
								} catch (Exception e) {
									e.printStackTrace();
								}
 
		                    }  
		                });
			} else {
				holder.hla_tv1.setBackgroundDrawable(null);// 复用的行不留上一条的图
			}
		
		return view;
	}
	class ViewHolder{
		 TextView content_1 = null;//内容
		 TextView title = null;
		 TextView uptime = null;
		 ImageView hla_tv1 = null;
		}

}
