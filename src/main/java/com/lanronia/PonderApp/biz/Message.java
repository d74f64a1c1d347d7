/*
 * Maps a server retCode string to a localized message taken from the app's string resources. The
 * codes 1000 to 1046, 1048 to 1050 and 9999 each have their own resource. Every other input,
 * whether empty, non-numeric or a number with no case, gets the generic failure string. The login,
 * phone and registration calls return this text from doSuccess when a reply carries IsError true.
 */
package com.lanronia.PonderApp.biz;

import android.content.Context;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.common.MyApplication;

public class Message {

	/**
	 * Takes the Context from MyApplication, so it only needs the application to be running, not an
	 * Activity.
	 */
	public static String showMsg(final String retCode) {
		String msg = "";
		Context c = MyApplication.getInstance().getContext();
		// a missing or non-numeric code is an unknown one
		int code = retCode.matches("\\d{1,9}") ? Integer.parseInt(retCode) : 0;
		// Case N reads R.string.mN, so adding a code takes both a new case here and a string
		// resource with that name.
		switch (code) {
		case 1000:
			msg = c.getString(R.string.m1000);
			break;
		case 1001:
			msg = c.getString(R.string.m1001);
			break;
		case 1002:
			msg = c.getString(R.string.m1002);
			break;
		case 1003:
			msg = c.getString(R.string.m1003);
			break;
		case 1004:
			msg = c.getString(R.string.m1004);
			break;
		case 1005:
			msg = c.getString(R.string.m1005);
			break;
		case 1006:
			msg = c.getString(R.string.m1006);
			break;
		case 1007:
			msg = c.getString(R.string.m1007);
			break;
		case 1008:
			msg = c.getString(R.string.m1008);
			break;
		case 1009:
			msg = c.getString(R.string.m1009);
			break;
		case 1010:
			msg = c.getString(R.string.m1010);
			break;
		case 1011:
			msg = c.getString(R.string.m1011);
			break;
		case 1012:
			msg = c.getString(R.string.m1012);
			break;
		case 1013:
			msg = c.getString(R.string.m1013);
			break;
		case 1014:
			msg = c.getString(R.string.m1014);
			break;
		case 1015:
			msg = c.getString(R.string.m1015);
			break;
		case 1016:
			msg = c.getString(R.string.m1016);
			break;
		case 1017:
			msg = c.getString(R.string.m1017);
			break;
		case 1018:
			msg = c.getString(R.string.m1018);
			break;
		case 1019:
			msg = c.getString(R.string.m1019);
			break;
		case 1020:
			msg = c.getString(R.string.m1020);
			break;
		case 1021:
			msg = c.getString(R.string.m1021);
			break;
		case 1022:
			msg = c.getString(R.string.m1022);
			break;
		case 1023:
			msg = c.getString(R.string.m1023);
			break;
		case 1024:
			msg = c.getString(R.string.m1024);
			break;
		case 1025:
			msg = c.getString(R.string.m1025);
			break;
		case 1026:
			msg = c.getString(R.string.m1026);
			break;
		case 1027:
			msg = c.getString(R.string.m1027);
			break;
		case 1028:
			msg = c.getString(R.string.m1028);
			break;
		case 1029:
			msg = c.getString(R.string.m1029);
			break;
		case 1030:
			msg = c.getString(R.string.m1030);
			break;
		case 1031:
			msg = c.getString(R.string.m1031);
			break;
		case 1032:
			msg = c.getString(R.string.m1032);
			break;
		case 1033:
			msg = c.getString(R.string.m1033);
			break;
		case 1034:
			msg = c.getString(R.string.m1034);
			break;
		case 1035:
			msg = c.getString(R.string.m1035);
			break;
		case 1036:
			msg = c.getString(R.string.m1036);
			break;
		case 1037:
			msg = c.getString(R.string.m1037);
			break;
		case 1038:
			msg = c.getString(R.string.m1038);
			break;
		case 1039:
			msg = c.getString(R.string.m1039);
			break;
		case 1040:
			msg = c.getString(R.string.m1040);
			break;
		case 1041:
			msg = c.getString(R.string.m1041);
			break;
		case 1042:
			msg = c.getString(R.string.m1042);
			break;
		case 1043:
			msg = c.getString(R.string.m1043);
			break;
		case 1044:
			msg = c.getString(R.string.m1044);
			break;
		case 1045:
			msg = c.getString(R.string.m1045);
			break;
		case 1046:
			msg = c.getString(R.string.m1046);
			break;

		case 1048:
			msg = c.getString(R.string.m1048);
			break;
		case 1049:
			msg = c.getString(R.string.m1049);
			break;
		case 1050:
			msg = c.getString(R.string.m1050);
			break;
		// 9999 lies outside the 1000-range block but has its own resource, like the others.
		case 9999:
			msg = c.getString(R.string.m9999);
			break;
		default:
			// callers take "" for success, so an unknown code still reads as a failure
			msg = c.getString(R.string.failed);
			break;
		}
		return msg;
	}
}
