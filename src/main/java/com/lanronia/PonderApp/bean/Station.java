/*
 * Process-wide static state for the current station, plus the weight formatting that other beans
 * use. getInstance copies station fields from JSON, including User.roleType, and setUnit keeps
 * unitStr matching the unit code. The context is read when the class loads, so MyApplication must
 * be ready before Station is first used.
 */
package com.lanronia.PonderApp.bean;

import android.content.Context;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.common.MyApplication;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class Station {
	private static Context context= MyApplication.getInstance().getContext(); 
	
	public static String stationcode = "";
	public static String stationname = "";
	public static String producttype = "";
	public static String online = "";
	public static String expiredate = "";
	public static String currentDate;
	public static int index = -1;
	
	public static int unit = 0;                                       // 0 吨 1公斤 2 克
	public static String unitStr = context.getString(R.string.t);    // 单位
	
	public static String countunit = context.getString(R.string.trucks);  // 条 车
	public static int industry = 0;										// 行业
	public static String itemId = "";

/**
 * The JSON branch leaves expiredate, index and currentDate untouched. The null branch resets every
 * field except currentDate.
 */
public static void getInstance(JSONObject jsonObject)
	{
		if (jsonObject != null)
		{
			stationcode = jsonObject.optString("stationcode");			
			stationname = jsonObject.optString("stationname");
			producttype = jsonObject.optString("producttype");
			User.roleType = jsonObject.optInt("roletype");
			itemId = jsonObject.optString("itemid");
			online = jsonObject.optString("online");						
			unit = jsonObject.optInt("funit");
			setUnit(unit);
			countunit = jsonObject.optString("countunit");
			industry = jsonObject.optInt("industry");
		}
		else
		{
			stationcode = "";
			stationname = "";
			producttype = "";
			User.roleType = -1;
			online = "";
			expiredate = "";
			itemId = "";
			index = -1;
			unit = 0;
			setUnit(unit);
			countunit = context.getString(R.string.trucks);
			industry = 0;
		}
	}

/**
 * A code outside 0 to 2 is still stored in unit but leaves unitStr at its previous text.
 */
private static void setUnit(int unit)
{
	Station.unit = unit;
	
	switch(unit)
	{
	case 0:
		unitStr = context.getString(R.string.t);
		break;
	case 1:
		unitStr = context.getString(R.string.kg);
		break;
	case 2:
		unitStr = context.getString(R.string.g);
		break;
	}
}

/**
 * Scales the value by the unit code (×1000 for 1, ×1,000,000 for 2), then rounds to pointNum
 * decimals. For example, unit 2 with "1.5" and pointNum 0 gives "1500000".
 */
public static String formatWeight(String weightStr, int pointNum)		// 默认为 0.00001 吨
{		
	if (weightStr.trim().equals(""))
		return "";
	
	double weight = 0;
			
	try {
		weight = Double.valueOf(weightStr);
	} catch (Exception e) {
		return "";
	}
	
	switch(unit)
	{
	case 1:
		weight *= 1000;
		break;
	case 2:
		weight = weight * 1000 * 1000;
		break;		
	}
	
	String digitFormat = "";
	if (pointNum <= 0)
		digitFormat = "0";
	else
	{
		for (int ii=pointNum;ii>0;ii--)
		{
			digitFormat += "0";
		}
		
		digitFormat = "0." + digitFormat;		
	}
	
	DecimalFormat df = new DecimalFormat(digitFormat);
	String formatStr = df.format(weight);
	
	// 去掉全为零的小数部分
	if (pointNum > 0)
	{
		// This local index shadows Station.index. With pattern "0.00" it searches for ".00", so
		// "12.00" trims to "12" while "12.30" is kept.
		int index = formatStr.indexOf(digitFormat.substring(1, digitFormat.length()));
		if (index > 0)
			formatStr = formatStr.substring(0, index);		
	}		
	
	return formatStr;
}

public static String formatWeight(String weightStr)
{
	return formatWeight(weightStr, 5);
}
}
