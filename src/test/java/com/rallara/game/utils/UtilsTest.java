/*
 * Robolectric tests for the app's helper classes: IntentUtil's activity, broadcast and for-result
 * starts; ViewUtil's gender icon, colour span, URL trimming and image display; BitmapTools'
 * default bitmaps; DownUtil's URL and id parsing; and ReadRawUtil. Native graphics let the tests
 * encode real PNGs and read pixels back. The display test feeds one image through a cache file
 * named by the MD5 of its URL, and another through StandInServer, polling until the loader has
 * shown it. Tests share only the application; the display test deletes its cache file and stops
 * the server in finally.
 */
package com.rallara.game.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.*;
import android.support.v4.app.*;
import android.text.*;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import cn.rallara.game.utils.*;

import com.cymevel.kit.md5.MD5;
import com.draralin.dtcq.R;
import com.draralin.dtcq.Screens;
import com.nostra13.universalimageloader.core.*;
import com.rallara.game.raiders.SecondFragmentActivity;
import com.rallara.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void intentsStartWhatTheyName() {
		// A resumed activity that can start others; its shadow records what was started.
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		ShadowActivity shadow = shadowOf(activity);
		ActionData data = new ActionData();
		data.content = "detail";

		IntentUtil.forwardToSecondActivity(activity, FragmentAction.DATABASESECOND, data);
		// The activity is built from the intent IntentUtil produced, so the check covers the whole
		// hand-off: the fragment in the content frame must receive data under
		// "raiders_fragment_data".
		SecondFragmentActivity second = Robolectric.buildActivity(SecondFragmentActivity.class,
				shadow.getNextStartedActivity()).setup().get();
		Fragment detail = second.getSupportFragmentManager().findFragmentById(R.id.fl_raiders_home_content_framelayout);
		assertEquals(data.content, ((ActionData) detail.getArguments().getSerializable("raiders_fragment_data")).content);

		IntentUtil.forwardToInstall(activity, "/sdcard/a.apk");
		Intent install = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " file:///sdcard/a.apk application/vnd.android.package-archive",
				install.getAction() + " " + install.getDataString() + " " + install.getType());
		IntentUtil.forwardWebView(activity, "http://web.example/");
		assertEquals("http://web.example/", shadow.getNextStartedActivity().getDataString());
		IntentUtil.forwardToNoticeReceiver(activity, "rallara.notice");
		// Broadcasts are recorded on the application shadow, and index 0 assumes this is the first
		// broadcast in the test.
		assertEquals("rallara.notice", shadowOf(app).getBroadcastIntents().get(0).getAction());

		IntentUtil.gotoActivity(activity, SecondFragmentActivity.class, FragmentAction.TITLE, data, 7);
		// gotoActivity must go through startActivityForResult, carrying request code 7 and the
		// action under "fl_faiders_second_fragment_type".
		ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
		assertEquals(7, forResult.requestCode);
		assertEquals(FragmentAction.TITLE, forResult.intent.getSerializableExtra("fl_faiders_second_fragment_type"));
	}

	@Test
	public void viewHelpers() {
		ImageView gender = new ImageView(app);
		// getCreatedFromResId shows which resource was loaded: "f" gives the female icon, "m" the
		// male icon, and null clears the image.
		ViewUtil.setGenderView(gender, "f");
		assertEquals(R.drawable.fl_raiders_gender_female_bg, shadowOf(gender.getDrawable()).getCreatedFromResId());
		ViewUtil.setGenderView(gender, "m");
		assertEquals(R.drawable.fl_raiders_gender_male_bg, shadowOf(gender.getDrawable()).getCreatedFromResId());
		ViewUtil.setGenderView(gender, null);
		assertNull(gender.getDrawable());

		// Red spans characters 1 to 3; EXCLUSIVE_INCLUSIVE means text inserted at index 3 would
		// also take the colour.
		SpannableStringBuilder style = ViewUtil.getSpannableStyle(Color.RED, "abcdef", 1, 3);
		ForegroundColorSpan span = style.getSpans(0, 6, ForegroundColorSpan.class)[0];
		assertEquals(Color.RED + " 1 3 " + Spanned.SPAN_EXCLUSIVE_INCLUSIVE, span.getForegroundColor() + " "
				+ style.getSpanStart(span) + " " + style.getSpanEnd(span) + " " + style.getSpanFlags(span));

		// splitText keeps what follows "/Upload/" and returns a string without it unchanged;
		// getMemberAvatar returns a file name as it is but maps "42" to the fixed URL shown.
		assertEquals("a/b.png", ViewUtil.splitText("http://image.example/Upload/a/b.png"));
		assertEquals("o/a.png", ViewUtil.splitText("o/a.png"));
		assertEquals("http://image.example/Upload/1", ViewUtil.getMemberAvatar("42"));
		assertEquals("a1.png", ViewUtil.getMemberAvatar("a1.png"));
	}

	/**
	 * Builds an image 10 pixels wide with one 10-row band of each colour, listed from the top, and
	 * encodes it as lossless PNG; four colours give 10×40.
	 */
	private static byte[] png(int... bands) {
		int[] pixels = new int[100 * bands.length];
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = bands[i / 100];
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(pixels, 10, pixels.length / 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static Bitmap shown(ImageView view) {
		// Null while nothing, or a non-bitmap drawable such as the stub resource, is shown, so
		// callers can poll it.
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	@Test
	public void displayImageUsesCacheFileElseLoader() throws Exception {
		// 320 dp in pixels, for example 320 at density 1; the shown images are expected to be this
		// size.
		int side = Math.round(320 * app.getResources().getDisplayMetrics().density);
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.fl_raiders_default_bg).build();

		String url = "http://i.example/c.png";
		// The cache file is named by the MD5 of the URL's bytes; mkdirs is needed because the
		// folder may not exist yet.
		File file = new File(ConstUtil.FILE_DIR, MD5.toMd5(url.getBytes()));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Red on top, green in the two middle bands and blue at the bottom; the check below
			// expects green at side/2, side/8 of the shown bitmap.
			out.write(png(Color.RED, Color.GREEN, Color.GREEN, Color.BLUE));
		}
		ImageView cached = new ImageView(app);
		// The asserts run with no waiting, so an image found in the cache must be shown at once.
		ViewUtil.displayImage(ViewUtil.getImageData(app, ImageLoader.getInstance(), options, cached, url));
		assertEquals(side, shown(cached).getHeight());
		assertEquals(Color.GREEN, shown(cached).getPixel(side / 2, side / 8));
		// Removes the file so the next run does not find it cached.
		file.delete();

		// Port 0 picks a free port, and getUrl builds the image URL from it.
		StandInServer server = new StandInServer(0);
		server.start();
		try {
			server.putFile("blue.png", png(Color.BLUE));
			ImageView loaded = new ImageView(app);
			ViewUtil.displayImage(ViewUtil.getImageData(app, ImageLoader.getInstance(), options, loaded,
					server.getUrl() + "files/blue.png"));
			// Until the download completes, the stub image from the options is shown; waitFor then
			// polls until a bitmap side pixels wide appears.
			assertEquals(R.drawable.fl_raiders_default_bg, shadowOf(loaded.getDrawable()).getCreatedFromResId());
			assertTrue(Screens.waitFor(() -> shown(loaded) != null && shown(loaded).getWidth() == side));
			assertEquals(Color.BLUE, shown(loaded).getPixel(side / 2, side / 2));
		} finally {
			server.stop();
		}
	}

	@Test
	public void defaultBitmapsDownIdsAndRaw() {
		// The header, raiders, news-info and app defaults in that order, with raiders and
		// news-info sharing one drawable; each bitmap must match its drawable's intrinsic size.
		int[] ids = { R.drawable.fl_raiders_header_default_bg, R.drawable.fl_raiders_default_bg,
				R.drawable.fl_raiders_default_bg, R.drawable.fl_raiders_app_default_bg };
		Bitmap[] bitmaps = { BitmapTools.getHeaderDefaultBitmap(app), BitmapTools.getRaidersDefaultBitmap(app),
				BitmapTools.getNewsInfoDefaultBitmap(app), BitmapTools.getAppDefaultBitmap(app) };
		for (int i = 0; i < ids.length; i++) {
			Drawable drawable = app.getResources().getDrawable(ids[i]);
			assertEquals(drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight(),
					bitmaps[i].getWidth() + "x" + bitmaps[i].getHeight());
		}

		// An active Wi-Fi connection, which getDownUrl must report as apn=wifi.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		assertEquals("http://app.download.example:8297/BOSS_CS_FL_2/DownloadFileServlet?itemId=123&apn=wifi",
				DownUtil.getDownUrl(app, "123-45"));
		assertEquals("", DownUtil.getItemId(null));
		assertEquals("45", DownUtil.getColumnId("123-45"));
		assertEquals("", DownUtil.getColumnId("123"));
		assertTrue(DownUtil.isItemIdIsSame("123-4", "123-9"));
		assertFalse(DownUtil.isItemIdIsSame("123-4", "124-4"));

		// The raw product resource is returned as its text content.
		assertEquals("1001", ReadRawUtil.readRawResource(app, R.raw.product));
	}
}
