/*
 * Lists FuzzyData search hits, one row each, with a recycled ListItemView holder kept in the row
 * view's tag. Each row shows the hit's value with its column name in parentheses, and the total
 * number of results beside it. The list from the constructor is held by reference.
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
import com.lanronia.PonderApp.bean.FuzzyData;

import java.util.List;

public class GlobalSearchAdapter extends BaseAdapter{
	private LayoutInflater listContainer;
	private List<FuzzyData> listItems;

	public GlobalSearchAdapter(Context context, List<FuzzyData> data) {

		listContainer = LayoutInflater.from(context);
		listItems = data;
	}

	public int getCount() {

		return listItems.size();
	}

	public FuzzyData getItem(int position) {
		return listItems.get(position);
	}

	/**
	 * The row id is just the position.
	 */
	public long getItemId(int id) {
		return id;
	}	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView holder;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.item_fuzzy, null);
			holder = new ListItemView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ListItemView) convertView.getTag();
		}
		FuzzyData data = listItems.get(position);
		// For example, value "A12", column "carno" and total 3 show "A12(carno)" and "3个结果".
		holder.record.setText(data.getValue()+"("+data.getColumnName()+")");
		holder.recordCount.setText(data.getTotal()+"个结果");
		return convertView;
	}
	static class ListItemView {
		public ListItemView(View view) {
			ButterKnife.bind(this,view);
		}
		@Bind (R.id.record)
		TextView record;
		@Bind (R.id.record_count)
		TextView recordCount;
	}
}
