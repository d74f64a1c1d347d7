/*
 * Shows a paged list of records for the current station between two date-times, and on a tap a
 * detail tab with that record's fields and pictures. `search` fills the shared `params` map and
 * hands it with `myHandler` to `SearchBiz`, which reports back through messages. A message's
 * bundle key says which request it belongs to, and `msg.what` gives the stage: 2 start, 3 end, 1
 * or 5 failure, 4 time out. `isSearching` and `searchAgain` keep one list request in flight at a
 * time, and `params` survives between calls so load-more only bumps the page. Tab 0 holds the list
 * and tab 1 the detail.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.adapter.ImageAdapter;
import com.lanronia.PonderApp.adapter.NoPonderAdapter;
import com.lanronia.PonderApp.bean.Messages;
import com.lanronia.PonderApp.bean.NoPonderInfo;
import com.lanronia.PonderApp.bean.Station;
import com.lanronia.PonderApp.biz.CallBack;
import com.lanronia.PonderApp.biz.SearchBiz;
import com.lanronia.PonderApp.common.DateHelper;
import com.lanronia.PonderApp.common.Utils;
import com.lanronia.PonderApp.special.NoScrollGridView;
import com.lanronia.PonderApp.special.RefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NoPonderActivity extends Activity {
    @Bind(R.id.startDate)
    EditText startDate;
    @Bind(R.id.endDate)
    EditText endDate;

    @Bind(R.id.list)
    RefreshListView list;
    @Bind(R.id.pb)
    ProgressBar pb;
    @Bind(R.id.recordImg)
    ImageView recordImg;
    @Bind(R.id.record)
    TextView record;

    @Bind(R.id.no_ponder_id)
    TextView noPonderId;
    @Bind(R.id.no_ponder_date)
    TextView noPonderDate;
    @Bind(R.id.no_ponder_weight)
    TextView noPonderWeight;
    @Bind(R.id.no_ponder_memo)
    TextView noPonderMemo;
    @Bind(R.id.ll_pics)
    LinearLayout picsLl;
    @Bind(R.id.grid)
    NoScrollGridView grid;

    /**
     * `isSearching` is true while a list request is out; `searchAgain` records that a fresh
     * first-page search was asked for during that time.
     */
    private boolean isSearching, searchAgain;
    private NoPonderAdapter noPonderAdapter;
    /**
     * This list is the same instance the adapter holds, so it is cleared and refilled in place
     * rather than replaced, which lets `notifyDataSetChanged` show new rows.
     */
    private List<NoPonderInfo> noPonderInfos = new ArrayList<>();
    private ImageAdapter imageAdapter;
    /**
     * Shared with `ImageAdapter` in the same way as `noPonderInfos` is with its adapter.
     */
    private List<String> urls = new ArrayList<>();
    /**
     * Kept between calls so a load-more request reuses the last query's station, page size and
     * dates and changes only `page.currentPage`.
     */
    private HashMap<String, String> params = new HashMap<>();

    SearchBiz searchBiz;// 查询业务逻辑处理类
    TabHost tabHost;// 标签控件

    /**
     * A `Handler` built without a looper binds to the creating thread, the main thread here, so
     * every view change below runs on the UI thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // This check runs before any bundle key is tested, for every request.
            if (msg.what == 4) {
                Utils.showDialog(NoPonderActivity.this, getString(R.string.time_out), getString(R.string.hint), new CallBack() {
                    @Override
                    public void execute() {
                        setResult(Messages.TIME_OUT);
                        finish();
                    }
                });
            }

            // Keys tell requests apart: `getNoPonderInfo` marks list requests and `getPicUrl`
            // marks picture requests.
            Bundle bundle = msg.getData();
            if (bundle.getString("getNoPonderInfo") != null) {
                switch (msg.what) {
                    case 2:
                        // During a load-more the list stays on screen with its footer; a fresh
                        // search instead hides the list and clears the count text while the
                        // spinner shows.
                        if (!list.isLoadingMore()) {
                            pb.setVisibility(View.VISIBLE);
                            record.setText("");
                            list.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        if (!list.isLoadingMore()) {
                            // A first page replaces the rows and a later page appends. For
                            // example, with a total of 45: page 1 gives 20 rows, page 2 gives 40,
                            // and page 3 gives 45, after which `setHasMore(45 < 45)` stops further
                            // loading.
                            noPonderInfos.clear();
                        }
                        noPonderInfos.addAll(searchBiz.getNoPonderInfos());

                        if (noPonderAdapter == null) {
                            noPonderAdapter = new NoPonderAdapter(NoPonderActivity.this, noPonderInfos);
                            list.setAdapter(noPonderAdapter);
                        } else {
                            noPonderAdapter.notifyDataSetChanged();
                        }
                        pb.setVisibility(View.GONE);
                        // The empty-result image shows only when no rows are loaded.
                        recordImg.setVisibility(noPonderInfos.size() > 0 ? View.GONE : View.VISIBLE);
                        // Reads as the loaded label, then the row count and "/", then the total
                        // label and the server's record count, e.g. "…40/…45"; it is blank when
                        // there are no rows.
                        record.setText(noPonderInfos.size() > 0 ? getString(R.string.loaded) + noPonderInfos.size() + "/" + getString(R.string.total) + searchBiz.getNoPonderRecordCount() : "");
                        list.setHasMore(noPonderInfos.size() < searchBiz.getNoPonderRecordCount());
                        if (list.isLoadingMore()) {
                            list.hideFooterView();
                        }
                        list.setVisibility(View.VISIBLE);
                        // what == 3 ends every list request, a failure (1, 4 or 5) too, so the flag
                        // is cleared here, and a search asked for meanwhile is sent now.
                        isSearching = false;
                        if (searchAgain) {
                            searchAgain = false;
                            // `search(false)` rebuilds `params` from the date fields as they are
                            // now and asks for page 1 again.
                            search(false);
                        }
                        break;
                    case 1:
                        Utils.showToast(getString(R.string.load_failed));
                        break;
                    case 5:
                        Utils.showToast(bundle.getString("getNoPonderInfo"));
                        break;
                    default:
                        break;
                }
            }

            // Pictures are applied only on `what == 3`; other stages of the picture request are
            // ignored here.
            if (bundle.getString("getPicUrl") != null&&msg.what==3) {
                urls.clear();
                urls.addAll(searchBiz.getPicUrls());
                if (imageAdapter == null) {
                    imageAdapter = new ImageAdapter(NoPonderActivity.this, urls);
                    grid.setAdapter(imageAdapter);
                } else {
                    imageAdapter.notifyDataSetChanged();
                }
                // The section appears only when the result holds at least one URL.
                picsLl.setVisibility(searchBiz.getPicUrls().size() > 0 ? View.VISIBLE : View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before the `TabHost` lookup and binding, `iniView`
        // uses bound fields, and `searchBiz` must exist before the first `search`.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_ponder);
        initTabHost();

        ButterKnife.bind(this);
        iniView();
        searchBiz = new SearchBiz();
        search(false);
    }

    @OnClick({R.id.back, R.id.back_detail})
    void back() {
        // On the list tab, back closes the activity; on the detail tab, it returns to the list.
        switch (tabHost.getCurrentTab()) {
            case 0:
                finish();
                break;
            case 1:
                tabHost.setCurrentTab(0);
                break;
            default:
                break;
        }

    }

    @OnClick({R.id.startDate, R.id.endDate})
    void chooseDate(View view) {
        // `DateHelper` writes the picked date-time into the clicked field, and the next search
        // reads that text.
        DateHelper.pickDatetime(this, (TextView) view);
    }

    @OnClick(R.id.search)
    void search() {
        search(false);
    }

    @OnItemClick(R.id.list)
    void showDetail(int position){
        // Taps are ignored while a further page is loading.
        if (list.isLoadingMore()) {
            return;
        }
        tabHost.setCurrentTab(1);
        NoPonderInfo noPonderInfo = noPonderInfos.get(position);
        noPonderId.setText(noPonderInfo.getFnotponid());
        noPonderDate.setText(noPonderInfo.getOptime());
        noPonderWeight.setText(noPonderInfo.getFweight());
        noPonderMemo.setText(noPonderInfo.getFmemo());
        // Hidden until the picture request for this record reports success, so pictures from a
        // previous record are not shown in the meantime.
        picsLl.setVisibility(View.GONE);
        searchBiz.getPicUrl(myHandler,noPonderInfo.getFkey());
    }

    private void initTabHost() {
        // A `TabHost` found with `findViewById` must have `setup()` called before tabs are added.
        tabHost = (TabHost) findViewById(R.id.TabHost);
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec("tab_1").setContent(R.id.tab1)
                .setIndicator("TAB1", null));
        tabHost.addTab(tabHost.newTabSpec("tab_2").setContent(R.id.tab2)
                .setIndicator("TAB2", null));
    }

    private void iniView() {
        // The default range is today from 00:00:00 to 23:59:59, unless the intent supplies
        // `startdate`/`enddate` extras, whose text is used as is.
        SimpleDateFormat format = new SimpleDateFormat(DateHelper.DEFAULT_DATE_PATTERN);
        String nowDate = format.format(new Date());

        Intent intent = getIntent();
        if (intent.hasExtra("startdate")){
            startDate.setText(intent.getStringExtra("startdate"));
        }else {
            startDate.setText(nowDate + " 00:00:00");
        }
        if (intent.hasExtra("enddate")) {
            endDate.setText(intent.getStringExtra("enddate"));
        }else {
            endDate.setText(nowDate + " 23:59:59");
        }

        // Pull-down refresh does nothing; reaching the list's end calls `search(true)` for the
        // next page.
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
     * With `loadMore` false, the query is rebuilt for page 1. With it true and no request running,
     * the page is bumped, e.g. "1" becomes "2". A load-more while busy changes nothing and is
     * dropped. A fresh search while busy still rewrites `params` at once and is sent after the
     * current request ends.
     */
    private void search(boolean loadMore) {
        if (!loadMore) {
            params.clear();
            params.put("params.stationcode", Station.stationcode);
            // Page size is fixed at 20 rows; the `hasMore` check compares loaded rows against the
            // server's total count.
            params.put("page.pageSize", "20");
            params.put("params.begdate", startDate.getText().toString());
            params.put("params.enddate", endDate.getText().toString());
            params.put("page.currentPage", "1");
        } else if (!isSearching) {
            // The page number goes up only when the request below is sent.
            params.put("page.currentPage", String.valueOf(Integer.valueOf(params.get("page.currentPage")) + 1));
        }

        // Only one request runs at a time; the flag is cleared when the list result arrives, and a
        // new search asked for meanwhile is sent then.
        if (isSearching) {
            // `|=` keeps a queued fresh search pending even if a later load-more arrives before
            // the current request ends.
            searchAgain |= !loadMore;
            return;
        }
        isSearching = true;
        searchBiz.getNoPonderInfo(myHandler, params);
    }
}
