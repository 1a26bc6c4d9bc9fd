/*
 * Download and install-state logic for app resources. addToDownTask builds a TaskInfo from a
 * Resources entry and queues it with the DownloadService. When the device is off Wi-Fi and the
 * size is over 20 MB, it first asks the user to confirm. The status methods map a task's UI status
 * code, or the installed package's version when there is no task, to a DownLoadState, and the two
 * text methods map that state to a string resource. Version strings take the form "code/name",
 * which getVersionCode and getVersionName split.
 */
package com.rallara.game.utils;

import android.base.core.base.BasePrompt;
import android.base.core.base.request.BaseRequest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import cn.rallara.game.app.App;
import cn.rallara.game.utils.AlertBuilder;

import com.rallara.protocal.parse.raiders.response.Resources;
import com.draralin.dtcq.R;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.TaskInfo;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.downplug.downloadTask.DownLoadState;
import com.cymevel.kit.apk.PackageUtil;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.net.NetUtil;
import com.cymevel.kit.text.TextUtil;

import java.util.Locale;
import java.util.Vector;

public class DownControl {
	
	
	/**
	 * Resumes every task the service lists as downloading. Does nothing if the application has no
	 * download service yet.
	 */
	public static void doStartAllTasks() {
		
		DownloadService aDownloadService = App.getContext().getDownloadService();
		if(aDownloadService != null) {
			
			Vector<TaskInfo> aTaskInfos = aDownloadService.getDownloadinges();
			for(TaskInfo aTaskInfo: aTaskInfos) {
				aDownloadService.startTask(aTaskInfo.getItemId());
			}
		}
		
	}
	
	public static void doPauseAllTasks() {
		
		DownloadService aDownloadService = App.getContext().getDownloadService();
		if(aDownloadService != null) {
			Vector<TaskInfo> aTaskInfos = aDownloadService.getDownloadinges();
			for(TaskInfo aTaskInfo: aTaskInfos) {
				aDownloadService.pauseTask(aTaskInfo.getItemId());
			}
		}
	}

	public static void addToDownTask(Context context, DownloadService downloadService,
			Resources resource, PacketUtil.PacketCallback aPacketCallback) {

		// A missing service or resource is ignored without any notice.
		if(downloadService == null || resource == null) {
			return;
		}

		// The prompt appears only when both conditions hold; otherwise the task is queued straight
		// away.
		if(isWifiTips(context, resource)) {
			showGPRSAlert(context, downloadService, resource, aPacketCallback);
		} else {
			addToWiFiDownTask(context, downloadService, resource);
		}

	}

	private static boolean isWifiTips(Context context, Resources resource) {
		// Example: size "25MB" on mobile data gives true, but "1.2GB" gives false because only an
		// "mb" suffix is parsed.
		return (!NetUtil.isWifi(context) && 
				isMore20M(resource.fileSize));
	}

