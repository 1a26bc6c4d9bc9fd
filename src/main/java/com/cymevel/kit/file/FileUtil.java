package com.cymevel.kit.file;

import android.os.Environment;

import java.io.File;

/**
 * File and external storage helpers.
 */
public class FileUtil {

	/** Folder for log files on external storage. */
	public static final String LOG_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/rallara/log/";

	/**
	 * True when a file or folder exists at path. Null or empty gives false.
	 */
	public static boolean isEixstsFile(String path) {
		if (path == null || path.length() == 0) {
			return false;
		}
		return new File(path).exists();
	}

	/**
	 * True when external storage is mounted.
	 */
	public static boolean isExistSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Deletes a file, or a folder with everything in it. A missing path is ignored.
	 */
	public static void delFiles(String path) {
		if (path == null) {
			return;
		}
		delete(new File(path));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
