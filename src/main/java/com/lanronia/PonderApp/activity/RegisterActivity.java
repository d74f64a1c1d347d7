/*
 * Runs a two-tab registration screen: tab 0 holds the form and tab 1 shows the outcome. Account
 * checks, captcha requests and the register call are handed to RegisterBiz and CaptchaBiz together
 * with myHandler. That handler receives their replies, tells them apart by which Bundle key is set
 * and by msg.what, and updates the views. A daemon Timer posts START_TIMER messages to the same
 * handler to drive a captcha resend countdown, which iniCaptchaButton stops. validate relies on
 * the state the account check leaves behind: checkImg, checkText and checkedUser.
 */
package com.lanronia.PonderApp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import butterknife.OnFocusChange;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.bean.Messages;
import com.lanronia.PonderApp.bean.User;
import com.lanronia.PonderApp.biz.CaptchaBiz;
import com.lanronia.PonderApp.biz.RegisterBiz;
import com.lanronia.PonderApp.common.Utils;
import com.lanronia.PonderApp.special.AnimatedTabHostListener;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class RegisterActivity extends Activity {
	@Bind(R.id.pb) ProgressBar pb;																//进度条
	@Bind(R.id.user) EditText user;																//用户账号
	@Bind(R.id.check_img) ImageView checkImg;													//检测是否通过的图标
	@Bind(R.id.check_text) TextView checkText;													//检测信息
	@Bind(R.id.nick_name) EditText nickName;													//昵称
	@Bind(R.id.phone) EditText phone;															//手机号码
	@Bind(R.id.get_captcha) TextView getCaptcha;												//获取验证码按钮
	@Bind(R.id.captcha) EditText captcha;														//验证码
	@Bind(R.id.code) EditText code;																//密码
	@Bind(R.id.repeat_code) EditText repeatCode;												//重复密码
	@Bind(R.id.result_title) TextView resultTitle;												//注册结果标题
	@Bind(R.id.result_img) ImageView resultImg;													//注册结果图片
	@Bind(R.id.result_text) TextView resultText;												//注册结果提示信息
	@Bind(R.id.result_button) Button resultButton;												//结束按钮
	TabHost tabHost;																			//页面选项卡
	/**
	 * Seconds left before the captcha can be requested again. countDown resets it to 60, and each
	 * tick shows and then decrements it, so the button reads 60 down to 1 and the tick that finds
	 * 0 re-enables the button.
	 */
	private int mlCount =60;//时间																
	private TimerTask task = null;																
	private Timer timer = null;																	
	private String checkedUser;																	// the account the last check was sent for
	/**
	 * This value is only used as msg.what for timer ticks, which carry no Bundle keys, so the
	 * key-based branches ignore them.
	 */
	final int START_TIMER =2016;
	
	private Handler myHandler = new Handler()													//数据处理句柄
	{
		// Three reply kinds arrive here, each marked by a non-null string under its own key; a
		// fourth kind, timer ticks, is recognised by msg.what alone. A START_TIMER message has an
		// empty Bundle, so every getString check returns null for it. For captcha replies, codes 5
		// and 1 show a toast and restore the button, while any other code leaves the countdown
		// running.
		public void handleMessage(Message msg)
		{
			Bundle data = msg.getData();
			if(data.getString("getCaptcha")!=null)												//获取验证码结果
			{
				switch(msg.what)
				{
				case 5:																			//获取验证码出错
				Utils.showToast(data.getString("getCaptcha"));															
				iniCaptchaButton();
				break;
				case 1:																			//获取验证码失败
					Utils.showToast(RegisterActivity.this.getString(R.string.captcha_error));											
					iniCaptchaButton();
					break;
				}				
			}
			// A passed check shows the pass icon and hides checkText; a failed one shows
			// checkText. validate reads these two visibilities to decide whether registration may
			// go ahead.
			if(data.getString("checkUserId")!=null)												//检查用户名结果
			{		
				switch(msg.what)
				{
				case 0:																			//检查成功
					checkImg.setImageDrawable(getResources().getDrawable(R.drawable.pass_up));	
					checkImg.setVisibility(View.VISIBLE);										
					checkText.setText("");														
					checkText.setVisibility(View.GONE);											
					break;
				case 1:																			//检查失败
				case 5:
					checkImg.setImageDrawable(getResources().getDrawable(R.drawable.refuse_up));
					checkImg.setVisibility(View.VISIBLE);										
					// Code 5 shows the text that came back under the key itself; code 1 shows a
					// fixed local string.
					checkText.setText(msg.what==5?data.getString("checkUserId"):getString(R.string.register_user_check_error));
					checkText.setVisibility(View.VISIBLE);
				break;
				}				
			}
			if(data.getString("register")!=null)												//注册结果
			{
				switch(msg.what)
				{
				// The entered account and password are copied into User's static fields before the
				// result tab is shown. The button text set here is what result later compares
				// against.
				case 0:																			//注册成功
					User.userId = user.getText().toString();										
					User.pwd = code.getText().toString();										
					resultImg.setImageDrawable(getResources().getDrawable(R.drawable.success));	
					resultText.setText(getString(R.string.success));							
					resultButton.setText(RegisterActivity.this.getString(R.string.login_login));											
					tabHost.setCurrentTab(1);													
					break;
				case 1 :																		//注册失败
				case 5:
					resultImg.setImageDrawable(getResources().getDrawable(R.drawable.fail));	
					resultText.setText(msg.what==5?data.getString("register"):getString(R.string.failed));
					resultButton.setText(getString(R.string.button_back));											
					tabHost.setCurrentTab(1);													
					break;
				// Codes 2 and 3 only toggle the progress bar around the request and leave the tab
				// unchanged.
				case 2 :
					pb.setVisibility(View.VISIBLE);
					break;
				case 3 : 
					pb.setVisibility(View.GONE);
					break;
				}				
			}
			// The zero case resets the button, then overrides its text with the resend label. It
			// also drops any queued ticks left in the handler.
			if(msg.what ==START_TIMER){					
				if(mlCount==0){									
					iniCaptchaButton();														
					getCaptcha.setText(getString(R.string.resend_captcha));
					removeMessages(msg.what);						
					
				}else{																		
					getCaptcha.setText(mlCount+" "+RegisterActivity.this.getString(R.string.second));
					mlCount--;
				}}
		}
	};
	/**
	 * Accepts exactly 11 digits: a 1, then 3 through 8, then nine more digits. For example,
	 * 13812345678 passes, while 12812345678 and 1381234567 fail.
	 */
	private final String PHONE_PATTERN = "^1[3-8][0-9]{9}$";									//手机检测表达式
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// tabHost is looked up and its two tabs are set up before binding; the handler switches
		// between those tabs when results arrive.
		tabHost = (TabHost) findViewById(R.id.TabHost);
		initTabHost();
		ButterKnife.bind(this);
	}


	@OnClick(R.id.back) void back()																//返回按钮
	{
		finish();
	}
	/**
	 * An empty account is rejected locally with no request sent; in that case checkedUser keeps
	 * its earlier value.
	 */
	@OnFocusChange(R.id.user) void focusChange(View view,boolean hasFocus)
	{
		if(!hasFocus)																			//失去焦点时检查用户账号合法性
		{
			if(user.getText().toString().trim().equals(""))										
			{
				checkImg.setImageDrawable(getResources().getDrawable(R.drawable.refuse_up));	
				checkImg.setVisibility(View.VISIBLE);											
				checkText.setText(getString(R.string.login_hint_user));											
				checkText.setVisibility(View.VISIBLE);											
				return;
			}
			// The account text is recorded when the check is sent, so validate can tell whether it
			// was changed after this check.
			checkedUser = user.getText().toString();
			RegisterBiz.checkUserId(myHandler, user.getText().toString());				
		}
	}
	@OnClick(R.id.get_captcha) void getCaptcha()
	{
		if(phone.getText().toString().trim().equals(""))										
		{
			Utils.showToast(getString(R.string.edit_phone_phone_hint));										
			return;
		}
		if(!Pattern.matches(PHONE_PATTERN, phone.getText().toString()))							
		{
			Utils.showToast(getString(R.string.edit_phone_correct_phone_hint));								
			return;
		}
		// The countdown starts as soon as the request is sent, without waiting for the reply; an
		// error reply then resets the button early through iniCaptchaButton.
		CaptchaBiz.getCaptcha(myHandler, phone.getText().toString(), false);				
		countDown();
	}
	@OnClick(R.id.register) void register(View view)
	{
		
		if(!validate())																			//合法性检查
			return;
		InputMethodManager inm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		inm.hideSoftInputFromWindow(view.getWindowToken(), 0);									
		// These keys are the parameter names passed to RegisterBiz.register. The repeated password
		// is only compared locally and is not sent.
		HashMap<String,String> registerInfo = new HashMap<String,String>();						//数据提交
		registerInfo.put("member.userid",user.getText().toString());							
		registerInfo.put("member.username", nickName.getText().toString());						
		registerInfo.put("member.mobile", phone.getText().toString());							
		registerInfo.put("params.verifyCode", captcha.getText().toString());					
		registerInfo.put("member.password", code.getText().toString());							
		RegisterBiz.register(myHandler, registerInfo);											
	}
	@OnClick(R.id.result_button) void result()													
	{
		// The button text records the outcome: the failure branch set it to button_back, so a
		// match returns to the form tab. Any other text means success.
		if(resultButton.getText().toString().equals(RegisterActivity.this.getString(R.string.button_back)))	//判断注册结果
			tabHost.setCurrentTab(0);															//注册失败返回注册页面
		else
		{
			// Result code REGISTER_SUCCESS is what the calling login screen must match on to know
			// registration succeeded.
			this.setResult(Messages.REGISTER_SUCCESS, new Intent());												//注册成功向登陆页返回数据
			this.finish();			
		}			
	}

	/**
	 * Tab index 0 shows R.id.tab1, the form, and index 1 shows R.id.tab2, the result; the handler
	 * and result() rely on these indexes.
	 */
	private void initTabHost()																	//切换页面
	{
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("tab_1")												
				.setContent(R.id.tab1)
                .setIndicator("TAB1",null));
		tabHost.addTab(tabHost.newTabSpec("tab_2")
				.setContent(R.id.tab2)
                .setIndicator("TAB2",null));  
		tabHost.setOnTabChangedListener(new AnimatedTabHostListener(tabHost));					//设置切换动画
	}
	@Override
	protected void onDestroy()
	{
		// the countdown stops with the screen
		if(timer!=null)
			timer.cancel();
		super.onDestroy();
	}
	/**
	 * task and timer are created lazily and set back to null by iniCaptchaButton, so each
	 * countdown gets a new pair. Scheduling only happens while the button is enabled, and the
	 * button is then disabled. Ticks fire every second, starting one second after the call.
	 */
	private void countDown()																	//倒计时
	{
		if (task == null) {																		
			task = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();											
					message.what = START_TIMER;													
					myHandler.sendMessage(message);												
				}
			};}
	
		if(timer == null){																		
			timer = new Timer(true);}
	
		if(getCaptcha.isEnabled()){																
			getCaptcha.setEnabled(false);														
			mlCount=60;																			
			timer.schedule(task,1000,1000);														
		}										
	}
	/**
	 * Restores the captcha button label and re-enables it, then cancels and drops the task and
	 * timer so countDown builds new ones next time.
	 */
	private void iniCaptchaButton()
	{
		getCaptcha.setText(getString(R.string.get_captcha));															
		getCaptcha.setEnabled(true);															
		if(task!=null)																			
		{
			task.cancel();
			task=null;																			
		}
		if(timer!=null){																		
			timer.cancel();
			timer.purge();
			timer = null;}
	}
	private boolean validate()																	
	{
		if(user.getText().toString().trim().equals(""))											
		{
			Utils.showToast(getString(R.string.register_user_check_result));											
			return false;
		}
		// an account edited since its check counts as unchecked
		if(checkImg.getVisibility()==View.GONE || !user.getText().toString().equals(checkedUser))
		{
			Utils.showToast(getString(R.string.register_user_check_error));											
			return false;
		}
		// checkText is visible only after a failed or empty-account check, so the account must be
		// changed and checked again.
		if(checkText.getVisibility()==View.VISIBLE)												
		{
			Utils.showToast(getString(R.string.register_user_change));											
			return false;
		}
		if(nickName.getText().toString().trim().equals(""))										
		{
			Utils.showToast(getString(R.string.register_user_nickname));											
			return false;
		}
		if(phone.getText().toString().trim().equals(""))										
		{
			Utils.showToast(getString(R.string.edit_phone_phone_hint));											
			return false;
		}
		if(!Pattern.matches(PHONE_PATTERN, phone.getText().toString()))							
		{
			Utils.showToast(getString(R.string.edit_phone_correct_phone_hint));											
			return false;
		}
		if(captcha.getText().toString().trim().equals(""))										
		{
			Utils.showToast(getString(R.string.captcha_hint));											
			return false;
		}
		if(code.getText().toString().equals(""))												
		{
			Utils.showToast(getString(R.string.login_hint_code));											
			return false;
		}
		// The password must be 6 to 20 characters inclusive: length 5 or 21 is rejected.
		if(code.getText().toString().length()<6||code.getText().toString().length()>20)			
		{
			Utils.showToast(getString(R.string.register_code_check_hint));											
			return false;
		}
		if(repeatCode.getText().toString().equals(""))											
		{
			Utils.showToast(getString(R.string.register_repeat_code));											
			return false;
		}
		if(!code.getText().toString().equals(repeatCode.getText().toString()))					
		{
			Utils.showToast(getString(R.string.differ_password));											
			return false;
		}
		return true;
	}
}
