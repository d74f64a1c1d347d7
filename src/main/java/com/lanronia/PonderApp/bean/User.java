/*
 * Static fields for the current user. getInstance fills userId, userName and mobile from JSON, or
 * clears them and pwd on null. It never touches loginId or roleType; Station.getInstance writes
 * roleType.
 */
package com.lanronia.PonderApp.bean;

import org.json.JSONObject;

public class User {
	public static String userId = "";
	public static String loginId = "";
	public static String userName = "";	
	public static String mobile = "";
	public static String pwd = "";
	public static int roleType = -1;

public static void getInstance(JSONObject jsonObject)
	{
		if (jsonObject != null)
		{
			userId = jsonObject.optString("userid");
			userName = jsonObject.optString("username");
			mobile = jsonObject.optString("mobile");						
		}
		else
		{
			userId = "";
			userName = "";
			mobile = "";
			pwd = "";
		}
	}
}
