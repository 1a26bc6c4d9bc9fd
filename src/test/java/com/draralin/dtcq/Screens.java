package com.draralin.dtcq;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.rallara.game.raiders.SecondFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

/**
 * Test helper: reads what the screens show and waits for background answers.
 */
public class Screens {

	/** The home pager's page fragment at position, as FragmentPagerAdapter tags it. */
	public static Fragment page(FragmentActivity activity, int position) {
		return activity.getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.fl_raiders_base_tab_viewpager + ":" + position);
	}

	public static ShadowWebView web(Fragment fragment) {
		return Shadows.shadowOf((WebView) fragment.getView().findViewById(R.id.fl_raiders_db_webview));
	}

	public static String title(FragmentActivity activity) {
		return ((TextView) activity.findViewById(R.id.fl_raiders_base_title_text)).getText().toString();
	}

	/** The second screen, built from the intent the activity started last. */
	public static SecondFragmentActivity openSecond(FragmentActivity activity) {
		Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(SecondFragmentActivity.class, intent).setup().get();
	}

	public static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until condition holds, at most 10 seconds. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		return waitFor(condition, 10000);
	}

	public static boolean waitFor(Callable<Boolean> condition, int millis) throws Exception {
		for (int i = 0; i < millis / 20; i++) {
			idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}
}
