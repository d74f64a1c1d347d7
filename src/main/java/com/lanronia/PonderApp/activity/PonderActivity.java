/*
 * Shows a paged list of weighing records on three tabs: the list, one record's detail, and a
 * filter form, with the detail and filter views built at run time from BasicInfoBiz.ponderFields.
 * onCreate binds the views, then after a 100 ms delay builds those views, fills the filter
 * defaults from the launching Intent and sends the first search. Each search fills params and
 * calls SearchBiz.getPonderInfo. The replies arrive at myHandler as Messages, whose what code and
 * bundle key pick the branch that updates the adapter, totals and paging. paramsList and
 * conditionViews are index-aligned, and detailViews follows the order of visible fields, so
 * search, iniCondition and showDetail match entries by position.
 */
package com.lanronia.PonderApp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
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
import com.lanronia.PonderApp.adapter.ImageAdapter;
import com.lanronia.PonderApp.adapter.MySpinnerAdapter;
import com.lanronia.PonderApp.adapter.PonderAdapter;
import com.lanronia.PonderApp.bean.Messages;
import com.lanronia.PonderApp.bean.Station;
import com.lanronia.PonderApp.biz.BasicInfoBiz;
import com.lanronia.PonderApp.biz.CallBack;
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

public class PonderActivity extends Activity {

    @Bind(R.id.list_ponder)
    RefreshListView listView;
    @Bind(R.id.pb)
    ProgressBar pb;
    @Bind(R.id.filter)
    ImageView filterImg;
    @Bind(R.id.recordImg)
    ImageView recordImg;
    @Bind(R.id.record)
    TextView record;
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

    @Bind(R.id.ll_detail)
    LinearLayout detailLl;
    @Bind(R.id.ll_pics)
    LinearLayout picsLl;
    @Bind(R.id.tl_condition)
    TableLayout conditionTl;
    @Bind(R.id.grid)
    NoScrollGridView grid;
    /**
     * Tab 0 is the list, 1 the detail and 2 the filter form, as used by back, showDetail and
     * filter.
     */
    TabHost tabHost;
    /**
     * This same list instance is handed to PonderAdapter, so clear and addAll followed by
     * notifyDataSetChanged update the list without creating a new adapter.
     */
    private List<JSONObject> ponderInfos;
    private List<String> urls = new ArrayList<String>();
    /**
     * Request parameters kept between pages. A new search rebuilds them, while a load-more only
     * raises page.currentPage.
     */
    private HashMap<String, String> params;
    /**
     * Stays null until autoCreateViews runs, and showDetail stops early while it is null.
     */
    private List<PonderField> ponderFields;
    private SearchBiz searchBiz;
    private PonderAdapter ponderAdapter;
    /**
     * Set when a list request is sent and cleared only when a result with what == 3 arrives, so it
     * blocks overlapping list requests; searchAgain sends a search asked for meanwhile then.
     */
    private boolean isSearching, searchAgain;
    /**
     * The launching Intent. search removes its "params" and "values" extras after the first use,
     * so later searches read the filter form instead.
     */
    private Intent intent;

