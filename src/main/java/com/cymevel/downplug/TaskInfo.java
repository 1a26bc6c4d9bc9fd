/*
 * Holds a download task's fixed description alongside the running state inherited from TaskStatus.
 * The constructor sets identity and source, addMoreInfo adds display data, addCheckInfo adds HTTP
 * check values, and updateProcessInfo restores the progress fields in one call. DownloadService
 * fills in the store folder and file name when they are empty, and writes the bytes to
 * getFullPath.
 */
package com.cymevel.downplug;

import java.io.Serializable;

/**
 * A download task: what to fetch, where to store it and how it is shown, plus its running state.
 */
public class TaskInfo extends TaskStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String type;
	private String url;
	private boolean isWifiTask;
	private String storeFolder;
	private String columnId;
	private String pkgName;
	private String iconUrl;
	private boolean isVisible;
	private String httpTag;
	private String httpRefere;
	private String httpLastModify;
	private long taskStartTime;

	public TaskInfo(String itemId, String name, String type, String url, boolean isWifiTask) {
		// itemId is the protected field of TaskStatus. DownloadService uses it as the unique key
		// of a task and refuses a second task with the same id.
		this.itemId = itemId;
		this.name = name;
		this.type = type;
		this.url = url;
		this.isWifiTask = isWifiTask;
	}

	public void addMoreInfo(String columnId, String pkgName, String iconUrl, boolean isVisible) {
		this.columnId = columnId;
		this.pkgName = pkgName;
		this.iconUrl = iconUrl;
		this.isVisible = isVisible;
	}

	public void updateProcessInfo(String storeFileName, long fileSize, long downloadSize,
			int controlStatus, int uiStatus, int errorStatus) {
		setStoreFileName(storeFileName);
		setFileSize(fileSize);
		setDownloadSize(downloadSize);
		setControlStatus(controlStatus);
		// A uiStatus given here is still read back as 4 while errorStatus is 4, because
		// getUiStatus checks the error status first.
		setUiStatus(uiStatus);
		setErrorStatus(errorStatus);
	}

	public void addCheckInfo(String httpTag, String httpRefere, String httpLastModify) {
		this.httpTag = httpTag;
		this.httpRefere = httpRefere;
		this.httpLastModify = httpLastModify;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public boolean isIsWifiTask() {
		return isWifiTask;
	}

	/**
	 * The folder the file is stored in, ending with a separator.
	 */
	public String getStoreFolder() {
		return storeFolder;
	}

	public void setStoreFolder(String storeFolder) {
		this.storeFolder = storeFolder;
	}

	public String getColumnId() {
		return columnId;
	}

	public String getPkgName() {
		return pkgName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public boolean isIsVisible() {
		return isVisible;
	}

	public String getHttpTag() {
		return httpTag;
	}

	public String getHttpRefere() {
		return httpRefere;
	}

	public String getHttpLastModify() {
		return httpLastModify;
	}

	public long getTaskStartTime() {
		return taskStartTime;
	}

	public void setTaskStartTime(long taskStartTime) {
		this.taskStartTime = taskStartTime;
	}

	/**
	 * Store folder plus store file name.
	 */
	public String getFullPath() {
		// Plain concatenation: the folder must end with a separator, and a null folder or file
		// name becomes the text "null" in the path.
		return storeFolder + getStoreFileName();
	}
}
