/*
 * Searches records as the user types and shows matches in a paging list. Each edit calls
 * search(false), which resets the request to page 1 of 20 rows, while the list's load-more
 * callback calls search(true) for the next page of the same query. SearchBiz answers through the
 * Handler, which replaces or extends fuzzyDatas, feeds the adapter and sets the hint and whether
 * more pages exist. Picking a row either returns its field and value to the caller or opens
 * PonderActivity with them, and a timeout result from either side closes this screen.
 */
package com.lanronia.PonderApp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.adapter.GlobalSearchAdapter;
import com.lanronia.PonderApp.bean.FuzzyData;
import com.lanronia.PonderApp.bean.Messages;
import com.lanronia.PonderApp.bean.Station;
import com.lanronia.PonderApp.biz.CallBack;
import com.lanronia.PonderApp.biz.SearchBiz;
import com.lanronia.PonderApp.common.Utils;
import com.lanronia.PonderApp.special.ClearEditText;
import com.lanronia.PonderApp.special.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GlobalSearchActivity extends Activity {
	/**
	 * The search EditText
	 */
	@Bind(R.id.search)
	ClearEditText search;
	/**
	 * The list result.
	 */
	@Bind(R.id.result)
	RefreshListView result;
	/**
	 * The hint.
	 */
	@Bind(R.id.hint)
	TextView hint;
	
	/**
	 * The adapter of the result.
	 */
	private GlobalSearchAdapter globalSearchAdapter;
	/**
	 * The biz of search.
	 */
	private SearchBiz searchBiz;
	/**
	 * Fuzzy data.
	 */
	private List<FuzzyData> fuzzyDatas = new ArrayList<FuzzyData>();
	/**
	 * The handler.
	 */
	private Handler myHandler = new Handler() {
		// Only what 3 with the "fuzzySearch" key updates the list; code 4 is handled whatever the
		// key.
		@Override
		public void handleMessage(Message msg) {
			// Code 4 means the session timed out; result TIME_OUT tells the caller to close as well.
			if(msg.what==4) {
				Utils.showDialog(GlobalSearchActivity.this, getString(R.string.time_out), getString(R.string.hint), new CallBack() {
					@Override
					public void execute() {
						setResult(Messages.TIME_OUT);
						finish();
					}
				});
			}
			Bundle data = msg.getData();
			if(data.getString("fuzzySearch")!=null) {
				if(msg.what==3) {
					// The box may have been cleared while the request was in flight; then the
					// reply is dropped and the list emptied.
					if(search.getText().toString().trim().length()==0) {
						fuzzyDatas.clear();
					} else {
						// A fresh search replaces the list, while a load-more reply appends the
						// next page.
						if(!result.isLoadingMore()) {
							fuzzyDatas.clear();
						}
						fuzzyDatas.addAll(searchBiz.getFuzzyDatas(search.getText().toString()));
					}
					// The adapter is created on the first result and reused afterwards, since it
					// wraps the same fuzzyDatas list.
					if(globalSearchAdapter==null) {
						globalSearchAdapter = new GlobalSearchAdapter(GlobalSearchActivity.this, fuzzyDatas);
						result.setAdapter(globalSearchAdapter);
					} else {
						globalSearchAdapter.notifyDataSetChanged();
					}
					// More pages exist while fewer rows are held than the total; with 45 records
					// and pages of 20 the list holds 20, 40, then 45, and only the last stops
					// load-more.
					result.setHasMore(fuzzyDatas.size()<searchBiz.getFuzzyRecordCount());
					if(search.getText().toString().trim().length()==0) {
						hint.setText("");
					} else {
						// An empty result shows no_records, a partial list shows nothing, and a
						// complete one shows loaded_all.
						hint.setText(fuzzyDatas.size()==0?getString(R.string.no_records):
							fuzzyDatas.size()!=searchBiz.getFuzzyRecordCount()?"":getString(R.string.loaded_all));
					}
					// The footer shown during load-more is hidden only after the page has been
					// applied.
					if(result.isLoadingMore()) {
						result.hideFooterView();
					}
				}
			}
		}
	};
	/**
	 * The params for searching.
	 */
	private HashMap<String, String> params = new HashMap<String, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_global_search);
		ButterKnife.bind(this);
		iniView();
		searchBiz = new SearchBiz();
	}
	
	/**
	 * On search text changed.
	 */
	@OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED, value = R.id.search)
	void textChanged() {
		// Each edit starts a new search from page 1.
		search(false);
	}
	
	/**
	 * On click cancel.
	 */
	@OnClick(R.id.cancel)
	void cancel() {
		finish();
	}
	
	/**
	 * On click on one element of the result list.
	 * @param position
	 */
	@OnItemClick(R.id.result)
	void showInfo(int position) {
		FuzzyData data = fuzzyDatas.get(position);
		Intent intent = new Intent();
		intent.putExtra("field", data.getField());
		intent.putExtra("value", data.getValue());
		// Callers that pass "back" get the selection as result FUZZY_SEARCH instead of a new screen.
		if(getIntent().hasExtra("back")) {
			setResult(Messages.FUZZY_SEARCH, intent);
			finish();
		} else {
			intent.setClass(this, PonderActivity.class);
			// Started for a result so a TIME_OUT from PonderActivity also closes this screen in
			// onActivityResult.
			startActivityForResult(intent, 0);
		}
	}
	
	/**
	 * Initialize the view.
	 */
	private void iniView(){
		// Only the load-more callback does work; pull-down refresh is left empty.
		result.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onLoadingMore() {
				search(true);
			}
			@Override
			public void onDownPullRefresh() {
				
			}
		});
	}
	
	/**
	 * Search function.
	 * @param isLoadMore
	 */
	private void search(boolean isLoadMore) {
		String matches = search.getText().toString();
		if(!isLoadMore) {
			// Clearing the box empties the list and hint locally without sending a request.
			if(search.getText().toString().trim().length()==0) {
				fuzzyDatas.clear();
				hint.setText("");
				if(globalSearchAdapter!=null) {
					globalSearchAdapter.notifyDataSetChanged();
				}
				return;
			}
			// Rebuilds the request for page 1; the stored matches is reused by later load-more
			// calls so every page belongs to the same query.
			params.clear();
			params.put("params.stationcode", Station.stationcode);
			params.put("params.matches", matches);
			params.put("page.pageSize", "20");
			params.put("page.currentPage", "1");
		} else {
			// Relies on params filled by an earlier fresh search; the page counter moves from "1"
			// to "2" and so on.
			matches = params.get("params.matches");
			params.put("page.currentPage", String.valueOf(Integer.valueOf(params.get("page.currentPage"))+1));
		}
		searchBiz.fuzzySearch(myHandler, params, matches);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the started activity timed out, close this one too
		if(resultCode == Messages.TIME_OUT) {
			finish();
		}
	}
}
