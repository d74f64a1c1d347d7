/*
 * Wraps the station endpoints and keeps the results in shared static state that later calls read
 * back. getStationList fills stationList and nameList and picks the current station in Station.
 * getStationUsers, operateStationUsers, getStationInfo and unBindStation send the selected
 * Station.stationcode, so they assume a station has already been picked. Each request posts
 * through HttpUtil with a MyJsonHttpResponseHandler, whose doSuccess returns an empty string on
 * success and a message string otherwise. operateStationUsers uses positions in stationUsers, so
 * getStationUsers must have filled that list first.
 */
package com.lanronia.PonderApp.biz;

import android.os.Handler;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.bean.MyJsonHttpResponseHandler;
import com.lanronia.PonderApp.bean.Station;
import com.lanronia.PonderApp.bean.StationExtInfo;
import com.lanronia.PonderApp.bean.StationUser;
import com.lanronia.PonderApp.bean.StationUserComparator;
import com.lanronia.PonderApp.bean.User;
import com.lanronia.PonderApp.common.HttpUtil;
import com.lanronia.PonderApp.common.MyApplication;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationBiz {
	/**
	 * Raw station entries from the last list or unbind response; unBindStation reads it, so it
	 * must be non-null by then.
	 */
	public static JSONArray stationList;
	/**
	 * Station names kept in the same order as stationList, so index i names entry i.
	 */
	public static String[] nameList;
	
	/**
	 * Members of the current station, kept sorted by StationUserComparator after every change.
	 */
	public static List<StationUser> stationUsers = new ArrayList<StationUser>();
	
	private static final String url_station_list = "/front/getStationList.jhtml";
	private static final String url_station_info = "/api/v1/station/getStations.jhtml";
	private static final String url_station_info_update = "/api/v1/station/updateStations.jhtml";
	private static final String url_station_users = "/api/v1/station/queryMemberstation.jhtml";
	private static final String url_station_users_operate = "/api/v1/station/setStationUser.jhtml";
	private static final String url_bind_station = "/front/bindStation.jhtml";
	
	/**
	 * Drops the cached station data so the next getStationList starts empty.
	 */
	public static void init(){
		stationList=null; nameList=null;
		stationUsers.clear();
	}

	public static void getStationList(final Handler handler) {
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("params.userid", User.userId);
		HttpUtil.post(url_station_list, new RequestParams(params), new MyJsonHttpResponseHandler(handler, "getStationList") {
			
			@Override
			protected String doSuccess(JSONArray arr) {
				try {
					// An empty response returns success but leaves the previous stationList and
					// nameList as they were.
					if(arr.length()==0)return "";
					stationList = arr;
					// With no code in memory, the code saved for this user at last login is tried.
					if(Station.stationcode.isEmpty()){
						Station.stationcode = LoginBiz.getLastStationCode(User.userId);
					}
					// A code that no entry matches (a station the user no longer has) counts as
					// none known.
					boolean known = false;
					for (int i = 0; i < arr.length(); i++) {
						known |= arr.getJSONObject(i).getString("stationcode").equals(Station.stationcode);
					}
					if(!known) Station.stationcode = "";
					if(stationList.length()>0){
						nameList = new String[arr.length()];
						for (int i = 0; i < arr.length(); i++) {
							nameList[i] = arr.getJSONObject(i).getString("stationname");
							// With no known code, every pass selects entry 0, so the first station
							// becomes current. Otherwise only the matching entry is selected: for
							// codes [A, B, C] and a saved code B, index becomes 1.
							if(Station.stationcode.isEmpty()){
								Station.getInstance(arr.getJSONObject(0));
								Station.index = 0;
							}else if(arr.getJSONObject(i).getString("stationcode").equals(Station.stationcode)){
								Station.getInstance(arr.getJSONObject(i));
								Station.index = i;
							}
						}
					}
					return "";
				} catch (JSONException e) {
					e.printStackTrace();
					return errorStr();
				}
			}
		});
	}
	
	public static void getStationUsers(final Handler handler) {
		// The list is emptied before the request, so it stays empty until the response arrives and
		// stays empty if the request fails.
		stationUsers.clear();
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("params.stationcode", Station.stationcode);
		HttpUtil.post(url_station_users, new RequestParams(params), new MyJsonHttpResponseHandler(handler, "getStationUsers") {
			@Override
			protected String doSuccess(JSONObject object) {
				try {
					JSONArray rows = object.getJSONArray("Rows");
					for (int i = 0; i < rows.length(); i++) {
						stationUsers.add(new StationUser(rows.getJSONObject(i)));
					}
					// Rows are appended in server order and then sorted, so positions in the list
					// follow the comparator and not the response.
					Collections.sort(stationUsers, new StationUserComparator());
					return "";
				} catch (JSONException e) {
					e.printStackTrace();
					return errorStr();
				}
			}
		});
	}
	
	/**
	 * 
	 * @param handler
	 * @param operateType 1 通过；2 拒绝；3 删除；
	 */
	public static void operateStationUsers(final Handler handler, final int userIndex, final int operateType) {
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("params.stationcode", Station.stationcode);
		// userIndex is a position in the sorted stationUsers list, and the callback uses the same
		// index later, so the list must not be reordered or refilled while the request is pending.
		params.put("params.userid", stationUsers.get(userIndex).getUserid());
		params.put("params.settype", String.valueOf(operateType));
		HttpUtil.post(url_station_users_operate, new RequestParams(params), new MyJsonHttpResponseHandler(handler, "operateStationUsers") {
			@Override
			protected String doSuccess(JSONObject object) {
				try {
					boolean isError = object.getBoolean("IsError");
					if(!isError){
						switch (operateType) {
						case 1:
						case 2:
							// The new status is 2 minus the type: type 1 gives status 1 and type 2
							// gives status 0.
							stationUsers.get(userIndex).setStatus(2-operateType);
							break;
						case 3:
							// Type 3 removes the member locally only after the server reports no
							// error.
							stationUsers.remove(stationUsers.get(userIndex));
							break;
						default:
							break;
						}
						// A status change can move the member, so any index held by a caller is
						// stale after this re-sort.
						Collections.sort(stationUsers, new StationUserComparator());
						return "";
					}else{
						return MyApplication.getInstance().getContext().getString(R.string.failed);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return MyApplication.getInstance().getContext().getString(R.string.failed);
				}
			}
		});
	}
	
	public static void getStationInfo(final Handler handler) {
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("params.userid", User.userId);
		params.put("params.stationcode", Station.stationcode);
		HttpUtil.post(url_station_info, new RequestParams(params), new MyJsonHttpResponseHandler(handler, "getStationInfo") {
			@Override
			protected String doSuccess(JSONObject object) {
				try {
					if(object!=null && !object.getBoolean("IsError")){
						// On success the extended info and the expiry date are both replaced. On
						// an error reply both are reset to empty in the else branch.
						StationExtInfo.getInstance(object.getJSONObject("Data").getJSONObject("StationExt"));
						// Only the first ten characters of expiredate are kept.
						Station.expiredate = object.getJSONObject("Data").getJSONObject("Stations").getString("expiredate").substring(0,10);
						return "";
					}else{
						StationExtInfo.getInstance(null);
						Station.expiredate = "";
						return errorStr();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return errorStr();
				}
			}
		});
	}
	
	/**
	 * The caller builds the full parameter map. Nothing from Station or User is added here.
	 */
	public static void saveStationInfo(final Handler handler, HashMap<String, String> params) {
		HttpUtil.post(url_station_info_update, new RequestParams(params), new MyJsonHttpResponseHandler(handler, "saveStationInfo") {
			@Override
			protected String doSuccess(JSONObject object) {
				try {
					if(object!=null && !object.getBoolean("IsError")){
						return "";
					}else{
						return MyApplication.getInstance().getContext().getString(R.string.save_station_info_failed);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return MyApplication.getInstance().getContext().getString(R.string.save_station_info_failed);
				}
			}
		});
	}
	
	public static void bindStation(final Handler handler, String stationcode) {
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("params.stationcode", stationcode);
		HttpUtil.post(url_bind_station, new RequestParams(params), new MyJsonHttpResponseHandler(handler, "bindStation") {
			@Override
			protected String doSuccess(JSONObject object) {
				try {
					if(!object.getBoolean("IsError")){
						return "";
					}else{
						// The failure text comes from the server's retCode passed through
						// Message.showMsg; optString gives an empty string when retCode is absent.
						return Message.showMsg(object.optString("retCode"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return MyApplication.getInstance().getContext().getString(R.string.bind_failed);
				}
			}
		});
	}
	
	public static void unBindStation(final Handler handler) {
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("params.stationcode", Station.stationcode);
		params.put("params.userid", User.userId);
		// Type 3 is the same delete operation used by operateStationUsers, here applied to the
		// logged-in user on the current station.
		params.put("params.settype", "3");
		HttpUtil.post(url_station_users_operate, new RequestParams(params), new MyJsonHttpResponseHandler(handler, "unBindStation") {
			@Override
			protected String doSuccess(JSONObject object) {
				// optBoolean yields false when IsError is missing, so a reply without that key
				// counts as success.
				if(!object.optBoolean("IsError")){
					JSONArray arr = new JSONArray();
					// The name array is cut to the entries kept, so a current code that matches no
					// entry keeps them all.
					String[] nameArr = new String[stationList.length()];
					int j = 0;
					for (int i = 0; i < stationList.length(); i++) {
						JSONObject obj = stationList.optJSONObject(i);
						if(!obj.optString("stationcode").equals(Station.stationcode)){
							arr.put(obj);
							nameArr[j] = obj.optString("stationname");
							j++;
						}
					}
					// For [A, B, C] with B current, the list becomes [A, C] and nameList is cut to
					// two entries.
					stationList = arr;
					nameList = Arrays.copyOf(nameArr, j);
					// The first remaining station becomes current; with none left, Station is
					// given null and index -1.
					Station.getInstance(arr.length()>0?arr.optJSONObject(0):null);
					Station.index = arr.length()>0?0:-1;
					return "";
				}else{
					return MyApplication.getInstance().getContext().getString(R.string.unbind_failed);
				}
			}
		});
	}

	/**
	 * Shared message for the fetch and parse failures in this class.
	 */
	private static String errorStr(){
		return MyApplication.getInstance().getContext().getString(R.string.fail_to_fetch_data);
	}
}
