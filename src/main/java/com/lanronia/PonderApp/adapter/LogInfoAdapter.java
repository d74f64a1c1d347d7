/*
 * Lists LogInfo entries, one row each, showing the log time, reason and memo in three TextViews.
 * Rows are recycled through a ListItemView holder stored in the view's tag. The constructor's list
 * is kept by reference.
 */
package com.lanronia.PonderApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.bean.LogInfo;

import java.util.List;

public class LogInfoAdapter extends BaseAdapter{
	private LayoutInflater listContainer;
	private List<LogInfo> listItems;

	public LogInfoAdapter(Context context, List<LogInfo> data) {

		listContainer = LayoutInflater.from(context);
		listItems = data;
	}

	public int getCount() {

		return listItems.size();
	}

	public LogInfo getItem(int position) {
		return listItems.get(position);
	}

	/**
	 * The row id equals the position.
	 */
	public long getItemId(int id) {
		return id;
	}	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView holder;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.item_log_info, null);
			holder = new ListItemView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ListItemView) convertView.getTag();
		}
		// The entry is fetched once for each of the three fields. All three reads refer to the
		// same position, so they show one entry.
		holder.date.setText(listItems.get(position).getLogtime());
		holder.type.setText(listItems.get(position).getReason());
		holder.memo.setText(listItems.get(position).getMemo());
		return convertView;
	}
	static class ListItemView {
		public ListItemView(View view) {
			ButterKnife.bind(this,view);
		}
		@Bind (R.id.log_date)
		TextView date;
		@Bind (R.id.log_type)
		TextView type;
		@Bind (R.id.log_memo)
		TextView memo;
	}
	
}
