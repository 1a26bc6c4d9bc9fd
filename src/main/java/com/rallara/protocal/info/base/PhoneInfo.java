package com.rallara.protocal.info.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Facts about the phone sent with requests.
 */
public class PhoneInfo {

	/**
	 * "wifi" on Wi-Fi, the access point name (or network type) on a mobile network, "" offline.
	 */
	public static String getAccessPoint(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		String apn = info.getExtraInfo();
		return (apn == null ? info.getTypeName() : apn).toLowerCase();
	}
}
