/*
 * Static contact and region details for the station, set from JSON with optString, so missing keys
 * become empty strings. Null input clears every field, and the fields stay null until getInstance
 * first runs.
 */
package com.lanronia.PonderApp.bean;

import org.json.JSONObject;

public class StationExtInfo {

	public static String stationcode;
	public static String consignee;			// 联系人
	public static String address;			// 地址
	public static String mobile;			// 联系电话
	public static String province;			// 省份ID
	public static String city;				// 城市ID
	public static String district;			// 地区ID

public static void getInstance(JSONObject jsonObject)
	{
		if (jsonObject != null)
		{
			stationcode = jsonObject.optString("stationcode");			
			consignee = jsonObject.optString("consignee");
			address = jsonObject.optString("address");
			mobile = jsonObject.optString("mobile");						
			province = jsonObject.optString("province");
			city = jsonObject.optString("city");
			district = jsonObject.optString("district");						
		}
		else
		{
			stationcode = "";
			consignee = "";
			address = "";
			mobile = "";
			province = "";
			city = "";
			district = "";
		}
	}
}
