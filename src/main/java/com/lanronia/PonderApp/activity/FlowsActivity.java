/*
 * Shows a station's receipt or payment flows for a date range across four tabs. Tab 0 lists
 * summary rows, tab 1 lists the detail records of the unit picked there, and tab 2 or 3 shows one
 * record's fields for flow type 1 or 2. Each action builds a paged parameter map and passes it to
 * SearchBiz with myHandler. Replies come back to that handler: a data key names the request, and
 * the what code chooses progress, results, failure or a message. Results are copied from SearchBiz
 * into lists the adapters share, and record totals decide whether a list may load more.
 */
package com.lanronia.PonderApp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.adapter.FlowsAdapter;
import com.lanronia.PonderApp.bean.Messages;
import com.lanronia.PonderApp.bean.Station;
import com.lanronia.PonderApp.biz.BasicInfoBiz;
import com.lanronia.PonderApp.biz.CallBack;
import com.lanronia.PonderApp.biz.SearchBiz;
import com.lanronia.PonderApp.common.DateHelper;
import com.lanronia.PonderApp.common.Utils;
import com.lanronia.PonderApp.special.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 收付款明细
 * 
 */
public class FlowsActivity extends Activity {

    @Bind(R.id.title_main)
    TextView titleMain;
    @Bind(R.id.startDate)
    EditText startDate;
    @Bind(R.id.endDate)
    EditText endDate;
    @Bind(R.id.contentText)
    EditText contentText;
    @Bind(R.id.list_main)
    RefreshListView mainList;
    @Bind(R.id.pb_main)
    ProgressBar pbMain;
    @Bind(R.id.recordImg)
    ImageView recordImg;
    @Bind(R.id.record_main)
    TextView recordMain;
    @Bind(R.id.title_detail)
    TextView titleDetail;
    @Bind(R.id.list_detail)
    RefreshListView detailList;
    @Bind(R.id.pb_detail)
    ProgressBar pbDetail;
    @Bind(R.id.record_detail)
    TextView recordDetail;
    /**
     * Fields of one incoming record, filled by showDetailInfo when flowsType is 1 and shown on tab
     * 2.
     */
    @Bind(R.id.flows_in_company)
    TextView flowsInCompany;
    @Bind(R.id.flows_in_money)
    TextView flowsInMoney;
    @Bind(R.id.flows_in_way)
    TextView flowsInWay;
    @Bind(R.id.flows_in_type)
    TextView flowsInType;
    @Bind(R.id.flows_in_jb)
    TextView flowsInJb;
    @Bind(R.id.flows_in_dz)
    TextView flowsInDz;
    @Bind(R.id.flows_in_status)
    TextView flowsInStatus;
    @Bind(R.id.flows_in_operator)
    TextView flowsInOperator;
    @Bind(R.id.flows_in_date)
    TextView flowsInDate;
    @Bind(R.id.flows_in_remark)
    TextView flowsInRemark;
    /**
     * Fields of one outgoing record, filled by showDetailInfo when flowsType is 2 and shown on tab
     * 3.
     */
    @Bind(R.id.flows_out_company)
    TextView flowsOutCompany;
    @Bind(R.id.flows_out_money)
    TextView flowsOutMoney;
    @Bind(R.id.flows_out_way)
    TextView flowsOutWay;
    @Bind(R.id.flows_out_reason)
    TextView flowsOutReason;
    @Bind(R.id.flows_out_sk)
    TextView flowsOutSk;
    @Bind(R.id.flows_out_fk)
    TextView flowsOutFk;
    @Bind(R.id.flows_out_status)
    TextView flowsOutStatus;
    @Bind(R.id.flows_out_operator)
    TextView flowsOutOperator;
    @Bind(R.id.flows_out_date)
    TextView flowsOutDate;

    /**
     * Set up in initTabHost, not by ButterKnife; its indices 0 to 3 follow the order the tabs are
     * added there, and back() and showDetailInfo rely on that order.
     */
    TabHost tabHost;

