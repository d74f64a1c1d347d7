/*
 * Lets a signed-in user replace their bound phone number on a two-tab screen, where tab 0 holds
 * the form and tab 1 shows the outcome. The captcha button validates the new number, asks
 * CaptchaBiz for a code and starts a one-second Timer whose ticks reach myHandler as START_TIMER
 * messages. The ok button checks all three inputs and sends the change through PhoneBiz. Every
 * reply comes back to the single myHandler, which tells the requests apart by the bundle key they
 * carry and updates the progress bar, the result page, User.mobile and the countdown text.
 */
package com.lanronia.PonderApp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.bean.Messages;
import com.lanronia.PonderApp.bean.User;
import com.lanronia.PonderApp.biz.CallBack;
import com.lanronia.PonderApp.biz.CaptchaBiz;
import com.lanronia.PonderApp.biz.PhoneBiz;
import com.lanronia.PonderApp.common.Utils;
import com.lanronia.PonderApp.special.AnimatedTabHostListener;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * 修改绑定的手机号
 */
public class EditPhoneActivity extends Activity {

    @Bind(R.id.pb)
    ProgressBar pb;
    @Bind(R.id.old_phone)
    EditText oldPhone;
    @Bind(R.id.phone)
    EditText phone;
    @Bind(R.id.get_captcha)
    TextView getCaptcha;
    @Bind(R.id.captcha)
    EditText captcha;
    @Bind(R.id.result_title)
    TextView resultTitle; // 结果页标题
    @Bind(R.id.result_img)
    ImageView resultImg; // 结果图标
    @Bind(R.id.result_text)
    TextView resultText; // 结果文本内容

    /**
     * Seconds left on the captcha countdown; countDown resets it to 60, and each START_TIMER tick
     * shows it and then decrements it.
     */
    private int mlCount = 60; // 验证码读秒初始值
    /**
     * The task and the timer are created lazily and are nulled together by iniCaptchaButton,
     * because a TimerTask cannot be scheduled again once it has been scheduled or cancelled.
     */
    private TimerTask task = null;          //验证码显示
    private Timer timer = null;
    /**
     * Message code for countdown ticks, kept apart from the request codes 0 to 5 so that ticks
     * never enter those switches.
     */
    final int START_TIMER = 2016;

