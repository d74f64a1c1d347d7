/*
 * Holds the home page refresh interval in a static field backed by the private settings
 * preferences: instance loads it, defaulting to 20, and save writes it back.
 */
package com.lanronia.PonderApp.biz;

import android.content.SharedPreferences;

import com.lanronia.PonderApp.common.MyApplication;

public class GlobalSettings {
	
	/**
	 * Stays 0 until instance has run.
	 */
	public static int HomePageRefreshIntervalTime;
	
	public static void instance() {
		SharedPreferences sp = MyApplication.getInstance().getContext().getSharedPreferences("settings",
				MyApplication.getInstance().getContext().MODE_PRIVATE);
		HomePageRefreshIntervalTime = sp.getInt("HomePageRefreshIntervalTime", 20);
	}
	
	public static void save() {
		SharedPreferences sp = MyApplication.getInstance().getContext() 
				.getSharedPreferences("settings", MyApplication.getInstance().getContext().MODE_PRIVATE);
		// 存入数据
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("HomePageRefreshIntervalTime", HomePageRefreshIntervalTime);
		edit.commit();
	}
}
