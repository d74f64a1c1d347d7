/*
 * Reads and saves a user's per-station push notification switches through the server and caches
 * them in configMap keyed by station code. queryConfig fills the cache from the server, while
 * saveConfig sends new switches and caches them only after the server accepts them. getConfig
 * returns the entry for the current station, or null until one has been fetched or saved.
 */
package com.lanronia.PonderApp.biz;

import android.os.Handler;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.bean.MyJsonHttpResponseHandler;
import com.lanronia.PonderApp.bean.Station;
import com.lanronia.PonderApp.bean.User;
import com.lanronia.PonderApp.common.HttpUtil;
import com.lanronia.PonderApp.common.MyApplication;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录推送信息
 * */
public class JPushBiz {
	
	private static final String url_save_config = "/app/pushJgtsConfig/savePushJgtsConfig.jhtml";
	private static final String url_get_config = "/app/pushJgtsConfig/getPushJgtsConfig.jhtml";
	
	/**
	 * Keys are read from Station.stationcode when each reply arrives, so switching station while a
	 * request runs files the result under the new code.
	 */
	public static Map<String, JPushConfig> configMap = new HashMap<String, JPushBiz.JPushConfig>(0);
	
	public static void init() {
		configMap.clear();
	}
	
	public static JPushConfig getConfig() {
		return configMap.get(Station.stationcode);
	}
	
	public static void queryConfig(final Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("params.userid", User.userId);
		map.put("params.stationcode",Station.stationcode);
		HttpUtil.post(url_get_config, new RequestParams(map),new MyJsonHttpResponseHandler(handler, "getConfig") {

			@Override
			protected String doSuccess(JSONObject resposne) {
				try {
					if (!resposne.getBoolean("IsError")) {
						JSONObject data = resposne.getJSONObject("Data");
						JPushConfig config = new JPushConfig();
						// Any nonzero flag means on; a missing flag key throws and returns the
						// localized failure text.
						config.setOpenPonder(data.getInt("ponderFlag")==0?false:true);
						config.setOpenNoPonder(data.getInt("noponderFlag")==0?false:true);
						config.setOpenJournal(data.getInt("journalFlag")==0?false:true);
						
						configMap.put(Station.stationcode, config);
						return "";
					}else {
						// getString throws when Message is absent, which then returns the failure
						// text; saveConfig uses optString instead.
						return resposne.getString("Message");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return MyApplication.getInstance().getContext().getString(R.string.failed);
				}
				
			}
		} );
	}
	
	public static void saveConfig(final JPushConfig config, final Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("params.userid", User.userId);
		map.put("params.stationcode",Station.stationcode);
		// Booleans go out as "1" or "0", the form queryConfig reads back.
		map.put("params.ponderFlag",config.isOpenPonder?"1":"0");
		map.put("params.noponderFlag",config.isOpenNoPonder?"1":"0");
		map.put("params.journalFlag",config.isOpenJournal?"1":"0");
		HttpUtil.post(url_save_config, new RequestParams(map), new MyJsonHttpResponseHandler(handler, "saveConfig") {

			@Override
			protected String doSuccess(JSONObject resposne) {
				try {
					if (!resposne.getBoolean("IsError")) {
						// Caches the caller's own object, so later changes to it also change the
						// cached entry.
						configMap.put(Station.stationcode, config);
						return "";
					}else {
						return resposne.optString("Message");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return MyApplication.getInstance().getContext().getString(R.string.failed);
				}
			}
		});
	}
	//是否开启极光推送
	public static class JPushConfig {
		/**
		 * All three switches default to false for a new instance.
		 */
		private boolean isOpenPonder;
		private boolean isOpenNoPonder;
		private boolean isOpenJournal;
		
		public boolean isOpenNoPonder() {
			return isOpenNoPonder;
		}
		public void setOpenNoPonder(boolean isOpenNoPonder) {
			this.isOpenNoPonder = isOpenNoPonder;
		}
		public boolean isOpenPonder() {
			return isOpenPonder;
		}
		public void setOpenPonder(boolean isOpenPonder) {
			this.isOpenPonder = isOpenPonder;
		}
		public boolean isOpenJournal() {
			return isOpenJournal;
		}
		public void setOpenJournal(boolean isOpenJournal) {
			this.isOpenJournal = isOpenJournal;
		}
		
	}
}
