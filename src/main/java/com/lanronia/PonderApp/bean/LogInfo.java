package com.lanronia.PonderApp.bean;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * One journal entry of a station (system, camera or meter log).
 */
public class LogInfo {

	private String logtime;								// 日志时间
	private String reason;								// 原因
	private String memo;								// 备注

	/**
	 * Gson maps the JSON keys onto these field names; a missing key leaves the field null.
	 */
	public LogInfo getInstance(JSONObject jsonObject) {
		return new Gson().fromJson(jsonObject.toString(), LogInfo.class);
	}

	public String getLogtime() {
		return logtime;
	}

	public String getReason() {
		return reason;
	}

	public String getMemo() {
		return memo;
	}
}
