package com.cymevel.downplug;

import java.io.Serializable;

/**
 * The running state of a download task: file name, sizes, control, UI and error status, and
 * finish time. Error status 4 means finished; control status 1 means paused.
 */
public class TaskStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Error status of a finished task. */
	public static final int STATUS_FINISHED = 4;
	/** Error status of a task stopped by a failure. */
	static final int STATUS_FAILED = 2;
	/** Control status of a running or queued task. */
	static final int CONTROL_RUN = 0;
	/** Control status of a paused task. */
	static final int CONTROL_PAUSE = 1;

	protected String itemId;
	private String storeFileName;
	private volatile long fileSize;
	private volatile long downloadSize;
	private volatile int controlStatus;
	private volatile int uiStatus;
	private volatile int errorStatus;
	private long taskFinishedTime;

	public String getItemId() {
		return itemId;
	}

	public String getStoreFileName() {
		return storeFileName;
	}

	public void setStoreFileName(String storeFileName) {
		this.storeFileName = storeFileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(long downloadSize) {
		this.downloadSize = downloadSize;
	}

	public int getControlStatus() {
		return controlStatus;
	}

	public void setControlStatus(int controlStatus) {
		this.controlStatus = controlStatus;
	}

	/**
	 * 4 for a finished task, even when read back from the database with no UI status.
	 */
	public int getUiStatus() {
		return errorStatus == STATUS_FINISHED ? STATUS_FINISHED : uiStatus;
	}

	public void setUiStatus(int uiStatus) {
		this.uiStatus = uiStatus;
	}

	public int getErrorStatus() {
		return errorStatus;
	}

	public void setErrorStatus(int errorStatus) {
		this.errorStatus = errorStatus;
	}

	public long getTaskFinishedTime() {
		return taskFinishedTime;
	}

	public void setTaskFinishedTime(long taskFinishedTime) {
		this.taskFinishedTime = taskFinishedTime;
	}

	public boolean isPause() {
		return controlStatus == CONTROL_PAUSE;
	}
}
