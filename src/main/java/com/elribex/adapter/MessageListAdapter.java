/*
 * Binds Guide1 items to rows of title, sender and upload time. It uses the same inflate-once,
 * holder-in-tag reuse as the other adapters, reading getTitle, getSendname and getUptime of the
 * item at each position.
 */
package com.elribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elribex.entity.Guide1;
import com.elribex.test.R;

import java.util.List;

/**
 * 站内消息列表：标题、发送人、时间
 */
public class MessageListAdapter extends BaseAdapter {
	private Context context;
	private List<Guide1> list;

	public MessageListAdapter(Context context, List<Guide1> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The title, sender and time ids must exist in the sharelistadapter layout, or the
			// holder fields stay null.
			convertView = LayoutInflater.from(context).inflate(R.layout.sharelistadapter, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.sender = (TextView) convertView.findViewById(R.id.sender);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every text is set on each bind, so a reused row never keeps text from the item it showed
		// before.
		Guide1 message = list.get(position);
		holder.title.setText(message.getTitle());
		holder.sender.setText(message.getSendname());
		holder.time.setText(message.getUptime());
		return convertView;
	}

	class ViewHolder {
		TextView title, sender, time;
	}
}
