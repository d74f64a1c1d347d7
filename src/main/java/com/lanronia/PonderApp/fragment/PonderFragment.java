/*
 * Shows weighing (ponder) records in a three-tab screen. Tab 0 is a paged list with totals, tab 1
 * is a record detail with pictures, and tab 2 holds search conditions. The detail rows and
 * condition inputs are built at run time from BasicInfoBiz.ponderFields. paramsList and
 * conditionViews grow in step, so the same index pairs a request key with its input.
 * search(boolean) turns those inputs into the shared params map and hands it to SearchBiz.
 * SearchBiz answers through myHandler, which refills the list, the totals and the picture grid.
 * isSearching and searchAgain serialise list requests.
 */
package com.lanronia.PonderApp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.activity.GlobalSearchActivity;
import com.lanronia.PonderApp.activity.LoginActivity;
import com.lanronia.PonderApp.activity.MainActivity;
import com.lanronia.PonderApp.activity.SearchActivity;
import com.lanronia.PonderApp.adapter.ImageAdapter;
import com.lanronia.PonderApp.adapter.MySpinnerAdapter;
import com.lanronia.PonderApp.adapter.PonderAdapter;
import com.lanronia.PonderApp.bean.Messages;
import com.lanronia.PonderApp.bean.Station;
import com.lanronia.PonderApp.biz.BasicInfoBiz;
import com.lanronia.PonderApp.biz.CallBack;
import com.lanronia.PonderApp.biz.IRadioButton;
import com.lanronia.PonderApp.biz.InputLowerToUpper;
import com.lanronia.PonderApp.biz.SearchBiz;
import com.lanronia.PonderApp.common.DateHelper;
import com.lanronia.PonderApp.common.LanguageUtil;
import com.lanronia.PonderApp.common.StringUtil;
import com.lanronia.PonderApp.common.Utils;
import com.lanronia.PonderApp.special.ClearEditText;
import com.lanronia.PonderApp.special.NoScrollGridView;
import com.lanronia.PonderApp.special.RefreshListView;
import com.lanronia.bean.Options;
import com.lanronia.bean.PonderField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PonderFragment extends Fragment {

    @Bind(R.id.back)//返回
            ImageView back;
    @Bind(R.id.list_ponder)//列表
            RefreshListView listView;
    @Bind(R.id.pb)//进度条
            ProgressBar pb;
    @Bind(R.id.recordImg)//记录图标
            ImageView recordImg;
    @Bind(R.id.record)//进度提示
            TextView record;
    @Bind(R.id.label_count)//总数标题
            TextView labelCount;
    @Bind(R.id.total_weight)//总重量
            TextView totalWeight;
    @Bind(R.id.total_ys)
            TextView totalYs;
    @Bind(R.id.total_ss)
            TextView totalSs;
    @Bind(R.id.total_car)//总车数
            TextView totalCar;
    @Bind(R.id.ll_detail)//详情
            LinearLayout detailLl;
    @Bind(R.id.ll_pics)
    LinearLayout picsLl;
    @Bind(R.id.tl_condition)//查询条件
            TableLayout conditionTl;
    @Bind(R.id.grid)//图片列表
            NoScrollGridView grid;

    /**
     * Text colour for labels, both in the detail rows and in the condition rows.
     */
    @BindColor(R.color.color1)
    ColorStateList color1;
    /**
     * Text colour for the detail values and the condition inputs.
     */
    @BindColor(R.color.color2)
    ColorStateList color2;

    /**
     * Sends the list and picture requests, and keeps the results that myHandler reads back: the
     * records, the totals, the record count and the picture URLs.
     */
    private SearchBiz searchBiz;
    /**
     * Station code used by the last search. onHiddenChanged compares it with Station.stationcode
     * to start a fresh default search after the station changes.
     */
    private String lastStationCode;

    /**
     * Found by hand and set up before ButterKnife.bind. Tab 0 is the list, tab 1 the detail and
     * tab 2 the conditions.
     */
    TabHost tabHost;
    /**
     * Runs on the thread that creates the fragment. Each message carries a bundle key naming its
     * request ("getPonderInfo" or "getPicUrl"), and msg.what gives the outcome.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the view is gone (the screen was left) is dropped.
            if (getView() == null) return;
            // what 4 shows the time-out dialog, whose callback opens LoginActivity and closes this
            // activity. Processing does not stop there, so the same message may still be handled
            // by the branches below.
            if (msg.what == 4) {
                Utils.showDialog(getActivity(), getString(R.string.time_out), getString(R.string.hint), new CallBack() {
                    @Override
                    public void execute() {
                        Intent i = new Intent();
                        i.setClass(getActivity(), LoginActivity.class);
                        startActivity(i);
                        getActivity().finish();
                    }
                });
            }
            Bundle b = msg.getData();
            if (b.getString("getPonderInfo") != null) {
                switch (msg.what) {
                    case 5:
                        Utils.showToast(b.getString("getPonderInfo"));
                        break;
                    case 3:
                        // A fresh search replaces the list. A load-more page is appended to the
                        // rows already shown.
                        if (!listView.isLoadingMore()) {
                            ponderInfos.clear();
                        }
                        ponderInfos.addAll(searchBiz.getPonderInfos());
                        // The adapter is created on the first result and reused afterwards,
                        // because it wraps the same ponderInfos list that is refilled in place.
                        if (ponderAdapter == null) {
                            ponderAdapter = new PonderAdapter(getActivity(), ponderInfos);
                            listView.setAdapter(ponderAdapter);
                        } else
                            ponderAdapter.notifyDataSetChanged();
                        totalWeight.setText(Station.formatWeight(searchBiz.totalPonderWeight, 3) + Station.unitStr);
                        totalYs.setText(searchBiz.totalPonderMoney + getString(R.string.yuan));
                        totalSs.setText(searchBiz.totalPonderSSMoney + getString(R.string.yuan));
                        // When Station.industry is 1, the record count is shown in place of
                        // totalPonderCar.
                        totalCar.setText((Station.industry == 1 ? searchBiz.getPonderRecordCount() : searchBiz.totalPonderCar) + Station.countunit);
                        pb.setVisibility(View.GONE);
                        recordImg.setVisibility(ponderInfos.size() > 0 ? View.GONE : View.VISIBLE);
                        // For example, 20 rows loaded out of 45 shows loaded + "20/" + total +
                        // "45". With no rows, the text is blank and the empty-record icon is shown
                        // instead.
                        record.setText(ponderInfos.size() > 0 ? getString(R.string.loaded) + ponderInfos.size() + "/" + getString(R.string.total) + searchBiz.getPonderRecordCount() : "");
                        // With 20 of 45 loaded, more pages are allowed. Once size reaches the
                        // count, onLoadingMore is no longer expected.
                        listView.setHasMore(ponderInfos.size() < searchBiz.getPonderRecordCount());
                        if (listView.isLoadingMore())
                            listView.hideFooterView();
                        listView.setVisibility(View.VISIBLE);
                        // what 3 ends every request, a failed one (what 1) too, so the flag is
                        // cleared here.
                        isSearching = false;
                        if (searchAgain) {
                            searchAgain = false;
                            // A fresh search asked for while this request ran is sent now, with
                            // the conditions the inputs hold at this point.
                            search(false);
                        }
                        break;
                    case 1:
                        Utils.showToast(getString(R.string.load_failed));
                        break;
                    case 2:
                        // The progress bar replaces the list only for a new search. A pull-refresh
                        // or load-more keeps the rows visible.
                        if (!listView.isLoadingMore() && !listView.isRefreshing()) {
                            record.setText("");
                            pb.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        break;
                }
            }
            if (b.getString("getPicUrl") != null)
                switch (msg.what) {
                    case 3:
                        // The picture list is replaced on each reply. The section stays hidden
                        // when the reply has no URLs.
                        urls.clear();
                        urls.addAll(searchBiz.getPicUrls());
                        if (imageAdapter == null) {
                            imageAdapter = new ImageAdapter(getActivity(), urls);
                            grid.setAdapter(imageAdapter);
                        } else
                            imageAdapter.notifyDataSetChanged();
                        picsLl.setVisibility(searchBiz.getPicUrls().size() > 0 ? View.VISIBLE : View.GONE);
                        break;
                }
        }
    };
    /**
     * Picture URLs for the detail tab. ImageAdapter wraps this same list, so it is cleared and
     * refilled in place.
     */
    private List<String> urls = new ArrayList<String>();
    private ImageAdapter imageAdapter;
    /**
     * Request keys such as "params.fcarno" or "params.fpondate_beg". Each entry sits at the same
     * index as its input in conditionViews.
     */
    private List<String> paramsList = new ArrayList<String>();
    private List<View> conditionViews = new ArrayList<View>();
    /**
     * One value TextView per visible field, in ponderFields order. newTextView(ETextView.Value)
     * adds to it as a side effect.
     */
    private List<TextView> detailViews = new ArrayList<TextView>();
    /**
     * Prefix box shown before the car number input when Station.industry is 0. search joins its
     * text in front of the typed number.
     */
    private TextView carChar;
    /**
     * Accepts digits and a decimal point, without a sign.
     */
    DigitsKeyListener dkListener = new DigitsKeyListener(false, true);

    /**
     * Date inputs are not focusable, so a tap opens DateHelper's picker on the tapped TextView
     * instead of a keyboard.
     */
    View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DateHelper.pickDatetime(getActivity(), (TextView) v);
        }
    };
    private PonderAdapter ponderAdapter;
    /**
     * Rows shown in the list, shared with PonderAdapter. Load-more pages are appended to it.
     */
    private List<JSONObject> ponderInfos = new ArrayList<JSONObject>();
    /**
     * Label views take color1 and wrap their content. Value views take color2, fill the row's
     * remaining width and are registered in detailViews.
     */
    private enum ETextView{
        Label,
        Value
    }
    /**
     * Null until autoCreateViews runs. showDetail then only switches tabs.
     */
    private List<PonderField> ponderFields;
    /**
     * Keeps the last request so load-more can raise page.currentPage while reusing the same
     * conditions.
     */
    private HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Guards against overlapping list requests. It is set in search(boolean) and cleared when a
     * what == 3 result arrives; searchAgain sends a search asked for meanwhile then.
     */
    private boolean isSearching, searchAgain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initTabHost must run before ButterKnife.bind, so that the tab contents are set up when
        // the bound views are looked up.
        View view = inflater.inflate(R.layout.activity_ponder, container, false);
        tabHost = (TabHost) view.findViewById(R.id.TabHost);
        initTabHost();
        ButterKnife.bind(this, view);
        searchBiz = new SearchBiz();
        iniView();
        // The fields, the condition inputs and the first search are deferred by 100 ms on this
        // thread's looper. If the view has been destroyed by then, the step is skipped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) return;
                autoCreateViews();
                Bundle b = ((MainActivity) getActivity()).getSearchBundle();
                // A pending "search" entry in the activity's bundle is removed after use, so the
                // same preset is not applied again by onHiddenChanged.
                if (b != null && b.containsKey("search")) {
                    ((MainActivity) getActivity()).getSearchBundle().remove("search");
                    iniConditionViews(b);
                } else
                    iniConditionViews(null);
                search(false);
            }
        }, 100);
        return view;
    }

    @OnClick({R.id.back_detail, R.id.back_condition, R.id.back})
    void back() {
        // From the list tab, the activity switches its page to item 0 if it implements
        // IRadioButton. From the detail or conditions tab, it returns to the list.
        switch (tabHost.getCurrentTab()) {
            case 0:
                if (getActivity() instanceof IRadioButton)
                    ((IRadioButton) getActivity()).setCurrentItem(0);
                break;
            case 2:
            case 1:
                tabHost.setCurrentTab(0);
                break;
        }
    }

    @OnClick(R.id.global_search)
    void globalSearch() {
        Intent intent = new Intent();
        intent.putExtra("back", true);
        intent.setClass(getActivity(), GlobalSearchActivity.class);
        // Request code FUZZY_SEARCH. onActivityResult switches on resultCode, so
        // GlobalSearchActivity must also return FUZZY_SEARCH as its result code.
        startActivityForResult(intent, Messages.FUZZY_SEARCH);
    }

    @OnClick(R.id.filter)
    void filter() {
        tabHost.setCurrentTab(2);
    }

    @OnItemClick(R.id.list_ponder)
    void showDetail(int index) {
        // Taps are ignored while a page is loading, because ponderInfos may be changing under the
        // tapped position.
        if(listView.isLoadingMore())
            return;
        tabHost.setCurrentTab(1);
        if (ponderFields == null)
            return;
        JSONObject obj = ponderInfos.get(index);
        int i = 0;
        // detailViews holds one view per visible field, as autoCreateViews makes them, so hidden
        // fields are skipped here.
        for (PonderField f : ponderFields) {
            if (!f.getIsvisible()) continue;
            // Weight fields go through Station.formatWeight with 3 and get the unit added. An
            // empty value stays empty instead of showing just the unit.
            if (f.getDatatype().equals("weight")) {
                detailViews.get(i).setText(obj.optString(f.getFieldname()).length() == 0 ? "" : (Station.formatWeight(obj.optString(f.getFieldname()), 3) + Station.unitStr));
            } else if (f.getFieldname().equals("fstatus")) {
                String str = "";
                // fstatus codes 0, -1 and -2 map to text. Any other code leaves the value blank.
                switch (obj.optInt(f.getFieldname())) {
                    case 0:
                        str = getString(R.string.normal);
                        break;
                    case -1:
                        str = getString(R.string.filled);
                        break;
                    case -2:
                        str = getString(R.string.deleted);
                        break;
                }
                detailViews.get(i).setText(str);
            } else
                detailViews.get(i).setText(obj.optString(f.getFieldname()));
            i++;
        }
        // The picture section is hidden until the reply for this record arrives.
        picsLl.setVisibility(View.GONE);
        // When Station.producttype is "0", fkey is tried first and noponderid is the fallback.
        // Otherwise the order is reversed. Whichever is found is sent to fetch the pictures.
        String fkey = obj.optString(Station.producttype.equals("0") ? "fkey" : "noponderid");
        if (fkey.length() == 0)
            fkey = obj.optString(Station.producttype.equals("0") ? "noponderid" : "fkey");
        searchBiz.getPicUrl(myHandler, fkey);
    }

    @OnClick(R.id.search)
    void search(View v) {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Returns to the list tab before searching, so the progress bar and the results are
        // visible.
        tabHost.setCurrentTab(0);
        search(false);
    }

    /**
     * The indicators are never shown, since tabs are switched only in code.
     */
    private void initTabHost() {
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec("tab_1").setContent(R.id.tab1).setIndicator("TAB1", null));
        tabHost.addTab(tabHost.newTabSpec("tab_2").setContent(R.id.tab2).setIndicator("TAB2", null));
        tabHost.addTab(tabHost.newTabSpec("tab_3").setContent(R.id.tab3).setIndicator("TAB3", null));
    }

    private void iniView() {
        // For Chinese, the label is built from Station.countunit. Other languages use a string
        // resource.
        if(LanguageUtil.getInstance().isZh()) {
            labelCount.setText("总" + Station.countunit + "数：");
        }else{
            labelCount.setText(getString(R.string.ponder_summary_record));
        }
        lastStationCode = Station.stationcode;
        // Scrolling to the end asks for the next page through search(true). Pull-down refresh does
        // nothing here.
        listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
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
     * The condition inputs and detail rows are appended without clearing. A rebuild must first
     * empty detailLl, conditionTl, detailViews, paramsList and conditionViews, as onHiddenChanged
     * does.
     */
    private void autoCreateViews() {
        ponderFields = BasicInfoBiz.ponderFields;
        if (ponderFields == null || ponderFields.size() == 0)
            return;
        // Sgroup of the previous visible field. -1 means none yet, so the first detail row gets no
        // top margin.
        int currentSGroup = -1;
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        for (PonderField field : ponderFields) {
            if (!field.getIsvisible())
                continue;
            TextView labelTv = newTextView(ETextView.Label);
            labelTv.setText(field.getCname());
            // A change of sgroup between consecutive visible fields adds a 20-pixel gap above the
            // new detail row, separating groups.
            LinearLayout linearLayout = newLinearLayout(currentSGroup != -1 && currentSGroup != field.getSgroup());
            linearLayout.addView(labelTv);
            linearLayout.addView(newTextView(ETextView.Value));
            detailLl.addView(linearLayout);
            currentSGroup = field.getSgroup();

            TableRow row = newTableRow();
            // Row label. For range types its text is replaced below with the end or less-than
            // wording, since this row holds the upper bound.
            TextView tv = newTextView(field.getCname());
            row.addView(tv, params);
            // A datetime field gives two rows. The start row is added to the table first, then the
            // end row at the end of this loop, and the keys are added in the same order. For
            // example, fpondate gives params.fpondate_beg and then params.fpondate_end.
            if (field.getDatatype().equals("datetime")) {
                TableRow row1 = newTableRow();
                row1.addView(newTextView(field.getCname() + " " + getString(R.string.start)), params);
                EditText edt1 = newEditText(field.getDatatype());
                edt1.setHint(getString(R.string.click_to_choose));
                row1.addView(edt1, params);
                conditionTl.addView(row1);
                paramsList.add("params." + field.getFieldname() + "_beg");
                conditionViews.add(edt1);

                tv.setText(field.getCname() + " " + getString(R.string.end));
                EditText edt2 = newEditText(field.getDatatype());
                edt2.setHint(getString(R.string.click_to_choose));
                row.addView(edt2, params);
                paramsList.add("params." + field.getFieldname() + "_end");
                conditionViews.add(edt2);
            } else if (field.getDatatype().equals("string") || field.getDatatype().equals("text")) {
                ClearEditText ce = newClearEditText(field.getDatatype());
                if (field.getDatatype().equals("text")) {
                    ce.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    ce.setGravity(Gravity.TOP);
                    ce.setSingleLine(false);
                    ce.setHorizontallyScrolling(false);
                    ce.setMinLines(3);
                }
                // When Station.industry is 0, the car number field gets a tappable prefix box
                // before the text input. Tapping it opens SearchActivity with the province_code
                // strings, using request code 0. The typed text is shown upper-cased.
                if (field.getFieldname().equals("fcarno") && Station.industry == 0) {
                    LinearLayout ll = new LinearLayout(getActivity());
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    carChar = new TextView(getActivity());
                    carChar.setPadding(20, 10, 20, 10);
                    carChar.setMinWidth(80);
                    carChar.setTextColor(Color.WHITE);
                    carChar.setTextSize(17);
                    carChar.setGravity(Gravity.CENTER);
                    carChar.setBackgroundResource(R.drawable.textstyle_down);
                    carChar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), SearchActivity.class);
                            intent.putExtra("strings", getResources().getStringArray(R.array.province_code));
                            startActivityForResult(intent, 0);
                        }
                    });
                    ll.addView(carChar);
                    ce.setTransformationMethod(new InputLowerToUpper());
                    ll.addView(ce);
                    row.addView(ll, params);
                } else
                    row.addView(ce, params);
                paramsList.add("params." + field.getFieldname());
                conditionViews.add(ce);
            } else if (field.getDatatype().equals("num") || field.getDatatype().equals("weight")) {
                TableRow row1 = newTableRow();
                row1.addView(newTextView(field.getCname() + " " + getString(R.string.more_than)), params);
                ClearEditText edt1 = newClearEditText(field.getDatatype());
                row1.addView(edt1, params);
                conditionTl.addView(row1);
                paramsList.add("params." + field.getFieldname() + "_beg");
                conditionViews.add(edt1);

                tv.setText(field.getCname() + " " + getString(R.string.less_than));
                ClearEditText edt2 = newClearEditText(field.getDatatype());
                row.addView(edt2, params);
                paramsList.add("params." + field.getFieldname() + "_end");
                conditionViews.add(edt2);
            } else if (field.getDatatype().equals("select")) {
                Spinner spinner = newSpinner();
                // Without any options for this field, the spinner stays without an adapter.
                List<Options> opList = BasicInfoBiz.optionsMap.get(field.getFieldname());
                if (opList != null && opList.size() > 0) {
                    spinner.setAdapter(new MySpinnerAdapter(getActivity(), opList));
                }
                row.addView(spinner, params);
                paramsList.add("params." + field.getFieldname());
                conditionViews.add(spinner);
            }
            // Any other datatype still gets a label row, but has no input and no request key.
            conditionTl.addView(row);
        }
        // Clears the flag so onHiddenChanged does not rebuild again until BasicInfoBiz sets it.
        BasicInfoBiz.isNeedRefreshPonderViews = false;
    }

    private LinearLayout newLinearLayout(boolean needMarginTop) {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        if (needMarginTop)
            params.setMargins(0, 20, 0, 0);
        linearLayout.setLayoutParams(params);
        linearLayout.setPadding(20, 20, 20, 20);
        linearLayout.setBackgroundColor(Color.WHITE);
        return linearLayout;
    }

    private TextView newTextView(ETextView type) {
        TextView tv = new TextView(getActivity());
        tv.setTextSize(17);
        switch (type){
            case Label:
                tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                tv.setTextColor(color1);
                tv.setGravity(Gravity.CENTER);
                break;
            case Value:
                // Weight 1 with MATCH_PARENT makes the value take the rest of the row after the
                // label, aligned right.
                tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                tv.setGravity(Gravity.RIGHT);
                tv.setTextColor(color2);
                detailViews.add(tv);
                break;
        }
        return tv;
    }

    private TextView newTextView(String text) {
        TextView tv = new TextView(getActivity());
        tv.setPadding(10, 10, 10, 10);
        tv.setTextSize(17);
        tv.setGravity(Gravity.RIGHT);
        tv.setTextColor(color1);
        tv.setText(text);
        return tv;
    }

    private TableRow newTableRow() {
        TableRow row = new TableRow(getActivity());
        row.setMinimumHeight(80);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }


    /**
     * In the shown code this is only called for datetime inputs, which open the picker on tap.
     */
    private EditText newEditText(String inputType) {
        EditText edittext = new EditText(getActivity());
        edittext.setPadding(20, 20, 20, 20);
        edittext.setWidth(0);
        edittext.setSingleLine(true);
        edittext.setEms(20);
        edittext.setTextSize(17);
        edittext.setGravity(Gravity.CENTER);
        edittext.setTextColor(color2);
        edittext.setBackgroundResource(R.drawable.edittextstyle);
        if (inputType.equals("datetime")) {
            edittext.setFocusable(false);
            edittext.setOnClickListener(dateClickListener);
        }
        else if (inputType.equals("num"))
            edittext.setKeyListener(dkListener);
        return edittext;
    }

    /**
     * ClearEditText is used for strings, text, numbers and weights. Numbers and weights accept
     * only digits and a decimal point.
     */
    private ClearEditText newClearEditText(String inputType) {
        ClearEditText edittext = new ClearEditText(getActivity());
        edittext.setPadding(20, 20, 20, 20);
        edittext.setWidth(0);
        edittext.setSingleLine(true);
        edittext.setEms(20);
        edittext.setTextSize(17);
        edittext.setTextColor(color2);
        edittext.setBackgroundResource(R.drawable.edittextstyle);
        if (inputType.equals("num") || inputType.equals("weight"))
            edittext.setKeyListener(dkListener);
        return edittext;
    }

    private Spinner newSpinner() {
        Spinner spinner = new Spinner(getActivity());
        spinner.setPadding(10, 10, 10, 10);
        return spinner;
    }

    /**
     * Looks up the inputs by request key, so a field missing from ponderFields is skipped (indexOf
     * gives -1). With no bundle, fstatus is set to spinner position 1 and the dates span today,
     * Station.currentDate 00:00:00 to 23:59:59.
     */
    private void iniConditionViews(Bundle bundle) {
        int sIndex = paramsList.indexOf("params.fstatus");
        int sBeg = paramsList.indexOf("params.fpondate_beg");
        int sEnd = paramsList.indexOf("params.fpondate_end");
        if (bundle == null) {
            if (sIndex > -1)
                ((Spinner) conditionViews.get(sIndex)).setSelection(1);
            if (sBeg > -1)
                ((TextView) conditionViews.get(sBeg)).setText(Station.currentDate + " 00:00:00");
            if (sEnd > -1)
                ((TextView) conditionViews.get(sEnd)).setText(Station.currentDate + " 23:59:59");
        } else {
            if (sIndex > -1) {
                if (bundle.containsKey("fstatus")) {
                    ((Spinner) conditionViews.get(sIndex)).setSelection(bundle.getInt("fstatus", 1));
                } else
                    ((Spinner) conditionViews.get(sIndex)).setSelection(1);
            }
            if (sBeg > -1)
                if (bundle.containsKey("startdate"))
                    ((TextView) conditionViews.get(sBeg)).setText(bundle.getString("startdate"));
                else
                    ((TextView) conditionViews.get(sBeg)).setText(Station.currentDate + " 00:00:00");
            if (sEnd > -1)
                if (bundle.containsKey("enddate"))
                    ((TextView) conditionViews.get(sEnd)).setText(bundle.getString("enddate"));
                else
                    ((TextView) conditionViews.get(sEnd)).setText(Station.currentDate + " 23:59:59");
            if (bundle.containsKey("fbreed")) {
                int index = paramsList.indexOf("params.fbreed");
                if (index > -1) {
                    // An empty preset value shows the R.string.empty text, so the search sends
                    // that text instead of leaving the condition out.
                    if (bundle.getString("fbreed").length() > 0)
                        ((EditText) conditionViews.get(index)).setText(bundle.getString("fbreed"));
                    else
                        ((EditText) conditionViews.get(index)).setText(getString(R.string.empty));
                }
            }
            if (bundle.containsKey("fcarno")) {
                int index = paramsList.indexOf("params.fcarno");
                if (index > -1) {
                    if (bundle.getString("fcarno").length() > 0) {
                        String str = bundle.getString("fcarno");
                        // When the first character is in the range 0x4e00–0x9fa5, it goes into
                        // carChar and the rest into the input. For example, a five-character plate
                        // gives one prefix character and four typed characters.
                        if (str.charAt(0) >= 0x4e00 && str.charAt(0) <= 0x9fa5) {
                            if(carChar!=null)
                                carChar.setText(str.substring(0, 1));
                            ((EditText) conditionViews.get(index)).setText(str.substring(1, str.length()));
                        } else {
                            if(carChar!=null)
                                carChar.setText("");
                            ((EditText) conditionViews.get(index)).setText(str);
                        }
                    } else
                        ((EditText) conditionViews.get(index)).setText(getString(R.string.empty));
                }
            }
            if (bundle.containsKey("fprounit")) {
                int index = paramsList.indexOf("params.fprounit");
                if (index > -1) {
                    if (bundle.getString("fprounit").length() > 0)
                        ((EditText) conditionViews.get(index)).setText(bundle.getString("fprounit"));
                    else
                        ((EditText) conditionViews.get(index)).setText(getString(R.string.empty));
                }
            }
            if (bundle.containsKey("fshopunit")) {
                int index = paramsList.indexOf("params.fshopunit");
                if (index > -1) {
                    if (bundle.getString("fshopunit").length() > 0)
                        ((EditText) conditionViews.get(index)).setText(bundle.getString("fshopunit"));
                    else
                        ((EditText) conditionViews.get(index)).setText(getString(R.string.empty));
                }
            }
            if (bundle.containsKey("fpondertype")) {
                int index = paramsList.indexOf("params.fpondertype");
                if (index > -1) {
                    ((Spinner) conditionViews.get(index)).setSelection(bundle.getInt("fpondertype", 0));
                }
            }
        }
    }

    /**
     * A fresh search rebuilds params from the inputs at page 1 with a page size of 20. A load-more
     * only raises page.currentPage, for example from "1" to "2", and only when no request is
     * running.
     */
    private void search(boolean isLoadMore) {
        if (!isLoadMore) {
            params.clear();
            params.put("params.stationcode", Station.stationcode);
            params.put("page.pageSize", "20");
            params.put("page.currentPage", "1");
            for (View v : conditionViews)
                if (TextView.class.isAssignableFrom(v.getClass())) {
                    String str = ((TextView) v).getText().toString();
                    if (!StringUtil.isEmpty(str))
                        params.put(paramsList.get(conditionViews.indexOf(v)), (paramsList.get(conditionViews.indexOf(v)).indexOf("fcarno") > 0 && carChar != null ? carChar.getText().toString() : "") + str);
                } else if (Spinner.class.isAssignableFrom(v.getClass())) {
                    Spinner sp = (Spinner) v;
                    // Spinners with a selected item id of 0 add no condition. Otherwise the
                    // selected Options' code is sent.
                    if (sp.getSelectedItemId() > 0)
                        params.put(paramsList.get(conditionViews.indexOf(v)), ((Options) sp.getSelectedItem()).getCode());
                }
        } else if (!isSearching)
            params.put("page.currentPage", String.valueOf(Integer.valueOf(params.get("page.currentPage")) + 1));

        if (isSearching) {
            // While a request runs, a fresh search is remembered and replayed by myHandler. A
            // load-more asked for meanwhile is dropped.
            searchAgain |= !isLoadMore;
            return;
        }
        isSearching = true;
        searchBiz.getPonderInfo(myHandler, params);
    }

    /**
     * Sends a single field/value condition for the current station at page 1, replacing all
     * earlier params. A later load-more keeps paging with this condition.
     */
    private void search(String field, String value) {
        params.clear();
        params.put("params.stationcode", Station.stationcode);
        params.put("page.pageSize", "20");
        params.put("page.currentPage", "1");
        params.put("params." + field, value);
        searchBiz.getPonderInfo(myHandler, params);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // On showing, the fields are rebuilt if BasicInfoBiz asked for it. Otherwise the inputs
        // are cleared. A pending preset from the activity, or a changed station, then starts a
        // fresh search on the list tab.
        if (!hidden) {
            if(BasicInfoBiz.isNeedRefreshPonderViews){
                detailLl.removeAllViews();
                conditionTl.removeAllViews();
                detailViews.clear();
                paramsList.clear();
                conditionViews.clear();
                autoCreateViews();
            }else
                iniConditions();
            Bundle b = ((MainActivity) getActivity()).getSearchBundle();
            if (b != null && b.containsKey("search")) {
                ((MainActivity) getActivity()).getSearchBundle().remove("search");
                iniConditionViews(b);
                tabHost.setCurrentTab(0);
                search(false);
            } else if (!lastStationCode.equals(Station.stationcode)) {
                iniConditionViews(null);
                tabHost.setCurrentTab(0);
                search(false);
            }
            lastStationCode = Station.stationcode;
        }
    }

    /**
     * Clears each input. Spinners go back to position 0 only when they have items.
     */
    private void iniConditions() {
        for (View view : conditionViews) {
            if (view instanceof TextView)
                ((TextView) view).setText("");
            else if (view instanceof Spinner) {
                Spinner spinner = (Spinner) view;
                if (spinner.getCount() > 0)
                    spinner.setSelection(0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode. 0 is the province prefix chosen in SearchActivity, and
        // FUZZY_SEARCH is a field/value pair from GlobalSearchActivity.
        switch (resultCode) {
            case 0:
                if (carChar != null && data != null && data.hasExtra("value"))
                    carChar.setText(data.getStringExtra("value"));
                // Only a returned "value" updates the prefix. Without data, the old prefix stays.
                break;
            case Messages.FUZZY_SEARCH:
                if (data != null && data.hasExtra("field"))
                    search(data.getStringExtra("field"), data.getStringExtra("value"));

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; replies and the delayed start that come later are dropped.
        ButterKnife.unbind(this);
    }
}
