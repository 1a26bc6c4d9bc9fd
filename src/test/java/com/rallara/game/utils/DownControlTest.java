/*
 * Runs the two DownControl classes on the same inputs: com.rallara.game.utils.DownControl, and the
 * cn variant reached through the Cn subclass. The checks cover queuing with the size prompt,
 * pausing and starting all tasks, state codes and their labels, version and size parsing, and the
 * PacketUtil dialogs. The com class returns DownLoadState values where the cn class returns int
 * codes, so each check pairs an enum with its number. Downloads point at the silent socket, and
 * tearDownTasks deletes every task in the service after each test.
 */
package com.rallara.game.utils;

import static com.cymevel.downplug.downloadTask.DownLoadState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.*;
import android.os.Environment;

import cn.rallara.game.app.App;

import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.TaskInfo;
import com.cymevel.downplug.downloadTask.DownLoadState;
import com.draralin.dtcq.R;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.parse.raiders.response.Resources;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.File;
import java.net.*;
import java.util.*;
import java.util.function.*;

@RunWith(RobolectricTestRunner.class)
public class DownControlTest {

	/** The cn classes, whose static methods these inherit. */
	static class Cn extends cn.rallara.game.utils.down.DownControl {
	}

	/**
	 * Subclassing the cn PacketUtil lets its static dialogs be called through the short name
	 * CnPacket.
	 */
	static class CnPacket extends cn.rallara.game.utils.down.PacketUtil {
	}

	/** Accepts connections but never answers, so queued downloads stay running. */
	private ServerSocket silent;
	private String url;
	private Context context;
	private DownloadService service;
	private final List<Boolean> calls = new ArrayList<Boolean>();

	@Before
	public void setUp() throws Exception {
		// Port 0 on the loopback address takes any free port, with a backlog of 50, and the URL is
		// then built from the port actually bound.
		silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		url = "http://127.0.0.1:" + silent.getLocalPort() + "/game.apk";
		context = App.getContext();
		service = App.getContext().getDownloadService();
	}

	@After
	public void tearDown() throws Exception {
		tearDownTasks();
		silent.close();
	}

