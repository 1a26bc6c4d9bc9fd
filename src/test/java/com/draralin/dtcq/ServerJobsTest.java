/*
 * Drives the home screen, the download helpers and a hand-built NetDataEngine against a
 * StandInServer, checking the version dialog, the notice, the cover image, task removal and
 * request failures. Before each test, startServer builds a new server with update.apk loaded,
 * starts it and points the UrlDef.SERVER_URL system property at its address, so screens launched
 * later send their requests there. stopServer shuts the server down after each test. Results that
 * arrive later are awaited through Screens.waitFor and Screens.idle instead of being asserted at
 * once.
 */
package com.draralin.dtcq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import cn.rallara.game.app.App;

import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.TaskInfo;
import com.cymevel.kit.md5.MD5;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.rallara.game.raiders.urlproject.base.TitleFragment;
import com.rallara.game.raiders.urlproject.home.HomeFragmentActivity;
import com.rallara.game.raiders.urlproject.start.cover.CoverControl;
import com.rallara.game.raiders.urlproject.start.cover.CoverPrompt;
import com.rallara.game.utils.DownControl;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.server.StandInServer;

import android.base.core.parse.DownCancelRequest;
import android.base.core.parse.DownResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The jobs that talk to the server, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

	/**
	 * These are the bytes served as update.apk, and the first test compares the downloaded file
	 * against them byte for byte.
	 */
	private static final byte[] APK = "not really an apk, but the bytes to download".getBytes();
	private StandInServer server;
	private DownloadService downloads;

	@Before
	public void startServer() throws Exception {
		server = new StandInServer(0);
		server.putFile("update.apk", APK);
		server.start();
		// The property has to be set before any screen launches, so the requests that screen makes
		// go to this server.
		System.setProperty(UrlDef.SERVER_URL, server.getUrl());
		downloads = App.getContext().getDownloadService();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private HomeFragmentActivity launch() {
		return Robolectric.setupActivity(HomeFragmentActivity.class);
	}

	/**
	 * The dialog tagged version appears only after the version request has been answered, so the
	 * test polls for the tag before fetching the fragment.
	 */
	private DialogFragment versionDialog(HomeFragmentActivity activity) throws Exception {
		Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("version") != null);
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("version");
	}

	/**
	 * Idling after the click lets its effects, such as a toast, a finished screen or a new task,
	 * show up before the next assertion.
	 */
	private void click(DialogFragment dialog, int button) {
		dialog.getDialog().findViewById(button).performClick();
		Screens.idle();
	}

	@Test
	public void newerVersionIsDownloadedThenInstalledOrResumed() throws Exception {
		// The server offers 1.2.0, and the dialog must show exactly the title and body given here.
		server.setLatestVersion("1.2.0", "游戏攻略 1.2.0", "修复了一些问题", "update.apk");
		HomeFragmentActivity activity = launch();
		DialogFragment dialog = versionDialog(activity);
		assertEquals("游戏攻略 1.2.0", ((TextView) dialog.getDialog().findViewById(R.id.fl_raiders_dialog_title)).getText().toString());
		assertEquals("修复了一些问题", ((TextView) dialog.getDialog().findViewById(R.id.fl_raiders_dialog_body)).getText().toString());

		// The first positive click queues a task keyed by the full file URL, shows the queued
		// toast and finishes the screen.
		click(dialog, R.id.fl_raiders_dialog_positive_btn);
		String url = server.getUrl() + "files/update.apk";
		TaskInfo task = downloads.getTaskInfo(url);
		assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// The file is read only after the task's status reaches 4.
		assertTrue(Screens.waitFor(() -> task.getErrorStatus() == 4));
		assertArrayEquals(APK, Files.readAllBytes(new File(task.getFullPath()).toPath()));

		// On the second launch the same task already exists, so the positive button starts an
		// ACTION_VIEW intent with the package-archive type for the downloaded file instead of
		// downloading again.
		activity = launch();
		click(versionDialog(activity), R.id.fl_raiders_dialog_positive_btn);
		Intent install = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(task.getFullPath(), install.getData().getPath());

		// For the third round the task is deleted and the served file is replaced by 4 << 20 =
		// 4194304 zero bytes.
		downloads.delTask(url);
		server.putFile("update.apk", new byte[4 << 20]);
		activity = launch();
		click(versionDialog(activity), R.id.fl_raiders_dialog_positive_btn);
		TaskInfo big = downloads.getTaskInfo(url);
		// The task is paused, and the next positive click must resume it rather than leave it
		// paused; the finished file must then be exactly 4194304 bytes long.
		downloads.pauseTask(url);
		activity = launch();
		click(versionDialog(activity), R.id.fl_raiders_dialog_positive_btn);
		assertFalse(big.isPause());
		assertTrue(Screens.waitFor(() -> big.getErrorStatus() == 4));
		assertEquals(4 << 20, new File(big.getFullPath()).length());
	}

	@Test
	public void currentVersionShowsNoDialogAndCancelQueuesNothing() throws Exception {
		// With 1.0.0 offered, no dialog is expected, but the server must still record 1.0.0
		// against this device's uuid.
		server.setLatestVersion("1.0.0", "游戏攻略 1.0.0", "", "update.apk");
		HomeFragmentActivity activity = launch();
		String uuid = new DataCollection(activity).getPropertiesInfo().uuid;
		assertTrue(Screens.waitFor(() -> "1.0.0".equals(server.getReportedEditions().get(uuid))));
		// Passing 500 as the second argument, waitFor must report false, which means the dialog
		// never appears.
		assertFalse(Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("version") != null, 500));

		// The answer arrives before the main looper handles onCreate's first 1003.
		server.setLatestVersion("1.0.1", "游戏攻略 1.0.1", "", "update.apk");
		ActivityController<HomeFragmentActivity> controller = Robolectric.buildActivity(HomeFragmentActivity.class).create();
		HomeFragmentActivity second = controller.get();
		// This polls the activity's version field by reflection, up to 500 times with 20 ms
		// between tries (10 seconds in all), so the answer is stored before start and resume run.
		for (int i = 0; i < 500 && ReflectionHelpers.getField(second, "version") == null; i++) {
			Thread.sleep(20);
		}
		controller.start().resume().visible();
		DialogFragment dialog = versionDialog(second);
		Screens.idle();
		// Exactly one dialog must be shown even though the answer arrived early.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// The negative button closes the dialog, queues no download and leaves the screen open.
		click(dialog, R.id.fl_raiders_dialog_negative_btn);
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
		assertNull(downloads.getTaskInfo(server.getUrl() + "files/update.apk"));
		assertFalse(second.isFinishing());

		// The dialog restored after a rotation has no listener, so 版本更新 on it only closes it.
		controller = Robolectric.buildActivity(HomeFragmentActivity.class).setup();
		versionDialog(controller.get());
		// The server goes back to 1.0.0 before the recreate, so the dialog seen afterwards can
		// only be the one the fragment manager restored.
		server.setLatestVersion("1.0.0", "游戏攻略 1.0.0", "", "update.apk");
		controller.recreate();
		click(versionDialog(controller.get()), R.id.fl_raiders_dialog_positive_btn);
		assertNull(downloads.getTaskInfo(server.getUrl() + "files/update.apk"));
	}

	@Test
	public void noticeShowsOnceForANewDevice() throws Exception {
		// The notice must be posted on the first launch from a device the server has not yet seen.
		server.setNotice("公告", "新版本活动开启");
		NotificationManager manager = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		HomeFragmentActivity activity = launch();
		assertTrue(Screens.waitFor(() -> Shadows.shadowOf(manager).size() == 1));
		Notification notice = Shadows.shadowOf(manager).getAllNotifications().get(0);
		assertEquals("公告", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("新版本活动开启", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(server.getDevicesSeen().contains(new DataCollection(activity).getPropertiesInfo().uuid));

		// After the notifications are cleared, a second launch from the same uuid keeps the
		// server's set at one device and posts nothing new.
		manager.cancelAll();
		launch();
		assertTrue(Screens.waitFor(() -> server.getDevicesSeen().size() == 1));
		assertFalse(Screens.waitFor(() -> Shadows.shadowOf(manager).size() > 0, 500));
	}

	@Test
	public void coverIsKeptAndShownOnlyInsideItsWindow() throws Exception {
		assertNull(CoverControl.getCoverDrawable());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8 by 8 PNG is generated so the served cover is a real image that can be decoded.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		server.putFile("cover.png", png.toByteArray());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		// The window runs from one hour before now to one hour after (3600000 ms each way),
		// formatted as yyyy-MM-dd HH:mm:ss, so the current time falls inside it.
		server.setCover(format.format(new Date(now - 3600000)), format.format(new Date(now + 3600000)), "cover.png");

		new CoverPrompt().requestCoverGet(App.getContext());
		// The cached file is named by the MD5 of the cover URL's bytes and sits under
		// CoverControl.COVER_PATH.
		File file = new File(CoverControl.COVER_PATH + MD5.toMd5((server.getUrl() + "files/cover.png").getBytes()));
		assertTrue(Screens.waitFor(() -> CoverControl.isPeriod() && file.exists()));
		assertNotNull(CoverControl.getCoverDrawable());

		// This second window runs from two hours ago to one hour ago, so isPeriod turns false and
		// getCoverDrawable returns null.
		server.setCover(format.format(new Date(now - 7200000)), format.format(new Date(now - 3600000)), "cover.png");
		new CoverPrompt().requestCoverGet(App.getContext());
		assertTrue(Screens.waitFor(() -> !CoverControl.isPeriod()));
		assertNull(CoverControl.getCoverDrawable());
	}

	@Test
	public void removingATaskSendsTheCancelAndDeletesIt() throws Exception {
		HomeFragmentActivity activity = launch();
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The test runs two rounds: round 0 removes the task through
		// com.rallara.game.utils.DownControl and round 1 through the cn variant.
		for (int i = 0; i < 2; i++) {
			TaskInfo task = new TaskInfo("item-" + i, "游戏", null, server.getUrl() + "files/update.apk", false);
			task.addMoreInfo("col" + i, "com.example.game", "", true);
			downloads.addTask(task);
			Screens.waitFor(() -> task.getErrorStatus() == 4);
			// Clearing the notifications here means the count checked in round 1 includes only
			// what the removal itself posts.
			manager.cancelAll();
			if (i == 0) {
				DownControl.removeDownTask(activity, downloads, task);
			} else {
				cn.rallara.game.utils.down.DownControl.removeDownTask(activity, downloads, task);
				// After removal, the cn variant leaves exactly one notification.
				assertEquals(1, Shadows.shadowOf(manager).size());
			}
			assertNull(downloads.getTaskInfo(task.getItemId()));
			assertFalse(new File(task.getFullPath()).exists());
			// The count is copied into a final local so the lambda can capture it; each round adds
			// one cancel, recorded as the item id followed by the col value passed to addMoreInfo.
			final int cancels = i + 1;
			assertTrue(Screens.waitFor(() -> server.getCancels().size() == cancels));
			assertArrayEquals(new String[] { "item-" + i, "col" + i }, server.getCancels().get(i));
		}
	}

	@Test
	public void failuresReachTheCallbackAndTheToast() throws Exception {
		HomeFragmentActivity activity = launch();
		TitleFragment fragment = (TitleFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.fl_raiders_home_title_fragment);
		DataCollection data = new DataCollection(activity);

		// The engine is wired by hand: the title fragment is its first argument, the request is a
		// DownCancelRequest aimed at the server root, and the response is parsed by a
		// DownResponse.
		NetDataEngine engine = new NetDataEngine(fragment, activity);
		DownCancelRequest request = new DownCancelRequest(data);
		request.setmUrl(server.getUrl());
		engine.setmRequest(request);
		engine.setmResponse(new DownResponse(data));
		// The request carries no downloadUrl, so the server's error tips are expected to reach the
		// toast.
		engine.connection();
		assertTrue(Screens.waitFor(() -> "缺少参数 downloadUrl".equals(ShadowToast.getTextOfLatestToast())));

		// Once the server is stopped, the same engine cannot connect, and the toast shows the
		// network-failure message instead.
		server.stop();
		engine.connection();
		assertTrue(Screens.waitFor(() -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast())));
	}
}
