/*
 * Converts placeholder drawable resources into bitmaps for use as default images. Each call
 * fetches the drawable from resources and converts it through BitmapUtils.drawableToBitmap.
 */
package com.rallara.game.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.draralin.dtcq.R;
import com.cymevel.kit.graphic.BitmapUtils;

public class BitmapTools {
	
	public static Bitmap getHeaderDefaultBitmap(Context activity) {
		
		return BitmapUtils.drawableToBitmap(
				activity.getResources().getDrawable(R.drawable.fl_raiders_header_default_bg));
	}
	
	public static Bitmap getRaidersDefaultBitmap(Context activity) {
		
		return BitmapUtils.drawableToBitmap(activity.getResources()
				.getDrawable(R.drawable.fl_raiders_default_bg));
	}
	
	/**
	 * Uses the same resource as getRaidersDefaultBitmap, so news and raiders placeholders look
	 * alike.
	 */
	public static Bitmap getNewsInfoDefaultBitmap(Context activity) {
		
		return BitmapUtils.drawableToBitmap(activity.getResources()
				.getDrawable(R.drawable.fl_raiders_default_bg));
	}
	
	public static Bitmap getAppDefaultBitmap(Context activity) {
		
		return BitmapUtils.drawableToBitmap(activity.getResources().
				getDrawable(R.drawable.fl_raiders_app_default_bg));
	}
	
}
