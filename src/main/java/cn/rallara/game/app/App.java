package cn.rallara.game.app;

import android.app.Application;

import com.cymevel.downplug.DownloadService;
import com.cymevel.kit.preferences.PreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps itself for static access, sets up the image loader and owns the
 * download service.
 */
public class App extends Application {

	private static App instance;
	private DownloadService mDownloadService;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		mDownloadService = new DownloadService(this);
	}

	public static App getContext() {
		return instance;
	}

	public DownloadService getDownloadService() {
		return mDownloadService;
	}

	/**
	 * Preferences of the given name.
	 */
	public static PreferencesUtil getPreUtil(String name) {
		return new PreferencesUtil(instance, name);
	}
}
