package com.lanronia.PonderApp.biz;

/**
 * details 单选button 接口
 * */
public interface IRadioButton {

	/**
	 * details 设置当前item
	 * */
	public abstract void setCurrentItem(int position);

}
