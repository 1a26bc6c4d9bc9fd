package com.cymevel.kit.apk;

import android.content.Context;

/**
 * Display measurements.
 */
public class AppUtil {

	/**
	 * Display width in pixels.
	 */
	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Converts dp to pixels, rounded to the nearest pixel.
	 */
	public static int dip2px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
