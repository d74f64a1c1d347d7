package com.lanronia.PonderApp.biz;

/**
 * details 回调函数方法
 * */
public interface CallBack {

	/**
	 * details 执行
	 * */
	public abstract void execute();
}