	/**
	 * Replaces the active network reported by ConnectivityManager with a connected network of the
	 * given type.
	 */
	private void network(int type) {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true));
	}

	/**
	 * Both resource types get the same id, URL and size, held in fileSize for the com class and in
	 * size for the cn class, and calls::add collects each boolean the class reports.
	 */
	private void add(boolean cn, String id, String size) {
		Resources r = new Resources();
		Resource c = new Resource();
		r.itemId = c.itemId = id;
		r.downloadUrl = c.downloadUrl = url;
		r.fileSize = c.size = size;
		if (cn) {
			Cn.addToDownTask(context, service, c, calls::add);
		} else {
			DownControl.addToDownTask(context, service, r, calls::add);
		}
	}

	/**
	 * Clicks a button in the latest dialog and requires that click to close it.
	 */
	private void click(int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
		assertFalse(dialog.isShowing());
	}

	private String lastNotice() {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString();
	}

	@Test
	public void addToDownTaskAsksOnlyOffWifiForFilesOver20M() {
		// The loop runs once per class, and ShadowDialog.reset makes the null check below see only
		// this round's dialogs.
		for (boolean cn : new boolean[] { false, true }) {
			ShadowDialog.reset();
			network(ConnectivityManager.TYPE_WIFI);
			// On Wi-Fi a 25MB file is queued without asking, and on mobile 20MB is still queued,
			// since only sizes over 20M prompt.
			add(cn, "wifi", "25MB");
			network(ConnectivityManager.TYPE_MOBILE);
			add(cn, "small", "20MB");
			assertEquals(url, service.getTaskInfo("wifi").getUrl());
			assertNotNull(service.getTaskInfo("small"));
			assertNull(ShadowDialog.getLatestDialog());

			// A 25MB file on mobile queues nothing until the dialog is answered: cancel reports
			// true, and OK queues the task without adding a second entry to calls.
			add(cn, "big", "25MB");
			assertNull(service.getTaskInfo("big"));
			click(R.id.game_alert_builder_cancelbut);
			assertNull(service.getTaskInfo("big"));
			assertEquals(Arrays.asList(true), calls);
			add(cn, "big", "25MB");
			click(R.id.game_alert_builder_okbut);
			assertNotNull(service.getTaskInfo("big"));
			assertEquals(1, calls.size());
			tearDownTasks();
			calls.clear();
		}
		// The notice left after the last round carries the downloading text.
		assertEquals(context.getString(R.string.fl_notification_downloading_text), lastNotice());
	}

	private void tearDownTasks() {
		for (TaskInfo task : service.getDownloadinges()) {
			service.delTask(task.getItemId());
		}
	}

	@Test
	public void startAndPauseAllTasks() {
		TaskInfo one = new TaskInfo("1", "One", "apk", url, false);
		TaskInfo two = new TaskInfo("2", "Two", "apk", url, false);
		service.addTask(one);
		service.addTask(two);

		// Each class pauses and restarts every task in the service, and with two tasks the notice
		// uses the one-tasking text formatted with 2.
		DownControl.doPauseAllTasks();
		assertTrue(one.isPause() && two.isPause());
		DownControl.doStartAllTasks();
		assertFalse(one.isPause() || two.isPause());
		Cn.doPauseAllTasks();
		assertTrue(one.isPause() && two.isPause());
		Cn.doStartAllTasks();
		assertFalse(one.isPause() || two.isPause());
		assertEquals(context.getString(R.string.fl_notification_one_tasking, 2), lastNotice());
	}

	/**
	 * Builds a task whose file is id.apk in the files directory, created only when withFile is
	 * true, with its package set to pkg and its progress set through updateProcessInfo.
	 */
	private TaskInfo finished(String id, String pkg, boolean withFile) throws Exception {
		File file = new File(context.getFilesDir(), id + ".apk");
		if (withFile) {
			file.createNewFile();
		}
		TaskInfo task = new TaskInfo(id, id, "apk", url, false);
		task.setStoreFolder(file.getParent() + File.separator);
		task.addMoreInfo("c", pkg, null, true);
		task.updateProcessInfo(file.getName(), 1, 1, 0, 4, 4);
		return task;
	}

	private void install(String pkg, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	/** Both classes' state for the task, or for the resource (version 12) alone when it is null. */
	private void check(TaskInfo task, String pkg, DownLoadState com, int cn) {
		Resources r = new Resources();
		Resource c = new Resource();
		r.packageName = c.packageName = pkg;
		// Version strings take the form code/name, so 12/1 gives code 12 for comparison with the
		// installed packages.
		r.version = c.version = "12/1";
		assertEquals(com, DownControl.getResourceStatus(context, task, r));
		assertEquals(cn, Cn.getResourceStatus(context, task, c));
	}

	@Test
	public void statesAndLabels() throws Exception {
		// game.same is installed at 12, equal to the resource's code, and game.old at 11, below
		// it.
		install("game.same", 12);
		install("game.old", 11);
		// When a finished task's file is missing, it reports INSTALL (5) until external storage is
		// mounted, and AGAIN_DOWN (7) after that.
		TaskInfo gone = finished("gone", "x", false);
		check(gone, "x", INSTALL, 5);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		check(gone, "x", AGAIN_DOWN, 7);
		check(finished("a", "x", true), "x", INSTALL, 5);
		// With the file present and a blank resource package, a same-version install of the task's
		// package gives INSTALLED (3) and an older install gives INSTALL (5).
		check(finished("b", "game.same", true), "", INSTALLED, 3);
		check(finished("c", "game.old", true), "", INSTALL, 5);
		// Without a task only the resource is judged: an older install gives UPGRADE (4), the same
		// version gives INSTALLED (3), and no install gives NORMAL (0).
		check(null, "game.old", UPGRADE, 4);
		check(null, "game.same", INSTALLED, 3);
		check(null, "x", NORMAL, 0);
		TaskInfo failed = finished("f", "x", true);
		// Error status 2 with UI status -2 gives BASPATCH_FAIL (13), and changing the UI status to
		// -4 gives DECOMPRESS_FAIL (11).
		failed.setErrorStatus(2);
		failed.setUiStatus(-2);
		check(failed, "", BASPATCH_FAIL, 13);
		failed.setUiStatus(-4);
		assertEquals(DECOMPRESS_FAIL, DownControl.getDownloadTaskStatus(context, failed));
		assertEquals(11, Cn.getDownloadTaskStatus(context, failed));
		// An item id that starts with http: gives OUT_LINK, which the cn class returns as -1.
		TaskInfo link = finished("http:x", "x", false);
		assertEquals(OUT_LINK, DownControl.getHasDownTaskStatus(context, link));
		assertEquals(-1, Cn.getHasDownTaskStatus(context, link));

		// Each row holds an enum, its cn code, the item label and the download-list label; UPGRADE
		// and AGAIN_DOWN use the same string for both labels.
		Object[][] labels = { { INSTALLED, 3, R.string.game_download_installed, R.string.game_download_state_installed },
				{ INSTALL, 5, R.string.game_download_install, R.string.game_download_un_installed },
				{ UPGRADE, 4, R.string.game_download_upgrade, R.string.game_download_upgrade },
				{ AGAIN_DOWN, 7, R.string.game_download_down, R.string.game_download_down } };
		for (Object[] l : labels) {
			assertEquals(l[2], DownControl.getItemStateText((DownLoadState) l[0]));
			assertEquals(l[2], Cn.getItemStateText((Integer) l[1]));
			assertEquals(l[3], DownControl.getDownloadItemStateText((DownLoadState) l[0]));
			assertEquals(l[3], Cn.getDownloadItemStateText((Integer) l[1]));
		}
	}

	@Test
	public void versionParsingAndSizeLimit() {
		List<Function<String, Integer>> codes = Arrays.asList(DownControl::getVersionCode, Cn::getVersionCode);
		List<Function<String, String>> names = Arrays.asList(DownControl::getVersionName, Cn::getVersionName);
		List<Function<String, Boolean>> sizes = Arrays.asList(DownControl::isMore20M, Cn::isMore20M);
		for (int i = 0; i < 2; i++) {
			// The code is the integer before the slash, so a non-numeric prefix or a missing slash
			// gives 0; the name is the part after the slash, and it is empty when there is no
			// slash or the input is null.
			assertEquals(12, (int) codes.get(i).apply("12/1.2.0"));
			assertEquals(0, (int) codes.get(i).apply("v12/1.2.0"));
			assertEquals(0, (int) codes.get(i).apply("12"));
			assertEquals("1.2.0", names.get(i).apply("12/1.2.0"));
			assertEquals("", names.get(i).apply("12"));
			assertEquals("", names.get(i).apply(null));
			// Only sizes above 20 MB, in any letter case, count as over: 20.5mB does, while
			// exactly 20MB, a KB size and null do not.
			assertTrue(sizes.get(i).apply("20.5mB"));
			assertFalse(sizes.get(i).apply("20MB"));
			assertFalse(sizes.get(i).apply("900KB"));
			assertFalse(sizes.get(i).apply(null));
		}
	}

	@Test
	public void packetDialogsReportChoiceAndClose() {
		List<Consumer<Context>> dialogs = Arrays.asList(c -> PacketUtil.showDecompressDataDialog(c, calls::add),
				c -> PacketUtil.showBaspatchDialog(c, calls::add),
				c -> CnPacket.showDecompressDataDialog(c, calls::add),
				c -> CnPacket.showBaspatchDialog(c, calls::add));
		for (Consumer<Context> show : dialogs) {
			show.accept(context);
			click(R.id.game_alert_builder_okbut);
			show.accept(context);
			click(R.id.game_alert_builder_cancelbut);
		}
		// Each dialog reports false for OK and true for cancel, so the four dialogs give four
		// false, true pairs in order.
		assertEquals(Arrays.asList(false, true, false, true, false, true, false, true), calls);
	}
}
