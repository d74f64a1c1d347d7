/*
 * Asks the server to change the user's mobile number, sending the new number together with a
 * verification code, and reports to the caller's handler under the tag "editPhone". The reply
 * handler returns "" when IsError is false and the retCode message when it is true.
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

public class PhoneBiz {
	
	private final static String url_edit_phone = "/api/v1/user/updateMobile.jhtml";
	
	/**
	 * update mobile
	 */
	public static void editPhone(Handler handler, String newPhone, String code){
		Map<String, String> map = new HashMap<String, String>();
		map.put("params.mobile", newPhone);
		map.put("params.verifyCode", code);
		
		 HttpUtil.post(url_edit_phone, new RequestParams(map), new MyJsonHttpResponseHandler(
		 		handler, "editPhone") {
		 	@Override
		 	protected String doSuccess(JSONObject json) {
		 		try {
		 			// A missing or non-boolean IsError throws here and leads to the generic
		 			// "failed" string below.
		 			boolean error = json.getBoolean("IsError");
		 			if(!error){
		 				return "";
		 			}else{
		 				return Message.showMsg(json.optString("retCode"));
		 			}
		 		} catch (JSONException e) {
		 			e.printStackTrace();
		 		}
		 		return MyApplication.getInstance().getContext().getString(
		 				R.string.failed);
		 	}
		 });
		
	}
}
