/*
 * Sends the app's query requests to the server and keeps each parsed reply in fields that the
 * calling screen reads afterwards. Each public query method first resets its own result fields to
 * empty or zero defaults. It then posts its parameters through HttpUtil.post with a
 * MyJsonHttpResponseHandler subclass, tagged with the query's name and given the caller's Handler.
 * That subclass parses the reply in doSuccess and returns an empty string on success or a
 * localized message on failure. Because the reset happens before the post, a getter read before
 * the reply is parsed returns those defaults. Several queries also read or write the static
 * Station and User fields.
 */
package com.lanronia.PonderApp.biz;

import android.os.Handler;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.bean.DateType;
import com.lanronia.PonderApp.bean.FuzzyData;
import com.lanronia.PonderApp.bean.LogInfo;
import com.lanronia.PonderApp.bean.MainSummaryData;
import com.lanronia.PonderApp.bean.MyJsonHttpResponseHandler;
import com.lanronia.PonderApp.bean.NoPonderInfo;
import com.lanronia.PonderApp.bean.Station;
import com.lanronia.PonderApp.bean.User;
import com.lanronia.PonderApp.common.HttpUtil;
import com.lanronia.PonderApp.common.MyApplication;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchBiz {
	
	/**
	 * Relative request path posted by getSummaryData.
	 */
	private final String url_main_summary = "/query/queryStatisV2.jhtml";
	/**
	 * 当日汇总
	 */
	private final String url_summary = "/query/querySumStatistics.jhtml";
	/**
	 * 流向
	 */
	private final String url_flow_in = "/query/queryCollectionsStatis.jhtml";  //流入
	/**
	 * Chosen by getFlows whenever flowsType is not 1.
	 */
	private final String url_flow_out = "/query/queryPaymentStatis.jhtml";     //流出
	/**
	 * The detail paths are chosen by getFlowsDetail the same way: inflow only for flowsType 1,
	 * outflow otherwise.
	 */
	private final String url_flow_in_detail = "/query/queryCollectionsPage.jhtml";
	private final String url_flow_out_detail = "/query/queryPaymentPage.jhtml";
	
	/**
	 * 当日（流向）磅单
	 */
	private final String url_ponder = "/query/queryPondersPageAllFile.jhtml";
	
	/**
	 * 故障传票
	 */
	private final String url_no_ponder = "/query/querynoPondersPage.jhtml";
	/**
	 * 日志
	 */
	private final String url_log_info = "/query/queryJournalPage.jhtml";
	
	/**
	 * 模糊搜索
	 */
	private final String url_fuzzy = "/query/queryPondersByKey.jhtml";
	
	/**
	 * 首页汇总数据
	 */
	private MainSummaryData mainSummaryData = new MainSummaryData().getInstance(null);
	
	/**
	 * Unlike the other queries, nothing is reset before posting, so mainSummaryData keeps its
	 * previous value until a reply parses successfully.
	 */
	public void getSummaryData(Handler handler,HashMap<String, String> hashMap){
		HttpUtil.post(url_main_summary, new RequestParams(hashMap), 
				new MyJsonHttpResponseHandler(handler,"getSummaryData") {

					@Override
					protected String doSuccess(JSONObject responsObj) {
						try {
							JSONArray jsonArray = responsObj.getJSONArray("Rows");
							// Only row 0 is used. An empty "Rows" array makes getJSONObject(0)
							// throw, which returns the generic error and leaves the old summary in
							// place.
							mainSummaryData = new MainSummaryData().getInstance(jsonArray.getJSONObject(0));
						} catch (JSONException e) {
							e.printStackTrace();
							return errorStr();
						}
						return "";
					}
				});
	}
	
	/**
	 * Returns the last successfully parsed summary, or the instance built from null if no reply
	 * has parsed yet.
	 */
	public MainSummaryData getMainSummaryData(){
		return this.mainSummaryData;
	}
	
		
	/**
	 * 当日汇总
	 */
	private int summaryRecordCount = 0;
	
	/**
	 * 当日汇总
	 */
	private List<JSONObject> summaryJsonObjects = new ArrayList<JSONObject>();
	
	/**
	 * Totals from the last getSummaryInfo reply, kept as the server's strings, except the car
	 * count. Every call resets them.
	 */
	public String totalWeight = "0";
	public String totalMoney = "0.0";
	public String totalOtherMoney = "0.0";
	public int totalCar = 0;
	public String totalSSMoney = "0.0";
	
	/**
	 * 获取当日汇总
	 */
	public void getSummaryInfo(Handler handler,HashMap<String, String> hashMap){
		// Clearing before the post keeps rows from an earlier query out of the new result list.
		summaryJsonObjects.clear();
		summaryRecordCount = 0;
		totalWeight = "0";
		totalMoney = "0.0";
		totalOtherMoney = "0.0";
		totalSSMoney = "0.0";
		totalCar = 0;
		HttpUtil.post(url_summary, new RequestParams(hashMap), 
				new MyJsonHttpResponseHandler(handler,"getSummaryInfo") {

					@Override
					protected String doSuccess(JSONObject responsObj) {
						try {
							JSONArray jsonArray = responsObj.getJSONArray("Rows");
							// With no rows, the totals stay at the reset defaults ("0", "0.0", 0),
							// even if the reply carries totals.
							if (jsonArray.length() == 0) {
								summaryRecordCount = 0;
							} else {
								// The opt readers give 0 or "" for missing keys instead of
								// throwing. Only a missing "Rows" array or a non-object row
								// therefore reaches the error path.
								summaryRecordCount = responsObj.optInt("Total");
								totalWeight = responsObj.optString("totalweight");
								totalMoney = responsObj.optString("totalmoney");
								totalOtherMoney = responsObj.optString("totalomoney");
								totalSSMoney = responsObj.optString("totalssmoney");
								totalCar = responsObj.optInt("carsum");
								// Total is the reply's own count, not the length of this array.
								for (int i = 0; i<jsonArray.length(); i++) {
									summaryJsonObjects.add(jsonArray.getJSONObject(i));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return errorStr();
						}
						return "";
					}
				});
	}
	
	public int getSummaryRecordCount(){
		return summaryRecordCount;
	}
	
	public List<JSONObject> getSummaryJsonObjects(){
		return this.summaryJsonObjects;
	}
	
	/**
	 * 流向
	 */
	private int flowsRecordCount = 0;
	
	/**
	 * 流向
	 */
	private List<String[]> flowsMain = new ArrayList<String[]>();
	
	/**
	 * 获取流向
	 * @param handler
	 * @param hashMap
	 * @param flowsType 类型：1 流入，2 流出
	 */
	public void getFlows(Handler handler,HashMap<String, String> hashMap,final int flowsType){
		// A flowsType of 1 selects the inflow path and reads fshopunitname. Any other value, for
		// example 2 or 0, selects the outflow path and reads fprounitname.
		flowsMain.clear();
		flowsRecordCount = 0;
		String url = flowsType == 1 ? url_flow_in : url_flow_out;
		HttpUtil.post(url, new RequestParams(hashMap), 
				new MyJsonHttpResponseHandler(handler,"getFlows") {

					@Override
					protected String doSuccess(JSONObject responsObj) {
						try {
							JSONArray jsonArray = responsObj.getJSONArray("Rows");
							if (jsonArray.length() == 0) {
								flowsRecordCount = 0;
							} else {
								// Total is read before any row is added, so a missing Total ends
								// with the error message and an empty list.
								flowsRecordCount = responsObj.getInt("Total");
								for (int i = 0; i<jsonArray.length(); i++) {
									// Each entry is a pair: [0] is the unit name and [1] is
									// summoney, both as strings. If a row lacks either key, the
									// error message is returned and the rows added before it are
									// kept.
									String[] strs = new String[2];
									strs[0] = jsonArray.getJSONObject(i).getString(flowsType == 1 ? "fshopunitname" : "fprounitname");
									strs[1] = jsonArray.getJSONObject(i).getString("summoney");
									flowsMain.add(strs);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return errorStr();
						}
						return "";
					}
				});
	}
	
	public int getFlowsRecordCount(){
		return flowsRecordCount;
	}
	
	public List<String[]> getFlowsMain(){
		return flowsMain;
	}
	
	/**
	 * 流向明细
	 */
	private int flowsDetailRecordCount = 0;
	
	/**
	 * 流向明细
	 */
	private List<String[]> flowsDetail = new ArrayList<String[]>();
	
	/**
	 * 流向明细
	 */
	private List<JSONObject> flowsDetailJsonObjects = new ArrayList<JSONObject>();
	
	/**
	 * 获取流向明细
	 * @param handler
	 * @param hashMap
	 * @param flowsType 类型 1：流入，2：流出
	 */
	public void getFlowsDetail(Handler handler,HashMap<String, String> hashMap,final int flowsType){
		flowsDetail.clear();
		flowsDetailJsonObjects.clear();
		flowsDetailRecordCount = 0;
		String url = (flowsType == 1 ? url_flow_in_detail : url_flow_out_detail);
		HttpUtil.post(url,new RequestParams(hashMap),
				new MyJsonHttpResponseHandler(handler,"getFlowsDetail") {
			
			@Override
			protected String doSuccess(JSONObject responsObj) {
				JSONArray jsonArray = responsObj.optJSONArray("Rows");
				// a reply without "Rows" (an error reply) is reported like the other queries'
				if (jsonArray == null) {
					return errorStr();
				} else if (jsonArray.length() == 0) {
					flowsDetailRecordCount = 0;
				} else {
					// Each row is stored twice at the same index: the raw object in
					// flowsDetailJsonObjects and a [date, fmoney] pair in flowsDetail. The date
					// comes from fdzdate for flowsType 1 and from fpaydate otherwise.
					flowsDetailRecordCount = responsObj.optInt("Total");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.optJSONObject(i);
						flowsDetailJsonObjects.add(json);
						String[] strs = new String[2];
						strs[0] = json.optString(flowsType == 1 ? "fdzdate" : "fpaydate");
						strs[1] = json.optString("fmoney");
						flowsDetail.add(strs);
					}
				}
				return "";
			}
		});
		
	}

	public int getFlowsDetailRecordCount(){
		return flowsDetailRecordCount;
	}
	
	public List<String[]> getFlowsDetail(){
		return this.flowsDetail;
	}
	
	public List<JSONObject> getFlowsDetailJsonObjects(){
		return this.flowsDetailJsonObjects;
	}
	
	/**
	 * 当日磅单记录
	 */
	private int ponderRecordCount = 0;
	
	/**
	 * 当日磅单记录
	 */
	private List<JSONObject> ponderInfos = new ArrayList<JSONObject>();
	
	public String totalPonderWeight = "0";
	public String totalPonderMoney = "0.0";
	public int totalPonderCar = 0;
	public String totalPonderSSMoney = "0.0";
	public String totalPonderOtherMoney = "0.0";
	
	/**
	 * 获取磅单
	 */
	public void getPonderInfo(Handler handler,HashMap<String, String> hashMap){
		// The ponder totals are reset together with the list, so a failed or empty reply leaves
		// "0", "0.0" and 0.
		ponderInfos.clear();
		ponderRecordCount = 0;
		totalPonderWeight = "0";
		totalPonderMoney = "0.0";
		totalPonderCar = 0;
		totalPonderSSMoney = "0.0";
		totalPonderOtherMoney = "0.0";
		HttpUtil.post(url_ponder, new RequestParams(hashMap), 
				new MyJsonHttpResponseHandler(handler,"getPonderInfo") {

					@Override
					protected String doSuccess(JSONObject responsObj) {
						try {
							JSONArray jsonArray = responsObj.getJSONArray("Rows");
							if (jsonArray.length() == 0) {
								ponderRecordCount = 0;
							} else {
								ponderRecordCount = responsObj.getInt("Total");
								for (int i = 0; i<jsonArray.length(); i++) {
									ponderInfos.add(jsonArray.getJSONObject(i));
								}
								// These totals come from top-level keys of the reply and are read
								// only when rows were returned. Missing keys give "" or 0.
								totalPonderWeight = responsObj.optString("fnetweight");
								totalPonderMoney = responsObj.optString("fmoney");
								totalPonderCar = responsObj.optInt("c");
								totalPonderSSMoney = responsObj.optString("fssmoney");
								totalPonderOtherMoney = responsObj.optString("fother");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return errorStr();
						}
						return "";
					}
				});
	}
	
	public int getPonderRecordCount(){
		return ponderRecordCount;
	}
	
	public List<JSONObject> getPonderInfos(){
		return ponderInfos;
	}
	
	private final String url_pic = "/front/picList.jhtml";
	
	/**
	 * 磅单图片地址
	 */
	private List<String> picUrls = new ArrayList<String>();
	
	/**
	 * Builds its own parameters: producttype from the static Station field, plus the given pkey.
	 */
	public void getPicUrl(Handler handler,String pkey){
		picUrls.clear();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("params.producttype", Station.producttype);
		map.put("params.pkey", pkey);
		HttpUtil.post(url_pic, new RequestParams(map), 
				new MyJsonHttpResponseHandler(handler, "getPicUrl") {

					@Override
					protected String doSuccess(JSONObject responsObj) {
						try {
							boolean isError = responsObj.getBoolean("IsError");
							if (isError) {
								// IsError is read with getBoolean, so a reply without it fails
								// through the catch below. When it is true, the reply's retCode is
								// passed to Message.showMsg and its result is returned.
								return Message.showMsg(responsObj.optString("retCode"));
							}
							JSONArray jsonArray = responsObj.getJSONArray("Data");
							
							for (int i = 0; i < jsonArray.length(); i++) {
								String str = "";
								// absolute paths are used as is, relative ones get the picture server prefix
								if (jsonArray.getJSONObject(i).getString("path").toUpperCase().matches(".*HTTPS?://.*")) {
									str = "";
								} else {
									str = HttpUtil.PIC_URL;
								}
								// Removes one trailing slash from the prefix before the path is
								// appended unchanged. For absolute paths the prefix is empty, so
								// nothing is removed.
								if (str.endsWith("/")) {
									str = str.substring(0, str.length() - 1);
								}
								picUrls.add(str + jsonArray.getJSONObject(i).getString("path"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							return MyApplication.getInstance().getContext().getString(R.string.fail_to_get_image_url);
						}
						return "";
					}
				});
	}
	
	public List<String> getPicUrls(){
		return this.picUrls;
	}
	
	private final String url_user_role = "/api/v1/station/queryMemberstation.jhtml";
	
	/**
	 * roleType is set to -1 before posting, so -1 stays while the reply is pending, or after the
	 * roletype read fails or finds no rows.
	 */
	public void getUserRole(Handler handler){
		User.roleType = -1;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("params.stationcode", Station.stationcode);
		map.put("params.userid", User.userId);
		HttpUtil.post(url_user_role, new RequestParams(map), 
				new MyJsonHttpResponseHandler(handler, "getUserRole") {

					@Override
					protected String doSuccess(JSONObject responsObj) {
						try {
							JSONArray jsonArray = responsObj.getJSONArray("Rows");
							if (jsonArray.length() > 0) {
								// Only the first row's roletype is used. An empty "Rows" array is
								// reported with the role-type failure message.
								User.roleType = jsonArray.getJSONObject(0).getInt("roletype");
							} else {
								return MyApplication.getInstance().getContext()
										.getString(R.string.fail_to_get_user_role_type);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return MyApplication.getInstance().getContext()
									.getString(R.string.fail_to_get_user_role_type);
						}
						return "";
					}
				});
	}
	
	private final String url_get_station_name = "/front/getStationName.jhtml";
	
	private String stationName;
	
	/**
	 * stationName is reset to "" first, so a failure leaves the getter returning "".
	 */
	public void getStationName(Handler handler,String stationCode){
		stationName = "";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("stationcode", stationCode);
		HttpUtil.post(url_get_station_name, new RequestParams(map), 
				new MyJsonHttpResponseHandler(handler, "getStationName") {

					@Override
					protected String doSuccess(JSONObject responsObj) {
						try {
							stationName = (String) responsObj.get("stationname");
							// A present but empty name counts as a failure, with its own message.
							if (stationName.equals("")) {
								return MyApplication.getInstance().getContext().getString(R.string.get_station_name_error);
							}
								
						} catch (JSONException e) {
							e.printStackTrace();
							return errorStr();
						}
						return "";
					}
				});
	}
	
	public String getStationName(){
		return stationName;
	}
	
	private final String url_log = "/query/queryWarn.jhtml";
	
	private JSONObject logJsonObject;
	
	/**
	 * Today, Month and Year map to params.type "d", "m" and "y". Any other DateType sends the
	 * request without params.type.
	 */
	public void getLogs(Handler handler,String date,DateType type){
		// Null until a reply's "Data" object has been read, so callers of getLogJsonObject must
		// handle null.
		logJsonObject = null;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("params.stationcode", Station.stationcode);
		map.put("params.date", date);
		switch (type) {
			case Today:
				map.put("params.type", "d");
				break;
			case Month:
				map.put("params.type", "m");
				break;
			case Year:
				map.put("params.type", "y");
				break;
	
			default:
				break;
		}
		HttpUtil.post(url_log, new RequestParams(map), 
				new MyJsonHttpResponseHandler(handler, "getLogs") {
					
					@Override
					protected String doSuccess(JSONObject responsObj) {
						try {
							logJsonObject = responsObj.getJSONObject("Data");
							if (null == logJsonObject) {
								return errorStr();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return errorStr();
						}
						return "";
					}
				});
	}
	
	public JSONObject getLogJsonObject(){
		return logJsonObject;
	}
	
	/**
	 * 故障传票
	 */
	private int noPonderRecordCount = 0;
	
	/**
	 * 故障传票
	 */
	private List<NoPonderInfo> noPonderInfos = new ArrayList<NoPonderInfo>();
	
	/**
	 * 获取故障传票
	 * @param handler
	 * @param hashMap
	 */
	public void getNoPonderInfo(Handler handler,HashMap<String, String> hashMap){
		// Each row is converted through NoPonderInfo.getInstance. Total is read before any row is
		// added.
		noPonderInfos.clear();
		noPonderRecordCount = 0;
		HttpUtil.post(url_no_ponder, new RequestParams(hashMap), 
				new MyJsonHttpResponseHandler(handler,"getNoPonderInfo") {

					@Override
					protected String doSuccess(JSONObject responsObj) {
						try {
							JSONArray jsonArray = responsObj.getJSONArray("Rows");
							if (jsonArray.length() == 0) {
								noPonderRecordCount = 0;
							} else {
								noPonderRecordCount = responsObj.getInt("Total");
								for (int i = 0; i<jsonArray.length(); i++) {
									noPonderInfos.add(new NoPonderInfo().getInstance(jsonArray.getJSONObject(i)));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return errorStr();
						}
						return "";
					}
				});
	}
	
	public int getNoPonderRecordCount(){
		return noPonderRecordCount;
	}
	
	public List<NoPonderInfo> getNoPonderInfos(){
		return noPonderInfos;
	}
	
	/**
	 * 日志
	 */
	private int logInfoRecordCount = 0;
	
	/**
	 * 当日日志
	 */
	private List<LogInfo> logInfos = new ArrayList<LogInfo>();
	
	/**
	 * 获取日志
	 * @param handler
	 * @param hashMap
	 */
	public void getLogInfo(Handler handler,HashMap<String, String> hashMap){
		// Each row is converted through LogInfo.getInstance. The list and count are reset first,
		// as in the other paged queries.
		logInfos.clear();
		logInfoRecordCount = 0;
		HttpUtil.post(url_log_info, new RequestParams(hashMap), 
				new MyJsonHttpResponseHandler(handler,"getLogInfo") {

					@Override
					protected String doSuccess(JSONObject responsObj) {
						try {
							JSONArray jsonArray = responsObj.getJSONArray("Rows");
							if (jsonArray.length() == 0) {
								logInfoRecordCount = 0;
							} else {
								logInfoRecordCount = responsObj.getInt("Total");
								for (int i = 0; i<jsonArray.length(); i++) {
									logInfos.add(new LogInfo().getInstance((JSONObject) jsonArray.get(i)));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return errorStr();
						}
						return "";
					}
				});
	}
	
	public int getLogInfoRecordCount(){
		return logInfoRecordCount;
	}
	
	public List<LogInfo> getLogInfos(){
		return logInfos;
	}
	
	/**
	 * 模糊搜索
	 */
	private int fuzzyRecordCount = 0;
	
	/**
	 * 模糊搜索 key：搜索的字符串
	 */
	private HashMap<String, List<FuzzyData>> fuzzyDatas = new HashMap<String, List<FuzzyData>>();
	
	/**
	 * 模糊搜索
	 * @param handler
	 * @param map
	 */
	public void fuzzySearch(Handler handler,HashMap<String, String> map,final String matches){
		// Results are cached per search string. This call replaces only the list under matches, so
		// lists stored for other strings remain. The key itself is not sent; map carries the
		// request parameters. fuzzyRecordCount is shared by all keys and holds the count from the
		// last reply parsed.
		fuzzyRecordCount = 0;
		fuzzyDatas.put(matches, new ArrayList<FuzzyData>());
		HttpUtil.post(url_fuzzy, new RequestParams(map), 
				new MyJsonHttpResponseHandler(handler,"fuzzySearch") {

					@Override
					protected String doSuccess(JSONObject responsObj) {
						try {
							JSONArray jsonArray = responsObj.getJSONArray("Rows");
							if (jsonArray.length() == 0) {
								fuzzyRecordCount = 0;
							} else {
								fuzzyRecordCount = responsObj.getInt("Total");
								// Rows go into whatever list the key holds when the reply is
								// parsed, which is the empty list put there by the most recent
								// call with that key.
								List<FuzzyData> cacheDataList = fuzzyDatas.get(matches);
								for (int i = 0; i<jsonArray.length(); i++) {
									cacheDataList.add(new FuzzyData().getInstance((JSONObject) jsonArray.get(i)));
								}
								fuzzyDatas.put(matches, cacheDataList);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return errorStr();
						}
						return "";
					}
				});
	}
	
	/**
	 * Generic fetch-failure text from the app's resources. Most doSuccess bodies return it on a
	 * JSON parse error.
	 */
	private String errorStr(){
		return MyApplication.getInstance().getContext().getString(R.string.fail_to_fetch_data);
	}
	
	public int getFuzzyRecordCount(){
		return this.fuzzyRecordCount;
	}
	
	/**
	 * Returns null for a string that fuzzySearch has never been called with, and an empty list
	 * while that search's reply is pending or after it returned no rows.
	 */
	public List<FuzzyData> getFuzzyDatas(String str){
		return this.fuzzyDatas.get(str);
	}
}
