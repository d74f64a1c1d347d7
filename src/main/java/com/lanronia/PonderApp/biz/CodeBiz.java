/*
 * Changes or recovers a password by posting caller-built parameters to the update endpoint when
 * isEdit is true, or to the recovery endpoint otherwise. Success yields an empty string, a server
 * error yields Message.showMsg of its retCode, and unreadable JSON yields the localized failure
 * text.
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

public class CodeBiz {
	
	private static final String url_get_code = "/api/v1/user/passwordRecovery.jhtml";
	private static final String url_edit_code = "/front/updatePwd.jhtml";
	
	/**
	 * 修改密码 或者 找回密码
	 * */
	public static void retrieveCode(final Handler handler, HashMap<String, String> map, boolean isEdit) {
		// The map is sent as is, so its keys must already match what the chosen endpoint expects.
		HttpUtil.post(isEdit?url_edit_code:url_get_code, new RequestParams(map), new MyJsonHttpResponseHandler(handler, "retrieveCode") {

			@Override
			protected String doSuccess(JSONObject resposne) {
				try {
					if (!resposne.getBoolean("IsError")) {
						return "";
					}else {
						return Message.showMsg(resposne.optString("retCode"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return MyApplication.getInstance().getContext().getString(R.string.failed);
				}
			}
		});
	}
}
