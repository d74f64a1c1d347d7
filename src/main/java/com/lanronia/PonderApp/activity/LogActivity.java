/*
 * Shows counts and error figures for the current station and date range, and routes taps to detail
 * screens. onCreate binds views, registers a broadcast receiver, reads the range and stored push
 * messages from the intent, then posts a first SearchBiz.getLogs call whose progress and results
 * come back to myHandler. Push messages for this station raise tip badges and are kept in
 * jPushDataList, which onResume replays and each detail tap prunes by type, so a badge stays until
 * its screen is opened. A time-out travels back by the result code TIME_OUT.
 */
package com.lanronia.PonderApp.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.bean.DateType;
import com.lanronia.PonderApp.bean.Messages;
import com.lanronia.PonderApp.bean.Station;
import com.lanronia.PonderApp.biz.CallBack;
import com.lanronia.PonderApp.biz.SearchBiz;
import com.lanronia.PonderApp.common.Utils;
import com.lanronia.PonderApp.special.TipButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LogActivity extends Activity {
    @Bind(R.id.pb)
    ProgressBar pb;
    @Bind(R.id.no_ponder)
    TextView noPonder;
    @Bind(R.id.fill_ponder)
    TextView fillPonder;
    @Bind(R.id.del_ponder)
    TextView delPonder;
    @Bind(R.id.system_status)
    TextView systemStatus;
    @Bind(R.id.camera)
    TextView camera;
    @Bind(R.id.meter)
    TextView meter;

    @Bind(R.id.tip_no_ponder)
    TipButton noPonderTip;
    @Bind(R.id.tip_fill_ponder)
    TipButton fillPonderTip;
    @Bind(R.id.tip_del_ponder)
    TipButton delPonderTip;
    @Bind(R.id.tip_system)
    TipButton systemTip;
    @Bind(R.id.tip_camera)
    TipButton cameraTip;
    @Bind(R.id.tip_meter)
    TipButton meterTip;
    /**
     * Registered in onCreate through initReceiver and unregistered in onDestroy, so it listens
     * only while this activity exists.
     */
    private BroadcastReceiver mReceiver;
    /**
     * Raw extras strings of push messages, each a JSON object with an int type: 2 maps to the
     * no-ponder tip, 3 to meter, 4 to camera and 5 to system. Filled from the intent in iniData
     * and by the receiver, read in onResume, and shrunk by removeJPushData.
     */
    private List<String> jPushDataList;

    SearchBiz searchBiz;
    /**
     * Range bounds set in iniData and handed unchanged to every detail screen.
     */
    private String startDate;
    private String endDate;
    private String currentDate;
    /**
     * Period passed to getLogs together with currentDate; chosen from the date_type extra.
     */
    DateType eDateType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        ButterKnife.bind(this);

        searchBiz = new SearchBiz();

        initReceiver();
        iniData();
        // Runs the first load on the main thread 200 ms later, after onCreate has returned;
        // SearchBiz reports back through myHandler messages.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchBiz.getLogs(myHandler, currentDate, eDateType);
            }
        }, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-raises tips from stored messages each time the screen resumes; a stored entry of type
        // 1 raises no tip.
        for (String jPushData : jPushDataList) {
            try {
                JSONObject jsonObject = new JSONObject(jPushData);
                // optInt gives 0 for a missing or non-numeric type, which matches no case and
                // raises nothing.
                switch (jsonObject.optInt("type")) {
                    case 1:
                        break;
                    case 2:
                        noPonderTip.setTipOn(true);
                        break;
                    case 3:
                        meterTip.setTipOn(true);
                        break;
                    case 4:
                        cameraTip.setTipOn(true);
                        break;
                    case 5:
                        systemTip.setTipOn(true);
                        break;
                }
            } catch (JSONException e) {
                // An entry that does not parse is skipped here and stays in the list.
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick({R.id.fill_ponder_ll, R.id.del_ponder_ll})
    void ponder(View view) {
        // params and values are parallel lists: the name at each index goes with the value at the
        // same index, so both must grow together.
        ArrayList<String> params = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        params.add("fpondate_beg");
        values.add(startDate);
        params.add("fpondate_end");
        values.add(endDate);
        params.add("fstatus");
        // Status -1 is sent for fill_ponder_ll and -2 for any other id, which here is
        // del_ponder_ll.
        values.add(view.getId() == R.id.fill_ponder_ll ? "-1" : "-2");
        Intent intent = new Intent();
        intent.putStringArrayListExtra("params", params);
        intent.putStringArrayListExtra("values", values);
        intent.setClass(this, PonderActivity.class);
        // Request code 0 is shared by every child screen; onActivityResult looks only at the
        // result code.
        startActivityForResult(intent, 0);
    }

    @OnClick({R.id.system_status_ll, R.id.camera_ll, R.id.meter_ll})
    void logInfo(View view) {
        Intent intent = new Intent();
        intent.putExtra("startdate", startDate);
        intent.putExtra("enddate", endDate);
        // logtype 0 is system, 1 camera, 2 meter; LogInfoActivity picks its title and server
        // filter from this number.
        intent.putExtra("logtype", view.getId() == R.id.system_status_ll ? 0 : (view.getId() == R.id.camera_ll ? 1 : 2));
        intent.setClass(this, LogInfoActivity.class);
        startActivityForResult(intent, 0);
        // The tip is cleared and its stored messages dropped here, before onResume runs on return,
        // so the replay there does not light it again. Tip types follow the receiver: 5 system, 4
        // camera, 3 meter.
        switch (view.getId()) {
            case R.id.system_status_ll:
                systemTip.setTipOn(false);
                removeJPushData(5);
                break;
            case R.id.camera_ll:
                cameraTip.setTipOn(false);
                removeJPushData(4);
                break;
            case R.id.meter_ll:
                meterTip.setTipOn(false);
                removeJPushData(3);
                break;
        }
    }

    @OnClick(R.id.no_ponder_ll)
    void noPonder() {
        Intent intent = new Intent();
        intent.putExtra("startdate", startDate);
        intent.putExtra("enddate", endDate);
        intent.setClass(this, NoPonderActivity.class);
        startActivityForResult(intent, 0);
        // Type 2 messages belong to this tip; removing them keeps onResume from raising it again.
        noPonderTip.setTipOn(false);
        removeJPushData(2);
    }

    /**
     * Blanks the six figures while a new load runs, so old counts are not shown beside the
     * progress bar.
     */
    private void iniView() {
        noPonder.setText("");
        fillPonder.setText("");
        delPonder.setText("");
        systemStatus.setText("");
        camera.setText("");
        meter.setText("");
    }

    private void initReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts without extras, or without the push extras string, are ignored.
                Bundle bundle = intent.getExtras();

                if (bundle == null) {
                    return;
                }

                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    return;
                }

                try {
                    String extras = bundle.getString("cn.jpush.android.EXTRA");
                    JSONObject jsonObject = new JSONObject(extras);
                    // Messages for any other station than Station.stationcode are dropped before
                    // touching tips or the list.
                    if (jsonObject.optString("stationcode") == null || !jsonObject.optString("stationcode").equals(Station.stationcode)) {
                        return;
                    }
                    // Type 1 returns before the add, so it is never stored; types 2 to 5 light a
                    // tip, and any other type is stored without lighting one.
                    switch (jsonObject.optInt("type")) {
                        case 1:
                            return;
                        case 2:
                            noPonderTip.setTipOn(true);
                            break;
                        case 3:
                            meterTip.setTipOn(true);
                            break;
                        case 4:
                            cameraTip.setTipOn(true);
                            break;
                        case 5:
                            systemTip.setTipOn(true);
                            break;
                    }

                    // Stored so the tip can be raised again in onResume until its screen is
                    // opened.
                    jPushDataList.add(extras);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };

        IntentFilter intentFilter = new IntentFilter();
        // Matches a custom action name, so only broadcasts sent with exactly this action reach the
        // receiver.
        intentFilter.addAction("JPUSH_RECEIVER");
        registerReceiver(mReceiver, intentFilter);
    }

    private void iniData() {
        // Defaults use Station.currentDate: with no extras the range covers that whole day, from
        // 00:00:00 to 23:59:59.
        currentDate = Station.currentDate;

        Intent intent = getIntent();

        if (intent.hasExtra("startdate")) {
            startDate = intent.getStringExtra("startdate");
        } else {
            startDate = Station.currentDate + " 00:00:00";
        }

        if (intent.hasExtra("enddate")) {
            endDate = intent.getStringExtra("enddate");
        } else {
            endDate = Station.currentDate + " 23:59:59";
        }

        // A missing date_type counts as 1, Today; a value outside 1 to 3 leaves eDateType unset.
        switch (intent.getIntExtra("date_type", 1)) {
            case 1:
                eDateType = DateType.Today;
                break;
            case 2:
                eDateType = DateType.Month;
                break;
            case 3:
                eDateType = DateType.Year;
                break;
        }

        // onResume and the receiver both read this list, so iniData must have run before either
        // uses it.
        jPushDataList = new ArrayList<>(0);
        if (intent.getStringArrayListExtra("jpush") != null) {
            jPushDataList.addAll(intent.getStringArrayListExtra("jpush"));
        }
    }

    private void removeJPushData(int type) {
        // An explicit Iterator allows removal during the walk, where removing through the list
        // inside a for-each would throw ConcurrentModificationException. Every entry of the type
        // goes, e.g. two type 4 messages are both removed.
        Iterator<String> iterator = jPushDataList.iterator();
        while (iterator.hasNext()) {
            String jPushData = iterator.next();
            try {
                JSONObject jsonObject = new JSONObject(jPushData);
                if (jsonObject.optInt("type") == type) {
                    iterator.remove();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives SearchBiz progress for getLogs on the main thread, so it can update views directly.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 4 shows the time-out dialog; confirming it returns TIME_OUT so each screen
            // beneath closes the same way.
            if (msg.what == 4) {
                Utils.showDialog(LogActivity.this, getString(R.string.time_out), getString(R.string.hint), new CallBack() {

                    @Override
                    public void execute() {
                        setResult(Messages.TIME_OUT);
                        finish();
                    }

                });
            }

            Bundle bundle = msg.getData();
            // Messages without a getLogs string stop here, though a what 4 message has already
            // shown its dialog above.
            if (bundle.getString("getLogs") == null) {
                return;
            }

            // Codes: 0 results ready, 1 failure, 2 load started, 3 load finished, 5 server message
            // text in the bundle.
            switch (msg.what) {
                case 0:
                    // Results are read from SearchBiz, not from the message; optString puts an
                    // empty string for any missing key.
                    JSONObject jsonObject = searchBiz.getLogJsonObject();
                    noPonder.setText(jsonObject.optString("ncarsum"));
                    fillPonder.setText(jsonObject.optString("fcarsum"));
                    delPonder.setText(jsonObject.optString("scarsum"));
                    systemStatus.setText(jsonObject.optString("systemero"));
                    camera.setText(jsonObject.optString("cameraero"));
                    meter.setText(jsonObject.optString("meterero"));
                    break;
                case 1:
                    Utils.showToast(getString(R.string.load_failed));
                    break;
                case 2:
                    iniView();
                    pb.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    pb.setVisibility(View.GONE);
                    break;
                case 5:
                    Utils.showToast(bundle.getString("getLogs"));
                    break;
            }
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes a TIME_OUT result up and closes, so a time-out in any child screen unwinds the
        // whole stack.
        if (resultCode == Messages.TIME_OUT) {
            setResult(Messages.TIME_OUT);
            finish();
        }
    }

}
