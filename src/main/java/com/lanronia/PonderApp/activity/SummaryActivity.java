/*
 * Shows ponder totals grouped by vehicle, supplier, consignee or breed for a date range, in a
 * paged list. The intent's type extra picks the grouping in iniView. search builds the request
 * parameters and sends them through SearchBiz, and myHandler receives the results, fills the list
 * and the totals. Scrolling to the end of the list asks for the next page. Editing either date or
 * the content filter triggers a fresh search, and isSearching with searchAgain keeps at most one
 * request in flight. Tapping a row opens PonderActivity filtered to that row's value and dates.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.adapter.SummaryAdapter;
import com.lanronia.PonderApp.bean.Messages;
import com.lanronia.PonderApp.bean.Station;
import com.lanronia.PonderApp.biz.BasicInfoBiz;
import com.lanronia.PonderApp.biz.CallBack;
import com.lanronia.PonderApp.biz.SearchBiz;
import com.lanronia.PonderApp.common.DateHelper;
import com.lanronia.PonderApp.common.LanguageUtil;
import com.lanronia.PonderApp.common.Utils;
import com.lanronia.PonderApp.special.RefreshListView;
import com.lanronia.bean.Options;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SummaryActivity extends Activity {

    @Bind(R.id.title_summary)
    TextView title;
    @Bind(R.id.startDate)
    EditText startDate;
    @Bind(R.id.endDate)
    EditText endDate;
    @Bind(R.id.contentImg)
    ImageView contentImg;
    @Bind(R.id.contentText)
    EditText contentText;
    @Bind(R.id.label_count)
    TextView labelCount;
    @Bind(R.id.total_weight)
    TextView totalWeight;
    @Bind(R.id.total_ys)
    TextView totalYs;
    @Bind(R.id.total_ss)
    TextView totalSs;
    @Bind(R.id.total_car)
    TextView totalCar;
    @Bind(R.id.search_list)
    RefreshListView searchList;
    @Bind(R.id.pb_summary)
    ProgressBar pb;
    @Bind(R.id.recordImg)
    ImageView recordImg;
    @Bind(R.id.record)
    TextView record;

    /**
     * The handler is created with the default constructor during activity construction, so its
     * messages are handled on the UI thread and can touch views. A message whose data holds a
     * getSummaryInfo entry belongs to a summary request; any other message with what 3 means a
     * chooser list is ready.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 4) {
                // session timed out: report back to the caller and close
                Utils.showDialog(SummaryActivity.this, getString(R.string.time_out), getString(R.string.hint), new CallBack() {
                    @Override
                    public void execute() {
                        // TIME_OUT tells the caller the session expired; onActivityResult passes the
                        // same code up so every screen in the stack closes.
                        SummaryActivity.this.setResult(Messages.TIME_OUT);
                        SummaryActivity.this.finish();
                    }
                });
            }
            Bundle mBundle = msg.getData();

            if (mBundle.getString("getSummaryInfo") != null) {
                switch (msg.what) {
                    case 1:
                        Utils.showToast(getString(R.string.load_failed));
                        break;
                    case 2:
                        // what 2 marks a request starting. Only a fresh search swaps the list for
                        // the spinner; during a load-more the current rows stay visible.
                        if (!searchList.isLoadingMore()) {
                            pb.setVisibility(View.VISIBLE);
                            record.setText("");
                            searchList.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        // The adapter holds this same list object. It is therefore cleared and
                        // refilled rather than replaced: a fresh search drops the old rows, and a
                        // load-more appends the next page to them.
                        if (!searchList.isLoadingMore()) {
                            jsonObjects.clear();
                        }
                        jsonObjects.addAll(searchBiz.getSummaryJsonObjects());
                        // The adapter is built once, on the first result, with the grouping type.
                        // Later results only notify it of the change.
                        if (summaryAdapter == null) {
                            summaryAdapter = new SummaryAdapter(SummaryActivity.this, jsonObjects, summaryType);
                            searchList.setAdapter(summaryAdapter);
                        } else {
                            summaryAdapter.notifyDataSetChanged();
                        }
                        totalWeight.setText(Station.formatWeight(searchBiz.totalWeight, 3) + Station.unitStr);
                        totalYs.setText(searchBiz.totalMoney + getString(R.string.yuan));
                        totalSs.setText(searchBiz.totalSSMoney + getString(R.string.yuan));
                        // When Station.industry is 1, the count shown is the server's summary
                        // record count instead of totalCar.
                        totalCar.setText((Station.industry == 1 ? searchBiz.getSummaryRecordCount() : searchBiz.totalCar) + Station.countunit);
                        pb.setVisibility(View.GONE);
                        recordImg.setVisibility(jsonObjects.size() > 0 ? View.GONE : View.VISIBLE);
                        // Example: after two pages of 20 rows with a record count of 53, record
                        // shows the loaded label, 40, "/", the total label and 53.
                        // setHasMore(true) then lets the list ask for page three.
                        record.setText(jsonObjects.size() > 0 ? (getString(R.string.loaded) + jsonObjects.size() + "/" + getString(R.string.total) + searchBiz.getSummaryRecordCount()) : "");
                        if (jsonObjects.size() < searchBiz.getSummaryRecordCount()) {
                            searchList.setHasMore(true);
                        } else {
                            searchList.setHasMore(false);
                        }
                        if (searchList.isLoadingMore()) {
                            searchList.hideFooterView();
                        }
                        searchList.setVisibility(View.VISIBLE);
                        // what 3 ends every request, a failed one (what 1 or 5) too, so the flag is
                        // cleared here, and a search asked for meanwhile is sent now.
                        isSearching = false;
                        if (searchAgain) {
                            searchAgain = false;
                            search(false);
                        }
                        break;
                    case 5:
                        Utils.showToast(mBundle.getString("getSummaryInfo"));
                        break;
                }
            } else if (msg.what == 3) {
                // This is the chooser path. The list for the current grouping comes from
                // BasicInfoBiz's static lists. For the vehicle grouping it stays null and nothing
                // opens. isGettingContent is cleared before that check, so a later tap can fetch
                // again.
                ArrayList<String> list = null;
                switch (summaryType) {
                    case SUMMARY_SUPPLIER:
                        list = BasicInfoBiz.suppliers;
                        break;
                    case SUMMARY_CONSIGNEE:
                        list = BasicInfoBiz.consignees;
                        break;
                    case SUMMARY_BREED:
                        list = BasicInfoBiz.breeds;
                        break;
                }
                isGettingContent = false;
                if (list == null) {
                    return;
                }
                // SearchActivity receives the names as an array and the all-label as its default
                // choice. onActivityResult reads its pick from the value extra of a result with
                // code 0.
                Intent intent = new Intent(SummaryActivity.this, SearchActivity.class);
                String[] strings = new String[list.size()];
                list.toArray(strings);
                intent.putExtra("strings", strings);
                intent.putExtra("default", getString(R.string.all));
                startActivityForResult(intent, 0);
            }
        }

    };

    /**
     * These are the values of the type intent extra. They choose the title, the filter column and
     * the query name in iniView and search.
     */
    public static final int SUMMARY_VEHICLE = 1;
    public static final int SUMMARY_SUPPLIER = 2;
    public static final int SUMMARY_CONSIGNEE = 3;
    public static final int SUMMARY_BREED = 4;
    /**
     * Created in onCreate after iniView. search returns early while this is null, so the
     * text-change callbacks fired by iniView's setText calls send nothing.
     */
    SearchBiz searchBiz;
    private int summaryType = SUMMARY_VEHICLE;
    /**
     * The filter column for contentText, set in iniView. search sends the field's text as
     * params.<queryField>.
     */
    private String queryField;
    /**
     * Set while a chooser list is being fetched, so repeated taps do not start more fetches. It is
     * cleared when the list message arrives.
     */
    private boolean isGettingContent;
    /**
     * Guards against overlapping summary requests; cleared when a request ends. searchAgain sends
     * a search asked for meanwhile once it has.
     */
    private boolean isSearching, searchAgain;
    /**
     * Rows shown in the list. The adapter shares this list object, and itemClick indexes into it.
     */
    private List<JSONObject> jsonObjects = new ArrayList<JSONObject>();
    private SummaryAdapter summaryAdapter;
    /**
     * Request parameters kept between calls. A load-more reuses the last fresh search's filters
     * and changes only page.currentPage. itemClick reads the dates from here rather than from the
     * fields.
     */
    private HashMap<String, String> params = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        // Binding has to come before iniView, because iniView writes to the bound views.
        ButterKnife.bind(this);
        iniView();
        searchBiz = new SearchBiz();
        // The first search uses the dates and grouping that iniView just set.
        search(false);
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick({R.id.startDate, R.id.endDate})
    void chooseDate(View view) {
        // The tapped field is passed so the picker can fill the right one.
        DateHelper.pickDatetime(SummaryActivity.this, (TextView) view);
    }

    @OnClick(R.id.contentText)
    void chooseContent() {
        if (isGettingContent) return;
        isGettingContent = true;
        switch (summaryType) {
            case SUMMARY_SUPPLIER:
                BasicInfoBiz.getSuppliers(myHandler);
                break;
            case SUMMARY_CONSIGNEE:
                BasicInfoBiz.getConsignees(myHandler);
                break;
            case SUMMARY_BREED:
                BasicInfoBiz.getBreeds(myHandler);
                break;
        }
    }

    @OnClick(R.id.search)
    void search() {
        search(false);
    }

    @OnTextChanged({R.id.startDate, R.id.endDate, R.id.contentText})
    void textChanged() {
        search(false);
    }

    @OnItemClick(R.id.search_list)
    void itemClick(int i) {
        // The position i is used directly as an index into the rows loaded so far.
        JSONObject jsonObject = jsonObjects.get(i);
        Intent intent = new Intent();
        // params and values are parallel lists: entry n of values is the value for key n of
        // params. They shadow the field of the same name, which is read here through this.params.
        ArrayList<String> params = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();
        params.add("fpondate_beg");
        values.add(this.params.get("params.begdate"));
        params.add("fpondate_end");
        values.add(this.params.get("params.enddate"));
        List<Options> statusOptions = BasicInfoBiz.optionsMap.get("fstatus");
        // Uses the second fstatus option when the list has one.
        if (null != statusOptions && statusOptions.size() > 1) {
            params.add("fstatus");
            values.add(statusOptions.get(1).getCode());
        }
        List<Options> ponderTypeOptions = BasicInfoBiz.optionsMap.get("fpondertype");
        switch (summaryType) {
            case SUMMARY_VEHICLE:
                // Example: a row with fcarno "A123" adds key fcarno_e with value "A123". A row
                // with an empty fcarno adds key fcarno with the empty label.
                params.add(jsonObject.optString("fcarno").length() == 0 ? "fcarno" : "fcarno_e");
                values.add(jsonObject.optString("fcarno").length() == 0 ? getString(R.string.empty) : jsonObject.optString("fcarno"));
                break;
            case SUMMARY_SUPPLIER:
                params.add(jsonObject.optString("fprounit").length() == 0 ? "fprounit" : "fprounit_e");
                values.add(jsonObject.optString("fprounit").length() == 0 ? getString(R.string.empty) : jsonObject.optString("fprounit"));
                // Suppliers use the second fpondertype option and consignees the third, each only
                // when the list is long enough.
                if (null != ponderTypeOptions && ponderTypeOptions.size() > 1) {
                    params.add("fpondertype");
                    values.add(ponderTypeOptions.get(1).getCode());
                }
                break;
            case SUMMARY_CONSIGNEE:
                params.add(jsonObject.optString("fshopunit").length() == 0 ? "fshopunit" : "fshopunit_e");
                values.add(jsonObject.optString("fshopunit").length() == 0 ? getString(R.string.empty) : jsonObject.optString("fshopunit"));
                if (null != ponderTypeOptions && ponderTypeOptions.size() > 2) {
                    params.add("fpondertype");
                    values.add(ponderTypeOptions.get(2).getCode());
                }
                break;
        }
        // When Station.industry is 0, the row's breed is added as a further filter, following the
        // same key and value rule as above.
        if (Station.industry == 0) {
            params.add(jsonObject.optString("fbreed").length() == 0 ? "fbreed" : "fbreed_e");
            values.add(jsonObject.optString("fbreed").length() == 0 ? "空" : jsonObject.optString("fbreed"));
        }
        // The begin and end dates sent are those of the last fresh search, so PonderActivity opens
        // on the same range.
        intent.putExtra("startdate", this.params.get("params.begdate"));
        intent.putExtra("enddate", this.params.get("params.enddate"));
        intent.putStringArrayListExtra("params", params);
        intent.putStringArrayListExtra("values", values);
        intent.setClass(this, PonderActivity.class);
        startActivityForResult(intent, 0);
    }

    private void iniView() {
        // The count label is built from Station.countunit in Chinese, and taken from a string
        // resource otherwise.
        if (LanguageUtil.getInstance().isZh()) {
            labelCount.setText("总" + Station.countunit + "数：");
        } else {
            labelCount.setText(getString(R.string.ponder_summary_record));
        }
        Intent intent = getIntent();
        // The caller's dates are used when given; otherwise both fields fall back to
        // Station.currentDate.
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
        summaryType = intent.getIntExtra("type", SUMMARY_VEHICLE);
        switch (summaryType) {
            case SUMMARY_VEHICLE:
                queryField = "fcarno";
                title.setText(getString(Station.industry == 1 ? R.string.bills : R.string.vehicle));
                contentImg.setImageDrawable(getResources().getDrawable(R.drawable.car));
                // The vehicle grouping keeps contentText as a typed filter. The other groupings
                // make it non-focusable but clickable, so a tap opens the chooser instead of the
                // keyboard.
                contentText.setCompoundDrawables(null, null, null, null);
                break;
            case SUMMARY_SUPPLIER:
            case SUMMARY_CONSIGNEE:
            case SUMMARY_BREED:
                queryField = summaryType == SUMMARY_SUPPLIER ? "fprounit" : summaryType == SUMMARY_CONSIGNEE ? "fshopunit" : "fbreed";
                title.setText(getString(summaryType == SUMMARY_SUPPLIER ? R.string.purchase : summaryType == SUMMARY_CONSIGNEE ? R.string.shipment : R.string.breed));
                contentImg.setImageDrawable(summaryType == SUMMARY_BREED ? getResources().getDrawable(R.drawable.breed) : getResources().getDrawable(R.drawable.company));
                contentText.setFocusable(false);
                contentText.setClickable(true);
                break;
        }
        // Pull-down refresh does nothing. Reaching the end of the list requests the next page.
        searchList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {

            }

            @Override
            public void onLoadingMore() {
                search(true);
            }
        });
    }

    /**
     * A fresh search (loadmore false) rebuilds params from the fields and restarts at page 1. A
     * load-more keeps the filters and moves to the next page.
     */
    private void search(boolean loadmore) {
        if (null == searchBiz) {
            return;
        }
        if (!loadmore) {
            params.clear();
            params.put("params.stationcode", Station.stationcode);
            params.put("page.pageSize", "20");
            params.put("params.begdate", startDate.getText().toString());
            params.put("params.enddate", endDate.getText().toString());
            switch (summaryType) {
                case SUMMARY_VEHICLE:
                    params.put("params.queryName", "Carno");
                    break;
                case SUMMARY_SUPPLIER:
                    params.put("params.queryName", "Prounit");
                    break;
                case SUMMARY_CONSIGNEE:
                    params.put("params.queryName", "Shopunit");
                    break;
                case SUMMARY_BREED:
                    params.put("params.queryName", "Breed");
                    break;
            }
            // The content filter is sent only when it is non-blank and does not contain the
            // all-label, so picking the all entry in the chooser removes the filter.
            if (contentText.getText().toString().trim().length() > 0 && !contentText.getText().toString().contains(getString(R.string.all))) {
                params.put("params." + queryField, contentText.getText().toString().trim());
            }
            params.put("params.industry", Station.industry + "");
            params.put("page.currentPage", "1");
        } else if (!isSearching) {
            // The page counter is raised only when the request below is sent.
            params.put("page.currentPage", String.valueOf(Integer.valueOf(params.get("page.currentPage")) + 1));
        }
        // While a request is in flight, a fresh search is remembered and a load-more is dropped.
        // Example: typing two characters quickly sends page 1 for the first. The second only sets
        // searchAgain, and the handler then sends one more search with the latest text.
        if (isSearching) {
            searchAgain |= !loadmore;
            return;
        }
        isSearching = true;
        searchBiz.getSummaryInfo(myHandler, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes are matched without checking requestCode, so results from SearchActivity
        // and PonderActivity both land here. Setting contentText fires textChanged, which searches
        // with the picked value.
        switch (resultCode) {
            case 0:
                if (null != data && data.hasExtra("value")) {
                    contentText.setText(data.getStringExtra("value"));
                }
                break;
            case Messages.TIME_OUT:
                this.setResult(Messages.TIME_OUT);
                this.finish();
                break;
        }
    }
}
