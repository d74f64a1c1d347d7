package com.lanronia.PonderApp.bean;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * One fuzzy-search hit: a value found in one record field, with how many records hold it.
 */
public class FuzzyData {

	private String field;								// 字段名
	private String value;								// 字段值
	private String columnName;							// 字段显示名
	private int total;									// 记录数

	/**
	 * Gson fills the fields by name from the JSON keys, so the field names must match the
	 * server's. A missing key leaves null or 0.
	 */
	public FuzzyData getInstance(JSONObject jsonObject) {
		return new Gson().fromJson(jsonObject.toString(), FuzzyData.class);
	}

	public String getField() {
		return field;
	}

	public String getValue() {
		return value;
	}

	public String getColumnName() {
		return columnName;
	}

	public int getTotal() {
		return total;
	}
}
