/*
 * Reads one station user from a JSON object with optString and optInt, so a missing key gives an
 * empty string or 0 instead of an exception. Status is the only field that can change after
 * parsing.
 */
package com.lanronia.PonderApp.bean;

import org.json.JSONObject;

/**
 * One member or applicant of a station; status 1 is an accepted member.
 */
public class StationUser {

	private String userid;
	private String username;
	private String phone;
	private int status;
	private int roletype;

	public StationUser(JSONObject jsonObject) {
		userid = jsonObject.optString("userid");
		username = jsonObject.optString("username");
		phone = jsonObject.optString("phone");
		status = jsonObject.optInt("status");
		roletype = jsonObject.optInt("roletype");
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getPhone() {
		return phone;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRoletype() {
		return roletype;
	}
}
