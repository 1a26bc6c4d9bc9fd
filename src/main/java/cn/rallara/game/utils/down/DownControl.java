/*
 * Turns download tasks and catalog resources into item-state codes for a download button, and
 * drives the download service: it starts or pauses all tasks, adds a task, and removes one after
 * sending a cancel request. Adding a large file while off Wi-Fi first asks the user through a
 * dialog. A resource with no task is judged by the installed package and by the version code
 * parsed from its "code/name" version string. A resource with a task is judged by the task's UI
 * status, whether its file exists, and the installed version. getItemStateText and
 * getDownloadItemStateText map a state code to a string resource.
 */
package cn.rallara.game.utils.down;

import android.base.core.parse.DownCancelRequest;
import android.base.core.parse.DownResponse;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import cn.rallara.game.app.App;
import cn.rallara.game.utils.AlertBuilder;
import cn.rallara.game.utils.notify.NoticeUtil;

import com.rallara.game.utils.DownUtil;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.info.base.DataCollection;
import com.draralin.dtcq.R;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.TaskInfo;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.apk.PackageUtil;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.net.NetUtil;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.text.TextUtil;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * 
 *         下载任务控制，以及下载按钮相关的条目状态。
 * 
 */
public class DownControl {
    // The download progress
    public static final int ITEM_STATE_DOWNLOADING = 1;
    // Downloaded
    public static final int ITEM_STATE_DOWNLOADED = 2;
    // Installed
    public static final int ITEM_STATE_INSTALLED = 3;
    // Upgrade
    public static final int ITEM_STATE_UPGRADE = 4;

    public static final int ITEM_STATE_NEED_INSTALLED = 5;

    public static final int ITEM_STATE_NEED_OPEN = 6;

    public static final int ITEM_STATE_NORMAL = 0;

    public static final int ITEM_STATE_NEED_AGAIN_DOWN = 7;
    // book
    public static final int ITEM_STATE_BOOK = 8;
    // book_already
    public static final int ITEM_STATE_BOOK_ALREADY = 9;

    public static final int ITEM_STATE_DECOMPRESS = 10;

    public static final int ITEM_STATE_DECOMPRESS_FAIL = 11;

    public static final int ITEM_STATE_BASPATCH = 12;

    public static final int ITEM_STATE_BASPATCH_FAIL = 13;

    public static final int ITEM_STATE_NOT_PRESENCE = -1;

    /**
     * Starts each task the service reports as in progress, then posts one background notice
     * carrying the count; a null service does nothing.
     */
    public static void doStartAllTasks() {
	DownloadService aDownloadService = App.getContext().getDownloadService();
	if (aDownloadService != null) {
	    Vector<TaskInfo> aTaskInfos = aDownloadService.getDownloadinges();
	    for (TaskInfo aTaskInfo : aTaskInfos) {
		aDownloadService.startTask(aTaskInfo.getItemId());
	    }
	    // The notice is skipped when nothing was started; three tasks give a notice with count 3.
	    if (!aTaskInfos.isEmpty()) {
		NoticeUtil.showBackgroundNotice(App.getContext(), aTaskInfos.size());
	    }
	}
    }

    /**
     * Pauses each in-progress task without posting any notice.
     */
    public static void doPauseAllTasks() {
	DownloadService aDownloadService = App.getContext().getDownloadService();
	if (aDownloadService != null) {
	    Vector<TaskInfo> aTaskInfos = aDownloadService.getDownloadinges();
	    for (TaskInfo aTaskInfo : aTaskInfos) {
		aDownloadService.pauseTask(aTaskInfo.getItemId());
	    }
	}
    }

    /**
     * Returns silently on a null service or resource. The callback is used only by the cancel
     * button of the mobile-data dialog, so it can be null when no prompt is expected.
     */
    public static void addToDownTask(Context context, final DownloadService downloadService, final Resource resource,
	    PacketUtil.PacketCallback aPacketCallback) {
	if (downloadService == null || resource == null)
	    return;

	if (isWifiTips(context, resource)) {
	    showGPRSAlert(context, downloadService, resource, aPacketCallback);
	} else {
	    addToWiFiDownTask(context, downloadService, resource);
	}
    }

    /**
     * True only off Wi-Fi and when the size string parses as more than 20 MB; sizes in other units
     * never trigger the prompt.
     */
    private static boolean isWifiTips(Context context, Resource resource) {
	return !NetUtil.isWifi(context) && isMore20M(resource.size);
    }

