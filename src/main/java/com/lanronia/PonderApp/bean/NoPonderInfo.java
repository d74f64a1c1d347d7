/*
 * A Serializable record of a pending entry, filled by Gson, which matches JSON keys to these field
 * names. getInstance either parses JSON into a new object or blanks this one. getFweight renders
 * the weight in the station's current unit followed by its unit label.
 */
package com.lanronia.PonderApp.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

import org.json.JSONObject;

public class NoPonderInfo implements Serializable {
    
	private String  fkey;								// 记录标识
	private String  stationcode;						// 站点编码
	private String  fnotponid;							// 未磅单号
	private String  onpondertime;						// 未磅日期时间
	private String  optime;								// 客户持卡时间
	private String  fweight;							// 预估重量
	private String  fmemo;								// 备注
	private String  fuploadtime;						// 上传时间
	private Integer fstatus;							// 使用状态

	/**
	 * Non-null JSON yields a new object and leaves this one unchanged. Null resets this object,
	 * setting every string to empty and fstatus to -1, and returns it.
	 */
	public NoPonderInfo getInstance(JSONObject jsonObject)
	{
		if (jsonObject != null)
		{		
			Gson gson = new Gson();
			Type type = new TypeToken<NoPonderInfo>(){}.getType();
			
			return gson.fromJson(jsonObject.toString(), type);
		}
		else
		{
			fkey = "";
			stationcode = "";
			fnotponid = "";
			onpondertime = "";
			optime = "";
			fweight = "";
			fmemo = "";
			fuploadtime = "";
			fstatus = -1;
		}
		
		return this;
	}
	
	public String getFkey() {
		return fkey;
	}

	public void setFkey(String fkey) {
		this.fkey = fkey;
	}

	public String getStationcode() {
		return stationcode;
	}

	public void setStationcode(String stationcode) {
		this.stationcode = stationcode;
	}

	public String getFnotponid() {
		return fnotponid;
	}

	public void setFnotponid(String fnotponid) {
		this.fnotponid = fnotponid;
	}

	public String getOnpondertime() {
		return onpondertime;
	}

	public void setOnpondertime(String onpondertime) {
		this.onpondertime = onpondertime;
	}

	public String getOptime() {
		return optime;
	}

	public void setOptime(String optime) {
		this.optime = optime;
	}

	/**
	 * Example with Station.unit 1: fweight "2.5" gives "2500" plus Station.unitStr. A blank or
	 * unparseable weight gives the unit text alone.
	 */
	public String getFweight() 
	{
		return Station.formatWeight(fweight) + Station.unitStr;		
	}

	public void setFweight(String fweight) 
	{
		this.fweight = fweight;
	}

	public String getFmemo() {
		return fmemo;
	}

	public void setFmemo(String fmemo) {
		this.fmemo = fmemo;
	}

	public String getFuploadtime() {
		return fuploadtime;
	}

	public void setFuploadtime(String fuploadtime) {
		this.fuploadtime = fuploadtime;
	}

	public Integer getFstatus() {
		return fstatus;
	}

	public void setFstatus(Integer fstatus) {
		this.fstatus = fstatus;
	}			
}
