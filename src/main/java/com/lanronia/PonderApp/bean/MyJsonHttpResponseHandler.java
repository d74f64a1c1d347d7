/*
 * Turns async-http JSON callbacks into Android Handler messages whose what field encodes the
 * outcome: 2 on start, 3 on finish, 1 on failure or a thrown exception, 4 for status 250, and 0
 * when doSuccess returns an empty string. Subclasses override doSuccess to parse the response and
 * return an error text. Each message carries its text in a Bundle under the tag given to the
 * constructor. With a null handler, nothing is sent.
 */
package com.lanronia.PonderApp.bean;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyJsonHttpResponseHandler extends JsonHttpResponseHandler
{
	private Handler myHandler = null;
	private String tag = "";
	
	public MyJsonHttpResponseHandler(Handler handler, String tag)
	{
		myHandler = handler;
		this.tag = tag;
	}
	
	/**
	 * A new Message and Bundle are built on each call, so the receiver reads the text with
	 * getString(tag).
	 */
	private void sendMessage(int what, String msg)
	{
		Message message = new Message();
		message.what = what;
		Bundle data = new Bundle();
		data.clear();
		data.putString(tag, msg);				
		message.setData(data);
		myHandler.sendMessage(message);
	}
	
	@Override
	public void onStart() 
	{		
               //开始做一些准备工作
		if (myHandler != null)			
			sendMessage(2, "开始线程");
				
	}
	
	@Override
	public void onFinish() 
	{
               //完成做一些清理工作

		if (myHandler != null)			
			sendMessage(3, "结束线程");					
	}

	@Override
	public void onFailure(Throwable e, JSONObject errorResponse) 
	{
		if (myHandler != null)			
			sendMessage(1, "线程错误");	
	}

	@Override
	public void onFailure(Throwable e, JSONArray errorResponse) 
	{		
		if (myHandler != null)			
			sendMessage(1, "线程错误");	
	}

	@Override
	public void onFailure(Throwable e, String errorResponse) 
	{		
		if (myHandler != null)			
			sendMessage(1, "线程错误");				
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response)     
	{
		try 
		{
			// Statuses other than 200 and 250 send no message from this callback.
			if (statusCode == 200)
			{
				String errorMsg = doSuccess(response);
				if (myHandler != null)
					sendMessage(errorMsg.equals("") ? 0 : 5, errorMsg); // 发送错误信息									
			}
			else if (statusCode == 250)
			{
				if (myHandler != null)
					sendMessage(4, "线程超时"); // 请求超时					
			}
		} 
		catch (Exception e) 
		{
			// An exception from doSuccess is reported as a failure, so the caller still learns
			// the outcome.
			e.printStackTrace();
			if (myHandler != null)
				sendMessage(1, "线程错误");
		}
	}

	@Override
	public void onSuccess(int statusCode, JSONArray response) 
	{				
		try 
		{
			if (statusCode == 200)
			{
				// Unlike the object variant, which uses 5, a non-empty error text here is sent as
				// what 1, the same code as a failure.
				String errorMsg = doSuccess(response);
				if (myHandler != null)
					sendMessage(errorMsg.equals("") ? 0 : 1, errorMsg); // 发送错误信息									
			}
			else if (statusCode == 250){
				if (myHandler != null)
					sendMessage(4, "线程超时"); // 请求超时	
			}
		}			
		catch (Exception e) 
		{
			e.printStackTrace();
			if (myHandler != null)
				sendMessage(1, "线程错误");
		}
	}	
	
	protected String doSuccess(JSONObject response) {
		
		// 需要从写
		
		return "";		
	}
	
	protected String doSuccess(JSONArray response) {
		
		// 需要从写
		
		return "";		
	}	
}
