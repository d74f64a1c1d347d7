/*
 * Shows a home page with a station label, a date label and three swipeable summary pages (today,
 * month, year) for the chosen station and date, and routes taps to search, scan, log, summary and
 * flow screens. Three scheduled executors poll summary data, the station list and field
 * configuration; each request reports back through myHandler, which updates views on the main
 * thread. Writing the station or date label text calls stationChanged or dateChanged, so label
 * text is what triggers reloads. Shared state lives in static fields of Station, StationBiz,
 * BasicInfoBiz and User. Polling starts in onCreateView and when the fragment is shown, and stops
 * when it is hidden or its view is destroyed.
 */
package com.lanronia.PonderApp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.activity.BindActivity;
import com.lanronia.PonderApp.activity.FlowsActivity;
import com.lanronia.PonderApp.activity.GlobalSearchActivity;
import com.lanronia.PonderApp.activity.LogActivity;
import com.lanronia.PonderApp.activity.LoginActivity;
import com.lanronia.PonderApp.activity.MainActivity;
import com.lanronia.PonderApp.activity.SummaryActivity;
import com.lanronia.PonderApp.adapter.MyPagerAdapter;
import com.lanronia.PonderApp.bean.DateType;
import com.lanronia.PonderApp.bean.Messages;
import com.lanronia.PonderApp.bean.Station;
import com.lanronia.PonderApp.bean.User;
import com.lanronia.PonderApp.biz.BasicInfoBiz;
import com.lanronia.PonderApp.biz.CallBack;
import com.lanronia.PonderApp.biz.GlobalSettings;
import com.lanronia.PonderApp.biz.IRadioButton;
import com.lanronia.PonderApp.biz.LoginBiz;
import com.lanronia.PonderApp.biz.SearchBiz;
import com.lanronia.PonderApp.biz.StationBiz;
import com.lanronia.PonderApp.common.DateHelper;
import com.lanronia.PonderApp.common.LanguageUtil;
import com.lanronia.PonderApp.common.Utils;
import com.lanronia.PonderApp.special.TipButton;
import com.lanronia.PonderApp.special.WrapContentHeightViewPager;
import com.lanronia.bean.PonderField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class MainFragment extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView and nulled by unbind in onDestroyView, so they
     * must not be read after onDestroyView.
     */
    @Bind(R.id.viewPager)           WrapContentHeightViewPager  viewPager;
    @Bind(R.id.pb_station)             ProgressBar                 pb_station; //station list刷新的Progress
    @Bind(R.id.pb)                  ProgressBar                 pb; //进入页面时，刷新数据的progress
    @Bind(R.id.dots)                LinearLayout                llDots;
    @Bind(R.id.currentStation)            TextView                    tvStation;
    @Bind(R.id.signal)              ImageView                   ivSignal;
    @Bind(R.id.currentDate)               TextView                    tvDate;
    @Bind(R.id.label_summary_car)   TextView                    labelSummaryCar;
    @Bind(R.id.log)                 TipButton                   logBtn;

    private MyPagerAdapter pagerAdapter;
    /**
     * viewList holds the three summary pages in the order today, month, year; dots holds one
     * indicator per page at the same index, so a page position also indexes its dot.
     */
    private List<View> viewList = new ArrayList<>();
    private List<View> dots = new ArrayList<>();

    /**
     * Each executor is replaced by startThreads and shut down by stopThreads, so every
     * startThreads call needs a matching stopThreads before the next one.
     */
    ScheduledExecutorService summaryScheduledExecutorService;
    ScheduledExecutorService stationScheduledExecutorService;
    ScheduledExecutorService configScheduledExecutorService;

    private SearchBiz searchBiz;
    boolean mClosed = false;
    /**
     * All network results come back here on the main thread. msg.what is read together with a
     * Bundle key naming the request, so the same what value means different things per request.
     * mClosed drops results that arrive while the fragment is hidden or after its view is gone.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if ( mClosed) return;

            //超时
            if (msg.what == 4) {
                // What 4 shows the timeout dialog whichever request sent it, and handling
                // continues below, so the same message also reaches the what 4 case of a station
                // list reply.
                Utils.showDialog(getActivity(), getString(R.string.time_out), getString(R.string.hint), new CallBack() {
                    @Override
                    public void execute() {
                        toLoginActivity();
                    }
                });
            }

            Bundle b = msg.getData();
            // For summary replies, what 2 marks a request in flight by pausing auto refresh and
            // showing pb; what 3 redraws the pages from searchBiz, hides pb and resumes polling.
            if (b.getString("getSummaryData") != null) {
                switch (msg.what) {
                    case 2:
                        mPause = true;
                        pb.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        refreshView();
                        pb.setVisibility(View.GONE);
                        mPause = false;
                        break;
                }
            }

            if (b.getString("getStationList") != null) {
                switch (msg.what) {
                    case 0:
                        // A non-empty list shows the current station name, and that text change
                        // calls stationChanged, reloading data and config. A null or empty list
                        // shows a refresh prompt, flags manual refresh and opens BindActivity.
                        if (StationBiz.stationList != null && StationBiz.stationList.length() != 0) {
                            needToManualRefreshStationList = false;
                            tvStation.setText(Station.stationname);
                        } else {
                            needToManualRefreshStationList = true;
                            tvStation.setText(getString(R.string.refresh_station_list));
                            //未绑定厂
                            Intent intent = new Intent();
                            intent.setClass(getContext(), BindActivity.class);
                            startActivityForResult(intent, 0);
                        }
                        break;
                    case 1:
                    case 4:
                    case 5:
                        // These cases only recompute the flag: a null list gives true, an empty
                        // list true, a non-empty list false. Only when true is the label switched
                        // to the refresh prompt; otherwise it keeps its text.
                        needToManualRefreshStationList = (StationBiz.stationList!=null)? (StationBiz.stationList.length() == 0) : true;
                        if (needToManualRefreshStationList) {
                            tvStation.setText(getString(R.string.refresh_station_list));
                        }
                        break;
                    case 2:
                        // The spinner replaces the label only during a manual refresh, so the
                        // background fetch every 180 s leaves the label in place; what 3 restores
                        // the label in either case.
                        if (needToManualRefreshStationList) {
                            tvStation.setVisibility(View.GONE);
                            pb_station.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        pb_station.setVisibility(View.GONE);
                        tvStation.setVisibility(View.VISIBLE);
                        break;
                }
            }

            if (b.getString("getPonderFields") != null) {
                switch (msg.what) {
                    case 3:
                        // Runs on every config reply, so options are requested again for each
                        // select field on each load; getDatatype must not be null here since
                        // equals is called on it.
                        for(PonderField ponderField : BasicInfoBiz.ponderFields) {
                            if (ponderField.getDatatype().equals("select")) { //加载select类控件的options
                                BasicInfoBiz.getOptions(null, ponderField.getFieldname(),
                                        !LanguageUtil.getInstance().isZh()?1:0, ponderField.getFieldname()); //如果不是中文，则传1
                            }
                        }
                        break;
                }
            }

        }
    };
    /**
     * Set from station list replies; while true, tapping the station label fetches the list
     * instead of opening the chooser.
     */
    boolean needToManualRefreshStationList = false;
    /**
     * Checked only by the summary poll; the station list and config polls run regardless.
     */
    boolean mPause = false;

    /**
     * True from opening LogActivity until the next onResume; while set, addJPushData and showTip
     * do nothing.
     */
    private boolean isShowingLog;
    /**
     * Push payloads collected since the log was last opened or the station index last changed;
     * handed to LogActivity and then cleared.
     */
    private ArrayList<String> jPushDataList = new ArrayList<>(0);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, container, false);

        // Binding must precede iniView and the rest, which all write through the bound fields.
        ButterKnife.bind(this,v);

        searchBiz = new SearchBiz();
        iniView();
        iniViewPage();
        iniDots();
        // The station list is fetched at once (delay 0), summary and config after 2 s.
        startThreads();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from any started screen clears the log flag, and a non-empty push list
        // relights the tip.
        isShowingLog = false;

        if (jPushDataList.size() > 0) showTip();
    }

    @OnClick(R.id.main_search)
    void globalSearch() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), GlobalSearchActivity.class);
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.main_scan)
    void scan() {
        Intent i = new Intent();
        i.setClass(getActivity(), BindActivity.class);
        startActivityForResult(i, 0);
    }

    /**
     * 显示厂列表
     */
    @OnClick({R.id.showList,R.id.currentStation})
    public void showStationList() {
        // After an empty list reply a tap retries the fetch rather than opening an empty chooser.
        if (needToManualRefreshStationList) {
            refreshStationList();
        } else {
            // Refresh is paused while the chooser is open. Cancel, or closing it otherwise, resumes
            // it. OK resumes it only indirectly, through stationChanged when the label text changes.
            mPause = true;
            // The index before the dialog is kept so Cancel can restore it and OK can tell whether
            // the selection changed.
            final int i = Station.index;
            new AlertDialog.Builder(getActivity()).
                    setTitle(getString(R.string.stations)).
                    setSingleChoiceItems(StationBiz.nameList, Station.index, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Each tap writes Station.index at once; only OK loads that entry into
                            // Station.
                            Station.index = which;
                        }
                    }).setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // If reading the entry fails the exception is only printed, and the steps
                        // below run with whatever Station then holds.
                        Station.getInstance(StationBiz.stationList.getJSONObject(Station.index));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Setting the label calls stationChanged through its text listener, which
                    // reloads data and config and clears mPause.
                    tvStation.setText(Station.stationname);
                    updateSignal();
                    updateLabels();
                    //这里比较特殊，要清空原来收到的JPush信息
                    if (Station.index != i) {
                        jPushDataList.clear();
                        logBtn.setTipOn(false);
                        ((MainActivity) getActivity()).clearTip(); //消除顶部文字提示
                    }
                }
            }).setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Station.index = i;
                    mPause = false;
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // the back key or a touch outside closes it as Cancel does
                    Station.index = i;
                    mPause = false;
                }
            }).create().show();
        }
    }

    /**
     * 切换数据为前一个时间段
     */
    @OnClick(R.id.left)
    public void previousDay() {
        // Steps one calendar day back from Station.currentDate; writing tvDate calls dateChanged,
        // which stores the new date and reloads.
        tvDate.setText(DateHelper.getYMDByAdd(DateHelper.strtoDate(Station.currentDate), Calendar.DATE, -1));
    }

    /**
     * 用dateTimePicker来选择时间
     */
    @OnClick(R.id.currentDate)
    public void chooseDate() {
        mPause = true;
        // The dialog writes the chosen date into tvDate, which calls dateChanged; the callback
        // clears mPause.
        DateHelper.showTimeDialog(getActivity(), 0, tvDate, false, null, new CallBack(){
            @Override
            public void execute() {
                mPause = false;
            }
        });
    }

    /**
     * 切换数据为后一个时间段
     */
    @OnClick(R.id.right)
    public void nextDay() {
        tvDate.setText(DateHelper.getYMDByAdd(DateHelper.strtoDate(Station.currentDate), Calendar.DATE, 1));
    }

    @OnTextChanged(R.id.currentStation)
    public void stationChanged(){
        // Both reloads use the new Station.stationcode and return early while it is empty; the
        // code is then saved as the user's latest station.
        refreshData();
        refreshConfig();
        mPause = false;

        LoginBiz.saveLatestStationCode(User.userId,Station.stationcode);
    }

    @OnTextChanged(R.id.currentDate)
    public void dateChanged(){
        // Station.currentDate is updated first because refreshData and the date range helpers read
        // it, not the label.
        Station.currentDate = tvDate.getText().toString();
        refreshData();
        mPause = false;
    }


    @OnClick({R.id.summary_car,R.id.summary_shipment,R.id.summary_stock,R.id.summary_breed})
    void summary(View v){
        int summaryType;
        // Any id other than shipment, stock or breed, including summary_car, falls to the vehicle
        // summary.
        switch (v.getId()){
            case R.id.summary_shipment:
                summaryType = SummaryActivity.SUMMARY_CONSIGNEE;
                break;
            case R.id.summary_stock:
                summaryType = SummaryActivity.SUMMARY_SUPPLIER;
                break;
            case R.id.summary_breed:
                summaryType = SummaryActivity.SUMMARY_BREED;
                break;
            default:
                summaryType = SummaryActivity.SUMMARY_VEHICLE;
                break;
        }
        Intent i = new Intent();
        i.putExtra("startdate",getStartDate(getDateType(),true));
        i.putExtra("enddate",getEndDate(getDateType(),true));
        i.putExtra("type",summaryType);
        i.setClass(getActivity(),SummaryActivity.class);
        startActivityForResult(i, 0);
    }

    @OnClick({R.id.flow_in,R.id.flow_out})
    void flows(View v){
        // Roles 2 and 3 may open neither flow and role 4 only the inflow; flowType is 1 for
        // flow_in and 2 for flow_out.
        if(User.roleType==2 || User.roleType==3) {//无权限提示
            Utils.showToast(getString(R.string.no_permission));
            return;
        }
        int flowType;
        switch (v.getId()){
            case R.id.flow_out:
                if (User.roleType==4) {
                    Utils.showToast(getString(R.string.no_permission));
                    return;
                }
                flowType = 2;
                break;
            default:
                flowType = 1;
                break;
        }
        Intent i = new Intent();
        i.putExtra("startdate",getStartDate(getDateType(),true));
        i.putExtra("enddate",getEndDate(getDateType(),true));
        i.putExtra("flowType",flowType);
        i.setClass(getActivity(),FlowsActivity.class);
        startActivityForResult(i, 0);
    }

    @OnClick(R.id.log)
    void log(){
        // Only roles 0 and 1 may open the log; all others get a toast.
        if (User.roleType==0 || User.roleType==1) {
            Intent i = new Intent();
            i.putExtra("startdate",getStartDate(getDateType()));
            i.putExtra("enddate",getEndDate(getDateType()));
            // date_type is the page index plus one: 1 today, 2 month, 3 year.
            i.putExtra("date_type",viewPager.getCurrentItem() + 1);
            i.putStringArrayListExtra("jpush", jPushDataList); //传递收到的JPush信息
            i.setClass(getActivity(),LogActivity.class);
            startActivityForResult(i, 0);
            // Set after handing over the list, so pushes arriving while the log is open are not
            // collected; onResume clears it.
            isShowingLog = true;
            logBtn.setTipOn(false); //打开Log后，消除顶部的红点提示
            jPushDataList.clear(); //清空收到的JPush信息
        } else {//无权限提示
            Utils.showToast(getString(R.string.no_permission));
        }
    }

    public void addJPushData(String data) {
        if (isShowingLog) return;
        jPushDataList.add(data);
    }

    public void showTip() {
        if (isShowingLog) return;
        logBtn.setTipOn(true);
    }

    private void iniView(){
        updateSignal();
        // Starts on today's date; writing tvDate here already calls dateChanged, since binding ran
        // before iniView, so a summary request goes out if a station code is set.
        SimpleDateFormat format = new SimpleDateFormat(DateHelper.DEFAULT_DATE_PATTERN);
        tvDate.setText(format.format(new java.util.Date()));
        Station.currentDate = tvDate.getText().toString();
        updateLabels();
    }

    /**
     * 设置viewPage及各View的点击事件
     */
    private void iniViewPage(){
        LayoutInflater inflater=LayoutInflater.from(getActivity());
        // Three pages share one layout; their order fixes the index mapping used by getDateType,
        // refreshView and onPageSelected.
        viewList.add(inflater.inflate(R.layout.layout_mainsummary, null));
        viewList.add(inflater.inflate(R.layout.layout_mainsummary, null));
        viewList.add(inflater.inflate(R.layout.layout_mainsummary, null));
        ((TextView) viewList.get(0).findViewById(R.id.img_title)).setText(getString(R.string.today));
        pagerAdapter = new MyPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                String s = "";
                switch (position){
                    case 0:
                        s = getString(R.string.today);
                        break;
                    case 1:
                        s = getString(R.string.month);
                        break;
                    case 2:
                        s = getString(R.string.year);
                        break;
                    default:
                        return;
                }
                ((TextView)viewList.get(position).findViewById(R.id.img_title)).setText(s);
                // Exactly the dot at the selected position gets the focused drawable; all others
                // are reset to normal.
                for(int i=0;i<dots.size();i++){
                    View dot = dots.get(i);
                    dot.setBackgroundResource(
                            i==position ? R.drawable.dot_focused:R.drawable.dot_normal
                    );
                }
            }
        });
        viewPager.setCurrentItem(0);
        for (final View v : viewList) {
            LinearLayout main_ponder  = (LinearLayout) v.findViewById(R.id.main_ponder);
            main_ponder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Industry 1 opens the vehicle summary; other industries hand MainActivity a
                    // search bundle with fstatus 1 and the current page's date range, then switch
                    // the activity to item 1.
                    if (Station.industry==1) {
                        Intent i = new Intent();
                        i.putExtra("startdate",getStartDate(getDateType(),true));
                        i.putExtra("enddate",getEndDate(getDateType(),true));
                        i.putExtra("type",SummaryActivity.SUMMARY_VEHICLE);
                        i.setClass(getActivity(),SummaryActivity.class);
                        startActivityForResult(i, 0);
                    } else {
                        Bundle b = new Bundle();
                        b.putString("startdate", getStartDate(getDateType(), true));
                        b.putString("enddate", getEndDate(getDateType(), true));
                        b.putInt("fstatus", 1);
                        b.putBoolean("search", true);
                        ((MainActivity) getActivity()).setSearchBundle(b);
                        if (getActivity() instanceof IRadioButton)
                            ((IRadioButton) getActivity()).setCurrentItem(1);
                    }
                }
            });
            LinearLayout main_summary = (LinearLayout)v.findViewById(R.id.main_summary);
            main_summary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.putExtra("startdate",getStartDate(getDateType(),true));
                    i.putExtra("enddate", getEndDate(getDateType(), true));
                    i.putExtra("type", SummaryActivity.SUMMARY_BREED);
                    i.setClass(getActivity(),SummaryActivity.class);
                    startActivityForResult(i, 0);
                }
            });
            // The money panel opens the same breed summary as main_summary.
            LinearLayout main_money = (LinearLayout)v.findViewById(R.id.main_money);
            main_money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.putExtra("startdate",getStartDate(getDateType(),true));
                    i.putExtra("enddate",getEndDate(getDateType(), true));
                    i.putExtra("type", SummaryActivity.SUMMARY_BREED);
                    i.setClass(getActivity(), SummaryActivity.class);
                    startActivityForResult(i, 0);
                }
            });
        }
    }

    /**
     * 设置viewPage下面的点
     */
    private void iniDots(){
        // Adds one half-transparent 20 by 20 px dot with 5 px margins per page; the first is
        // focused to match setCurrentItem(0).
        for (int i=0;i<viewList.size();i++){
            View imageView=new View(getActivity());
            imageView.setBackgroundResource(R.drawable.dot_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.setMargins(5, 5, 5, 5);
            imageView.setLayoutParams(params);
            imageView.setAlpha(.5f);
            dots.add(imageView);
            llDots.addView(imageView);
        }
        dots.get(0).setBackgroundResource(R.drawable.dot_focused);
    }

    private void refreshData(){
        // Also runs on the summary executor's thread; it sends nothing until both a station code
        // and a date label are set.
        if(Station.stationcode.length()==0 || tvDate.getText().length()==0) return;
        HashMap<String,String> map = new HashMap<>();
        map.put("params.stationcode",Station.stationcode);
        map.put("params.date",Station.currentDate);
        // The reply comes to myHandler tagged getSummaryData, where what 3 calls refreshView.
        searchBiz.getSummaryData(myHandler,map);
    }
    private void refreshView(){
        // Page i reads the getters whose prefix is T, M or Y for i equal to 0, 1 or 2, filling
        // car, weight, money and log values in that order.
        for(int i=0;i<viewList.size();i++){
            switch (i) {
                case 0:
                    ((TextView) viewList.get(i).findViewById(R.id.car_summary)).setText(searchBiz.getMainSummaryData().getTcarsum());
                    ((TextView) viewList.get(i).findViewById(R.id.weight_summary)).setText(searchBiz.getMainSummaryData().getTweight());
                    ((TextView) viewList.get(i).findViewById(R.id.money_summary)).setText(searchBiz.getMainSummaryData().getTfssmoney());
                    ((TextView) viewList.get(i).findViewById(R.id.log_summary)).setText(searchBiz.getMainSummaryData().getTncarsum());
                    break;
                case 1:
                    ((TextView) viewList.get(i).findViewById(R.id.car_summary)).setText(searchBiz.getMainSummaryData().getMcarsum());
                    ((TextView) viewList.get(i).findViewById(R.id.weight_summary)).setText(searchBiz.getMainSummaryData().getMweight());
                    ((TextView) viewList.get(i).findViewById(R.id.money_summary)).setText(searchBiz.getMainSummaryData().getMfssmoney());
                    ((TextView) viewList.get(i).findViewById(R.id.log_summary)).setText(searchBiz.getMainSummaryData().getMncarsum());
                    break;
                case 2:
                    ((TextView) viewList.get(i).findViewById(R.id.car_summary)).setText(searchBiz.getMainSummaryData().getYcarsum());
                    ((TextView) viewList.get(i).findViewById(R.id.weight_summary)).setText(searchBiz.getMainSummaryData().getYweight());
                    ((TextView) viewList.get(i).findViewById(R.id.money_summary)).setText(searchBiz.getMainSummaryData().getYfssmoney());
                    ((TextView) viewList.get(i).findViewById(R.id.log_summary)).setText(searchBiz.getMainSummaryData().getYncarsum());
                    break;
            }
            ((TextView)viewList.get(i).findViewById(R.id.car_unit)).setText(
                    Station.industry == 1? getString(R.string.total_bills) : getString(R.string.ponders) + "(" + Station.countunit + ")"
            );
            ((TextView)viewList.get(i).findViewById(R.id.weight_unit)).setText(
                    getString(R.string.total_weight) + "(" + Station.unitStr + ")"
            );
        }
    }
    private void refreshStationList(){
        StationBiz.getStationList(myHandler);
    }

    private void refreshConfig(){
        //只请求当前厂的配置
        if (Station.stationcode.length()==0) return;
        // The reply comes tagged getPonderFields; its what 3 case loads the select options.
        BasicInfoBiz.getPonderFields(myHandler);
    }

    private void autoRefresh() {
        // Fixed rate with a 2 s first delay and a period of HomePageRefreshIntervalTime seconds;
        // mPause is checked on each tick, so paused ticks are skipped, not postponed.
        summaryScheduledExecutorService = new ScheduledThreadPoolExecutor(3);
        summaryScheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            public void run() {
                if(!mPause){
                    refreshData();
                }
            }
        }, 2, GlobalSettings.HomePageRefreshIntervalTime, TimeUnit.SECONDS);
    }

    private void autoGetStationList() {
        stationScheduledExecutorService = new ScheduledThreadPoolExecutor(3);
        stationScheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            public void run() {
                // Runs every 180 s starting at once; refreshStationList ignores mPause.
                refreshStationList();
            }
        }, 0, 180, TimeUnit.SECONDS);
    }

    private void autoLoadConfig() {
        configScheduledExecutorService = new ScheduledThreadPoolExecutor(3);
        configScheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            public void run() {
                // Runs every 300 s after 2 s; refreshConfig returns early while no station code is
                // set.
                refreshConfig();
            }
        }, 2, 300, TimeUnit.SECONDS);
    }

    private void startThreads(){
        autoRefresh();
        autoGetStationList();
        autoLoadConfig();
    }

    private void stopThreads(){
        // shutdownNow interrupts running ticks and drops pending ones; the null checks cover a
        // stop that precedes any start.
        if(summaryScheduledExecutorService !=null) summaryScheduledExecutorService.shutdownNow();
        if(stationScheduledExecutorService !=null) stationScheduledExecutorService.shutdownNow();
        if(configScheduledExecutorService !=null) configScheduledExecutorService.shutdownNow();
        // A summary reply arriving after the stop is dropped through mClosed, so pb is hidden here
        // instead.
        pb.setVisibility(View.GONE);
    }

    /**
     * 获取Summary类型
     * @return
     * 0-日，1-月，2-年
     */
    private DateType getDateType(){
        // Any page index above 1 counts as Year.
        return viewPager.getCurrentItem()==0 ? DateType.Today : viewPager.getCurrentItem()==1 ? DateType.Month : DateType.Year;
    }
    private String getStartDate(DateType type,boolean isFormatted){
        switch (type){
            case Today:
                // Start dates are cut from Station.currentDate by position, assuming a
                // year-month-day string: the first 8 characters keep year and month with their
                // separators, the first 5 keep the year, so Month yields day 01 of that month and
                // Year yields 01-01, plus 00:00:00 when formatted.
                return Station.currentDate+(isFormatted?" 00:00:00":"");
            case Month:
                return Station.currentDate.substring(0,8)+"01"+(isFormatted?" 00:00:00":"");
            case Year:
                return Station.currentDate.substring(0,5)+"01-01"+(isFormatted?" 00:00:00":"");
        }
        return Station.currentDate+(isFormatted?" 00:00:00":"");
    }
    /**
     * Both overloads without the flag always add the time part.
     */
    private String getStartDate(DateType type){
        return getStartDate(type,true);
    }
    private String getEndDate(DateType type,boolean isFormatted){
        switch (type){
            case Today:
                return Station.currentDate+(isFormatted?" 23:59:59":"");
            case Month:
                // Parses the date, adds one month, sets day 1 and steps back one day, which lands
                // on the last day of the current month: 30 for a 30-day month, 31 for a 31-day
                // month, 28 or 29 for February. A parse failure returns an empty string.
                Date date = null;
                String s = "";
                try {
                    date = new SimpleDateFormat(DateHelper.DEFAULT_DATE_PATTERN).parse(Station.currentDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(date==null) return s;
                Calendar now = Calendar.getInstance();
                now.setTime(date);
                now.add(Calendar.MONTH, 1);
                now.set(Calendar.DATE, 1);
                now.add(Calendar.DATE, -1);
                int i = now.get(Calendar.DATE);
                // The day is appended as a plain int, which is always two digits since a month's
                // last day is at least 28.
                return Station.currentDate.substring(0,8)+i+(isFormatted?" 23:59:59":"");
            case Year:
                return Station.currentDate.substring(0,5)+"12-31"+(isFormatted?" 23:59:59":"");
        }
        return Station.currentDate+(isFormatted?" 23:59:59":"");
    }
    private String getEndDate(DateType type){
        return getEndDate(type, true);
    }

    private void updateSignal(){
        // No signal icon when producttype is 0 or online is empty.
        if ( Station.producttype.equals("0") || Station.online.equals("")) {
            ivSignal.setImageDrawable(null);
            return;
        }
        // Bars are online divided by 8, rounded up: 0 gives 0 bars, 1 to 8 give 1, 9 to 16 give 2,
        // 25 to 32 give 4. A non-numeric online value throws NumberFormatException here.
        int countBars = (int)Math.ceil(Integer.valueOf(Station.online)/8.0);
        int imageId = 0;
        switch (countBars){
            case 0:
                imageId = R.drawable.signal0;
                break;
            case 1:
                imageId = R.drawable.signal1;
                break;
            case 2:
                imageId = R.drawable.signal2;
                break;
            case 3:
                imageId = R.drawable.signal3;
                break;
            case 4:
                imageId = R.drawable.signal4;
                break;
        }
        ivSignal.setImageResource(imageId);
    }

    private void updateLabels() {
        labelSummaryCar.setText(getString(Station.industry == 1? R.string.bills : R.string.vehicle));
    }

    private void toLoginActivity(){
        Intent intent=new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        startActivity(intent);
        // Finishing the host activity removes it from the back stack, so back from login cannot
        // return to it.
        getActivity().finish();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding stops polling and makes the handler drop replies; showing restarts polling and
        // refreshes the label and signal from Station.
        if (hidden) {
            mClosed = true;
            stopThreads();
        } else {
            mClosed = false;
            startThreads();
            // Setting the label calls stationChanged, so showing the fragment also reloads summary
            // and config at once.
            tvStation.setText(
                    Station.stationcode.length() > 0? Station.stationname : getString(R.string.refresh_station_list));
            updateSignal();

            if (jPushDataList.size() > 0) showTip();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child screen returning a session timeout (TIME_OUT, or 250) forces a return to login.
        if (resultCode == Messages.TIME_OUT || resultCode == 250) { //返回250时回到登录页
            toLoginActivity();
        }
    }

    @Override
    public void onDestroyView() {
        // The page stops polling and drops late results before its views are released.
        mClosed = true;
        stopThreads();
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


}
