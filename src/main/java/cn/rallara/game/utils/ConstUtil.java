package cn.rallara.game.utils;

import android.os.Environment;

/**
 * Fixed paths of the app.
 */
public class ConstUtil {

	/** Folder of downloaded images, ending in "/". */
	public static final String FILE_DIR = Environment.getExternalStorageDirectory().getPath()
			+ "/rallara/image/";
}
