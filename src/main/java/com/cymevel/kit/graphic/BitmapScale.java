package com.cymevel.kit.graphic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Scales bitmaps to a fixed size.
 */
public class BitmapScale {

	/**
	 * How the source is fitted into the destination.
	 */
	public enum ScalingLogic {
		/** Cuts the centre of the source to the destination's aspect ratio, then scales it. */
		CROP
	}

	/**
	 * A new dstWidth x dstHeight bitmap drawn from src. The source is left untouched.
	 */
	public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, ScalingLogic logic) {
		Rect srcRect = calculateSrcRect(src.getWidth(), src.getHeight(), dstWidth, dstHeight);
		Rect dstRect = new Rect(0, 0, dstWidth, dstHeight);
		Bitmap scaled = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(scaled);
		canvas.drawBitmap(src, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
		return scaled;
	}

	private static Rect calculateSrcRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
		float srcAspect = (float) srcWidth / (float) srcHeight;
		float dstAspect = (float) dstWidth / (float) dstHeight;
		if (srcAspect > dstAspect) {
			int width = (int) (srcHeight * dstAspect);
			int left = (srcWidth - width) / 2;
			return new Rect(left, 0, left + width, srcHeight);
		}
		int height = (int) (srcWidth / dstAspect);
		int top = (srcHeight - height) / 2;
		return new Rect(0, top, srcWidth, top + height);
	}
}
