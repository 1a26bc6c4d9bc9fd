/*
 * Exercises BaseFragment, BaseDialogFragment and BaseTabActivity through small subclasses hosted
 * by Robolectric. Loading inflates the base loading layout, lets the test post message codes to
 * its mHandler, and state reads back which loading views are visible. The dialog helper shows a
 * BaseDialogFragment and records each click into a StringBuilder. Tabs builds four empty fragments
 * so cursorMove can measure the cursor's animation.
 */
package com.rallara.game.base;

import static org.junit.Assert.*;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.*;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.*;
import android.view.animation.*;
import android.widget.TextView;

import com.cymevel.kit.protocolbase.*;
import com.draralin.dtcq.R;
import com.draralin.dtcq.Screens;
import com.rallara.game.utils.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

	/**
	 * A plain FragmentActivity that implements onFragmentChangedListener with an empty body, used
	 * to host the fragment and the dialogs.
	 */
	public static class Host extends FragmentActivity implements BaseFragment.onFragmentChangedListener {
		public void onFragmentChanged(FragmentAction action, ActionData data) {}
	}

	public static class Loading extends BaseFragment {
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
			return inflater.inflate(R.layout.base_loading_layout, container, false);
		}
		/**
		 * initUI passes the inflated view to initLoadingView, which ties the loading views to the
		 * fragment's handler.
		 */
		protected void initUI() {
			initLoadingView(getView());
		}
		protected void initData() {}
		public void onClick(View v) {}
	}

	public static class Tabs extends BaseTabActivity {
		/**
		 * Only the tab icons are set, and the four fragments give four tab slots, matching the
		 * division of the width by 4 in the cursor test.
		 */
		protected void initTabTitles() {
			tabBar.setTabViewImage(getResources().getIntArray(R.array.tabBar_icon));
		}
		protected void initFragments() {
			for (int i = 0; i < 4; i++) {
				fragments.add(new Fragment());
			}
		}
	}

	/** Layout, loading, empty, error image: V or G (gone), after the messages. */
	private static String state(Loading fragment, int... messages) {
		// All messages are queued first and then handled together by Screens.idle, so only the
		// final visibility is read.
		for (int what : messages) {
			fragment.mHandler.sendEmptyMessage(what);
		}
		Screens.idle();
		String out = "";
		for (int id : new int[] { R.id.loading_layout, R.id.fl_raiders_loading_image, R.id.loading_empty_image, R.id.loading_error_image }) {
			// Any visibility other than VISIBLE, including INVISIBLE, is reported as G.
			out += fragment.getView().findViewById(id).getVisibility() == View.VISIBLE ? "V" : "G";
		}
		return out;
	}

	@Test
	public void messagesDriveLoadingViewAndToast() {
		Host host = Robolectric.setupActivity(Host.class);
		Loading fragment = new Loading();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Right after the fragment is added, the layout and the loading image are visible and the
		// animation is running.
		assertEquals("VVGG", state(fragment));
		AnimationDrawable loading = (AnimationDrawable) fragment.getView().findViewById(R.id.fl_raiders_loading_image).getBackground();
		assertTrue(loading.isRunning());
		// Message 1002 hides everything and stops the animation but leaves isFirstRequest true;
		// 1003 hides the same views and clears the flag.
		assertEquals("GGGG", state(fragment, 1002));
		assertFalse(loading.isRunning());
		assertTrue(fragment.isFirstRequest);
		assertEquals("VVGG", state(fragment, 1001));
		assertEquals("GGGG", state(fragment, 1003));
		assertFalse(fragment.isFirstRequest);
		// Message 1006 shows the empty image and 1005 the error image, each with the layout
		// visible.
		assertEquals("VGVG", state(fragment, 1006));
		assertEquals("VGGV", state(fragment, 1005));

		ResponseData protocol = new ResponseData();
		protocol.tips = "protocol";
		// onProtocolError toasts the response tips, while onError switches straight to the error
		// state (VGGV) with no message posted and toasts its text.
		fragment.onProtocolError(protocol);
		assertEquals("VVGG", state(fragment, 1001));
		assertEquals("protocol", ShadowToast.getTextOfLatestToast());
		fragment.onError(new ResponseErrorInfo("offline"));
		assertEquals("VGGV", state(fragment));
		assertEquals("offline", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Shows the dialog under the tag dialog; a null or empty button text is expected to hide that
	 * button.
	 */
	private static View dialog(FragmentActivity host, String positive, String negative, StringBuilder clicks) {
		BaseDialogFragment.newInstace("Title", "<b>Bold</b> text", positive, negative,
				new BaseDialogFragment.OnDialogClickListener() {
					public void doPositiveClick() {
						clicks.append("+");
					}
					public void doNegativeClick() {
						clicks.append("-");
					}
				}).show(host.getSupportFragmentManager(), "dialog");
		Screens.idle();
		return ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog().getWindow().getDecorView();
	}

	@Test
	public void dialogShowsTextAndOnlyButtonsWithText() {
		Host host = Robolectric.setupActivity(Host.class);
		StringBuilder clicks = new StringBuilder();
		View view = dialog(host, "OK", null, clicks);
		assertEquals("Title", ((TextView) view.findViewById(R.id.fl_raiders_dialog_title)).getText().toString());
		Spanned body = (Spanned) ((TextView) view.findViewById(R.id.fl_raiders_dialog_body)).getText();
		// The body is rendered as HTML, so the text reads Bold text and carries one StyleSpan over
		// its first four characters, which joins into Bold text1.
		assertEquals("Bold text1", body + "" + body.getSpans(0, 4, StyleSpan.class).length);
		TextView positive = (TextView) view.findViewById(R.id.fl_raiders_dialog_positive_btn);
		assertEquals("OK", positive.getText().toString());
		assertEquals(View.GONE, view.findViewById(R.id.fl_raiders_dialog_negative_btn).getVisibility());
		positive.performClick();
		Screens.idle();

		// An empty positive text hides the positive button, just as null hid the negative one.
		view = dialog(host, "", "Cancel", clicks);
		assertEquals(View.GONE, view.findViewById(R.id.fl_raiders_dialog_positive_btn).getVisibility());
		view.findViewById(R.id.fl_raiders_dialog_negative_btn).performClick();
		Screens.idle();
		// Each click also dismisses the fragment, so the tag lookup finds nothing, and the clicks
		// record + and then -.
		assertNull(host.getSupportFragmentManager().findFragmentByTag("dialog"));
		assertEquals("+-", clicks.toString());
	}

	/**
	 * Samples the cursor's current animation at time 0 and at its full duration; entry 2 of the 3
	 * by 3 matrix is the x translation, so move holds the start and end x.
	 */
	private static float[] cursorMove(Tabs tabs) {
		Animation animation = tabs.findViewById(R.id.fl_raiders_base_tab_cursor).getAnimation();
		animation.initialize(0, 0, 0, 0);
		animation.setStartTime(0);
		float[] move = new float[2];
		for (int i = 0; i < 2; i++) {
			Transformation t = new Transformation();
			animation.getTransformation(i * animation.getDuration(), t);
			float[] values = new float[9];
			t.getMatrix().getValues(values);
			move[i] = values[2];
		}
		return move;
	}

	@Test
	public void tabClickMovesPagerAndPageMovesCursor() {
		Tabs tabs = Robolectric.setupActivity(Tabs.class);
		ViewGroup bar = (ViewGroup) tabs.findViewById(R.id.fl_raiders_base_tab_bar);
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.fl_raiders_base_tab_viewpager);
		// Each slot is a quarter of the screen width, and the cursor is centred in its slot. For
		// example, a width of 320 and a 40-wide cursor give slot 80 and offset 20, so tab 2 sits
		// at 2 × 80 + 20 = 180.
		int slot = tabs.getResources().getDisplayMetrics().widthPixels / 4;
		int offset = (slot - tabs.getResources().getDrawable(R.drawable.fl_raiders_tab_cursor_bg).getIntrinsicWidth()) / 2;
		assertArrayEquals(new float[] { 0, offset }, cursorMove(tabs), 0.01f);

		bar.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(2 * slot + offset, cursorMove(tabs)[1], 0.01f);

		// Moving the pager to page 1 animates the cursor from the tab 2 position back to slot +
		// offset.
		pager.setCurrentItem(1);
		assertArrayEquals(new float[] { 2 * slot + offset, slot + offset }, cursorMove(tabs), 0.01f);
	}
}
