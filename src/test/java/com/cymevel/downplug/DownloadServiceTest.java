/*
 * Drives the app's DownloadService against a local HTTP server that serves the files put into it
 * under files/. The tests check that a download completes and is not added twice, and that
 * same-named URLs get separate files. They also check that a paused task resumes where it stopped,
 * and that tasks survive a new service while delTask removes them with their file. Completion is
 * awaited by polling a task's error status through Screens.waitFor, which runs the main looper for
 * up to 10 seconds.
 */
package com.cymevel.downplug;

import static org.junit.Assert.*;

import com.draralin.dtcq.Screens;
import com.rallara.server.StandInServer;

import cn.rallara.game.app.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	private StandInServer server;
	private DownloadService service;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(0);
		server.start();
		service = App.getContext().getDownloadService();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private TaskInfo add(String id, String file) {
		return add(new TaskInfo(id, "Game", "apk", server.getUrl() + "files/" + file, false));
	}

	private TaskInfo add(TaskInfo task) {
		// addTask gives a non-negative result for a new task; a repeated id gives -1, as checked
		// in the first test.
		assertTrue(service.addTask(task) >= 0);
		return task;
	}

	private boolean ends(TaskInfo task, int errorStatus) throws Exception {
		return Screens.waitFor(() -> task.getErrorStatus() == errorStatus);
	}

	private static byte[] fill(int size, char c) {
		byte[] data = new byte[size];
		Arrays.fill(data, (byte) c);
		return data;
	}

	@Test
	public void addTaskDownloadsFileOnceAndMarksItFinished() throws Exception {
		server.putFile("game.apk", "apk body".getBytes());
		TaskInfo task = add("7", "game.apk");

		assertTrue(ends(task, 4));
		assertEquals(4, task.getUiStatus());
		assertTrue(task.getFullPath().endsWith(".apk"));
		assertEquals("apk body", new String(Files.readAllBytes(new File(task.getFullPath()).toPath())));
		// The eight bytes of "apk body".
		assertEquals(8, task.getFileSize());
		assertEquals(-1, service.addTask(new TaskInfo("7", "Game", "apk", task.getUrl(), false)));
		// A finished task is no longer in the downloading list.
		assertTrue(service.getDownloadinges().isEmpty());
	}

	@Test
	public void urlsWithTheSameNameDownloadToFilesOfTheirOwn() throws Exception {
		server.putFile("red/pack.bin", fill(10000, 'r'));
		server.putFile("blue/pack.bin", fill(16000, 'b'));
		TaskInfo red = add("3", "red/pack.bin");
		assertTrue(ends(red, 4));
		TaskInfo blue = add("4", "blue/pack.bin");
		assertTrue(ends(blue, 4));
		// Both URLs end in pack.bin, so the path must not come from the name alone; deleting task
		// 3 must leave task 4's file in place.
		assertNotEquals(red.getFullPath(), blue.getFullPath());
		assertTrue(blue.getFullPath().endsWith(".bin"));
		assertArrayEquals(fill(10000, 'r'), Files.readAllBytes(new File(red.getFullPath()).toPath()));
		assertArrayEquals(fill(16000, 'b'), Files.readAllBytes(new File(blue.getFullPath()).toPath()));

		service.delTask("3");
		assertTrue(new File(blue.getFullPath()).exists());
	}

	/**
	 * The task pauses itself on its first bytes; the server's file then changes, so the stored
	 * part shows where the resume began.
	 */
	@Test
	public void pausedTaskResumesWithTheRest() throws Exception {
		int size = 100000;
		server.putFile("big.apk", fill(size, 'a'));
		TaskInfo task = add(new TaskInfo("8", "Game", "apk", server.getUrl() + "files/big.apk", false) {
			// Pauses on the first reported progress only; the flag keeps the resumed run from
			// pausing again.
			boolean paused;

			@Override
			public void setDownloadSize(long downloadSize) {
				super.setDownloadSize(downloadSize);
				if (downloadSize > 0 && !paused) {
					paused = true;
					service.pauseTask("8");
				}
			}
		});
		assertTrue(Screens.waitFor(() -> task.isPause()));
		// A paused task stays in the downloading list.
		assertEquals(Arrays.asList(task), service.getDownloadinges());

		// The server's bytes change to 'b' before the resume. A restart from zero would then leave
		// no 'a' at all, while a resume from the stored length gives, for example, 4096 'a'
		// followed by 95904 'b'.
		server.putFile("big.apk", fill(size, 'b'));
		service.startTask("8");
		assertTrue(ends(task, 4));
		byte[] got = Files.readAllBytes(new File(task.getFullPath()).toPath());
		assertEquals(size, got.length);
		int split = 0;
		while (split < size && got[split] == 'a') {
			split++;
		}
		// split counts the leading 'a' bytes, that is, what was saved before the pause.
		assertTrue("stopped at " + split, split > 0 && split < size);
		assertArrayEquals(fill(size - split, 'b'), Arrays.copyOfRange(got, split, size));
	}

	@Test
	public void restartReadsTasksBackAndDelTaskRemovesRowAndFile() throws Exception {
		server.putFile("done.apk", "done".getBytes());
		TaskInfo done = add("1", "done.apk");
		TaskInfo missing = add("2", "missing.apk");
		assertTrue(ends(done, 4));
		// A file the server lacks ends with error status 2 and leaves its task paused in the
		// downloading list.
		assertTrue(ends(missing, 2));
		assertTrue(missing.isPause());
		assertEquals(Arrays.asList(missing), service.getDownloadinges());

		// A new service built on the same context reads both tasks back with their status, size
		// and path.
		DownloadService restarted = new DownloadService(App.getContext());
		TaskInfo doneBack = restarted.getTaskInfo("1");
		assertEquals(4, doneBack.getUiStatus());
		assertEquals(4, doneBack.getFileSize());
		assertEquals(done.getFullPath(), doneBack.getFullPath());
		assertEquals(2, restarted.getTaskInfo("2").getErrorStatus());
		assertTrue(restarted.getTaskInfo("2").isPause());
		assertEquals(1, restarted.getDownloadinges().size());

		restarted.delTask("1");
		assertNull(restarted.getTaskInfo("1"));
		assertFalse(new File(done.getFullPath()).exists());
		// A further new service still lacks task 1, so delTask removed it from storage as well as
		// from memory.
		assertNull(new DownloadService(App.getContext()).getTaskInfo("1"));
	}
}