    /**
     * The OK button adds the task anyway. The cancel button adds nothing and reports true to the
     * callback if one was given. Both buttons dismiss the dialog.
     */
    private static void showGPRSAlert(final Context context, final DownloadService downloadService,
	    final Resource resource, final PacketUtil.PacketCallback aPacketCallback) {
	final AlertBuilder aBuilder = new AlertBuilder(context);
	aBuilder.setTitle(context.getString(R.string.dialog_title_text_tips_warm));
	aBuilder.setMessage(context.getString(R.string.dialog_message_text_file_20));
	aBuilder.setOkButtonText(context.getString(R.string.dialog_btn_text_down_again));
	aBuilder.setOkButtonListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		addToWiFiDownTask(context, downloadService, resource);
		aBuilder.dismiss();
	    }
	});
	aBuilder.setCancelButtonText(context.getString(R.string.dialog_btn_text_down_pause));
	aBuilder.setCancelButtonListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		if (aPacketCallback != null) {
		    aPacketCallback.onPacketCallback(true);
		}
		aBuilder.dismiss();
	    }
	});
	aBuilder.globalShow();
    }

    /**
     * The downloading notice is posted only when addTask returns a non-negative value.
     */
    private static void addToWiFiDownTask(Context context, DownloadService downloadService, Resource resource) {
	TaskInfo taskInfo = getTaskInfo(context, resource);
	if (downloadService.addTask(taskInfo) >= 0) {
	    NoticeUtil.showDownloadingNotice(context);
	}
    }

    /**
     * The cancel request reads the task's item id and column id, so it is sent before the task is
     * deleted from the service; the removal notice is posted either way.
     */
    public static void removeDownTask(Context context, DownloadService downloadService, TaskInfo taskInfo) {
	requestDownCancel(context, taskInfo);
	downloadService.delTask(taskInfo.getItemId());
	NoticeUtil.showRemoveDownTaskNotice(context);
    }

    /**
     * The context is cast to NetDataCallBack and passed to the engine, so a context that does not
     * implement it throws ClassCastException. The task's item id is sent as the download URL. An
     * encoding failure is only printed.
     */
    private static void requestDownCancel(Context context, TaskInfo taskInfo) {
	NetDataEngine mDataEngine = new NetDataEngine((NetDataCallBack) context, context);
	DataCollection mDataCollection = new DataCollection(context);
	DownCancelRequest request = new DownCancelRequest(mDataCollection);
	request.downloadUrl = taskInfo.getItemId();
	request.columnId = taskInfo.getColumnId();
	request.setmUrl(UrlDef.getRallaraUrl());
	mDataEngine.setmRequest(request);
	DownResponse response = new DownResponse(mDataCollection);
	mDataEngine.setmResponse(response);
	try {
	    mDataEngine.connection();
	} catch (UnsupportedEncodingException e) {
	    e.printStackTrace();
	}
    }

    /**
     * Uses the resource's own download URL when it is non-empty; otherwise it derives one from the
     * item id through DownUtil.
     */
    private static TaskInfo getTaskInfo(Context context, Resource resource) {
	String aUrl;
	if (TextUtil.isEmpty(resource.downloadUrl)) {
	    aUrl = DownUtil.getDownUrl(context, resource.itemId);
	} else {
	    aUrl = resource.downloadUrl;
	}
	TaskInfo taskInfo = new TaskInfo(resource.itemId, resource.name, resource.floderType, aUrl, false);
	taskInfo.addMoreInfo(resource.columnId, resource.packageName, resource.logourl, true);
	return taskInfo;
    }

    /**
     * States not listed, such as normal, book or decompress, keep the default download text.
     * Installed and need-open share one text, and downloaded and need-installed share the install
     * text.
     */
    public static int getItemStateText(int item_state) {
	int textRes = R.string.game_download_down;
	switch (item_state) {
	case ITEM_STATE_INSTALLED:
	case ITEM_STATE_NEED_OPEN: {
	    textRes = R.string.game_download_installed;
	}
	    break;
	case ITEM_STATE_UPGRADE:
	    textRes = R.string.game_download_upgrade;
	    break;
	case ITEM_STATE_DOWNLOADING:
	    textRes = R.string.game_blade_qianghaoqi_event_detail_downloading;
	    break;
	case ITEM_STATE_NEED_INSTALLED:
	case ITEM_STATE_DOWNLOADED:
	    textRes = R.string.game_download_install;
	    break;

	}
	return textRes;
    }

    /**
     * For item ids starting with "http", the package name is read from the downloaded archive, and
     * a missing file gives ITEM_STATE_NOT_PRESENCE. Otherwise the task's stored package name is
     * used. Past that point, only INSTALLED or NEED_INSTALLED is returned.
     */
    public static int getHasDownTaskStatus(Context mContext, TaskInfo taskInfo) {
	String packageName = "";
	if (taskInfo.getItemId().startsWith("http")) {
	    if (FileUtil.isEixstsFile(taskInfo.getFullPath())) {
		packageName = getPackageName(mContext, taskInfo.getFullPath());
	    } else {
		return ITEM_STATE_NOT_PRESENCE;
	    }
	} else {
	    packageName = taskInfo.getPkgName();
	}
	if (isInstalledByPath(mContext, taskInfo.getFullPath(), packageName)) {
	    return ITEM_STATE_INSTALLED;
	} else {
	    return ITEM_STATE_NEED_INSTALLED;
	}
    }

    /**
     * Counts as installed when the installed version code is at least the archive's. Any
     * exception, such as the package not being installed or the archive being unreadable, yields
     * false.
     */
    private static boolean isInstalledByPath(Context context, String filePath, String packageName) {
	try {
	    PackageManager pm = context.getPackageManager();
	    PackageInfo pinfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
	    PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
	    if (pinfo.versionCode >= info.versionCode) {
		return true;
	    } else {
		return false;
	    }
	} catch (Exception e) {
	}
	return false;
    }

    // UI status codes: 4 completed, -1/-2 patching/patch failed, -3/-4 decompressing/decompress failed
    public static int getDownloadTaskStatus(Context mContext, TaskInfo taskInfo) {
	// Any UI status not matched below is reported as downloading.
	if (TaskStatus.STATUS_FINISHED == taskInfo.getUiStatus()) {
	    return ITEM_STATE_NEED_INSTALLED;
	} else if (-1 == taskInfo.getUiStatus()) {
	    return ITEM_STATE_BASPATCH;
	} else if (-2 == taskInfo.getUiStatus()) {
	    return ITEM_STATE_BASPATCH_FAIL;
	} else if (-3 == taskInfo.getUiStatus()) {
	    return ITEM_STATE_DECOMPRESS;
	} else if (-4 == taskInfo.getUiStatus()) {
	    return ITEM_STATE_DECOMPRESS_FAIL;
	} else {
	    return ITEM_STATE_DOWNLOADING;
	}
    }

    /**
     * A null task means nothing is queued, so the state comes from the installed package alone.
     */
    public static int getResourceStatus(Context mContext, TaskInfo taskInfo, Resource resource) {
	if (null == taskInfo) {
	    return getStatusByResource(mContext, resource);
	} else {
	    return getStatusByTaskInfo(mContext, taskInfo, resource);
	}
    }

    /**
     * Example: installed version code 12 and resource version "15/1.5" give UPGRADE, while
     * "12/1.2" gives INSTALLED. A version string with no slash parses as 0, so it never gives
     * UPGRADE.
     */
    private static int getStatusByResource(Context mContext, Resource resource) {
	int status = 0;
	if (PackageUtil.isPackageInstalled(mContext, resource.packageName)) {
	    PackageInfo packageInfo = PackageUtil.getPackageInfo(mContext, resource.packageName);
	    status = ITEM_STATE_INSTALLED;
	    if (isLatestApk(packageInfo.versionCode, getVersionCode(resource.version))) {
		status = ITEM_STATE_UPGRADE;
	    }
	} else {
	    status = ITEM_STATE_NORMAL;
	}
	return status;
    }

    /**
     * A finished task whose file has vanished while the SD card is present needs downloading
     * again. Otherwise the installed version is compared with the resource's version. The other
     * statuses map as in getDownloadTaskStatus.
     */
    private static int getStatusByTaskInfo(Context mContext, TaskInfo taskInfo, Resource resource) {
	int status = ITEM_STATE_DOWNLOADING;
	if (TaskStatus.STATUS_FINISHED == taskInfo.getUiStatus()) {
	    if (isNeedAgainDown(taskInfo.getFullPath())) {
		return ITEM_STATE_NEED_AGAIN_DOWN;
	    }
	    return getDownTaskInfoStatus(mContext, taskInfo, resource.version);
	} else if (-1 == taskInfo.getUiStatus()) {
	    return ITEM_STATE_BASPATCH;
	} else if (-2 == taskInfo.getUiStatus()) {
	    return ITEM_STATE_BASPATCH_FAIL;
	} else if (-3 == taskInfo.getUiStatus()) {
	    return ITEM_STATE_DECOMPRESS;
	} else if (-4 == taskInfo.getUiStatus()) {
	    return ITEM_STATE_DECOMPRESS_FAIL;
	}
	return status;
    }

    /**
     * Example: installed code 15 and version "15/1.5" give INSTALLED, while "16/1.6" leaves
     * NEED_INSTALLED.
     */
    private static int getDownTaskInfoStatus(Context mContext, TaskInfo taskInfo, String version) {
	int status = ITEM_STATE_NEED_INSTALLED;
	if (PackageUtil.isPackageInstalled(mContext, taskInfo.getPkgName())) {
	    PackageInfo packageInfo = PackageUtil.getPackageInfo(mContext, taskInfo.getPkgName());
	    if (null != packageInfo && !isLatestApk(packageInfo.versionCode, getVersionCode(version))) {
		status = ITEM_STATE_INSTALLED;
	    }
	}
	return status;
    }

    /**
     * Always false without an SD card, so a missing file is then not reported.
     */
    public static boolean isNeedAgainDown(String fielPath) {
	return FileUtil.isExistSdCard() && !FileUtil.isEixstsFile(fielPath);
    }

    /**
     * Strictly greater, so equal version codes are not an upgrade.
     */
    private static boolean isLatestApk(int oldVersion, int newVersion) {
	return newVersion > oldVersion;
    }

    /**
     * Returns an empty string when no package info can be read from the archive.
     */
    public static String getPackageName(Context context, String filePath) {
	PackageInfo info = PackageUtil.getUninstallPackageInfo(context, filePath);
	String packageName = "";
	if (info != null) {
	    packageName = info.packageName;
	}
	return packageName;
    }

    /**
     * Parses the text before the first "/": "23/2.1.0" gives 23. It returns 0 for null or empty
     * input, no slash, or a non-numeric prefix.
     */
    public static int getVersionCode(String versionAndName) {
	int versionCode = 0;
	if (!TextUtil.isEmpty(versionAndName)) {
	    int index = versionAndName.indexOf("/");
	    if (index != -1) {
		String code = versionAndName.substring(0, index);
		try {
		    versionCode = Integer.valueOf(code);
		} catch (NumberFormatException e) {
		    e.printStackTrace();
		}
	    }
	}
	return versionCode;
    }

    /**
     * Returns the text after the first "/": "23/2.1.0" gives "2.1.0". It returns an empty string
     * when there is no slash.
     */
    public static String getVersionName(String versionAndName) {
	String versionName = "";
	if (TextUtil.isEmpty(versionAndName)) {
	    versionName = "";
	} else {
	    int index = versionAndName.indexOf("/");
	    if (index == -1) {
		versionName = "";
	    } else {
		versionName = versionAndName.substring(index + 1);
	    }
	}
	return versionName;
    }

    /**
     * Only sizes ending in "mb", in any case, are parsed. "25.5MB" gives 25.5 and true, "20MB"
     * gives false because the test is strict, and "1GB" gives false. A null or unparseable size is
     * caught and gives false.
     */
    public static boolean isMore20M(String size) {
	boolean more = false;
	try {
	    String mSize = size.toLowerCase();
	    if (mSize.endsWith("mb")) {
		float result = Float.parseFloat(size.substring(0, size.length() - 2));
		if (result > 20) {
		    more = true;
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return more;
    }

    /**
     * Unlike getItemStateText, installed, need-installed and need-open each get their own text,
     * and downloading falls back to the default.
     */
    public static int getDownloadItemStateText(int item_state) {
	int textRes = R.string.game_download_down;
	switch (item_state) {
	case ITEM_STATE_INSTALLED: {
	    textRes = R.string.game_download_state_installed;
	}
	    break;
	case ITEM_STATE_UPGRADE:
	    textRes = R.string.game_download_upgrade;
	    break;
	case ITEM_STATE_NEED_INSTALLED: {
	    textRes = R.string.game_download_un_installed;
	}
	    break;
	case ITEM_STATE_NEED_OPEN: {
	    textRes = R.string.game_download_open;
	}
	    break;
	}
	return textRes;
    }

}
