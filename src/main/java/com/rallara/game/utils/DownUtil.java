/*
 * Builds download URLs and splits composite item ids of the form "item-column" on "-". getDownUrl
 * appends the item part and the device's access point as query parameters to a fixed servlet
 * address. The id helpers return "" for empty input.
 */
package com.rallara.game.utils;

import android.content.Context;

import com.rallara.protocal.info.base.PhoneInfo;
import com.cymevel.kit.text.TextUtil;

public class DownUtil {

	private static  String DOWN_URL = "http://app.download.example:8297/BOSS_CS_FL_2/DownloadFileServlet";
	
	public static String getDownUrl(Context context, String itemId) {
		
		StringBuffer url = new StringBuffer();
		// An exception partway through is printed, and the partly built string is still returned.
		try {
			url.append(DOWN_URL);
			url.append("?itemId=");
			url.append(getItemId(itemId));
			url.append("&apn=");
			url.append(PhoneInfo.getAccessPoint(context));
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		return url.toString();
	}
	
	/**
	 * Compares only the part before the first "-", so "42-7" and "42-9" match. Two empty or null
	 * ids also match, since both become "".
	 */
	public static boolean isItemIdIsSame(String aItemId, String bItemId) {
		
		String itemA = getItemId(aItemId);
		String itemB = getItemId(bItemId);
		
		return itemA.equals(itemB);
	}
	
	public static String getItemId(String itemId) {
		
		if(TextUtil.isEmpty(itemId)) {
			return "";
		}
		
		// Example: both "42-7" and "42" give "42".
		return itemId.split("-")[0];
	}
	
	public static String getColumnId(String itemId) {
		
		if(TextUtil.isEmpty(itemId)) {
			return "";
		}
		String[] arrays = itemId.split("-");
		// Example: "42" has no column part and gives "", while "42-7-3" gives "7".
		if(arrays.length < 2) {
			
			return "";
		}
		
		return arrays[1];
	}
	
}
