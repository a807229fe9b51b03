/*
 * Binds a list of Clock reminders to rows showing name and time. getView inflates a row only when
 * the list hands over no view to reuse, keeps that row's two TextViews in a ViewHolder stored as
 * the view's tag, and takes them back from the tag when the row is reused. The list is held by
 * reference, so changes to it show up when the list redraws.
 */
package com.elribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elribex.entity.Clock;
import com.elribex.test.R;

import java.util.List;

/**
 * 
 * 提醒列表适配器
 */
public class ClockListAdapter extends BaseAdapter {
	private Context context;
	private List<Clock> list;

	public ClockListAdapter(Context context, List<Clock> list) {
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
		// Row ids are just positions, so an id refers to a different reminder once the list order
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the row root's own layout parameters are ignored
			// and the list supplies its own.
			view = LayoutInflater.from(context).inflate(R.layout.clocklistadapter, null);
			holder.tv1 = (TextView) view.findViewById(R.id.clocktitle);
			holder.tv2 = (TextView) view.findViewById(R.id.titletime);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tv1.setText(list.get(position).getName());
		holder.tv2.setText(list.get(position).getTime());
		return view;
	}

	class ViewHolder {
		TextView tv1 = null;// 名称
		TextView tv2 = null;// 时间
	}
}
