/*
 * Logs a user in over HTTP, holds the logged-in user in the static fields of User, and mirrors
 * those fields into the private "login_user" preferences file. login reads User.loginId and
 * User.pwd at call time, so those must be set first. On a reply without an error it passes the
 * "Data" object to User.getInstance and then persists the fields. loginOut detaches the client's
 * cookie store, passes null to User.getInstance and saves whatever the fields then hold, and
 * iniLoginUser loads them back. A separate "last_station" file keeps one station code per order
 * mode.
 */
package com.lanronia.PonderApp.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.bean.MyJsonHttpResponseHandler;
import com.lanronia.PonderApp.bean.User;
import com.lanronia.PonderApp.common.HttpUtil;
import com.lanronia.PonderApp.common.MyApplication;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBiz {

	private static final String url="/front/login.jhtml";
	
	public static void login(Handler handler){
		Map<String, String> map=new HashMap<String, String>();
		map.put("params.userid", User.loginId);
		map.put("params.password", User.pwd);
		// The reply goes to the caller's handler tagged "login"; doSuccess returns "" for success
		// and message text otherwise.
		HttpUtil.post(url, new RequestParams(map), new MyJsonHttpResponseHandler(handler,"login"){
			@Override
			protected String doSuccess(JSONObject response) {
				try {
					// getBoolean throws if "IsError" is missing or not a boolean, so such a reply
					// falls through to the fetch-failure string below.
					boolean hasError=response.getBoolean("IsError");
					if(hasError){
						// optString gives "" when retCode is absent, which Message.showMsg turns
						// into the generic failure text.
						return Message.showMsg(response.optString("retCode"));
					}
					// User must be rebuilt before saving, because saveLoginUser reads the static
					// User fields; swapping these two lines would persist the old values.
					User.getInstance(response.getJSONObject("Data"));
					LoginBiz.saveLoginUser();
					return "";
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return MyApplication.getInstance().getContext().getString(R.string.fail_to_fetch_data);
			}
		});
	}
	
	public static void loginOut(){
		HttpUtil.getClient().setCookieStore(null);
		User.getInstance(null);
		// Overwrites the saved login with the fields as they stand after the reset.
		LoginBiz.saveLoginUser();
	}
	
	/**
	 * Writes under the same five keys that iniLoginUser reads; commit writes synchronously before
	 * returning.
	 */
	private static void saveLoginUser(){
		Context mContext=MyApplication.getInstance().getContext();
		SharedPreferences preferences=mContext.
			    getSharedPreferences("login_user", mContext.MODE_PRIVATE);
		Editor editor=preferences.edit();
			editor.putString("loginid", User.loginId);
			editor.putString("userid", User.userId);
			editor.putString("username", User.userName);
			editor.putString("pwd", User.pwd);
			editor.putString("mobile", User.mobile);
			editor.commit();
	}
	
	public static void iniLoginUser(){
		Context mContext=MyApplication.getInstance().getContext();
		SharedPreferences preferences=mContext.
			    getSharedPreferences("login_user", mContext.MODE_PRIVATE);
			// Absent keys default to "", so a user never saved loads as all empty strings.
			User.loginId=preferences.getString("loginid", "");
			User.userId=preferences.getString("userid", "");
			User.userName=preferences.getString("username", "");
			User.pwd=preferences.getString("pwd", "");
		    User.mobile=preferences.getString("mobile", "");
	}
	
	public static String getLastStationCode(String orderMode){
		Context mContext=MyApplication.getInstance().getContext();
		SharedPreferences preferences=mContext.
			    getSharedPreferences("last_station", mContext.MODE_PRIVATE);
			// Each order mode is its own key; a mode with nothing saved yields "".
			return preferences.getString(orderMode, "");
	}
	
	public static void saveLatestStationCode(String orderMode,String stationCode){
		Context mContext=MyApplication.getInstance().getContext();
		SharedPreferences preferences=mContext.
			    getSharedPreferences("last_station", mContext.MODE_PRIVATE);
		Editor editor=preferences.edit();
			// One code per mode, so saving again replaces the earlier code.
			editor.putString(orderMode, stationCode);
			editor.commit();
	}
}
