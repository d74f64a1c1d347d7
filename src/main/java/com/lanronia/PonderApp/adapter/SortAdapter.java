/*
 * Holds the sorted list, which updateListView replaces and redraws, and builds rows from recycled
 * views. A row shows its letter header only when it is the first row whose sort letters start with
 * that character, so the list must be grouped by letter.
 */
package com.lanronia.PonderApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.bean.SortModel;

import java.util.List;

/**
 * The pinyin-sorted pick list: each row shows its name, and the first row of each letter shows
 * the letter above it. The default entry has no letter header.
 */
public class SortAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private List<SortModel> list;

	public SortAdapter(Context context, List<SortModel> list) {
		listContainer = LayoutInflater.from(context);
		this.list = list;
	}

	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.item_sort, parent, false);
		}
		SortModel model = list.get(position);
		TextView letter = (TextView) convertView.findViewById(R.id.letter);
		// Example with letters A, A, B: the first A is at 0, so row 1 hides its header while rows
		// 0 and 2 show theirs. A default row is tested first, so its letters are never read here.
		boolean first = !model.isDefault() && position == getPositionForSection(model.getSortLetters().charAt(0));
		letter.setVisibility(first ? View.VISIBLE : View.GONE);
		letter.setText(model.getSortLetters());
		((TextView) convertView.findViewById(R.id.name)).setText(model.getName());
		return convertView;
	}

	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		// -1 when no row starts with that character.
		return -1;
	}
}
