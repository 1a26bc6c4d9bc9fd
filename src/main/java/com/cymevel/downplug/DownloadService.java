package com.cymevel.downplug;

import android.content.Context;

import com.cymevel.kit.md5.MD5;
import com.cymevel.kit.text.TextUtil;
import com.cymevel.kit.thread.ThreadPoolUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Keeps the download tasks in memory and in the database, and runs each download on a background
 * thread. Paused or failed downloads resume from the bytes already stored.
 */
public class DownloadService {

	/** DbHelper opens and closes its database on each call, so calls never overlap. */
	private static final Object DB_LOCK = new Object();
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	private static final long PROGRESS_INTERVAL = 500;

	private final Context mContext;
	private final DbHelper mDbHelper;
	private final Vector<TaskInfo> mTasks = new Vector<TaskInfo>();
	private final Map<String, Downloader> mDownloaders = new HashMap<String, Downloader>();

	/**
	 * Loads the unfinished and finished tasks from the database. Nothing is started, so the
	 * unfinished ones come back paused.
	 */
	public DownloadService(Context context) {
		mContext = context;
		mDbHelper = new DbHelper(context);
		synchronized (DB_LOCK) {
			for (TaskInfo taskInfo : mDbHelper.getDownloadingHisStoryList()) {
				taskInfo.setControlStatus(TaskStatus.CONTROL_PAUSE);
				mTasks.add(taskInfo);
			}
			mTasks.addAll(mDbHelper.getDownloadedList());
		}
	}

	/**
	 * Stores the task and starts downloading it. Returns -1 when the item id is already there,
	 * otherwise the database row id (negative when the insert failed).
	 */
	public synchronized long addTask(TaskInfo taskInfo) {
		if (getTaskInfo(taskInfo.getItemId()) != null) {
			return -1;
		}
		if (TextUtil.isEmpty(taskInfo.getStoreFolder())) {
			taskInfo.setStoreFolder(getDefaultFolder());
		}
		if (TextUtil.isEmpty(taskInfo.getStoreFileName())) {
			taskInfo.setStoreFileName(getFileName(taskInfo.getItemId(), taskInfo.getUrl()));
		}
		taskInfo.setControlStatus(TaskStatus.CONTROL_RUN);
		taskInfo.setTaskStartTime(System.currentTimeMillis());
		long result;
		synchronized (DB_LOCK) {
			result = mDbHelper.addTask(taskInfo);
			if (result >= 0) {
				mDbHelper.updateStatusInfo(taskInfo);
			}
		}
		if (result >= 0) {
			mTasks.add(0, taskInfo);
			runTask(taskInfo);
		}
		return result;
	}

	/**
	 * The task with the item id, or null when there is none.
	 */
	public synchronized TaskInfo getTaskInfo(String itemId) {
		for (TaskInfo taskInfo : mTasks) {
			if (taskInfo.getItemId() != null && taskInfo.getItemId().equals(itemId)) {
				return taskInfo;
			}
		}
		return null;
	}

	/**
	 * Starts or resumes an unfinished task from the bytes already downloaded. A task that is
	 * already running or finished is left alone.
	 */
	public synchronized void startTask(String itemId) {
		TaskInfo taskInfo = getTaskInfo(itemId);
		if (taskInfo == null || taskInfo.getErrorStatus() == TaskStatus.STATUS_FINISHED) {
			return;
		}
		Downloader running = mDownloaders.get(itemId);
		if (running != null && !running.mCancelled && running.mTaskInfo == taskInfo) {
			return;
		}
		taskInfo.setControlStatus(TaskStatus.CONTROL_RUN);
		taskInfo.setErrorStatus(0);
		synchronized (DB_LOCK) {
			mDbHelper.updateTask(taskInfo);
			mDbHelper.updateStatusInfo(taskInfo);
		}
		runTask(taskInfo);
	}

	/**
	 * Pauses the task. The running transfer stops after its current read, keeping the partial
	 * file and the downloaded size.
	 */
	public synchronized void pauseTask(String itemId) {
		TaskInfo taskInfo = getTaskInfo(itemId);
		if (taskInfo == null || taskInfo.getErrorStatus() == TaskStatus.STATUS_FINISHED) {
			return;
		}
		taskInfo.setControlStatus(TaskStatus.CONTROL_PAUSE);
		Downloader downloader = mDownloaders.get(itemId);
		if (downloader != null) {
			downloader.mCancelled = true;
		}
		synchronized (DB_LOCK) {
			mDbHelper.updateTask(taskInfo);
		}
	}

	/**
	 * Stops the task and removes it with its file.
	 */
	public synchronized void delTask(String itemId) {
		TaskInfo taskInfo = getTaskInfo(itemId);
		Downloader downloader = mDownloaders.get(itemId);
		if (downloader != null) {
			downloader.mCancelled = true;
			downloader.mDeleted = true;
		}
		synchronized (DB_LOCK) {
			mDbHelper.delTask(itemId);
		}
		if (taskInfo != null) {
			mTasks.remove(taskInfo);
			new File(taskInfo.getFullPath()).delete();
		}
	}

	/**
	 * The tasks not yet finished, running, paused or failed.
	 */
	public synchronized Vector<TaskInfo> getDownloadinges() {
		Vector<TaskInfo> downloadings = new Vector<TaskInfo>();
		for (TaskInfo taskInfo : mTasks) {
			if (taskInfo.getErrorStatus() != TaskStatus.STATUS_FINISHED) {
				downloadings.add(taskInfo);
			}
		}
		return downloadings;
	}

