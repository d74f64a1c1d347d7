/*
 * Supplies Options names to a spinner. It implements SpinnerAdapter directly instead of extending
 * a base adapter class. The closed spinner shows a plain TextView built in code, and each
 * drop-down row inflates item_option and sets its name field.
 */
package com.lanronia.PonderApp.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.lanronia.PonderApp.R;
import com.lanronia.bean.Options;

import java.util.List;

public class MySpinnerAdapter implements SpinnerAdapter{

	private List<Options> mOptionsList;
	private Context mContext;

	public MySpinnerAdapter(Context mContext, List<Options> mOptionsList) {
		this.mContext = mContext;
		this.mOptionsList = mOptionsList;
	}

	/**
	 * Observers are not stored, so no change notification ever reaches the spinner. It sees the
	 * list's contents only when it asks for views again.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored. Passing the parent
		// with false gives the view the parent's layout params without attaching it.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_option, parent, false);
		((TextView)view.findViewById(R.id.name)).setText(mOptionsList.get(position).getName());
		return view;
	}

	@Override
	public int getCount() {
		return mOptionsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mOptionsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, which matches hasStableIds returning false.
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		// A new TextView is created on every call, with no recycling. setTextSize(15) uses scaled
		// pixels.
		TextView tv = new TextView(mContext);
		tv.setTextSize(15);
		tv.setText(mOptionsList.get(position).getName());
		return tv;
	}

	@Override
	public int getItemViewType(int position) {
		// Every row shares the single view type 0, matching the count of 1 below.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return mOptionsList.size() == 0;
	}
}
