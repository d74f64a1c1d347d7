/*
 * Hosts both pages in one container and switches them through show(), which the bottom tabs call
 * and which setCurrentItem drives by checking a tab. Push payloads come either in the launch
 * intent's extras or, while the screen lives, through a receiver registered in onCreate and
 * removed in onDestroy; both paths go to onPush. The settings dialog starts the account screens,
 * asks for the member list or an unbind, or logs out. The member and unbind answers return on the
 * Handler, and a timeout from any of them leads back to LoginActivity.
 */
package com.lanronia.PonderApp.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.adapter.UserManageAdapter;
import com.lanronia.PonderApp.bean.Messages;
import com.lanronia.PonderApp.bean.Station;
import com.lanronia.PonderApp.biz.BasicInfoBiz;
import com.lanronia.PonderApp.biz.CallBack;
import com.lanronia.PonderApp.biz.IRadioButton;
import com.lanronia.PonderApp.biz.JPushBiz;
import com.lanronia.PonderApp.biz.LoginBiz;
import com.lanronia.PonderApp.biz.StationBiz;
import com.lanronia.PonderApp.common.StringUtil;
import com.lanronia.PonderApp.common.Utils;
import com.lanronia.PonderApp.fragment.MainFragment;
import com.lanronia.PonderApp.fragment.PonderFragment;

/**
 * The main screen: the home page (MainFragment, item 0) and the weighing records (PonderFragment,
 * item 1), switched by the bottom radio buttons; a settings button; and the tip shown when a push
 * message arrives.
 */
public class MainActivity extends FragmentActivity implements IRadioButton {

    /**
     * Key for the push payload in both the broadcast intent and the launch extras.
     */
    private static final String EXTRA = "cn.jpush.android.EXTRA";

    private MainFragment mainFragment;
    private PonderFragment ponderFragment;
    /**
     * Kept on the activity rather than on a page, so it outlives page switches.
     */
    private Bundle searchBundle;
    private TextView tip;
    private RadioGroup tabs;

