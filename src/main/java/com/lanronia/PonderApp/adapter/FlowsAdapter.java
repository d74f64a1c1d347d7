/*
 * Feeds a list widget with rows built from string arrays. getView inflates the row layout only
 * when no recycled view is passed in, keeps a ListItemView holder in that view's tag, and reuses
 * the holder when the widget hands the view back. The list given to the constructor is kept by
 * reference, so later changes to it show up once the widget redraws.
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

import java.util.List;

public class FlowsAdapter extends BaseAdapter{

	private LayoutInflater listContainer;
	private List<String[]> listItems;
	private Context context;

	public FlowsAdapter(Context context,List<String[]> data) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		listItems = data;
	}

	public int getCount() {

		return listItems.size();
	}

	public String[] getItem(int position) {
		return listItems.get(position);
	}

	/**
	 * The position itself serves as the row id.
	 */
	public long getItemId(int id) {
		return id;
	}	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView holder;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.item_flows, null);
			holder = new ListItemView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ListItemView) convertView.getTag();
		}
		// Each array needs at least two elements, or reading index 1 fails. For example, {"Fuel",
		// "120"} shows "Fuel" and then "120" followed by the R.string.yuan text.
		String[] item = listItems.get(position);
		holder.content.setText(item[0]);
		holder.summoney.setText(item[1] + context.getString(R.string.yuan));
		return convertView;
	}
	
	static class ListItemView {
		public ListItemView(View view) {
			ButterKnife.bind(this,view);
		}
		@Bind (R.id.content)
		TextView content;
		@Bind (R.id.summoney)
		TextView summoney;
	}
	
}
