package com.rallara.protocal.info.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.draralin.dtcq.R;
import com.rallara.game.utils.ReadRawUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The device's identity and the parameters every request carries.
 */
public class DataCollection {

	private Context mContext;

	public DataCollection(Context context) {
		mContext = context;
	}

	public static class PropertiesInfo {
		public String uuid;
	}

	/**
	 * The uuid is made on first use and kept in preferences, so it stays the same across starts.
	 */
	public PropertiesInfo getPropertiesInfo() {
		SharedPreferences preferences = mContext.getSharedPreferences("data_collection",
				Context.MODE_PRIVATE);
		PropertiesInfo info = new PropertiesInfo();
		info.uuid = preferences.getString("uuid", null);
		if (info.uuid == null) {
			info.uuid = UUID.randomUUID().toString();
			preferences.edit().putString("uuid", info.uuid).commit();
		}
		return info;
	}

	/**
	 * Product id, device uuid, installed edition and platform.
	 */
	public Map<String, String> getCommonParams() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("pid", ReadRawUtil.readRawResource(mContext, R.raw.product));
		params.put("fluuid", getPropertiesInfo().uuid);
		params.put("v", ReadRawUtil.readRawResource(mContext, R.raw.edition));
		params.put("plat", "android");
		return params;
	}
}
