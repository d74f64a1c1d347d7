/*
 * Lists weighing records held as JSONObjects, one row each, in item_ponder with ten TextViews.
 * Text fields are copied as they are. The net, gross and tare weights go through
 * Station.formatWeight with 3 and are followed by Station.unitStr. Row views are recycled through
 * a ListItemView holder stored in the view's tag. The list from the constructor is held by
 * reference, not copied.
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
import com.lanronia.PonderApp.bean.Station;

import java.util.List;

import org.json.JSONObject;

public class PonderAdapter extends BaseAdapter{

	private LayoutInflater listContainer;
	private List<JSONObject> listItems;

	public PonderAdapter(Context context, List<JSONObject> data) {
		listContainer = LayoutInflater.from(context);
		listItems = data;
	}

	public int getCount() {
		return listItems.size();
	}

	public JSONObject getItem(int position) {
		return listItems.get(position);
	}

	/**
	 * The row id is the position.
	 */
	public long getItemId(int id) {
		return id;
	}	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView holder;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.item_ponder, null);
			holder = new ListItemView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ListItemView) convertView.getTag();
		}
		JSONObject item = listItems.get(position);
		// optString returns "" when a key is absent, so a missing field leaves its view blank
		// instead of throwing.
		holder.ponderDate.setText(item.optString("fpondate"));
		holder.ponderType.setText(item.optString("fpondertype"));
		holder.ponderId.setText(item.optString("fponderid"));
		holder.ponderCar.setText(item.optString("fcarno"));
		// An empty value stays empty, so no unit appears on its own. Otherwise, "12.5" for example
		// shows Station.formatWeight("12.5", 3) followed by Station.unitStr.
		holder.ponderNweight.setText(item.optString("fnetweight").length()==0?"":Station.formatWeight(item.optString("fnetweight"), 3)+Station.unitStr);
		holder.ponderBreed.setText(item.optString("fbreed"));
		holder.ponderSupplier.setText(item.optString("fprounit"));
		// The gross weight follows the same rule as the net weight: blank when empty, otherwise
		// formatted with 3 and followed by the unit.
		holder.ponderGweight.setText(item.optString("fgrossweight").length()==0?"":Station.formatWeight(item.optString("fgrossweight"), 3)+Station.unitStr);
		holder.ponderCustomer.setText(item.optString("fshopunit"));
		// The tare weight gets the same treatment, so all three weights display the same way.
		holder.ponderTweight.setText(item.optString("ftareweight").length()==0?"":Station.formatWeight(item.optString("ftareweight"), 3)+Station.unitStr);
		return convertView;
	}
	
	static class ListItemView {
		public ListItemView(View view) {
			ButterKnife.bind(this,view);
		}
		@Bind (R.id.ponder_date)
		TextView ponderDate;
		@Bind (R.id.ponder_type)
		TextView ponderType;
		@Bind (R.id.ponder_id)
		TextView ponderId;
		@Bind (R.id.ponder_car)
		TextView ponderCar;
		@Bind (R.id.ponder_nweight)
		TextView ponderNweight;
		@Bind (R.id.ponder_breed)
		TextView ponderBreed ;
		@Bind (R.id.ponder_supplier)
		TextView ponderSupplier;
		@Bind (R.id.ponder_gweight)
		TextView ponderGweight;
		@Bind (R.id.ponder_customer)
		TextView ponderCustomer;
		@Bind (R.id.ponder_tweight)
		TextView ponderTweight;
	}
	
}
