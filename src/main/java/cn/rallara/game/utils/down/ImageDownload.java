package cn.rallara.game.utils.down;

import android.graphics.drawable.Drawable;

import com.cymevel.kit.md5.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads images into a folder, named by the MD5 of their URL, and reads them back.
 */
public class ImageDownload {

	/**
	 * Saves url to dir + MD5(url) and returns it as a Drawable; null when the download fails.
	 */
	public static Drawable getNetWorkDrawable(String dir, String url) {
		String path = dir + MD5.toMd5(url.getBytes());
		File file = new File(path);
		File part = new File(path + ".part");
		try {
			new File(dir).mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			conn.disconnect();
			part.renameTo(file);
		} catch (Exception e) {
			part.delete();
			return null;
		}
		return getLocalDrawable(path);
	}

	/**
	 * The image at path, or null when it is missing or unreadable.
	 */
	public static Drawable getLocalDrawable(String path) {
		if (!new File(path).isFile()) {
			return null;
		}
		return Drawable.createFromPath(path);
	}
}
