/*
 * Lists log entries of one type for the current station and a date range, page by page. onCreate
 * reads the range and type from the intent, sets the title and the load-more hook, then posts a
 * first search; search builds or advances the shared params map and hands it to SearchBiz, which
 * reports start, results and errors through myHandler. Results are appended to logInfos, which the
 * adapter shares, and the list's hasMore flag stops paging once every record is loaded.
 */
package com.lanronia.PonderApp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.adapter.LogInfoAdapter;
import com.lanronia.PonderApp.bean.LogInfo;
import com.lanronia.PonderApp.bean.Messages;
import com.lanronia.PonderApp.bean.Station;
import com.lanronia.PonderApp.biz.CallBack;
import com.lanronia.PonderApp.biz.SearchBiz;
import com.lanronia.PonderApp.common.Utils;
import com.lanronia.PonderApp.special.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LogInfoActivity extends Activity {
    @Bind(R.id.pb)
    ProgressBar pb;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.list)
    RefreshListView list;
    @Bind(R.id.recordImg)
    ImageView recordImg;
    @Bind(R.id.record)
    TextView record;
    LogInfoAdapter logInfoAdapter;
    /**
     * Shared by reference with logInfoAdapter, so it is only cleared and filled in place, never
     * replaced.
     */
    private List<LogInfo> logInfos = new ArrayList<>();
    private String startDate;
    private String endDate;
    private int logType;

    SearchBiz searchBiz;
    /**
     * Kept between calls so a load-more reuses the filters of the last fresh search and only bumps
     * the page.
     */
    private HashMap<String, String> params = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_info);
        ButterKnife.bind(this);

        // iniData runs first because iniView reads logType to pick the title.
        iniData();
        iniView();

        searchBiz = new SearchBiz();
        // The first search runs 200 ms later on the main thread, once searchBiz is set.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                search(false);
            }
        }, 200);
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    private void iniData() {
        Intent intent = getIntent();

        startDate = intent.getStringExtra("startdate");
        endDate = intent.getStringExtra("enddate");
        // A missing logtype defaults to 0, the system log.
        logType = intent.getIntExtra("logtype", 0);
    }

    private void iniView() {
        switch (logType) {
            case 0:
                title.setText(getString(R.string.log_system));
                break;
            case 1:
                title.setText(getString(R.string.log_camera));
                break;
            case 2:
                title.setText(getString(R.string.log_instrument));
                break;
        }

        // Paging starts only from onLoadingMore, which asks for the next page through
        // search(true).
        list.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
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
     * loadMore false starts over at page 1 with fresh filters; loadMore true keeps the filters and
     * asks for the next page.
     */
    private void search(boolean loadMore) {
        if (!loadMore) {
            // 新的
            params.clear();
            // 放置岗位代码
            params.put("params.stationcode", Station.stationcode);
            // 放置每页显示的条数
            params.put("page.pageSize", "20");
            // 放置开始时间
            params.put("params.begdate", startDate);
            // 放置结束时间
            params.put("params.enddate", endDate);
            // 放置日志类型
            switch (logType) {
                case 0:
                    params.put("params.logtype", "系统日志");
                    break;
                case 1:
                    params.put("params.logtype", "摄像机异常");
                    break;
                case 2:
                    params.put("params.logtype", "仪表异常");
                    break;
            }
            // 放置当前页
            params.put("page.currentPage", "1");
        } else {
            // 旧的
            int currentPage = Integer.valueOf(params.get("page.currentPage")) + 1;
            // The page counter lives in params as a string: after a fresh search it is 1, so the
            // first load-more sends 2 and the next 3. A fresh search must have run first so the
            // key is present.
            params.put("page.currentPage", String.valueOf(currentPage));
        }

        // SearchBiz receives the map itself; results come back later through myHandler.
        searchBiz.getLogInfo(myHandler, params);
    }

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 4 is a time-out; confirming the dialog returns TIME_OUT so the calling screen
            // closes too.
            if (msg.what == 4) {
                Utils.showDialog(LogInfoActivity.this, getString(R.string.time_out), getString(R.string.hint), new CallBack() {

                    @Override
                    public void execute() {
                        setResult(Messages.TIME_OUT);
                        finish();
                    }

                });
            }

            Bundle bundle = msg.getData();
            // Messages without a getLogInfo string stop here.
            if (bundle.getString("getLogInfo") == null) {
                return;
            }

            switch (msg.what) {
                case 1:
                    Utils.showToast(getString(R.string.load_failed));
                    break;
                case 2:
                    // During a load-more the list stays visible and its footer shows progress, so
                    // the full-screen bar is used only for fresh searches.
                    if (!list.isLoadingMore()) {
                        pb.setVisibility(View.VISIBLE);
                        record.setText("");
                        list.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    if (!list.isLoadingMore()) {
                        // 清空旧数据
                        logInfos.clear();
                    }
                    // A fresh search has emptied logInfos first, so this fills page 1; during a
                    // load-more it appends, e.g. 20 entries become 40.
                    logInfos.addAll(searchBiz.getLogInfos());

                    // The adapter is made once, on the first results; later pages only notify it,
                    // since it already holds logInfos.
                    if (logInfoAdapter == null) {
                        logInfoAdapter = new LogInfoAdapter(LogInfoActivity.this, logInfos);
                        list.setAdapter(logInfoAdapter);
                    } else {
                        logInfoAdapter.notifyDataSetChanged();
                    }

                    pb.setVisibility(View.GONE);
                    recordImg.setVisibility(logInfos.size() > 0 ? View.GONE : View.VISIBLE);
                    // With 40 loaded of 45 total the text is the loaded label, 40, a slash, the
                    // total label and 45; with no entries the image shows and the text is empty.
                    record.setText(logInfos.size() > 0 ? getString(R.string.loaded) + logInfos.size() + "/" + getString(R.string.total) + searchBiz.getLogInfoRecordCount() : "");
                    // hasMore stays true while fewer are loaded than the server count; at 45 of 45
                    // paging stops.
                    list.setHasMore(logInfos.size() < searchBiz.getLogInfoRecordCount());

                    if (list.isLoadingMore()) {
                        // Closes the load-more footer once its page has arrived.
                        list.hideFooterView();
                    }
                    list.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    Utils.showToast(bundle.getString("getLogInfo"));
                    break;
            }
        }

    };

}
