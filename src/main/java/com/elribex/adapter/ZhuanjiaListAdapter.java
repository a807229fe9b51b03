/*
 * Shows each ZhuanJia question as a row: the question text after a fixed prefix, and the expert's
 * answer or a fixed waiting message. The waiting message is used when the answer is null or empty.
 * Row views are recycled through a ViewHolder stored in the view's tag.
 */
package com.elribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elribex.entity.ZhuanJia;
import com.elribex.test.R;

import java.util.List;

/**
 * 
 * 资讯提问适配器
 */
public class ZhuanjiaListAdapter extends BaseAdapter{
	  private Context context;
	  private List<ZhuanJia> list;
	  ViewHolder holder = null;
	  public ZhuanjiaListAdapter(Context context,List<ZhuanJia> list){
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
	public View getView(int position, View view, ViewGroup parent) {
		// Inflation and lookups happen only for a new row. A recycled row reuses the holder from
		// its tag.
		if(view == null){
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.zhuanjialistadapter, null); 
			holder.tv1 = (TextView) view.findViewById(R.id.content);
			holder.tv2 = (TextView) view.findViewById(R.id.anwer);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		holder.tv1.setText("我提问的信息为："+list.get(position).getContent());
		// Checking for null before calling equals avoids calling a method on null. An empty answer
		// string also shows the waiting message.
		if(list.get(position).getAnwer()== null || list.get(position).getAnwer().equals("") ){
			holder.tv2.setText("非常抱歉，专家暂未做答复，请您耐心等待，谢谢！！！");
			
		}else{
			holder.tv2.setText(list.get(position).getAnwer());
		}
		return view;
	}
	class ViewHolder{
		 TextView tv1 = null;//内容
		 TextView tv2 = null;//专家回复
		}

}
