package cn.rallara.game.app;

import android.widget.Toast;

/**
 * Short toasts on the application context. Call on the main thread.
 */
public class AppToast {

	private static final AppToast instance = new AppToast();

	public static AppToast getToast() {
		return instance;
	}

	public void show(String text) {
		Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT).show();
	}

	public void show(int resId) {
		show(App.getContext().getString(resId));
	}
}
