/*
 * Splash screen that decides where the app starts. After loading settings and the stored user, it
 * tries an automatic login one second later when the network is up and a saved user id and
 * password exist. A successful login opens MainActivity and a failed one opens LoginActivity.
 * Otherwise LoginActivity opens after three seconds. mHandler and timer are each created only on
 * their own branch.
 */
package com.lanronia.PonderApp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.bean.Station;
import com.lanronia.PonderApp.bean.User;
import com.lanronia.PonderApp.biz.GlobalSettings;
import com.lanronia.PonderApp.biz.LoginBiz;
import com.lanronia.PonderApp.common.FontHelp;
import com.lanronia.PonderApp.common.NetUtil;
import com.lanronia.PonderApp.common.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends Activity {

    private Handler mHandler;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        FontHelp.setRatio(this);
        GlobalSettings.instance();
        // The stored user is loaded before User.userId and User.pwd are checked below.
        LoginBiz.iniLoginUser();
        // This intent to LoginActivity is shared by the failed-login cases and the timer.
        final Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        if (NetUtil.isNetworkAvailable(this) && !StringUtil.isEmpty(User.userId) && !StringUtil.isEmpty(User.pwd)) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Bundle mBundle = msg.getData();
                    // Only messages with a login entry are acted on. what 0 is success; 1, 4 and 5
                    // go to the login screen; other codes are ignored and leave the splash
                    // showing.
                    if (mBundle.getString("login") != null) {
                        switch (msg.what) {
                            case 0:
                                Intent it = new Intent();
                                it.setClass(WelcomeActivity.this, MainActivity.class);
                                // opened from a push notification: switch to the station it refers to
                                if (getIntent().getExtras() != null && !StringUtil.isEmpty(getIntent().getExtras().getString("cn.jpush.android.EXTRA"))) {
                                    Log.d("fuck", "WTF:" + getIntent().getExtras().toString());
                                    try {
                                        // The stationcode from the notification's JSON payload
                                        // becomes the current station. If parsing fails,
                                        // Station.stationcode is left unchanged, but the extras
                                        // are still forwarded to MainActivity.
                                        Station.stationcode = new JSONObject(getIntent().getExtras().getString("cn.jpush.android.EXTRA")).optString("stationcode");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    it.putExtras(getIntent().getExtras());
                                }
                                WelcomeActivity.this.startActivity(it);
                                WelcomeActivity.this.finish();
                                break;
                            case 1:
                            case 4:
                            case 5:
                                WelcomeActivity.this.startActivity(intent);
                                WelcomeActivity.this.finish();
                                break;
                        }
                    }
                }
            };
            // Posted through mHandler, so the login call starts on the main thread after a
            // one-second delay.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginBiz.login(mHandler);
                }
            }, 1000);
        } else {
            // The Timer runs its task off the main thread; the login screen opens after three
            // seconds. onDestroy cancels it.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    WelcomeActivity.this.startActivity(intent);
                    WelcomeActivity.this.finish();
                }
            }, 3000);
        }
    }

    @Override
    protected void onDestroy() {
        // Only the offline or no-saved-user branch creates a timer. Cancelling it stops the login
        // screen from opening after this activity is gone.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }
}
