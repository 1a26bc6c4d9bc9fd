/*
 * Launches HomeFragmentActivity under Robolectric before each test and drives its tab bar, its
 * pager, its pages' web views and its key handling, following links into SecondFragmentActivity.
 * The back-callback registry in ViewCallBack.instatnce is emptied before each launch, because a
 * registered callback takes the first back press, as backGoesToFirstPageThenAsksToExit shows.
 * Pages are reached by index through Screens.page, their web views through Screens.web, and opened
 * detail screens through Screens.openSecond.
 */
package com.rallara.game.raiders.urlproject.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.draralin.dtcq.R;
import com.draralin.dtcq.Screens;
import com.rallara.game.callback.ViewCallBack;
import com.rallara.game.raiders.SecondFragmentActivity;
import com.rallara.game.raiders.urlproject.content.DetailFragment;
import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.FragmentAction;
import com.rallara.protocal.info.base.DataCollection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentActivityTest {

	private HomeFragmentActivity activity;

	@Before
	public void launch() {
		ViewCallBack.instatnce.removeDoBackCallback();
		activity = Robolectric.setupActivity(HomeFragmentActivity.class);
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private void back() {
		// Only the key-down of back is sent, and then the looper is drained so any dialog or page
		// change it causes is in place.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Screens.idle();
	}

	/** The 礼包 page has no in-place first load, so its first link opens the detail screen. */
	private SecondFragmentActivity openGift() {
		WebView web = (WebView) Screens.page(activity, 3).getView().findViewById(R.id.fl_raiders_db_webview);
		// The page's WebViewClient is called directly, so its override alone decides whether a
		// second screen opens.
		Screens.web(Screens.page(activity, 3)).getWebViewClient().shouldOverrideUrlLoading(web,
				"http://m.gameguide.example/gift/detail?id=3");
		return Screens.openSecond(activity);
	}

	@Test
	public void launchShowsTitleAndLoadsEachSection() {
		String uuid = new DataCollection(activity).getPropertiesInfo().uuid;
		String[] urls = activity.getResources().getStringArray(R.array.url);

		assertEquals("攻略", Screens.title(activity));
		for (int i = 0; i < urls.length; i++) {
			// Each page's URL is its entry from the url array, followed by pid, the device uuid as
			// fluuid, v=1.0.0, an empty u and plat=android.
			assertEquals(urls[i] + "pid=1001&fluuid=" + uuid + "&v=1.0.0&u=&plat=android",
					Screens.web(Screens.page(activity, i)).getLastLoadedUrl());
		}

		// After a process restore the system rebuilds each page, which loads its saved URL.
		Bundle state = new Bundle();
		// The state is saved from a separate set-up instance and given to a third one, whose pages
		// are then compared with the test's own activity.
		Robolectric.buildActivity(HomeFragmentActivity.class).setup().saveInstanceState(state);
		HomeFragmentActivity restored = Robolectric.buildActivity(HomeFragmentActivity.class).setup(state).get();
		for (int i = 0; i < urls.length; i++) {
			assertEquals(Screens.web(Screens.page(activity, i)).getLastLoadedUrl(),
					Screens.web(Screens.page(restored, i)).getLastLoadedUrl());
		}
	}

	@Test
	public void tabsMovePagerIconAndTitle() {
		ViewGroup bar = (ViewGroup) view(R.id.fl_raiders_base_tab_bar);
		ViewPager pager = (ViewPager) view(R.id.fl_raiders_base_tab_viewpager);
		assertEquals(4, bar.getChildCount());

		bar.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(bar.getChildAt(2).isSelected());
		assertFalse(bar.getChildAt(0).isSelected());
		// The title follows the selected tab, and the send-post button is visible on page 2 but
		// not on page 3.
		assertEquals("论坛", Screens.title(activity));
		assertEquals(View.VISIBLE, view(R.id.fl_raiders_base_title_sendpost).getVisibility());

		pager.setCurrentItem(3);
		assertTrue(bar.getChildAt(3).isSelected());
		assertEquals("礼包", Screens.title(activity));
		assertEquals(View.GONE, view(R.id.fl_raiders_base_title_sendpost).getVisibility());
	}

	@Test
	public void linkAfterFirstLoadOpensDetailUnderSectionTitle() {
		WebView web = (WebView) Screens.page(activity, 0).getView().findViewById(R.id.fl_raiders_db_webview);
		ShadowWebView shadow = Screens.web(Screens.page(activity, 0));
		String link = "http://m.gameguide.example/raiders/detail?id=7";

		// The page's own current URL is not overridden, while a later link returns true and opens
		// the detail screen.
		assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, shadow.getLastLoadedUrl()));
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, link));
		SecondFragmentActivity second = Screens.openSecond(activity);
		DetailFragment detail = (DetailFragment) second.getSupportFragmentManager()
				.findFragmentById(R.id.fl_raiders_home_content_framelayout);
		assertEquals("攻略详情", Screens.title(second));
		assertEquals(link, Screens.web(detail).getLastLoadedUrl());
		// An action this screen has no fragment for leaves the detail page in place.
		second.onFragmentChanged(FragmentAction.REGISTER, new ActionData());
		Screens.idle();
		assertSame(detail, second.getSupportFragmentManager().findFragmentById(R.id.fl_raiders_home_content_framelayout));

		// A login link opens a second screen titled with the login label.
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://bbs.gameguide.example/member.php?action=login");
		assertEquals("登录", Screens.title(Screens.openSecond(activity)));
	}

	@Test
	public void detailBackButtonAndBackKeyReturnHome() {
		SecondFragmentActivity second = openGift();
		assertEquals("礼包详情", Screens.title(second));
		// The title button and the back key each finish only the detail screen, and the home
		// screen stays open.
		second.findViewById(R.id.fl_raiders_base_title_btn).performClick();
		assertTrue(second.isFinishing());

		second = openGift();
		second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(second.isFinishing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void pageErrorShowsErrorLayoutAndRetryReloads() {
		WebView web = (WebView) Screens.page(activity, 1).getView().findViewById(R.id.fl_raiders_db_webview);
		ShadowWebView shadow = Screens.web(Screens.page(activity, 1));
		View error = Screens.page(activity, 1).getView().findViewById(R.id.load_url_error_layout);
		String url = shadow.getLastLoadedUrl();
		String broken = "http://m.gameguide.example/dbgame/list";
		// The failing URL is loaded, then reported with error code -2, and the error layout must
		// appear.
		web.loadUrl(broken);

		shadow.getWebViewClient().onReceivedError(web, -2, "offline", broken);
		assertEquals(View.VISIBLE, error.getVisibility());

		// Retry hides the error layout, reloads the URL the page had before the failing one and
		// shows the loading image.
		Screens.page(activity, 1).getView().findViewById(R.id.load_url_error_button).performClick();
		assertEquals(View.GONE, error.getVisibility());
		assertEquals(url, shadow.getLastLoadedUrl());
		assertEquals(View.VISIBLE, Screens.page(activity, 1).getView()
				.findViewById(R.id.fl_raiders_loading_image).getVisibility());
	}

	@Test
	public void sendPostButtonOpensNewThreadPage() {
		((ViewGroup) view(R.id.fl_raiders_base_tab_bar)).getChildAt(2).performClick();
		// The send-post button is clicked after switching to tab 2, where it is visible, and it
		// opens a page whose URL contains action=newthread.
		view(R.id.fl_raiders_base_title_sendpost).performClick();

		SecondFragmentActivity second = Screens.openSecond(activity);
		DetailFragment detail = (DetailFragment) second.getSupportFragmentManager()
				.findFragmentById(R.id.fl_raiders_home_content_framelayout);
		assertEquals("发帖", Screens.title(second));
		assertTrue(Screens.web(detail).getLastLoadedUrl().contains("action=newthread"));
	}

	@Test
	public void backGoesToFirstPageThenAsksToExit() {
		ViewPager pager = (ViewPager) view(R.id.fl_raiders_base_tab_viewpager);
		// A one-element array lets the lambda increment a count kept outside it.
		final int[] callbacks = { 0 };
		pager.setCurrentItem(2);
		ViewCallBack.instatnce.setDoBackCallback(() -> callbacks[0]++);
		KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);

		// A non-back key runs no callback and leaves the pager on page 2.
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume);
		assertEquals(0, callbacks[0]);
		back();
		// The first back runs the registered callback and removes it, so doBackCallbacks is empty
		// afterwards.
		assertEquals(1, callbacks[0]);
		assertTrue(ViewCallBack.instatnce.doBackCallbacks.isEmpty());
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume);
		assertEquals(2, pager.getCurrentItem());

		// With no callback left, back from page 2 returns to page 0 without a dialog, and only a
		// back on page 0 shows the exit dialog.
		back();
		assertEquals(0, pager.getCurrentItem());
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("exit"));

		back();
		DialogFragment exit = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("exit");
		assertTrue(exit.getDialog().isShowing());
		// The negative button dismisses the dialog, so getDialog becomes null, and the activity
		// keeps running.
		exit.getDialog().findViewById(R.id.fl_raiders_dialog_negative_btn).performClick();
		Screens.idle();
		assertNull(exit.getDialog());
		assertFalse(activity.isFinishing());
	}
}