    private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPush(intent.getStringExtra(EXTRA));
        }
    };

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            // The bundle key tells the two requests apart: one holding "getStationUsers" answers
            // the member list, and anything else is the unbind.
            String tag = b.getString("getStationUsers") != null ? "getStationUsers" : "unBindStation";
            switch (msg.what) {
                case 0:
                    if (tag.equals("getStationUsers")) {
                        showMembers();
                    } else {
                        Utils.showToast(getString(R.string.unbind_success));
                        // Starting a fresh MainActivity and finishing this one rebuilds both pages
                        // from scratch after the unbind.
                        startActivity(new Intent(MainActivity.this, MainActivity.class));
                        finish();
                    }
                    break;
                case 5:
                    Utils.showToast(b.getString(tag));
                    break;
                case 1:
                    Utils.showToast(getString(R.string.load_failed));
                    break;
                case 4: // the session timed out
                    Utils.showDialog(MainActivity.this, getString(R.string.time_out), getString(R.string.hint), new CallBack() {
                        @Override
                        public void execute() {
                            toLogin();
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tip = (TextView) findViewById(R.id.tip);
        tabs = (RadioGroup) findViewById(R.id.tabs);
        mainFragment = new MainFragment();
        // Only the home page is added now; the records page waits for its first show().
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mainFragment).commit();
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any tab other than the records tab means the home page.
                show(checkedId == R.id.tab_records ? 1 : 0);
            }
        });
        findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettings();
            }
        });
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(pushReceiver, new IntentFilter("JPUSH_RECEIVER"));
        // opened from a push notification through WelcomeActivity
        if (getIntent().getExtras() != null) {
            onPush(getIntent().getExtras().getString(EXTRA));
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(pushReceiver);
        super.onDestroy();
    }

    private void onPush(String extra) {
        // An empty or missing payload changes nothing.
        if (StringUtil.isEmpty(extra)) return;
        mainFragment.addJPushData(extra);
        tip.setVisibility(View.VISIBLE);
        // During onCreate the add is only committed, not yet executed, so the fragment has no view
        // and showTip is skipped.
        if (mainFragment.getView() != null) mainFragment.showTip();
    }

    /**
     * Checking a radio button fires the group's change listener, so this ends in show(); 1 picks
     * records, and any other value picks home.
     */
    @Override
    public void setCurrentItem(int item) {
        ((RadioButton) findViewById(item == 1 ? R.id.tab_records : R.id.tab_home)).setChecked(true);
    }

    /**
     * The records page is made the first time it is shown, so it reads the hand-off bundle as it
     * starts; after that the pages are only hidden and shown.
     */
    private void show(int item) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment shown = item == 1 ? ponderFragment : mainFragment;
        Fragment hidden = item == 1 ? mainFragment : ponderFragment;
        // The first switch to records finds shown still null, so the page is added instead of
        // shown. Example: first tap on records adds ponderFragment and hides mainFragment; going
        // home first, before records exists, leaves hidden null, hence the check before hide.
        if (item == 1 && ponderFragment == null) {
            ponderFragment = new PonderFragment();
            ft.add(R.id.fragment_container, ponderFragment);
        } else {
            ft.show(shown);
        }
        if (hidden != null) ft.hide(hidden);
        ft.commit();
    }

    public Bundle getSearchBundle() {
        return searchBundle;
    }

    public void setSearchBundle(Bundle bundle) {
        searchBundle = bundle;
    }

    public void clearTip() {
        tip.setVisibility(View.GONE);
    }

    private void showSettings() {
        // The order of these items is the which index in the switch below; keep them in step.
        String[] items = {getString(R.string.settings_edit_code), getString(R.string.settings_edit_phone),
                getString(R.string.settings_notification), getString(R.string.settings_members),
                getString(R.string.settings_unbind), getString(R.string.settings_logout)};
        new AlertDialog.Builder(this).setTitle(getString(R.string.settings)).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Request 0 lets onActivityResult catch a TIME_OUT from the two edit
                        // screens; the notification screen is started without a result.
                        startActivityForResult(new Intent(MainActivity.this, EditPwdActivity.class), 0);
                        break;
                    case 1:
                        startActivityForResult(new Intent(MainActivity.this, EditPhoneActivity.class), 0);
                        break;
                    case 2:
                        startActivity(new Intent(MainActivity.this, NotificationSetActivity.class));
                        break;
                    case 3:
                        // Both requests answer on the handler: a member list opens the members
                        // dialog, and an unbind restarts the screen.
                        StationBiz.getStationUsers(handler);
                        break;
                    case 4:
                        StationBiz.unBindStation(handler);
                        break;
                    case 5:
                        // All of these run before toLogin finishes this activity, so the next
                        // login starts after each of them has returned.
                        LoginBiz.loginOut();
                        Station.getInstance(null);
                        JPushBiz.init();
                        BasicInfoBiz.init();
                        StationBiz.init();
                        toLogin();
                        break;
                }
            }
        }).show();
    }

    private void showMembers() {
        ListView list = new ListView(this);
        // Reads StationBiz.stationUsers at the moment the member request reports success.
        list.setAdapter(new UserManageAdapter(this, StationBiz.stationUsers));
        new AlertDialog.Builder(this).setTitle(getString(R.string.settings_members)).setView(list)
                .setPositiveButton(getString(R.string.button_ok), null).show();
    }

    private void toLogin() {
        // Finishing keeps Back on the login screen from returning here.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super first lets FragmentActivity pass results of fragment-started requests on
        // to their fragment.
        super.onActivityResult(requestCode, resultCode, data);
        // the settings screens (request 0) report a session timeout as TIME_OUT; the home page's
        // requests carry its fragment index in the upper bits, and MainFragment acts on those
        if (requestCode == 0 && resultCode == Messages.TIME_OUT) toLogin();
    }
}