    TabHost tabHost;
    /**
     * Set only when the phone change succeeds; result() reads it to choose between returning to
     * the form and closing.
     */
    private boolean isSuccess = false;//是否操作成功

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone);

        tabHost = (TabHost) findViewById(R.id.TabHost);
        initTabHost();//初始化TabHost

        // bind has to follow setContentView, and resultTitle is only usable after bind, so the
        // title is set last.
        ButterKnife.bind(this);// 绑定注入框架
        this.resultTitle.setText(getString(R.string.edit_hint)); // 设置结果页标题
    }

    /**
     * 初始化TabHost
     */
    private void initTabHost() {
        tabHost.setup();//必须的，在addTab之前调用

        //添加标签，设置名称
        tabHost.addTab(tabHost.newTabSpec("tab_1")
                .setContent(R.id.tab1)//通过id来找到要显示的界面
                .setIndicator("TAB1", null));

        tabHost.addTab(tabHost.newTabSpec("tab_2")
                .setContent(R.id.tab2)
                .setIndicator("TAB2", null));

        //切换标签调用
        tabHost.setOnTabChangedListener(new AnimatedTabHostListener(tabHost));
    }

    @OnClick(R.id.back)
    void back() {
        this.finish();
    }

    @OnClick(R.id.ok)
    void ok(View view) {//确认

        // A validation failure shows a toast and stops here, so no request is sent and the
        // keyboard stays open.
        if (!validate())
            return;

        //隐藏输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        //向服务器发出请求
        PhoneBiz.editPhone(myHandler, phone.getText().toString(), captcha.getText().toString());
    }

    @OnClick(R.id.get_captcha)
    void getCaptcha() {
        // Only the new number is checked here. The empty check trims spaces but the pattern test
        // uses the raw text, so " 13812345678" passes the first test and fails the second.
        if (phone.getText().toString().trim().equals("")) {
            Utils.showToast(getString(R.string.edit_phone_phone_hint));
            return;
        }
        if (!Pattern.matches(PHONE_PATTERN, phone.getText().toString())) {
            Utils.showToast(getString(R.string.edit_phone_correct_phone_hint));
            return;
        }
        // The countdown starts right after the request is issued; a later failure message from
        // CaptchaBiz resets the button through iniCaptchaButton.
        CaptchaBiz.getCaptcha(myHandler, phone.getText().toString(), false);
        countDown();
    }

    @OnClick(R.id.result_button)
    void result() {
        // After a failure the user goes back to the form tab to correct the input and resubmit;
        // after a success the screen closes.
        if (!isSuccess)
            tabHost.setCurrentTab(0);
        else
            this.finish();
    }

    /**
     * 开始读秒.
     */
    private void countDown() {
        if (task == null) {
            // Each run posts a START_TIMER message instead of touching views, because Timer runs
            // its task on its own thread while myHandler handles the message on the thread that
            // created it.
            task = new TimerTask() {// 定义任务
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = START_TIMER;
                    myHandler.sendMessage(message);
                }
            };
        }

        if (timer == null) {
            // true makes the timer thread a daemon, so it does not keep the process alive.
            timer = new Timer(true);// 定义Timer
        }
        // The enabled check stops a running countdown from being scheduled twice, which would
        // throw IllegalStateException for the same task, and disabling the button marks the
        // countdown as running. The first tick comes after one second and then one each second.
        if (getCaptcha.isEnabled()) {
            getCaptcha.setEnabled(false);
            mlCount = 60;
            timer.schedule(task, 1000, 1000);
        }
    }

    /**
     * 初始化获取验证码按钮
     */
    private void iniCaptchaButton() {
        // Restores the button to its idle state, then stops and discards the task and the timer so
        // the next countDown builds fresh ones.
        getCaptcha.setText(getString(R.string.get_captcha));
        getCaptcha.setEnabled(true);

        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * 验证输入内容
     */
    private boolean validate() {
        //1.验证输入的以前绑定过的手机号
        if (oldPhone.getText().toString().trim().equals("")) {
            // The checks run in order, and the first one that fails shows its toast and returns
            // false, so the user sees one message per attempt.
            Utils.showToast(getString(R.string.edit_phone_old_phone_hint));
            return false;
        }
        if (!Pattern.matches(PHONE_PATTERN, oldPhone.getText().toString())) {
            Utils.showToast(getString(R.string.edit_phone_correct_phone_hint));
            return false;
        }
        // The old number must equal User.mobile exactly, so only the number currently stored there
        // is accepted as the old one.
        if (!oldPhone.getText().toString().equals(User.mobile)) {
            Utils.showToast(getString(R.string.edit_phone_old_phone_error));
            return false;
        }
        //2.验证输入的新的手机号
        if (phone.getText().toString().trim().equals("")) {
            Utils.showToast(getString(R.string.edit_phone_new_phone_hint));
            return false;
        }
        if (!Pattern.matches(PHONE_PATTERN, phone.getText().toString())) {
            Utils.showToast(getString(R.string.edit_phone_correct_phone_hint));
            return false;
        }
        //3.验证输入的验证码
        if (captcha.getText().toString().trim().equals("")) {
            Utils.showToast(getString(R.string.captcha_hint));
            return false;
        }

        return true;
    }

    //手机验证
    private final String PHONE_PATTERN = "^1[3-8][0-9]{9}$";

    /**
     * The Handler is created on the main thread during construction, so the no-argument Handler
     * processes every message, timer ticks included, on that thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 4 is checked before the bundle lookups and shows a timeout dialog whatever
            // bundle keys are present; closing it returns result TIME_OUT to the caller.
            if (msg.what == 4) { //显示对话框
                Utils.showDialog(EditPhoneActivity.this, getString(R.string.time_out), getString(R.string.hint), new CallBack() {
                    @Override
                    public void execute() {
                        EditPhoneActivity.this.setResult(Messages.TIME_OUT);
                        EditPhoneActivity.this.finish();
                    }
                });
            }

            // Timer ticks carry no data. getData then returns an empty bundle, so both key lookups
            // give null and only the START_TIMER branch runs.
            Bundle bundle = msg.getData();

            //获取验证码
            if (null != bundle.getString("getCaptcha")) {
                switch (msg.what) {
                    // Code 5 shows the text carried under the getCaptcha key. Codes 5 and 1 both
                    // re-enable the button so a new code can be requested at once.
                    case 5://出现异常
                        Utils.showToast(bundle.getString("getCaptcha"));
                        iniCaptchaButton();
                        break;
                    case 1://获取失败
                        Utils.showToast(getString(R.string.get_captcha_failed));
                        iniCaptchaButton();
                        break;
                }
            }

            //编辑电话
            if (null != bundle.getString("editPhone")) {
                switch (msg.what) {
                    case 0://提交成功
                        resultImg.setImageDrawable(getResources().getDrawable(R.drawable.success));
                        resultText.setText(getString(R.string.edit_phone_success));
                        // The stored number is updated only on success, so a later validate
                        // compares the entered old number against this new one.
                        User.mobile = phone.getText().toString();
                        isSuccess = true;
                        //显示第二个页面
                        tabHost.setCurrentTab(1);
                        break;
                    case 1://提交失败
                    case 5://出现异常
                        resultImg.setImageDrawable(getResources().getDrawable(R.drawable.fail));
                        // A failure also switches to tab 1, but isSuccess stays false, so the
                        // result button leads back to the form.
                        resultText.setText(msg.what == 5 ? bundle.getString("editPhone") : getString(R.string.edit_phone_failed));
                        //显示第二个页面
                        tabHost.setCurrentTab(1);
                        break;

                    case 2://请求中
                        // Codes 2 and 3 bracket the request by showing and then hiding the
                        // progress bar.
                        pb.setVisibility(View.VISIBLE);
                        break;
                    case 3://请求完成
                        pb.setVisibility(View.GONE);
                        break;
                }
            }
            // 开始计时
            if (msg.what == START_TIMER) {
                // With mlCount starting at 60, the ticks show 60 down to 1. The tick that finds 0,
                // about 61 seconds in, resets the button and offers a resend.
                if (mlCount == 0) {
                    iniCaptchaButton();
                    getCaptcha.setText(getString(R.string.resend_captcha));
                    // Drops any tick that is already queued, since the timer has just been
                    // cancelled.
                    removeMessages(msg.what);
                } else {
                    getCaptcha.setText(mlCount + " " + getString(R.string.second));
                    mlCount--;
                }
            }
        }
    };
}
