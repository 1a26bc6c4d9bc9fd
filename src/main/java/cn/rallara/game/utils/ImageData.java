package cn.rallara.game.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * What ViewUtil.displayImage needs to show one image.
 */
public class ImageData {

	public Context context;
	public int width;
	public int height;
	public ImageView imageView;
	public String url;
	public ImageLoader imageLoader;
	public DisplayImageOptions options;
	/** The local cache file of url. */
	public String fromPath;
}