	/**
	 * Queues a downloader. One still stopping for the same item is waited for first, so two never
	 * write the same file.
	 */
	private void runTask(TaskInfo taskInfo) {
		Downloader downloader = new Downloader(taskInfo, mDownloaders.get(taskInfo.getItemId()));
		mDownloaders.put(taskInfo.getItemId(), downloader);
		ThreadPoolUtil.getInstance().execute(downloader);
	}

	private String getDefaultFolder() {
		File folder = mContext.getExternalFilesDir("download");
		if (folder == null) {
			folder = new File(mContext.getFilesDir(), "download");
		}
		return folder.getPath() + File.separator;
	}

	/**
	 * The MD5 of the item id, which no other task has, with the extension of the url's last path
	 * segment (".apk" when the url has no segment).
	 */
	private static String getFileName(String itemId, String url) {
		String path = url;
		int end = path.indexOf('?');
		if (end >= 0) {
			path = path.substring(0, end);
		}
		end = path.indexOf('#');
		if (end >= 0) {
			path = path.substring(0, end);
		}
		int schemeEnd = path.indexOf("://");
		String name = "";
		int slash = path.lastIndexOf('/');
		if (slash > schemeEnd + 2) {
			name = path.substring(slash + 1);
		}
		if (TextUtil.isEmpty(name)) {
			name = ".apk";
		}
		int dot = name.lastIndexOf('.');
		return MD5.toMd5(String.valueOf(itemId).getBytes()) + (dot >= 0 ? name.substring(dot) : "");
	}

	private void saveStatus(TaskInfo taskInfo, boolean withControl) {
		synchronized (DB_LOCK) {
			mDbHelper.updateStatusInfo(taskInfo);
			if (withControl) {
				mDbHelper.updateTask(taskInfo);
			}
		}
	}

	/**
	 * Downloads one task into its full path, appending when the server honours the range.
	 */
	private class Downloader implements Runnable {

		private final TaskInfo mTaskInfo;
		private Downloader mPrevious;
		private final CountDownLatch mDone = new CountDownLatch(1);
		private volatile boolean mCancelled;
		private volatile boolean mDeleted;

		Downloader(TaskInfo taskInfo, Downloader previous) {
			mTaskInfo = taskInfo;
			mPrevious = previous;
		}

		@Override
		public void run() {
			try {
				if (mPrevious != null) {
					mPrevious.mDone.await();
					mPrevious = null;
				}
				if (!mCancelled) {
					download();
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} catch (IOException e) {
				if (!mCancelled) {
					mTaskInfo.setErrorStatus(TaskStatus.STATUS_FAILED);
					mTaskInfo.setControlStatus(TaskStatus.CONTROL_PAUSE);
					saveStatus(mTaskInfo, true);
				}
			} finally {
				finish();
			}
		}

		private void finish() {
			synchronized (DownloadService.this) {
				if (mDownloaders.get(mTaskInfo.getItemId()) == this) {
					mDownloaders.remove(mTaskInfo.getItemId());
				}
			}
			if (mDeleted) {
				new File(mTaskInfo.getFullPath()).delete();
			} else if (mCancelled) {
				saveStatus(mTaskInfo, false);
			}
			mDone.countDown();
		}

		private void download() throws IOException {
			File file = new File(mTaskInfo.getFullPath());
			File folder = file.getParentFile();
			if (folder != null) {
				folder.mkdirs();
			}
			long offset = file.exists() ? file.length() : 0;
			if (offset > 0 && offset == mTaskInfo.getFileSize()) {
				complete(offset);
				return;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(mTaskInfo.getUrl()).openConnection();
			RandomAccessFile out = null;
			InputStream in = null;
			try {
				conn.setConnectTimeout(CONNECT_TIMEOUT);
				conn.setReadTimeout(READ_TIMEOUT);
				if (offset > 0) {
					conn.setRequestProperty("Range", "bytes=" + offset + "-");
				}
				int code = conn.getResponseCode();
				if (code == 416 && offset > 0) {
					// The stored part already covers the whole file.
					complete(offset);
					return;
				} else if (code == HttpURLConnection.HTTP_OK) {
					offset = 0;
				} else if (code != HttpURLConnection.HTTP_PARTIAL) {
					throw new IOException("HTTP " + code);
				}
				long length = conn.getContentLengthLong();
				in = conn.getInputStream();
				if (mCancelled) {
					return;
				}
				out = new RandomAccessFile(file, "rw");
				out.setLength(offset);
				out.seek(offset);
				mTaskInfo.setFileSize(length >= 0 ? offset + length : 0);
				mTaskInfo.setDownloadSize(offset);
				saveStatus(mTaskInfo, false);

				byte[] buffer = new byte[8192];
				long lastSave = System.currentTimeMillis();
				int read;
				while (!mCancelled && (read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					mTaskInfo.setDownloadSize(mTaskInfo.getDownloadSize() + read);
					long now = System.currentTimeMillis();
					if (now - lastSave >= PROGRESS_INTERVAL) {
						lastSave = now;
						saveStatus(mTaskInfo, false);
					}
				}
				if (mCancelled) {
					return;
				}
				long size = mTaskInfo.getDownloadSize();
				if (length >= 0 && size < offset + length) {
					throw new IOException("Incomplete download");
				}
			} finally {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
				conn.disconnect();
			}
			complete(mTaskInfo.getDownloadSize());
		}

		private void complete(long size) {
			mTaskInfo.setFileSize(size);
			mTaskInfo.setDownloadSize(size);
			mTaskInfo.setErrorStatus(TaskStatus.STATUS_FINISHED);
			mTaskInfo.setUiStatus(TaskStatus.STATUS_FINISHED);
			mTaskInfo.setControlStatus(TaskStatus.CONTROL_RUN);
			mTaskInfo.setTaskFinishedTime(System.currentTimeMillis());
			saveStatus(mTaskInfo, true);
		}
	}
}