    /**
     * Rows of the main list; element 0 of a row is read as the unit name for the detail query. The
     * adapters wrap these same list objects, so the lists are cleared and refilled in place, never
     * replaced.
     */
    private List<String[]> flowsMain = new ArrayList<>();
    private List<String[]> flowsDetail = new ArrayList<>();
    private FlowsAdapter flowsMainAdapter, flowsDetailAdapter;
    /**
     * Key suffix of the unit filter: fshopunitname for flow type 1, fprounitname for type 2. Both
     * search(boolean) and searchDetail use it.
     */
    private String queryField;
    /**
     * isGettingContent blocks repeat picker requests until the list arrives; isSearching blocks
     * overlapping main searches, and searchAgain sends a search asked for meanwhile once the
     * running one ends.
     */
    private boolean isGettingContent, isSearching, searchAgain;
    /**
     * A no-argument Handler uses the looper of the thread that builds the activity, so replies
     * from SearchBiz and BasicInfoBiz are handled on the main thread, where Android lets views be
     * changed.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 4: session timed out
            if (msg.what == 4) {
                Utils.showDialog(FlowsActivity.this, getString(R.string.time_out),
                        getString(R.string.hint), new CallBack() {

                            @Override
                            public void execute() {
                                // Result code TIME_OUT tells the caller that the session timed out.
                                setResult(Messages.TIME_OUT);
                                finish();
                            }
                        });
            }
            // Also reached for code 4, since the branch above does not return. getData never
            // returns null, so a message sent without data lands in the last branch.
            Bundle data = msg.getData();
            // The request is told apart by which key is present in the data; the key's value is
            // shown as text only for code 5.
            if (data.getString("getFlows") != null) {
                switch (msg.what) {
                    case 5:
                        Utils.showToast(data.getString("getFlows"));
                        break;
                    case 3:
                        // A fresh search replaces the rows, while a load-more appends. With 20
                        // rows per page, page 1 gives 20 rows and page 2 brings the list to 40.
                        if (!mainList.isLoadingMore()) {
                            flowsMain.clear();
                        }
                        flowsMain.addAll(searchBiz.getFlowsMain());
                        // The adapter is made on the first result and afterwards only notified,
                        // since it already holds flowsMain.
                        if (null == flowsMainAdapter) {
                            flowsMainAdapter = new FlowsAdapter(FlowsActivity.this, flowsMain);
                            mainList.setAdapter(flowsMainAdapter);
                        } else {
                            flowsMainAdapter.notifyDataSetChanged();
                        }
                        pbMain.setVisibility(View.GONE);
                        // The empty-result image shows only when no rows came back.
                        recordImg.setVisibility(flowsMain.size() > 0 ? View.GONE : View.VISIBLE);
                        recordMain.setText(flowsMain.size() > 0 ? getString(R.string.loaded)
                                + flowsMain.size()
                                + "/" + getString(R.string.total) + searchBiz.getFlowsRecordCount()
                                : "");
                        // More may load while the rows held are fewer than the total. With 40 of
                        // 55 it stays true; once page 3 adds the last 15 rows it turns false.
                        mainList.setHasMore(flowsMain.size() >= searchBiz.getFlowsRecordCount() ? false
                                : true);
                        if (mainList.isLoadingMore()) {
                            mainList.hideFooterView();
                        }
                        mainList.setVisibility(View.VISIBLE);
                        // This is the only place the main-search guard is cleared; what 3 ends every
                        // request, a failed one too.
                        isSearching = false;
                        if (searchAgain) {
                            searchAgain = false;
                            search(false);
                        }
                        break;
                    case 1:
                        Utils.showToast(getString(R.string.load_failed));
                        break;
                    // Code 2 hides the list behind the spinner only for a fresh search; during a
                    // load-more the list stays visible with its footer.
                    case 2:
                        if (!mainList.isLoadingMore()) {
                            pbMain.setVisibility(View.VISIBLE);
                            recordMain.setText("");
                            mainList.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            } else if (data.getString("getFlowsDetail") != null) {
                switch (msg.what) {
                    case 5:
                        Utils.showToast(data.getString("getFlowsDetail"));
                        break;
                    // Same steps as for the main list, but no search flag is cleared, because
                    // searchDetail keeps none.
                    case 3:
                        if (!detailList.isLoadingMore()) {
                            flowsDetail.clear();
                        }
                        flowsDetail.addAll(searchBiz.getFlowsDetail());
                        if (null == flowsDetailAdapter) {
                            flowsDetailAdapter = new FlowsAdapter(FlowsActivity.this, flowsDetail);
                            detailList.setAdapter(flowsDetailAdapter);
                        } else {
                            flowsDetailAdapter.notifyDataSetChanged();
                        }
                        pbDetail.setVisibility(View.GONE);
                        recordDetail.setText(flowsDetail.size() > 0 ? getString(R.string.loaded)
                                + flowsDetail.size() + "/" + getString(R.string.total)
                                + searchBiz.getFlowsDetailRecordCount() : "");
                        detailList.setHasMore(flowsDetail.size() >= searchBiz
                                .getFlowsDetailRecordCount() ? false : true);
                        if (detailList.isLoadingMore()) {
                            detailList.hideFooterView();
                        }
                        detailList.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        Utils.showToast(getString(R.string.load_failed));
                        break;
                    case 2:
                        if (!detailList.isLoadingMore()) {
                            pbDetail.setVisibility(View.VISIBLE);
                            recordDetail.setText("");
                            detailList.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // Neither key means the reply to chooseContent's BasicInfoBiz request. Only code 3
                // acts; other codes, the timeout code 4 among them, do nothing here.
                switch (msg.what) {
                    case 3:
                        ArrayList<String> names = null;
                        // The list read depends on flowsType; any type other than 1 or 2 leaves
                        // names null.
                        switch (flowsType) {
                            case 1:
                                names = BasicInfoBiz.consignees;
                                break;
                            case 2:
                                names = BasicInfoBiz.suppliers;
                                break;
                        }
                        // Cleared before the null check, so a later tap on contentText can ask
                        // again even when no list was found.
                        isGettingContent = false;
                        if (null == names) {
                            return;
                        }
                        Intent intent = new Intent(FlowsActivity.this, SearchActivity.class);
                        // The names go to the picker as a String array under the "strings" extra.
                        String[] values = new String[names.size()];
                        names.toArray(values);
                        intent.putExtra("strings", values);
                        // The picker offers an "all" entry. search() treats a filter containing it as
                        // no filter.
                        intent.putExtra("default", getString(R.string.all));
                        // Request code 0. onActivityResult does not check it, so any result with
                        // code 0 and a "value" extra fills contentText.
                        startActivityForResult(intent, 0);
                    default:
                        break;
                }
            }
        };
    };
    /**
     * 1代表收款，2代表付款
     */
    private int flowsType = 1;
    /**
     * Stays null until onCreate creates it after iniView. search(boolean) returns early while it
     * is null, which absorbs the text-change callbacks fired when iniView fills the date fields.
     */
    SearchBiz searchBiz;
    /**
     * Kept across calls: a load-more only raises its page number, and searchDetail copies its date
     * bounds from here.
     */
    private HashMap<String, String> params = new HashMap<>();
    private HashMap<String, String> paramsDetail = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initTabHost and ButterKnife.bind, since both look views
        // up in the layout. iniView needs the bound fields, and the search(false) at the end is
        // the first request actually sent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flows);
        initTabHost();
        ButterKnife.bind(this);
        iniView();
        searchBiz = new SearchBiz();
        search(false);
    }

    @OnClick({
            R.id.back, R.id.back_detail, R.id.back_info_out, R.id.back_info_in
    })
    void back() {
        // Each back id steps one level up: tab 0 closes the activity, tab 1 returns to the main
        // list, and either record tab returns to tab 1.
        switch (tabHost.getCurrentTab()) {
            case 0:
                finish();
                break;
            case 1:
                tabHost.setCurrentTab(0);
                break;
            case 2:
            case 3:
                tabHost.setCurrentTab(1);
                break;
        }
    }

    @OnClick({
            R.id.startDate, R.id.endDate
    })
    void chooseDate(View view) {
        // The tapped field is handed to the dialog to receive the chosen date. Its text change
        // then starts a search through textChanged.
        DateHelper.showTimeDialog(this, 0, (TextView) view, false, null,
                null);
    }

    @OnClick(R.id.contentText)
    void chooseContent() {
        // Ignores taps until the handler's code-3 reply clears isGettingContent, so a second list
        // request is not sent while one is pending.
        if (isGettingContent)
            return;
        isGettingContent = true;
        // 1-收货员、2-厂商
        switch (flowsType) {
            case 1:
                BasicInfoBiz.getConsignees(myHandler);
                break;
            case 2:
                BasicInfoBiz.getSuppliers(myHandler);
                break;
        }
    }

    @OnTextChanged({
            R.id.startDate, R.id.endDate, R.id.contentText
    })
    void textChanged() {
        // Runs on every change to the three fields, keystrokes included; search(boolean) merges
        // overlapping calls through isSearching and searchAgain.
        search(false);
    }

    @OnClick(R.id.search)
    void search() {
        search(false);
    }

    @OnItemClick(R.id.list_main)
    void showDetail(int position) {
        // Taps are ignored while the next page is loading.
        if (mainList.isLoadingMore())
            return;
        tabHost.setCurrentTab(1);
        // The row's element 0 becomes the detail title, and searchDetail reads the title back as
        // its unit filter, so this line must run first.
        titleDetail.setText(flowsMain.get(position)[0]);
        searchDetail(false);
    }

    @OnItemClick(R.id.list_detail)
    void showDetailInfo(int position) {
        if (detailList.isLoadingMore())
            return;
        // Flow type 1 opens tab 2 and type 2 opens tab 3.
        tabHost.setCurrentTab(flowsType + 1);
        // The record is taken by position from SearchBiz's JSON list, so it matches the tapped row
        // only while that list and flowsDetail hold the same records in the same order.
        JSONObject record = searchBiz.getFlowsDetailJsonObjects().get(position);
        switch (flowsType) {
            case 1:
                // optString gives an empty string for a missing key, so absent fields show blank
                // instead of failing.
                flowsInCompany.setText(record.optString("fshopunitname"));
                flowsInMoney.setText(record.optString("fmoney"));
                flowsInWay.setText(record.optString("ftype"));
                flowsInType.setText(record.optString("fpaytype"));
                flowsInJb.setText(record.optString("fworkman"));
                flowsInDz.setText(record.optString("fdzdate"));
                flowsInRemark.setText(record.optString("fpayreason"));
                // fstatus 0 shows normal, -1 shows filled, and any other value shows deleted.
                // optInt returns 0 for a missing or non-numeric value, so such a record shows as
                // normal.
                flowsInStatus.setText(record.optInt("fstatus") == 0 ? getString(R.string.normal)
                        : record.optInt("fstatus") == -1 ? getString(R.string.filled)
                        : getString(R.string.deleted));
                flowsInOperator.setText(record.optString("fopname"));
                flowsInDate.setText(record.optString("fopdate"));
                break;
            case 2:
                flowsOutCompany.setText(record.optString("fprounitname"));
                flowsOutMoney.setText(record.optString("fmoney"));
                flowsOutWay.setText(record.optString("fgetway"));
                flowsOutReason.setText(record.optString("fpayreason"));
                flowsOutSk.setText(record.optString("fgetman"));
                flowsOutFk.setText(record.optString("fpaydate"));
                flowsOutStatus.setText(record.optInt("fstatus") == 0 ? getString(R.string.normal)
                        : record.optInt("fstatus") == -1 ? getString(R.string.filled)
                        : getString(R.string.deleted));
                flowsOutOperator.setText(record.optString("fopname"));
                flowsOutDate.setText(record.optString("fopdate"));
                break;
        }
    }

    /**
     * The indicator labels are fixed strings with no icon; each tab's content is an existing child
     * view of the layout.
     */
    private void initTabHost() {
        tabHost = (TabHost) findViewById(R.id.TabHost);
        // setup() must precede addTab when the TabHost comes from findViewById and not from a
        // TabActivity.
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec("tab_1").setContent(R.id.tab1).setIndicator("TAB1", null));
        tabHost.addTab(tabHost.newTabSpec("tab_2").setContent(R.id.tab2).setIndicator("TAB2", null));
        tabHost.addTab(tabHost.newTabSpec("tab_3").setContent(R.id.tab3).setIndicator("TAB3", null));
        tabHost.addTab(tabHost.newTabSpec("tab_4").setContent(R.id.tab4).setIndicator("TAB4", null));
    }

    private void iniView() {

        Intent intent = getIntent();
        // Dates come from the starting intent when present; otherwise both default to
        // Station.currentDate. Each setText fires textChanged, which search(boolean) ignores here
        // because searchBiz is still null.
        if (intent.hasExtra("startdate")) {
            startDate.setText(intent.getStringExtra("startdate"));
        } else {
            startDate.setText(Station.currentDate);
        }
        if (intent.hasExtra("enddate")) {
            endDate.setText(intent.getStringExtra("enddate"));
        } else {
            endDate.setText(Station.currentDate);
        }
        // A missing flowType means 1. Only 1 and 2 set queryField and the title below.
        flowsType = intent.getIntExtra("flowType", 1);

        switch (flowsType) {
            case 1:
                queryField = "fshopunitname";
                titleMain.setText(getString(R.string.gathering));
                break;
            case 2:
                queryField = "fprounitname";
                titleMain.setText(getString(R.string.payment));
                break;
        }

        // Only the load-more callback is used; pulling down does nothing.
        mainList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onLoadingMore() {
                search(true);
            }

            @Override
            public void onDownPullRefresh() {
            }
        });
        detailList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onLoadingMore() {
                searchDetail(true);
            }

            @Override
            public void onDownPullRefresh() {
            }
        });
    }

    /**
     * A fresh search rebuilds params from the fields. A start text D becomes "D 00:00:00" and the
     * end text gets " 23:59:59", so both whole days are included, with 20 rows per page from page
     * "1". A load-more only raises the page, "1" to "2".
     */
    private void search(boolean loadMore) {
        if (searchBiz == null)
            return;
        if (!loadMore) {
            params.clear();
            params.put("params.stationcode", Station.stationcode);
            params.put("page.pageSize", "20");
            params.put("params.begdate", startDate.getText().toString() + " 00:00:00");
            params.put("params.enddate", endDate.getText().toString() + " 23:59:59");
            // Empty text, or text containing the "all" entry, adds no unit filter.
            if (contentText.getText().toString().trim().length() > 0
                    && !contentText.getText().toString().contains(getString(R.string.all))) {
                params.put("params." + queryField, contentText.getText().toString().trim());
            }
            params.put("page.currentPage", "1");
        } else if (!isSearching) {
            params.put("page.currentPage",
                    String.valueOf(Integer.valueOf(params.get("page.currentPage")) + 1));
        }
        // Checked after the parameters are built, so a call made during a search still updates
        // params; a new search is then sent when the running one ends, and a load-more keeps its
        // page.
        if (isSearching) {
            // A fresh request made during a search sets searchAgain. A load-more leaves it as it
            // was, so that load-more sends nothing.
            searchAgain |= !loadMore;
            return;
        }
        isSearching = true;
        searchBiz.getFlows(myHandler, params, flowsType);
    }

    /**
     * Unlike search(boolean), this keeps no in-flight flag, so each call sends a request at once.
     * A fresh call copies the date bounds from params, so it uses the range of the last search
     * built, not the current field text.
     */
    private void searchDetail(boolean loadMore) {
        if (!loadMore) {
            paramsDetail.clear();
            paramsDetail.put("params.stationcode", Station.stationcode);
            paramsDetail.put("page.pageSize", "20");
            paramsDetail.put("params.begdate", params.get("params.begdate"));
            paramsDetail.put("params.enddate", params.get("params.enddate"));
            paramsDetail.put("params." + queryField, titleDetail.getText().toString());
            paramsDetail.put("page.currentPage", "1");
        } else {
            // Raises the page held from the previous call, "1" to "2" and so on, so a fresh call
            // must have set it first.
            paramsDetail.put("page.currentPage",
                    String.valueOf(Integer.valueOf(paramsDetail.get("page.currentPage")) + 1));
        }
        searchBiz.getFlowsDetail(myHandler, paramsDetail, flowsType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 0 with a "value" extra is taken as a pick. Setting the text fires textChanged,
        // which starts a search filtered by the chosen unit.
        if (resultCode == 0 && null != data && data.hasExtra("value")) {
            contentText.setText(data.getStringExtra("value"));
        }
    }
}
