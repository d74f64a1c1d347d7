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
import com.lanronia.PonderApp.activity.SummaryActivity;
import com.lanronia.PonderApp.bean.Station;

import java.util.List;

import org.json.JSONObject;

/**
 * Shows one summary row per JSON object; summaryType picks which field fills the first column, and
 * the list is held by reference, not copied.
 */
public class SummaryAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater listContainer;
	private List<JSONObject> listItems;

	private int summaryType;

	public SummaryAdapter(Context context, List<JSONObject> listItems, int summaryType) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		this.summaryType = summaryType;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public JSONObject getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		// Rows are recycled: the holder is stored as the view tag on first inflate and read back
		// on reuse, so every field must be set below each time.
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.item_summary, null);
			listItemView = new ListItemView(convertView);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView)convertView.getTag();
		}

		JSONObject json = listItems.get(position);
		// Only the four summary types set the content text; any other value leaves whatever a
		// recycled row showed before.
		switch (summaryType) {
			case SummaryActivity.SUMMARY_VEHICLE:
				listItemView.content.setText(json.optString("fcarno"));
				break;
			case SummaryActivity.SUMMARY_SUPPLIER:
				listItemView.content.setText(json.optString("fprounit"));
				break;
			case SummaryActivity.SUMMARY_CONSIGNEE:
				listItemView.content.setText(json.optString("fshopunit"));
				break;
			case SummaryActivity.SUMMARY_BREED:
				listItemView.content.setText(json.optString("fbreed"));
				break;
			default:
				break;
		}

		// Missing keys give "" from optString, so a row with no totalweight still gets the unit
		// suffix appended.
		listItemView.sweight1.setText(
				Station.formatWeight(json.optString("totalweight"), 3) + Station.unitStr);
		listItemView.count.setText(json.optString("carsum") + Station.countunit);

		listItemView.oweight.setText(
				context.getString(R.string.total_deducted_weight) + " " +
						Station.formatWeight(json.optString("totaloweight"), 3) + Station.unitStr);

		// For the breed summary the breed is already the content column, so it is blanked here
		// rather than shown twice.
		listItemView.breed.setText(summaryType == SummaryActivity.SUMMARY_BREED ? "" : json.optString("fbreed"));
		listItemView.sweight.setText(
				context.getString(R.string.total_real_weight) + " " +
						Station.formatWeight(json.optString("totalbweight"), 3) + Station.unitStr);

		// Money values are shown as sent, unformatted, unlike the weights that go through
		// formatWeight with 3 as its second argument.
		listItemView.ysmoney.setText(json.optString("totalmoney") + context.getString(R.string.yuan));
		listItemView.omoney.setText(json.optString("totalomoney") + context.getString(R.string.yuan));
		listItemView.ssmoney.setText(json.optString("totalssmoney") + context.getString(R.string.yuan));

		return convertView;
	}

	/**
	 * Static holder so it keeps no reference to the adapter; fields are filled by ButterKnife from
	 * the inflated row.
	 */
	static class ListItemView {
		@Bind(R.id.content) TextView content;
		@Bind(R.id.sweight1) TextView sweight1;
		@Bind(R.id.count) TextView count;

		@Bind(R.id.breed) TextView breed;
		@Bind(R.id.oweight) TextView oweight;
		@Bind(R.id.sweight) TextView sweight;
		@Bind(R.id.ysmoney) TextView ysmoney;
		@Bind(R.id.omoney) TextView omoney;
		@Bind(R.id.ssmoney) TextView ssmoney;


		public ListItemView(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