	private static void showGPRSAlert(final Context context,
			final DownloadService downloadService, final Resources resource,
			final PacketUtil.PacketCallback aPacketCallback) {
		final AlertBuilder aBuilder = new AlertBuilder(context);
		aBuilder.setTitle(context.getString(R.string.dialog_title_text_tips_warm));
		aBuilder.setMessage(context.getString(R.string.dialog_message_text_file_20));
		aBuilder.setOkButtonText(context.getString(R.string.dialog_btn_text_down_again));
		// Confirming queues the download despite mobile data. Cancelling reports true to the
		// callback and queues nothing.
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
				if(aPacketCallback != null) {
					aPacketCallback.onPacketCallback(true);
				}
				aBuilder.dismiss();
			}
		});
		aBuilder.globalShow();
	}

	private static void addToWiFiDownTask(Context context,
			DownloadService mService, Resources mResources) {
		TaskInfo taskInfo = getTaskInfo(context, mResources);
		mService.addTask(taskInfo);
	}

	/**
	 * Notifies the server of the cancellation before deleting the task from the service. taskInfo
	 * must be non-null.
	 */
	public static void removeDownTask(Context context, DownloadService downloadService, TaskInfo taskInfo) {
		requestDownCancel(context, taskInfo);
		downloadService.delTask(taskInfo.getItemId());
	}
	
	private static void requestDownCancel(Context context, TaskInfo taskInfo) {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.columnId = taskInfo.getColumnId();
		// The task's item id is sent as the download URL of the cancel request.
		baseRequest.downloadUrl = taskInfo.getItemId();
		BasePrompt.requestDownCancel(context, baseRequest);
	}
 
	private static TaskInfo getTaskInfo(Context context, Resources resource) {
		
		String aUrl;
		// When the resource carries no download URL, one is built from its item id by
		// DownUtil.getDownUrl.
		if(TextUtil.isEmpty(resource.downloadUrl)) {
			aUrl = DownUtil.getDownUrl(context, resource.itemId);
		} else {
			aUrl = resource.downloadUrl;
		}
		TaskInfo taskInfo = new TaskInfo(resource.itemId, resource.name,
				resource.floderType, aUrl, false);
		taskInfo.addMoreInfo(resource.itemId, resource.packageName,	resource.logourl, true);
		
		return taskInfo;
	}

	/**
	 * An item id starting with "http" marks an outside link. For those, a missing file yields
	 * OUT_LINK, and the package name is read from the downloaded APK; otherwise the package name
	 * stored in the task is used. The result is INSTALLED when the installed version is at least
	 * the APK's, else INSTALL.
	 */
	public static DownLoadState getHasDownTaskStatus(Context mContext, TaskInfo taskInfo) {
		String packageName = null;
		if(taskInfo.getItemId().startsWith("http")) {
			if(!FileUtil.isEixstsFile(taskInfo.getFullPath())) {
				return DownLoadState.OUT_LINK;
			}
			packageName = getPackageName(mContext, taskInfo.getFullPath());
		} else {
			packageName = taskInfo.getPkgName();
		}
		
		if(isInstalledByPath(mContext, taskInfo.getFullPath(), packageName)){
			return DownLoadState.INSTALLED;
		}
		
		return DownLoadState.INSTALL;
	}
	
	private static boolean isInstalledByPath(Context mContext, 
			String apkPath, String pkgName) {
		// Any failure is caught and counts as not installed, such as the package being absent or
		// the archive being unreadable. Example: an installed versionCode of 12 with an APK of 12
		// gives true, and an APK of 13 gives false.
		try{
			PackageManager pm = mContext.getPackageManager(); 
			PackageInfo pinfo = pm.getPackageInfo(pkgName, 
					PackageManager.GET_ACTIVITIES); 
			PackageInfo info = pm.getPackageArchiveInfo(apkPath, 
					PackageManager.GET_ACTIVITIES); 
			if(pinfo.versionCode >= info.versionCode){
				return true;
			}
		}catch (Exception e) { }
		
		return false;
	}
	
	public static DownLoadState getDownloadTaskStatus(Context mContext, TaskInfo taskInfo) {

		// A finished task maps to INSTALL, codes -1 to -4 map to the patch and decompress states
		// and their failures, and any other code reads as DOWNLOADING.
		if (TaskStatus.STATUS_FINISHED == (taskInfo.getUiStatus())) {
			
			return DownLoadState.INSTALL;
		} else if (-1 == (taskInfo.getUiStatus())) {

			return DownLoadState.BASPATCH;
		} else if (-2 == (taskInfo.getUiStatus())) {

			return DownLoadState.BASPATCH_FAIL;
		} else if (-3 == (taskInfo.getUiStatus())) {

			return DownLoadState.DECOMPRESS;
		} else if (-4 == (taskInfo.getUiStatus())) {

			return DownLoadState.DECOMPRESS_FAIL;
		}

		return DownLoadState.DOWNLOADING;
	}
	
	public static DownLoadState getResourceStatus(Context mContext,
			TaskInfo taskInfo, Resources resource) {
		DownLoadState mDownLoadState = DownLoadState.NORMAL;
		// Without a task, the state comes only from whether the package is installed and from its
		// version. With a task, it comes from the task's progress.
		if(taskInfo == null) {
			mDownLoadState = getStatusByResource(mContext, resource);
		} else {
			mDownLoadState = getStatusByTaskInfo(mContext, taskInfo, resource);
		}
		
		return mDownLoadState;
	}
	
	private static DownLoadState getStatusByResource(Context mContext, Resources resource) {
		DownLoadState mDownLoadState = DownLoadState.NORMAL;
		// Example: an installed versionCode of 5 with resource version "7/1.2" gives UPGRADE, and
		// "5/1.0" gives INSTALLED. A version without "/" parses to 0, so any installed package
		// then reads as INSTALLED.
		if(PackageUtil.isPackageInstalled(mContext, resource.packageName)) {
			PackageInfo packageInfo = PackageUtil.getPackageInfo(mContext, resource.packageName);
			int newVersionCode = getVersionCode(resource.version);
			if(isLatestApk(packageInfo.versionCode, newVersionCode)) {
				mDownLoadState = DownLoadState.UPGRADE;
			} else {
				mDownLoadState = DownLoadState.INSTALLED;
			}
		} else {
			mDownLoadState = DownLoadState.NORMAL;
		}
		
		return mDownLoadState;
	}
	
	private static DownLoadState getStatusByTaskInfo(Context mContext,
			TaskInfo taskInfo, Resources resource) {
		
		// A finished task whose file has gone from a present SD card must be downloaded again;
		// otherwise the install state decides. The -1 to -4 branches match getDownloadTaskStatus.
		if (TaskStatus.STATUS_FINISHED == (taskInfo.getUiStatus())) {
			if(isNeedAgainDown(taskInfo.getFullPath())) {
				return DownLoadState.AGAIN_DOWN;
			} else {
				return getDownTaskInfoStatus(mContext, taskInfo, resource.version);
			}
			
		} else if (-1 == (taskInfo.getUiStatus())) {
			return DownLoadState.BASPATCH;
		} else if (-2 == (taskInfo.getUiStatus())) {
			return DownLoadState.BASPATCH_FAIL;
		} else if (-3 == (taskInfo.getUiStatus())) {
			return DownLoadState.DECOMPRESS;
		} else if (-4 == (taskInfo.getUiStatus())) {
			return DownLoadState.DECOMPRESS_FAIL;
		}

		return DownLoadState.DOWNLOADING;
	}
	
	/**
	 * Unlike getStatusByResource, a newer server version here means the downloaded file should be
	 * installed, so it yields INSTALL rather than UPGRADE.
	 */
	private static DownLoadState getDownTaskInfoStatus(Context mContext, TaskInfo taskInfo, String version) {
		DownLoadState mDownLoadState = DownLoadState.NORMAL;
		
		if(PackageUtil.isPackageInstalled(mContext, taskInfo.getPkgName())) {
			PackageInfo packageInfo = PackageUtil.getPackageInfo(mContext, taskInfo.getPkgName());
			
			// An installed package whose info can't be read is also treated as installable.
			if(packageInfo == null) {
				return DownLoadState.INSTALL;
			}
			
			int newVersionCode = getVersionCode(version);
			if(isLatestApk(packageInfo.versionCode, newVersionCode)) {
				mDownLoadState = DownLoadState.INSTALL;
			} else {
				mDownLoadState = DownLoadState.INSTALLED;
			}
		} else {
			mDownLoadState = DownLoadState.INSTALL;
		}
		
		return mDownLoadState;
	}
	
	/**
	 * Returns true only when an SD card is present and the file is missing. With no SD card the
	 * file isn't checked, and the result is false.
	 */
	public static boolean isNeedAgainDown(String fielPath) {
		if(FileUtil.isExistSdCard()) {
			if(!FileUtil.isEixstsFile(fielPath)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * True only when the server version is strictly greater, so equal versions count as up to
	 * date.
	 */
	private static boolean isLatestApk(int oldVersionCode, int newVersionCode) {
		return (newVersionCode>oldVersionCode);
	}
	
	/**
	 * Returns "" when the file at the path can't be read as a package.
	 */
	public static String getPackageName(Context context, String path) {
		PackageInfo packageInfo = PackageUtil.getUninstallPackageInfo(context, path);
		if(packageInfo != null) {
			return packageInfo.packageName;
		}
		
		return "";
	}
	
	/**
	 * Example: "12/1.3.0" gives 12, and "1.3.0" with no slash gives 0. "abc/1.0" prints the
	 * NumberFormatException and gives 0.
	 */
	public static int getVersionCode(String versionAndName) {
			
		int versionCode = 0;
		
		if(!TextUtil.isEmpty(versionAndName)) {
			
			int index = versionAndName.indexOf("/");
			if(index != -1) {
				String aVersionCode = versionAndName.substring(0, index);
				
				try {
				    versionCode = Integer.valueOf(aVersionCode);
				} catch (final NumberFormatException e) {
				    
				    e.printStackTrace();
				}		
			}
		}
		
		return versionCode;
	}
	
	/**
	 * Example: "12/1.3.0" gives "1.3.0", and a string with no slash gives "".
	 */
	public static String getVersionName(String versionAndName) {
		
		String aVersionName = "";
		
		if(TextUtil.isEmpty(versionAndName)) {
			
			return aVersionName;
		}
		
		int index = versionAndName.indexOf("/");
		if(index != -1) {
			aVersionName = versionAndName.substring(index + 1);
		}
		
		return aVersionName;
	}
	
	/**
	 * Only a size ending in "mb", in any letter case, is parsed. "25.5MB" gives true, and "20MB"
	 * gives false because the test is strictly greater. A null or unparsable size prints the
	 * exception and returns false.
	 */
	public static boolean isMore20M(String size) {
		boolean bl = false;
		try {
			if (size.toLowerCase(Locale.getDefault()).endsWith("mb")) {
				float f = Float.parseFloat(size.substring(0,
						size.length() - 2));
				if (f > 20) {

					bl = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bl;
	}
	
	/**
	 * States without a case, such as DOWNLOADING or NORMAL, fall through to the generic download
	 * text.
	 */
	public static int getDownloadItemStateText(DownLoadState item_state) {
		
        switch (item_state) {
        
        case INSTALLED:
               
                return R.string.game_download_state_installed;

        case UPGRADE:     

                return R.string.game_download_upgrade;

        case INSTALL:
                return R.string.game_download_un_installed;

        case OPEN:
                return R.string.game_download_open;
         default:
        	 	return R.string.game_download_down;
        }
}
	
	/**
	 * DOWNLOADED and INSTALL share one label, as do INSTALLED and OPEN. Any state not listed keeps
	 * the download label.
	 */
	public static int getItemStateText(DownLoadState item_state) {
		int stringId = R.string.game_download_down;

        switch (item_state) {

		case DOWNLOADING:
			stringId = R.string.game_downloading;
			break;
		case DOWNLOADED:
			stringId = R.string.game_download_install;
			break;
		case INSTALLED:
			stringId = R.string.game_download_installed;
			break;
		case UPGRADE:
			stringId = R.string.game_download_upgrade;
			break;
		case INSTALL:
			stringId = R.string.game_download_install;
			break;
		case OPEN:
			stringId = R.string.game_download_installed;
			break;
		default:
			break;
		}

		return stringId;
	}
}