    /**
     * Holds request keys such as "params.<fieldname>", "..._beg" and "..._end". Index i here
     * belongs to conditionViews index i.
     */
    private List<String> paramsList = new ArrayList<String>();
    private List<View> conditionViews = new ArrayList<View>();
    /**
     * Filled by newTextView(ETextView.Value) in visible-field order. showDetail writes them with a
     * counter that skips hidden fields in the same way.
     */
    private List<TextView> detailViews = new ArrayList<TextView>();
    /**
     * Created only for the fcarno field when Station.industry == 0; otherwise it stays null, which
     * is why every use checks it first.
     */
    private TextView carChar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ponder);
        initTabHost();
        // Must come before iniView and before any view building, since those use the bound views
        // and the color1 and color2 fields.
        ButterKnife.bind(this);
        ponderInfos = new ArrayList<>();
        params = new HashMap<>();
        searchBiz = new SearchBiz();

        iniView();
        intent = getIntent();
        // The Runnable runs on this thread's looper. autoCreateViews, iniCondition and the first
        // search all happen after the 100 ms delay, not during onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                autoCreateViews();
                // A "field" extra means a one-field search: the filter defaults are skipped and
                // the request carries only stationcode, paging and that field.
                if (intent.hasExtra("field")) {
                    search(intent.getStringExtra("field"), intent.getStringExtra("value"));
                } else {
                    iniCondition(intent);
                    search(false);
                }

            }
        }, 100);
    }

    @OnClick({R.id.back, R.id.back_detail, R.id.back_condition})
    void back() {

        // Other tab indexes do nothing.
        switch (tabHost.getCurrentTab()) {
            case 0:
                finish();
                break;
            case 1:
            case 2:
                tabHost.setCurrentTab(0);
                break;
        }
    }

    @OnClick(R.id.global_search)
    void globalSearch() {
        Intent intent = new Intent();
        intent.putExtra("back", true);
        intent.setClass(PonderActivity.this, GlobalSearchActivity.class);
        // FUZZY_SEARCH is also the resultCode that onActivityResult waits for to run a field search.
        startActivityForResult(intent, Messages.FUZZY_SEARCH);
    }

    @OnClick(R.id.filter)
    void filter() {
        tabHost.setCurrentTab(2);
    }

    @OnItemClick(R.id.list_ponder)
    void showDetail(int position) {
        // Taps are ignored while a next page is loading.
        if (listView.isLoadingMore()) {
            return;
        }
        // The detail tab is shown even when ponderFields is null, in which case it stays empty.
        tabHost.setCurrentTab(1);
        if (ponderFields == null) return;
        JSONObject jsonObject = ponderInfos.get(position);
        // i counts only visible fields, so it lines up with detailViews, which holds one value
        // view per visible field.
        int i = 0;
        for (PonderField ponderField : ponderFields) {
            // autoCreateViews makes detail views for visible fields only
            if (!ponderField.getIsvisible()) continue;
            // An empty weight stays blank. Any other weight goes through Station.formatWeight with
            // 3, and Station.unitStr is appended.
            if (ponderField.getDatatype().equals("weight")) {
                detailViews.get(i).setText(jsonObject.optString(ponderField.getFieldname()).length() == 0 ? "" :
                        Station.formatWeight(jsonObject.optString(ponderField.getFieldname()), 3) + Station.unitStr);
            } else if (ponderField.getFieldname().equals("fstatus")) {
                String status = "";
                // Only -2, -1 and 0 map to a label; any other status leaves the value blank.
                switch (jsonObject.optInt(ponderField.getFieldname())) {
                    case -2:
                        status = getString(R.string.deleted);
                        break;
                    case -1:
                        status = getString(R.string.filled);
                        break;
                    case 0:
                        status = getString(R.string.normal);
                        break;
                }
                detailViews.get(i).setText(status);
            } else {
                detailViews.get(i).setText(jsonObject.optString(ponderField.getFieldname()));
            }
            i++;
        }
        // The picture section stays hidden until a getPicUrl reply reports at least one URL.
        picsLl.setVisibility(View.GONE);
        // The key is read from fkey first when Station.producttype is "0", otherwise from
        // noponderid first. The other field is the fallback when the first is empty.
        String key = jsonObject.optString(Station.producttype.equals("0") ? "fkey" : "noponderid");
        if (key.length() == 0) {
            key = jsonObject.optString(Station.producttype.equals("0") ? "noponderid" : "fkey");
        }
        searchBiz.getPicUrl(myHandler, key);
    }

    @OnClick(R.id.search)
    void search(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
        // Returns to the list tab and starts a new search from page 1 with the values now in the
        // form.
        tabHost.setCurrentTab(0);
        search(false);
    }


    private void initTabHost() {
        tabHost = (TabHost) findViewById(R.id.TabHost);
        // setup() has to run before addTab, because the TabHost is found with findViewById and not
        // hosted by a TabActivity.
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec("tab_1")
                .setContent(R.id.tab1)
                .setIndicator("TAB1", null));
        tabHost.addTab(tabHost.newTabSpec("tab_2")
                .setContent(R.id.tab2)
                .setIndicator("TAB2", null));
        tabHost.addTab(tabHost.newTabSpec("tab_3")
                .setContent(R.id.tab3)
                .setIndicator("TAB3", null));
    }

    private void iniView() {
        // In Chinese the label is built from Station.countunit; other languages use a fixed string
        // resource.
        if (LanguageUtil.getInstance().isZh()) {
            labelCount.setText("总" + Station.countunit + "数：");
        } else {
            labelCount.setText(getString(R.string.ponder_summary_record));
        }
        // Pull-down refresh does nothing; only scrolling to the end triggers a request, which is a
        // load-more.
        listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
            }

            @Override
            public void onLoadingMore() {
                //上拉加载更多
                search(true);
            }
        });
    }

    private void autoCreateViews() {
        // Reads the shared static list. When it is null or empty nothing is built, so paramsList
        // and conditionViews stay empty and searches send only the base parameters.
        ponderFields = BasicInfoBiz.ponderFields;
        if (ponderFields == null || ponderFields.size() == 0) {
            return;
        }
        TextView textView;
        TableRow.LayoutParams tableRowParam = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        tableRowParam.gravity = Gravity.CENTER_VERTICAL;
        // A detail row gets a top margin when its sgroup differs from the previous visible
        // field's. For example, sgroups 1, 1, 2 give a margin only before the third row; the first
        // row never gets one.
        int lastSgroup = -1;

        for (PonderField ponderField : ponderFields) {
            if (!ponderField.getIsvisible()) {
                continue;
            }

            //详细信息
            TextView labelDetail = newTextView(ETextView.Label);
            labelDetail.setText(ponderField.getCname());
            LinearLayout instance = newLinearLayout(lastSgroup != -1 && lastSgroup != ponderField.getSgroup());
            instance.addView(labelDetail);
            // The value view registers itself in detailViews inside newTextView.
            instance.addView(newTextView(ETextView.Value));
            detailLl.addView(instance);
            lastSgroup = ponderField.getSgroup();

            //筛选条件
            TableRow tableRow = newTableRow();
            TextView labelCondition = newTextView(ponderField.getCname());
            tableRow.addView(labelCondition, tableRowParam);
            if (ponderField.getDatatype().equals("datetime")) {
                TableRow startRow = newTableRow();
                textView = newTextView(ponderField.getCname() + " " + getString(R.string.start));
                startRow.addView(textView, tableRowParam);
                // The start field is added before the end field, so paramsList and conditionViews
                // both get _beg at a lower index than _end.
                EditText startTime = newEditText(ponderField.getDatatype());
                startTime.setHint(getString(R.string.click_to_choose));
                startRow.addView(startTime, tableRowParam);
                conditionTl.addView(startRow);
                paramsList.add("params." + ponderField.getFieldname() + "_beg");
                conditionViews.add(startTime);

                labelCondition.setText(ponderField.getCname() + " " + getString(R.string.end));
                EditText endTime = newEditText(ponderField.getDatatype());
                endTime.setHint(getString(R.string.click_to_choose));
                tableRow.addView(endTime, tableRowParam);
                paramsList.add("params." + ponderField.getFieldname() + "_end");
                conditionViews.add(endTime);
            } else if (ponderField.getDatatype().equals("string") || ponderField.getDatatype().equals("text")) {
                ClearEditText editText = newClearEditText(ponderField.getDatatype());
                if (ponderField.getDatatype().equals("text")) {
                    editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    editText.setGravity(Gravity.TOP);
                    editText.setSingleLine(false);
                    editText.setHorizontallyScrolling(false);
                    editText.setMinLines(3);
                }
                // The prefix view opens SearchActivity with the province_code array under request
                // code 0. The chosen value comes back in onActivityResult under resultCode 0.
                if (ponderField.getFieldname().equals("fcarno") && Station.industry == 0) {
                    LinearLayout linearLayout = new LinearLayout(this);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                    carChar = new TextView(this);
                    carChar.setPadding(20, 10, 20, 10);
                    carChar.setMinWidth(80);
                    carChar.setTextColor(Color.WHITE);
                    carChar.setTextSize(17);
                    carChar.setGravity(Gravity.CENTER);
                    carChar.setBackgroundResource(R.drawable.textstyle_down);
                    carChar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(PonderActivity.this, SearchActivity.class);
                            intent.putExtra("strings", getResources().getStringArray(R.array.province_code));
                            startActivityForResult(intent, 0);
                        }
                    });
                    linearLayout.addView(carChar);
                    // The text field shows its input through InputLowerToUpper; the prefix text is
                    // joined to this field's text only when search builds params.
                    editText.setTransformationMethod(new InputLowerToUpper());
                    linearLayout.addView(editText);

                    tableRow.addView(linearLayout, tableRowParam);
                } else {
                    tableRow.addView(editText, tableRowParam);
                }
                // The key is registered without a suffix, and conditionViews gets the text field,
                // not the wrapping layout.
                paramsList.add("params." + ponderField.getFieldname());
                conditionViews.add(editText);
            } else if (ponderField.getDatatype().equals("num") || ponderField.getDatatype().equals("weight")) {
                TableRow minRow = newTableRow();
                textView = newTextView(ponderField.getCname() + " " + getString(R.string.more_than));
                minRow.addView(textView, tableRowParam);
                ClearEditText min = newClearEditText(ponderField.getDatatype());
                minRow.addView(min, tableRowParam);
                conditionTl.addView(minRow);
                paramsList.add("params." + ponderField.getFieldname() + "_beg");
                conditionViews.add(min);

                labelCondition.setText(ponderField.getCname() + " " + getString(R.string.less_than));
                ClearEditText max = newClearEditText(ponderField.getDatatype());
                tableRow.addView(max, tableRowParam);
                paramsList.add("params." + ponderField.getFieldname() + "_end");
                conditionViews.add(max);
            } else if (ponderField.getDatatype().equals("select")) {
                // The spinner keeps no adapter when BasicInfoBiz.optionsMap has no options for
                // this field name.
                Spinner spinner = newSpinner();
                List<Options> options = BasicInfoBiz.optionsMap.get(ponderField.getFieldname());
                if (options != null && options.size() > 0) {
                    spinner.setAdapter(new MySpinnerAdapter(PonderActivity.this, options));
                }
                tableRow.addView(spinner, tableRowParam);
                paramsList.add("params." + ponderField.getFieldname());
                conditionViews.add(spinner);
            }

            conditionTl.addView(tableRow);
        }
        // Clears the shared flag once the views match the current field list; the built views are
        // appended and never removed here.
        BasicInfoBiz.isNeedRefreshPonderViews = false;
    }

    /**
     * hasTopMargin adds a 20px top margin to separate field groups; padding and the white
     * background are always set.
     */
    private LinearLayout newLinearLayout(boolean hasTopMargin) {
        LinearLayout instance = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        instance.setOrientation(LinearLayout.HORIZONTAL);
        if (hasTopMargin) {
            layoutParams.setMargins(0, 20, 0, 0);
        }
        instance.setLayoutParams(layoutParams);
        instance.setPadding(20, 20, 20, 20);
        instance.setBackgroundColor(Color.WHITE);
        return instance;
    }

    private enum ETextView {
        Label, Value
    }

    /**
     * Label views take color1. Value views fill the remaining width with weight 1, align right,
     * take color2 and are appended to detailViews.
     */
    private TextView newTextView(ETextView eTextView) {
        TextView textView = new TextView(this);
        textView.setTextSize(17);
        switch (eTextView) {
            case Label: {
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                textView.setTextColor(color1);
                break;
            }
            case Value: {
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                textView.setGravity(Gravity.RIGHT);
                textView.setTextColor(color2);
                detailViews.add(textView);
                break;
            }
        }
        return textView;
    }

    @BindColor(R.color.color1)
    ColorStateList color1;
    @BindColor(R.color.color2)
    ColorStateList color2;

    /**
     * Builds a right-aligned, padded filter caption in color1.
     */
    private TextView newTextView(String caption) {
        TextView textView = new TextView(this);
        textView.setPadding(10, 10, 10, 10);
        textView.setTextSize(17);
        textView.setGravity(Gravity.RIGHT);
        textView.setTextColor(color1);
        textView.setText(caption);
        return textView;
    }

    private TableRow newTableRow() {
        TableRow tableRow = new TableRow(this);
        tableRow.setMinimumHeight(80);
        tableRow.setOrientation(LinearLayout.HORIZONTAL);
        return tableRow;
    }

    /**
     * The arguments mean digits with a decimal point but no sign are accepted.
     */
    DigitsKeyListener dkListener = new DigitsKeyListener(false, true);

    /**
     * One shared listener; the clicked view is passed to DateHelper.pickDatetime as the TextView
     * to fill.
     */
    View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DateHelper.pickDatetime(PonderActivity.this, (TextView) v);
        }
    };

    /**
     * Within this class it is only used for datetime fields. These are made non-focusable so a tap
     * opens the date picker instead of the keyboard.
     */
    private EditText newEditText(String fieldType) {
        EditText editText = new EditText(this, null, R.style.MEditText);
        editText.setPadding(20, 20, 20, 20);
        editText.setWidth(0);
        editText.setSingleLine(true);
        editText.setEms(20);
        editText.setTextSize(17);
        editText.setGravity(Gravity.CENTER);
        editText.setTextColor(color2);
        editText.setBackgroundResource(R.drawable.edittextstyle);
        if (fieldType.equals("datetime")) {
            editText.setFocusable(false);
            editText.setOnClickListener(dateClickListener);
        } else if (fieldType.equals("num")) {
            editText.setKeyListener(dkListener);
        }
        return editText;
    }

    /**
     * num and weight fields share the digits-only listener; string and text fields accept any
     * input.
     */
    private ClearEditText newClearEditText(String fieldType) {
        ClearEditText editText = new ClearEditText(this);
        editText.setPadding(20, 20, 20, 20);
        editText.setWidth(0);
        editText.setSingleLine(true);
        editText.setEms(20);
        editText.setTextSize(17);
        editText.setTextColor(color2);
        editText.setBackgroundResource(R.drawable.edittextstyle);
        if (fieldType.equals("num") || fieldType.equals("weight")) {
            editText.setKeyListener(dkListener);
        }
        return editText;
    }

    private Spinner newSpinner() {
        Spinner spinner = new Spinner(this);
        spinner.setPadding(10, 10, 10, 10);
        return spinner;
    }

    /**
     * Each default is found by looking up its key in paramsList and using the view at the same
     * index in conditionViews; a field that was not built gives -1 and is skipped.
     */
    private void iniCondition(Intent intent) {
        TextView textView;
        Spinner spinner;
        int fstatusIndex = paramsList.indexOf("params.fstatus");
        int pondateBegIndex = paramsList.indexOf("params.fpondate_beg");
        int pondateEndIndex = paramsList.indexOf("params.fpondate_end");
        if (fstatusIndex > -1) {
            if (intent.hasExtra("fstatus")) {
                spinner = (Spinner) conditionViews.get(fstatusIndex);
                // With no fstatus extra the spinner is set to position 1, and search sends a
                // spinner value only when its item id is above 0.
                spinner.setSelection(intent.getIntExtra("fstatus", 1));
            } else {
                ((Spinner) conditionViews.get(fstatusIndex)).setSelection(1);
            }
        }
        if (pondateBegIndex > -1) {
            if (intent.hasExtra("startdate")) {
                textView = (TextView) conditionViews.get(pondateBegIndex);
                textView.setText(intent.getStringExtra("startdate"));
            } else {
                ((TextView) conditionViews.get(pondateBegIndex)).setText(Station.currentDate + " 00:00:00");
            }
        }
        if (pondateEndIndex > -1) {
            if (intent.hasExtra("enddate")) {
                textView = (TextView) conditionViews.get(pondateEndIndex);
                textView.setText(intent.getStringExtra("enddate"));
            } else {
                ((TextView) conditionViews.get(pondateEndIndex)).setText(Station.currentDate + " 23:59:59");
            }
        }
        if (intent.hasExtra("fbreed")) {
            int breedIndex = paramsList.indexOf("params.fbreed");
            if (breedIndex > -1) {
                // An empty extra fills the field with the R.string.empty text instead of leaving
                // it blank, so search does send this field.
                if (intent.getStringExtra("fbreed").length() > 0) {
                    ((EditText) conditionViews.get(breedIndex)).setText(intent.getStringExtra("fbreed"));
                } else {
                    ((EditText) conditionViews.get(breedIndex)).setText(getString(R.string.empty));
                }
            }
        }
        if (intent.hasExtra("fcarno")) {
            int carIndex = paramsList.indexOf("params.fcarno");
            if (carIndex > -1) {
                if (intent.getStringExtra("fcarno").length() > 0) {
                    //fcarno的第一个字若是汉字则为省份简称
                    String fcarno = intent.getStringExtra("fcarno");
                    // A first character in this range goes to carChar and the rest goes to the
                    // text field. For example, a 7-character value puts 1 character in carChar and
                    // 6 in the field.
                    if (fcarno.charAt(0) >= 0x4E00 && fcarno.charAt(0) <= 0x9FA5) {
                        if (carChar != null) {
                            carChar.setText(fcarno.substring(0, 1));
                        }
                        ((EditText) conditionViews.get(carIndex)).setText(fcarno.substring(1, fcarno.length()));
                    } else {
                        if (carChar != null) {
                            carChar.setText("");
                        }
                        ((EditText) conditionViews.get(carIndex)).setText(fcarno);
                    }
                } else {
                    ((EditText) conditionViews.get(carIndex)).setText(getString(R.string.empty));
                }
            }
        }
        if (intent.hasExtra("fprounit")) {
            int fprounitIndex = paramsList.indexOf("params.fprounit");
            if (fprounitIndex > -1) {
                if (intent.getStringExtra("fprounit").length() > 0) {
                    ((EditText) conditionViews.get(fprounitIndex)).setText(intent.getStringExtra("fprounit"));
                } else {
                    ((EditText) conditionViews.get(fprounitIndex)).setText(getString(R.string.empty));
                }
            }
        }
        if (intent.hasExtra("fshopunit")) {
            int fshopunitIndex = paramsList.indexOf("params.fshopunit");
            if (fshopunitIndex > -1) {
                if (intent.getStringExtra("fshopunit").length() > 0) {
                    ((EditText) conditionViews.get(fshopunitIndex)).setText(intent.getStringExtra("fshopunit"));
                } else {
                    ((EditText) conditionViews.get(fshopunitIndex)).setText(getString(R.string.empty));
                }
            }
        }
        if (intent.hasExtra("fpondertype")) {
            int fpondertypeIndex = paramsList.indexOf("params.fpondertype");
            if (fpondertypeIndex > -1) {
                spinner = (Spinner) conditionViews.get(fpondertypeIndex);
                // With no usable extra the position defaults to 0.
                spinner.setSelection(intent.getIntExtra("fpondertype", 0));
            }
        }
    }

    private void search(boolean isLoadMore) {
        // A new search resets params to stationcode, pageSize 20 and currentPage 1 before adding
        // filters.
        if (!isLoadMore) {
            params.clear();
            params.put("params.stationcode", Station.stationcode);
            params.put("page.pageSize", "20");
            params.put("page.currentPage", "1");
            // Extras passed by the caller replace the form's values for this one search. The
            // filter icon is hidden, and the extras are removed so later searches use the form.
            if (intent.hasExtra("params")) {
                filterImg.setVisibility(View.GONE);
                List<String> keys = intent.getStringArrayListExtra("params");
                List<String> values = intent.getStringArrayListExtra("values");
                for (int i = 0; i < keys.size(); i++) {
                    params.put("params." + keys.get(i), values.get(i));
                }
                intent.removeExtra("params");
                intent.removeExtra("values");
            } else {
                for (View view : conditionViews) {
                    // Any TextView subclass counts here, including EditText and ClearEditText;
                    // blank fields send nothing.
                    if (TextView.class.isAssignableFrom(view.getClass())) {
                        String string = ((TextView) view).getText().toString();
                        if (!StringUtil.isEmpty(string)) {
                            String carCharString = "";
                            // The fcarno key is "params.fcarno", so indexOf returns a position
                            // above 0. The carChar prefix is then put before the typed text.
                            if (paramsList.get(conditionViews.indexOf(view)).indexOf("fcarno") > 0 && carChar != null) {
                                carCharString = carChar.getText().toString();
                            }
                            params.put(paramsList.get(conditionViews.indexOf(view)), carCharString + string);
                        }
                    } else if (Spinner.class.isAssignableFrom(view.getClass())) {
                        Spinner spinner = (Spinner) view;
                        // Item id 0 means the first entry is treated as no filter.
                        if (spinner.getSelectedItemId() > 0) {
                            params.put(paramsList.get(conditionViews.indexOf(view)), ((Options) spinner.getSelectedItem()).getCode());
                        }
                    }
                }
            }
        } else if (!isSearching) {
            // Each load-more raises the page by one: "1" becomes "2", and pageSize stays 20. While
            // a request is in flight the page is not raised.
            params.put("page.currentPage", String.valueOf(Integer.valueOf(params.get("page.currentPage")) + 1));
        }
        // A request already in flight holds a new one back until it ends; a load-more then keeps
        // its page.
        if (isSearching) {
            searchAgain |= !isLoadMore;
            return;
        }
        isSearching = true;
        searchBiz.getPonderInfo(myHandler, params);
    }

    /**
     * Sends the request at once, without checking or setting isSearching, so the searchAgain
     * mechanism never applies to it.
     */
    private void search(String field, String value) {
        params.clear();
        params.put("params.stationcode", Station.stationcode);
        params.put("page.pageSize", "20");
        params.put("page.currentPage", "1");
        params.put("params." + field, value);
        searchBiz.getPonderInfo(myHandler, params);
    }

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what == 4 is a timeout. After the dialog is closed, the screen closes with result
            // TIME_OUT.
            if (msg.what == 4) {
                // The dialog is shown, and the same message then still passes through the bundle
                // checks below.
                Utils.showDialog(PonderActivity.this, getString(R.string.time_out), getString(R.string.hint), new CallBack() {
                    @Override
                    public void execute() {
                        setResult(Messages.TIME_OUT);
                        finish();
                    }
                });
            }
            Bundle b = msg.getData();
            // The bundle key tells list replies apart from picture replies. Within a list reply,
            // what picks the step: 5 shows the server's text, 1 a failure, 2 the start of a
            // request and 3 the results.
            if (b.getString("getPonderInfo") != null) {
                switch (msg.what) {
                    case 5:
                        Utils.showToast(b.getString("getPonderInfo"));
                        break;
                    case 1:
                        Utils.showToast(getString(R.string.load_failed));
                        break;
                    case 2:
                        // During paging or refresh the list stays visible and only the footer
                        // shows progress.
                        if (!listView.isLoadingMore() && !listView.isRefreshing()) {
                            // 翻页加载时不显示pb
                            record.setText("");
                            pb.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        if (!listView.isLoadingMore()) {
                            // A load-more appends to the loaded rows; any other result replaces
                            // them.
                            ponderInfos.clear();
                        }
                        ponderInfos.addAll(searchBiz.getPonderInfos());
                        if (ponderAdapter == null) {
                            ponderAdapter = new PonderAdapter(PonderActivity.this, ponderInfos);
                            listView.setAdapter(ponderAdapter);
                        } else {
                            ponderAdapter.notifyDataSetChanged();
                        }
                        totalWeight.setText(Station.formatWeight(searchBiz.totalPonderWeight, 3) + Station.unitStr);
                        totalYs.setText(searchBiz.totalPonderMoney + getString(R.string.yuan));
                        totalSs.setText(searchBiz.totalPonderSSMoney + getString(R.string.yuan));
                        // When Station.industry == 1 the car total is the record count; otherwise
                        // it is totalPonderCar. The count unit is appended in both cases.
                        totalCar.setText((Station.industry == 1 ? searchBiz.getPonderRecordCount() : searchBiz.totalPonderCar) + Station.countunit);
                        pb.setVisibility(View.GONE);
                        recordImg.setVisibility(ponderInfos.size() > 0 ? View.GONE : View.VISIBLE);
                        record.setText(ponderInfos.size() > 0 ? getString(R.string.loaded) + ponderInfos.size() + "/" + getString(R.string.total) + searchBiz.getPonderRecordCount() : "");
                        // With 20 loaded out of 45 more can still load; with 45 out of 45 paging
                        // stops.
                        listView.setHasMore(ponderInfos.size() < searchBiz.getPonderRecordCount());
                        if (listView.isLoadingMore()) {
                            // 隐藏查询下一页的提示语句
                            listView.hideFooterView();
                        }
                        listView.setVisibility(View.VISIBLE);
                        // Cleared only here; what 3 ends every request, one that fails (what 1) too.
                        isSearching = false;
                        if (searchAgain) {
                            searchAgain = false;
                            search(false);
                        }
                        break;
                }
            }
            // A picture reply replaces the URLs in the same list, so the adapter created on the
            // first reply sees the change.
            if (b.getString("getPicUrl") != null && msg.what == 3) {
                urls.clear();
                urls.addAll(searchBiz.getPicUrls());
                if (imageAdapter == null) {
                    imageAdapter = new ImageAdapter(PonderActivity.this, urls);
                    grid.setAdapter(imageAdapter);
                } else {
                    imageAdapter.notifyDataSetChanged();
                }
                picsLl.setVisibility(searchBiz.getPicUrls().size() > 0 ? View.VISIBLE : View.GONE);
            }
        }
    };
    /**
     * Created on the first picture reply and reused after that.
     */
    private ImageAdapter imageAdapter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This switches on resultCode, not requestCode. 0 is the province picker's answer and
        // FUZZY_SEARCH is a field search from the global search screen.
        switch (resultCode) {
            case 0: {
                // Only the prefix text changes; the new value is sent with the next search.
                if (carChar != null && data != null && data.hasExtra("value")) {
                    carChar.setText(data.getStringExtra("value"));
                }
                break;
            }
            case Messages.FUZZY_SEARCH: {
                // Runs a one-field search with the field and value returned by the global search
                // screen.
                if(data!=null&&data.hasExtra("field")){
                    search(data.getStringExtra("field"), data.getStringExtra("value"));
                }
                break;
            }
        }
    }

}
