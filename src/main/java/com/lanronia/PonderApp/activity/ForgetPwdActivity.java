/*
 * Lets a user reset a forgotten password in two steps on a two-tab screen: tab 0 collects the
 * phone, captcha and new password, and tab 1 shows the outcome. Requesting a captcha sends the
 * phone to CaptchaBiz and starts a 60-second countdown on the button, driven by a Timer that posts
 * START_TIMER messages to the Handler. Confirming validates the form and sends the fields to
 * CodeBiz. Both business calls answer through the same Handler, which tells their replies apart by
 * Bundle key ("getCaptcha" or "retrieveCode") and then by msg.what.
 */
package com.lanronia.PonderApp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.biz.CaptchaBiz;
import com.lanronia.PonderApp.biz.CodeBiz;
import com.lanronia.PonderApp.common.Utils;
import com.lanronia.PonderApp.special.AnimatedTabHostListener;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class ForgetPwdActivity extends Activity {
	/**
	 * The progress bar.
	 */
	@Bind(R.id.pb)
	ProgressBar pb;
	/**
	 * The phone number.
	 */
	@Bind(R.id.phone)
	EditText phone;
	/**
	 * The button for getting the captcha.
	 */
	@Bind(R.id.get_captcha)
	TextView getCaptcha;
	/**
	 * The captcha number.
	 */
	@Bind(R.id.captcha)
	EditText captcha;
	/**
	 * The new code.
	 */
	@Bind(R.id.new_code)
	EditText newCode;
	/**
	 * The repeat code
	 */
	@Bind(R.id.repeat_code)
	EditText repeatCode;
	/**
	 * The result title.
	 */
	@Bind(R.id.result_title)
	TextView resultTitle;
	/**
	 * The result image.
	 */
	@Bind(R.id.result_img)
	ImageView resultImg;
	/**
	 * The result text.
	 */
	@Bind(R.id.result_text)
	TextView resultText;
	/**
	 * The result button.
	 */
	@Bind(R.id.result_button)
	Button resultButton;
	/**
	 * The tab host.
	 */
	TabHost tabHost;
	
	/**
	 * Count down time.
	 */
	private int mlCount = 60;
	/**
	 * 获取短信倒数的触发任务
	 */
	private TimerTask task = null;
	/**
	 * 获取短信倒数的定时器
	 */
	private Timer timer = null;
	/**
	 * 倒数的消息码.
	 */
	final int START_TIMER = 2016;
	/**
	 * The handler.
	 */
	private Handler myHandler = new Handler() {
		// The Handler is created with the activity, so both business replies and timer ticks reach
		// the views here; each block below checks independently, so one message may match more
		// than one.
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// Captcha replies: on either error code the countdown is stopped and the button
			// re-enabled so the user can ask again; code 5 shows the text carried in the reply,
			// code 1 a fixed message.
			if (data.getString("getCaptcha") != null) {
				switch (msg.what) {
				case 1:
					Utils.showToast(ForgetPwdActivity.this
							.getString(R.string.captcha_error));
					iniCaptchaButton();
					break;
				case 5:
					Utils.showToast(data.getString("getCaptcha"));
					iniCaptchaButton();
					break;
				}
			}
			// Password-reset replies; codes 2 and 3 only toggle the progress bar around the
			// request.
			if (data.getString("retrieveCode") != null) {
				switch (msg.what) {
				// correct
				case 0:
					resultImg.setImageDrawable(getResources().getDrawable(
							R.drawable.success));
					resultText.setText(getString(R.string.success));
					// result() checks this label, and anything other than button_back makes the
					// result button close the screen.
					resultButton
							.setText(getString(R.string.login_login));
					tabHost.setCurrentTab(1);
					break;
				case 1:
				case 5:
					resultImg.setImageDrawable(getResources().getDrawable(
							R.drawable.fail));
					resultText.setText(msg.what == 5 ? data
							.getString("retrieveCode") : ForgetPwdActivity.this
							.getString(R.string.failed));
					// Makes result() switch back to tab 0 so the user can correct the form and
					// retry.
					resultButton.setText(getString(R.string.button_back));
					tabHost.setCurrentTab(1);
					break;
				// show progress dialog
				case 2:
					pb.setVisibility(View.VISIBLE);
					break;
				// close progress dialog
				case 3:
					pb.setVisibility(View.GONE);
					break;
				}
			}
			// Countdown tick: starting from 60, the first 60 ticks show 60 down to 1, and the 61st
			// sees 0 and resets the button.
			if (msg.what == START_TIMER) {
				if (mlCount == 0) {
					iniCaptchaButton();
					// Overrides the default label that iniCaptchaButton just set.
					getCaptcha.setText(getString(R.string.resend_captcha));
					// 删除未被执行的消息
					removeMessages(msg.what);
				} else {
					getCaptcha.setText(mlCount + " "
							+ getString(R.string.second));
					mlCount--;
				}
			}
		}
	};
	/**
	 * The phone pattern.
	 */
	private final String PHONE_PATTERN = "^1[3-8][0-9]{9}$";
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_code);
		// The TabHost is not bound by ButterKnife, so it is looked up here; setContentView must
		// come first for this lookup and for bind to find the views.
		tabHost = (TabHost) this.findViewById(R.id.TabHost);
		initTabHost();
		ButterKnife.bind(this);
		// Bound fields stay null until ButterKnife.bind runs, so this has to follow it.
		resultTitle.setText(getString(R.string.edit_hint));
	}
	
	/**
	 * On click back.
	 */
	@OnClick(R.id.back)
	void back() {
		finish();
	}

	/**
	 * On click get captcha button.
	 */
	@OnClick(R.id.get_captcha)
	void getCaptcha() {
		// check phone
		if (phone.getText().toString().trim().equals("")) {
			// The empty check trims, but the pattern below tests the untrimmed text, so a number
			// with surrounding spaces passes here and fails next.
			Utils.showToast(getString(R.string.edit_phone_phone_hint));
			return;
		}
		// correct format
		if (!Pattern.matches(PHONE_PATTERN, phone.getText().toString())) {
			// PHONE_PATTERN needs exactly 11 digits, a leading 1 and a second digit from 3 to 8; a
			// number starting "12" or one with 10 digits is rejected.
			Utils.showToast(getString(R.string.edit_phone_correct_phone_hint));
			return;
		}
		// countDown runs right after the request is sent, without waiting for the reply; an error
		// reply later cancels it through iniCaptchaButton.
		CaptchaBiz.getCaptcha(myHandler, phone.getText().toString(), true);
		// begin count down
		countDown();
	}
	
	/**
	 * On click OK button.
	 * @param view
	 */
	@OnClick(R.id.ok)
	void ok(View view) {
		// validate() already shows a toast for the first failing field, so nothing more is needed
		// here.
		if(!validate()) {
			return;
		}
		//close keyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Uses the clicked button's window token to hide the soft keyboard before the request
		// starts.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		HashMap<String, String> params = new HashMap<String, String>();
		// The repeat field is only checked locally and is not sent.
		params.put("mobile", phone.getText().toString());
		params.put("verifyCode", captcha.getText().toString());
		params.put("newpassword", newCode.getText().toString());
		CodeBiz.retrieveCode(myHandler, params, false);
	}
	
	/**
	 * On click result button
	 */
	@OnClick(R.id.result_button)
	void result() {
		// Chooses the action by comparing the button's current text with button_back, which the
		// Handler sets on failure.
		if(resultButton.getText().toString().equals(getString(R.string.button_back))) {
			tabHost.setCurrentTab(0);
		} else {
			finish();
		}
	}

	/**
	 * Initialize the tab host..
	 */
	private void initTabHost() {
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("tab_1").setContent(R.id.tab1)
				.setIndicator("TAB1", null));
		tabHost.addTab(tabHost.newTabSpec("tab_2").setContent(R.id.tab2)
				.setIndicator("TAB2", null));
		tabHost.setOnTabChangedListener(new AnimatedTabHostListener(tabHost));
	}

	/**
	 * Count down.
	 */
	private void countDown() {
		// Task and timer are created lazily and nulled by iniCaptchaButton; a cancelled TimerTask
		// cannot be scheduled again, so each countdown needs a new one.
		if (task == null) {
			task = new TimerTask() {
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
			timer = new Timer(true);
		}
		// The enabled state guards against a second schedule while a countdown runs; mlCount
		// restarts at 60 for each new countdown.
		if (getCaptcha.isEnabled()) {
			getCaptcha.setEnabled(false);
			mlCount = 60;
			// First tick after one second, then one per second; each tick only posts a message so
			// the view work happens in the Handler.
			timer.schedule(task, 1000, 1000);
		}
	}
	
	/**
	 * Initialize the captcha button.
	 */
	private void iniCaptchaButton() {
		// 取消短信验证按钮的倒数
		getCaptcha.setText(getString(R.string.get_captcha));
		getCaptcha.setEnabled(true);
		if (task != null) {
			// Both task and timer are cancelled and dropped so the next countdown() builds fresh
			// ones.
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
	 * Validation
	 * @return
	 */
	private boolean validate() {
		//phone is empty
		if(phone.getText().toString().trim().equals("")) {
			Utils.showToast(getString(R.string.forget_code_phone_hint));
			return false;
		}
		//phone is in correct format
		if(!Pattern.matches(PHONE_PATTERN, phone.getText().toString())) {
			Utils.showToast(getString(R.string.edit_phone_correct_phone_hint));
			return false;
		}
		//captcha is empty
		if(captcha.getText().toString().trim().equals("")) {
			Utils.showToast(getString(R.string.captcha_hint));
			return false;
		}
		//new code is empty
		if(newCode.getText().toString().equals("")) {
			// Unlike the phone and captcha checks this is not trimmed, so a password of spaces
			// counts as non-empty.
			Utils.showToast(getString(R.string.login_hint_code));
			return false;
		}
		//new code length 6-20
		if((newCode.getText().toString().length()<6) || (newCode.getText().toString().length()>20)) {
			// Length must be 6 to 20 inclusive: 5 or 21 characters fail, 6 and 20 pass.
			Utils.showToast(getString(R.string.register_code_check_hint));
			return false;
		}
		//repeat code is empty
		if(repeatCode.getText().toString().equals("")) {
			Utils.showToast(getString(R.string.register_repeat_code));
			return false;
		}
		//new equals repeat
		if(!newCode.getText().toString().equals(repeatCode.getText().toString())) {
			// Compared exactly, with case and whitespace significant.
			Utils.showToast(getString(R.string.differ_password));
			return false;
		}
		return true;
	}

}
