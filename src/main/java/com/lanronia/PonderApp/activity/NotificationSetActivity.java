/*
 * Shows three switches for push notification types and saves them through `JPushBiz`. On open, it
 * fills the switches from the config `JPushBiz` already returns, or else asks it to query one and
 * fills them when that query reports success. Save builds a new config from the switches and sends
 * it with the same handler. Messages are told apart by the bundle key `getConfig` or `saveConfig`,
 * and `what` gives start (2), end (3), success (0), failure (1) or a text to show (5).
 */
package com.lanronia.PonderApp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Switch;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.biz.JPushBiz;
import com.lanronia.PonderApp.common.Utils;

/**
 * 通知设置页
 * Turns the push notification types on and off and saves them.
 */
public class NotificationSetActivity extends Activity {
    @Bind(R.id.pb)
    ProgressBar pb;
    @Bind(R.id.switch_no_ponder)
    Switch noPonderSwitch;
    @Bind(R.id.switch_ponder)
    Switch ponderSwitch;
    @Bind(R.id.switch_alarm)
    Switch alarmSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_set);

        ButterKnife.bind(this);
        getJPushConfig();
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.save)
    void save() {
        // A new config is built from all three switches each time, so every setting is sent, not
        // only the changed ones.
        JPushBiz.JPushConfig config = new JPushBiz.JPushConfig();
        config.setOpenPonder(ponderSwitch.isChecked());
        config.setOpenNoPonder(noPonderSwitch.isChecked());
        // The alarm switch is stored as the journal setting.
        config.setOpenJournal(alarmSwitch.isChecked());
        JPushBiz.saveConfig(config,mHandler);
    }

    private void getJPushConfig(){
        // When no config is held yet, the switches keep their layout defaults until the query's
        // success message calls `refreshUI`.
        if (JPushBiz.getConfig()==null){
            JPushBiz.queryConfig(mHandler);
        }else {
            refreshUI();
        }
    }

    private void refreshUI(){
        // This relies on `getConfig()` being non-null; it is called only after that check or after
        // a successful query.
        noPonderSwitch.setChecked(JPushBiz.getConfig().isOpenNoPonder());
        ponderSwitch.setChecked(JPushBiz.getConfig().isOpenPonder());
        alarmSwitch.setChecked(JPushBiz.getConfig().isOpenJournal());
    }

    /**
     * Created on the main thread without a looper argument, so switch and progress updates run on
     * the UI thread.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle=msg.getData();
            if (bundle.getString("getConfig")!=null){
                switch (msg.what){
                    case 2:
                        pb.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        pb.setVisibility(View.GONE);
                        break;
                    case 0:
                        // Success on `getConfig` copies the newly held config into the switches.
                        refreshUI();
                        break;
                    case 1:
                        Utils.showToast(getString(R.string.load_failed));
                        break;
                    case 5:
                        Utils.showToast(bundle.getString("getConfig"));
                        break;
                    default:
                        break;
                }
            }

            if (bundle.getString("saveConfig")!=null){
                switch (msg.what){
                    case 2:
                        pb.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        pb.setVisibility(View.GONE);
                        break;
                    case 0:
                        // Saving only reports the result; the switches already show what was sent.
                        Utils.showToast(getString(R.string.save_success));
                        break;
                    case 1:
                        Utils.showToast(getString(R.string.save_failed));
                        break;
                    case 5:
                        Utils.showToast(bundle.getString("saveConfig"));
                        break;
                    default:
                        break;
                }
            }
        }
    };

}
