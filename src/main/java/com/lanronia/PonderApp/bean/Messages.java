/*
 * Integer codes for register, verification-code, fuzzy-search and timeout events. Each success
 * code is one above its request code.
 */
package com.lanronia.PonderApp.bean;

public class Messages {
		public static final int REGISTER = 38001;						// 注册
		public static final int REGISTER_SUCCESS = 38002;				// 注册成功
		public static final int FINDCODE = 38003;						// 获取验证码
		public static final int FINDCODE_SUCCESS = 38004;				// 获取验证码成功
		public static final int FUZZY_SEARCH = 38005;					// 模糊查询;
		public static final int TIME_OUT = 38006;						// 请求超时
}
