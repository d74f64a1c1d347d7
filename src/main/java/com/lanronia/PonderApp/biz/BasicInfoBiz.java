/*
 * Fetches per-station reference data from the server and keeps it in static, app-wide caches: name
 * lists for suppliers, consignees and breeds, dictionary option lists keyed by list name, and the
 * station's measurement fields. Each fetch posts asynchronously through HttpUtil with a
 * MyJsonHttpResponseHandler carrying the caller's Handler and a tag. Its doSuccess parses the
 * reply and returns an empty string on success or a message text otherwise. Options and fields are
 * also written to the local database session, and onFinish reads them back from there when nothing
 * was cached, so those two caches can still fill offline.
 */
package com.lanronia.PonderApp.biz;

import android.os.Handler;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.bean.MyJsonHttpResponseHandler;
import com.lanronia.PonderApp.bean.Station;
import com.lanronia.PonderApp.common.HttpUtil;
import com.lanronia.PonderApp.common.MyApplication;
import com.lanronia.bean.DaoController;
import com.lanronia.bean.Options;
import com.lanronia.bean.PonderField;
import com.lanronia.dao.OptionsDao;
import com.lanronia.dao.PonderFieldDao;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BasicInfoBiz {
	private static final String url_suppliers = "/app/ajax/querySupplier.jhtml";
	private static final String url_consignees = "/app/ajax/consignee.jhtml";
	private static final String url_breeds = "/app/ajax/queryBreed.jhtml";
	private static final String url_station_option = "/app/ajax/getDict.jhtml";
	private static final String url_station_fields = "/query/getPonderConfig.jhtml";

	/**
	 * Filled only by the response callbacks below, so they stay empty until a reply arrives; every
	 * caller shares the same instances.
	 */
	public static ArrayList<String> suppliers = new ArrayList<String>();
	public static ArrayList<String> consignees = new ArrayList<String>();
	public static ArrayList<String> breeds = new ArrayList<String>();

	/**
	 * map中key对应的是选项列表名 value是该列表的数据
	 * */
	public static HashMap<String, List<Options>> optionsMap = new HashMap<String, List<Options>>();
	public static List<PonderField> ponderFields = new ArrayList<PonderField>();
	/**
	 * Set to true when the fetched field list differs from the previous one, or when fields are
	 * loaded from the database; nothing in this class sets it back to false.
	 */
	public static boolean isNeedRefreshPonderViews = false;

	/**
	 * Empties every cache without touching the database or the refresh flag.
	 */
	public static void init() {
		suppliers.clear();
		consignees.clear();
		breeds.clear();
		optionsMap.clear();
		ponderFields.clear();
	}

	/**
	 * 获取供应商列表
	 * */
	public static void getSuppliers(final Handler handler) {
		// Cleared before the post, so the list is empty while the request runs and stays empty if
		// it fails; getBreeds instead clears only on a successful reply.
		suppliers.clear();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("params.stationcode", Station.stationcode);
		HttpUtil.post(url_suppliers, new RequestParams(map),
				new MyJsonHttpResponseHandler(handler, "getSuppliers") {

					@Override
					protected String doSuccess(JSONObject resposne) {
						try {
							// When IsError is false, Data holds an array of objects whose
							// suppliername values are appended in order; a missing key throws
							// JSONException and returns the generic failure text.
							if (!resposne.getBoolean("IsError")) {
								JSONArray jsonArray = resposne.getJSONArray("Data");
								for (int i = 0; i < jsonArray.length(); i++) {
									suppliers.add(jsonArray.getJSONObject(i).getString("suppliername"));
								}
								return "";
							} else {
								// Server-side error: the retCode is passed to Message.showMsg and
								// that text is returned.
								return Message.showMsg(resposne.optString("retCode"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return errorStr();
						}
					}
				});
	}

	/**
	 * 获取收货人列表
	 * */
	public static void getConsignees(final Handler handler) {
		// Same flow as getSuppliers, reading consigneename from each element.
		consignees.clear();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("params.stationcode", Station.stationcode);
		HttpUtil.post(url_consignees, new RequestParams(map),
				new MyJsonHttpResponseHandler(handler, "getConsignees") {

					@Override
					protected String doSuccess(JSONObject resposne) {
						try {
							if (!resposne.getBoolean("IsError")) {
								JSONArray jsonArray = resposne.getJSONArray("Data");
								for (int i = 0; i < jsonArray.length(); i++) {
									consignees.add(jsonArray.getJSONObject(i).getString("consigneename"));
								}
								return "";
							} else {
								return Message.showMsg(resposne.optString("retCode"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return errorStr();
						}
					}
				});
	}

	/**
	 * 获取品种列表
	 * */
	public static void getBreeds(final Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("params.stationcode", Station.stationcode);
		HttpUtil.post(url_breeds, new RequestParams(map),
				new MyJsonHttpResponseHandler(handler, "getBreeds") {

					@Override
					protected String doSuccess(JSONObject resposne) {
						try {
							if (!resposne.getBoolean("IsError")) {
								JSONArray jsonArray = resposne.getJSONArray("Data");

								// Cleared here, not before the post, so a failed request leaves
								// the previous breeds in place.
								breeds.clear();
								for (int i = 0; i < jsonArray.length(); i++) {
									breeds.add(jsonArray.getJSONObject(i).getString("breedname"));
								}
								return "";
							} else {
								return Message.showMsg(resposne.optString("retCode"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return errorStr();
						}
					}
				});
	}

	/**
	 * 获取相应的数据列表
	 * */
	public static void getOptions(final Handler handler, String prop, int languageType, String option) {
		// prop is sent as the dictionary type and languageType as its decimal string; option is
		// not sent and only names the cache entry and the stored rows.
		final String listName = option;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("dict_type", prop);
		map.put("language", String.valueOf(languageType));

		HttpUtil.post(url_station_option, new RequestParams(map),
				new MyJsonHttpResponseHandler(handler, "getOptions") {

					@Override
					protected String doSuccess(JSONArray response) {
						try {
							Gson gson = new Gson();
							Type type = new TypeToken<Options>() {
							}.getType();
							// 清除重复的数据
							List<Options> ol = DaoController.daoSession.getOptionsDao().queryBuilder()
									.where(OptionsDao.Properties.Listname.eq(listName)).list();
							// Stored rows for this list are deleted before inserting, so repeated
							// fetches don't pile up duplicates; the deletion also happens when the
							// reply is empty.
							if (ol.size() > 0) {
								for (Options o : ol) {
									DaoController.daoSession.getOptionsDao().delete(o);
								}
							}
							// 把从服务器拿到的数据添加到数据库
							Date date = new Date();
							List<Options> poList = new ArrayList<Options>();
							for (int i = 0; i < response.length(); i++) {
								Options p = gson.fromJson(response.getJSONObject(i).toString(), type);
								p.setCreatetime(date);
								DaoController.daoSession.getOptionsDao().insert(p);
								poList.add(p);
							}
							optionsMap.put(listName, poList);
							return "";
						} catch (JSONException e) {
							e.printStackTrace();
							return errorStr();
						}
					}

					@Override
					public void onFinish() {
						// 当没有访问到服务器时获取数据库的数据
						super.onFinish();

						// Fallback when no list is cached: load the stored rows for listName.
						// Example: a reply with an empty array deletes the old rows and caches an
						// empty list, so this query also returns nothing.
						if (optionsMap.get(listName) == null || optionsMap.get(listName).size() == 0) {
							List<Options> l = DaoController.daoSession.getOptionsDao().queryBuilder()
									.where(OptionsDao.Properties.Listname.eq(listName)).list();
							optionsMap.put(listName, l);
						}
					}

				});
	}

	/**
	 * 获取站点对应的测量项
	 * */
	public static void getPonderFields(final Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("params.stationcode", Station.stationcode);
		HttpUtil.post(url_station_fields, new RequestParams(map),
				new MyJsonHttpResponseHandler(handler, "getPonderFields") {

					@Override
					protected String doSuccess(JSONObject response) {
						try {
							if (!response.getBoolean("IsError")) {
								Gson gson = new Gson();
								Type type = new TypeToken<PonderField>() {
								}.getType();
								// Clears the stored fields of every station, not only this one,
								// before the new set is inserted stamped with the current station
								// code.
								DaoController.daoSession.getPonderFieldDao().deleteAll();
								Date date = new Date();
								JSONArray jsonArray = response.getJSONArray("Data");
								List<PonderField> l = new ArrayList<PonderField>();
								l.clear();
								for (int i = 0; i < jsonArray.length(); i++) {
									PonderField p = gson.fromJson(jsonArray.getJSONObject(i).toString(), type);
									p.setStationcode(Station.stationcode);
									p.setCreatetime(date);
									DaoController.daoSession.getPonderFieldDao().insert(p);
									l.add(p);
									// Position by position comparison with the previous fields: a
									// new extra entry or a changed station, name, data type or
									// group marks the views for rebuilding. Example: old [a,b],
									// new [a,b,c] sets the flag at i = 2; fewer fields set it below.
									if (!isNeedRefreshPonderViews) {
										if (ponderFields.size() <= i) {
											isNeedRefreshPonderViews = true;
										} else {
											if (!ponderFields.get(i).getStationcode().equals(p.getStationcode())
													|| !ponderFields.get(i).getFieldname().equals(p.getFieldname())
													|| !ponderFields.get(i).getDatatype().equals(p.getDatatype())
													|| ponderFields.get(i).getSgroup() != p.getSgroup()) {
												isNeedRefreshPonderViews = true;
											}
										}
									}
								}
								if (ponderFields.size() > l.size()) isNeedRefreshPonderViews = true;
								// Assigned after the loop because the comparison reads the old
								// list; the old list object is replaced rather than cleared, so
								// earlier references to it still see the old fields.
								ponderFields = l;
								return "";
							} else {

								return Message.showMsg(response.optString("retCode"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return errorStr();
						}
					}

					@Override
					public void onFinish() {
						// 当没有访问到服务器时获取数据库的数据并在更新过程中设置isNeedRefreshPonderViews参数没有意义
						super.onFinish();
						// Only when nothing is cached, for example after a failed first fetch, are
						// the current station's stored fields loaded; a nonempty cache from an
						// earlier fetch is kept as it is.
						if (ponderFields.size() == 0) {
							ponderFields = DaoController.daoSession.getPonderFieldDao().queryBuilder()
									.where(PonderFieldDao.Properties.Stationcode.eq(Station.stationcode)).list();
							// 当没有访问到网络时只有当ponderFields有数据时才会刷新界面
							if (ponderFields.size() > 0) {
								isNeedRefreshPonderViews = true;
							}
						}
					}
				});
	}

	/**
	 * Localized fetch-failure text returned when a reply can't be parsed as expected.
	 */
	private static String errorStr() {
		return MyApplication.getInstance().getContext().getString(R.string.fail_to_fetch_data);
	}
}
