/*
 * Lists NoPonderInfo records, one row each, showing the operation time and weight as given, with
 * no formatting. Row views are recycled with a ListItemView holder kept in the view's tag. The
 * constructor's list is held by reference.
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
import com.lanronia.PonderApp.bean.NoPonderInfo;

import java.util.List;

public class NoPonderAdapter extends BaseAdapter{
	private LayoutInflater listContainer;
	private List<NoPonderInfo> listItems;

	public NoPonderAdapter(Context context, List<NoPonderInfo> data) {

		listContainer = LayoutInflater.from(context);
		listItems = data;
	}

	public int getCount() {

		return listItems.size();
	}

	public NoPonderInfo getItem(int position) {
		return listItems.get(position);
	}

	/**
	 * The position doubles as the row id.
	 */
	public long getItemId(int id) {
		return id;
	}	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView holder;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.item_no_ponder, null);
			holder = new ListItemView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ListItemView) convertView.getTag();
		}
		// Values are passed straight to setText. The getters' return types pick which setText
		// overload runs.
		holder.date.setText(listItems.get(position).getOptime());
		holder.weight.setText(listItems.get(position).getFweight());
		return convertView;
	}
	
	static class ListItemView {
		public ListItemView(View view) {
			ButterKnife.bind(this,view);
		}
		@Bind (R.id.date)
		TextView date;
		@Bind (R.id.weight)
		TextView weight;
	}
	
}
