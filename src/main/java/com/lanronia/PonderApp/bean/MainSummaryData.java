/*
 * Holds twelve summary figures as raw strings, in t, m and y groups, each with a carsum, weight,
 * ncarsum and fssmoney value. getInstance uses Gson to parse a JSON object into a new instance.
 * Each getter passes its raw string through format, which scales large numbers into 亿 or 万. The
 * weight getters first go through Station.formatWeight, so the station's unit is applied before
 * that scaling.
 */
package com.lanronia.PonderApp.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;

import org.json.JSONObject;

public class MainSummaryData 
{
	private String tcarsum;
	private String tweight;
	private String tncarsum;
	private String tfssmoney;
	private String mcarsum;
	private String mweight;
	private String mncarsum;
	private String mfssmoney;
	private String ycarsum;
	private String yweight;
	private String yncarsum;
	private String yfssmoney;
	
	/**
	 * With non-null JSON the result is a new Gson-built object and this one is left untouched, so
	 * callers must use the return value. With null, this object's fields are blanked, so every
	 * getter reports "0".
	 */
	public MainSummaryData getInstance(JSONObject jsonObject)
	{
		if (jsonObject != null)
		{
			Gson gson = new Gson();
			Type type = new TypeToken<MainSummaryData>(){}.getType();
			return gson.fromJson(jsonObject.toString(), type);
		}
		else
		{
			tcarsum = "";
			tweight = "";
			tncarsum = "";
			tfssmoney = "";
			
			mcarsum = "";
			mweight = "";
			mncarsum = "";
			mfssmoney = "";
			
			ycarsum = "";
			yweight = "";
			yncarsum = "";
			yfssmoney = "";
		}
		
		return this;
	}

	public String getTcarsum() {
		return format(tcarsum);
	}

	public void setTcarsum(String tcarsum) {
		this.tcarsum = tcarsum;
	}

	/**
	 * Example with Station.unit 1: tweight "35" becomes "35000" in formatWeight, then format
	 * divides it by 10000 to give "3.50万".
	 */
	public String getTweight()
	{
		return format(Station.formatWeight(tweight));
	}

	public void setTweight(String tweight) {		
		this.tweight = tweight;
	}

	public String getTncarsum() {
		return format(tncarsum);
	}

	public void setTncarsum(String tncarsum) {
		this.tncarsum = tncarsum;
	}

	public String getMcarsum() {
		return format(mcarsum);
	}

	public void setMcarsum(String mcarsum) {
		this.mcarsum = mcarsum;
	}

	public String getMweight() 
	{
		return format(Station.formatWeight(mweight));
	}

	public void setMweight(String mweight) {
		this.mweight = mweight;
	}

	public String getMncarsum() {
		return format(mncarsum);
	}

	public void setMncarsum(String mncarsum) {
		this.mncarsum = mncarsum;
	}

	public String getYcarsum() {
		return format(ycarsum);
	}

	public void setYcarsum(String ycarsum) {
		this.ycarsum = ycarsum;
	}

	public String getYweight() 
	{
		return format(Station.formatWeight(yweight));
	}

	public void setYweight(String yweight) {		
		this.yweight = yweight;
	}

	public String getYncarsum() {
		return format(yncarsum);
	}

	public void setYncarsum(String yncarsum) {
		this.yncarsum = yncarsum;
	}

	public String getTfssmoney() {
		return format(tfssmoney);
	}

	public void setTfssmoney(String tfssmoney) {
		this.tfssmoney = tfssmoney;
	}

	public String getMfssmoney() {
		return format(mfssmoney);
	}

	public void setMfssmoney(String mfssmoney) {
		this.mfssmoney = mfssmoney;
	}

	public String getYfssmoney() {
		return format(yfssmoney);
	}

	public void setYfssmoney(String yfssmoney) {
		this.yfssmoney = yfssmoney;
	}
	
	/**
	 * Tries the 亿 scale first, then 万, then two decimals only for fractional values. For example,
	 * "250000000" gives "2.50亿", "123456" gives "12.35万", "12.5" gives "12.50", and "12" is
	 * returned unchanged. Empty input gives "0".
	 */
	private String format(String data)
	{
		if (data.length() == 0)
			return "0";
		
		double value = Double.valueOf(data);		
		DecimalFormat df = new DecimalFormat("0.00");
		value /= 100000000;
		if (value > 1)
			return df.format(value) + "亿";
		
		value = Double.valueOf(data);
		value /= 10000;
		if (value > 1)
			return df.format(value) + "万";
			
		if (Double.valueOf(data) != Double.valueOf(data).intValue())
			return df.format(Double.valueOf(data));			
		
		return data;		
	}		
}
