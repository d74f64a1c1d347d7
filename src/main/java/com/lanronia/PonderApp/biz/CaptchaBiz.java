/*
 * Requests a verification code for a phone number, posting to the password-recovery endpoint when
 * isForRetrieve is true and to the general one otherwise. The reply handler returns an empty
 * string on success, the Message.showMsg text for the server's retCode on error, or a localized
 * captcha error when the JSON can't be read.
 */
package com.lanronia.PonderApp.biz;

import android.os.Handler;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.bean.MyJsonHttpResponseHandler;
import com.lanronia.PonderApp.common.HttpUtil;
import com.lanronia.PonderApp.common.MyApplication;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaBiz {
	
	private static final String url = "/api/v1/user/getVerifyCode.jhtml";
	private static final String url_retrieve = "/api/v1/user/getVerifyCodeRP.jhtml";
	/**
	 * 获取验证码
	 * */
	public static void getCaptcha(final Handler handler, String phone, boolean isForRetrieve) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("params.phonenumber", phone);
		map.put("params.captcha", "12345");
		HttpUtil.post(isForRetrieve?url_retrieve:url, new RequestParams(map), 
				new MyJsonHttpResponseHandler(handler, "getCaptcha") {

					@Override
					protected String doSuccess(JSONObject response) {
						try {
							if (!response.getBoolean("IsError")) {
								return "";
							} else {
								return Message.showMsg(response.optString("retCode"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return MyApplication.getInstance().getContext().getString(R.string.captcha_error);
						}
					}
				});
	}

}
