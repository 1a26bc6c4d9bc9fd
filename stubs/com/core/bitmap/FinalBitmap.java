package com.core.bitmap;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the bitmap library, which no registry serves: one bitmap cache per context,
 * released by onDestroy. The app only creates and releases it.
 */
public class FinalBitmap {

	private static final Map<Context, FinalBitmap> instances = new WeakHashMap<Context, FinalBitmap>();

	public static synchronized FinalBitmap create(Context context) {
		FinalBitmap finalBitmap = instances.get(context);
		if (finalBitmap == null) {
			finalBitmap = new FinalBitmap();
			instances.put(context, finalBitmap);
		}
		return finalBitmap;
	}

	public void onDestroy() {
		synchronized (FinalBitmap.class) {
			instances.values().remove(this);
		}
	}
}
