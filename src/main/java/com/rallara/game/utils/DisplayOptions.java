package com.rallara.game.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal Image Loader options: the default image shows while loading, for an empty URL and on
 * failure; images are cached in memory and on disc.
 */
public class DisplayOptions {

	public static DisplayImageOptions getDefaultDisplayOptions(int defaultResource) {
		return getBuilder(defaultResource).build();
	}

	/** As the default options, with rounded corners. */
	public static DisplayImageOptions getRoundedDisplayOptions(int defaultResource) {
		return getBuilder(defaultResource).displayer(new RoundedBitmapDisplayer(10)).build();
	}

	private static DisplayImageOptions.Builder getBuilder(int defaultResource) {
		return new DisplayImageOptions.Builder().showStubImage(defaultResource)
				.showImageForEmptyUri(defaultResource).showImageOnFail(defaultResource)
				.cacheInMemory().cacheOnDisc();
	}
}
