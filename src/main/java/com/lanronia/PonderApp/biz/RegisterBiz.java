/*
 * Runs the two registration calls: one asks the server whether a user id is already taken, and one
 * submits the registration. Both post form parameters and report to the caller's handler, tagged
 * "checkUserId" or "register". Each reads the reply the same way: "" for success, the retCode
 * message when IsError is true, and a fallback string when IsError can't be read.
 */
package com.lanronia.PonderApp.biz;

import android.os.Handler;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.bean.MyJsonHttpResponseHandler;
import com.lanronia.PonderApp.common.HttpUtil;
import com.lanronia.PonderApp.common.MyApplication;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterBiz {

	// 用户注册信息查重
	private static final String url_check = "/front/checkSameUserid.jhtml";

	public static void checkUserId(Handler handler, String userId) {
		Map<String, String> map = new HashMap<String, String>();
		// The field name has no "params." prefix, unlike the ones login and editPhone send.
		map.put("userid", userId);
		HttpUtil.post(url_check, new RequestParams(map),
				new MyJsonHttpResponseHandler(handler, "checkUserId") {
					@Override
					protected String doSuccess(JSONObject response) {
						try {
							boolean hasError = response.getBoolean("IsError");
							if (hasError) {
								return Message.showMsg(response.optString("retCode"));
							}
							return "";
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// This fallback is specific to the duplicate check, while register falls
						// back to the generic "failed" string.
						return MyApplication.getInstance().getContext()
								.getString(R.string.register_user_check_error);
					}
				});
	}

	// 用户注册
	private static final String url_reg = "/front/doRegist.jhtml";

	/**
	 * The caller's map is sent as it is, so its keys must already be the field names the server
	 * expects.
	 */
	public static void register(Handler handler, HashMap<String, String> map) {
		HttpUtil.post(url_reg, new RequestParams(map),
				new MyJsonHttpResponseHandler(handler, "register") {
					@Override
					protected String doSuccess(JSONObject response) {
						try {
							boolean hasError = response.getBoolean("IsError");
							if (!hasError) {
								return "";
							}else{
								return Message.showMsg(response.optString("retCode"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return MyApplication.getInstance().getContext()
								.getString(R.string.failed);
					}
				});
	}

}
