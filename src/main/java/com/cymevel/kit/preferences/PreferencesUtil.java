package com.cymevel.kit.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String access to one private preferences file.
 */
public class PreferencesUtil {

	private final SharedPreferences mPreferences;

	public PreferencesUtil(Context context, String name) {
		mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * The stored value, or "" when unset.
	 */
	public String getString(String key) {
		return mPreferences.getString(key, "");
	}

	public void putString(String key, String value) {
		mPreferences.edit().putString(key, value).apply();
	}
}
