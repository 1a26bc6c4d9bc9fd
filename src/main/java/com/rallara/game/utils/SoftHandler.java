/*
 * Wraps launching, installing and uninstalling other apps, plus a root check. install checks the
 * path suffix and that the file exists, then compares the signing key of the downloaded APK with
 * any installed package of the same name. A mismatch leads to an uninstall prompt; otherwise the
 * file is made world-readable and handed to the installer. The root check caches its answer in a
 * static field, so after the first call the file system is not probed again for the life of the
 * process.
 */
package com.rallara.game.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import cn.rallara.game.app.AppToast;
import cn.rallara.game.utils.AlertBuilder;

import com.rallara.game.base.BaseDialogFragment;
import com.draralin.dtcq.R;
import com.cymevel.kit.apk.PackageUtil;
import com.cymevel.kit.apk.PublicKeyUtil;
import com.cymevel.kit.file.FileUtil;

import java.io.File;

/**
 * 软件处理逻辑：启动、安装、卸载以及root检测
 */
public class SoftHandler {

	/**
	 * Holds one of the three kSystemRootState constants. It starts as unknown and is set to
	 * enabled or disabled by the first isRootSystem call.
	 */
	private static int systemRootState = -1;
	private static final int kSystemRootStateUnknow = -1;
	private static final int kSystemRootStateDisable = 0;
	private static final int kSystemRootStateEnable = 1;

	/**
	 * 游戏启动
	 * 
	 * @param context
	 * @param packageName
	 */
	public static void startUp(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		// Returns null when the package is not installed or has no launcher activity; that case is
		// reported with a toast.
		Intent intent = pm.getLaunchIntentForPackage(packageName);
		if (intent == null) {
			AppToast.getToast().show(R.string.game_soft_startup_not);
		} else {
			// NEW_TASK is required when an activity is started from a Context that is not an
			// Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 游戏安装
	 * 
	 * @param context
	 * @param packageName
	 *            包名
	 * @param apkPath
	 *            安装包路径
	 */
	public static void install(Context context, String packageName, final String apkPath, final BaseDialogFragment.OnDialogClickListener listener) {
		// 1、判断文件合法性
		if (apkPath.endsWith("apk")) {
			// Paths not ending in "apk" fall through with no message; only a missing file shows a
			// toast.
			if (FileUtil.isEixstsFile(apkPath)) {
				// 2、判断下载的文件和安装包是否是同名不同签名包，是则卸载后安装
				if (isNeedUninstall(context, packageName, apkPath)) {
					// This branch only shows the uninstall prompt and does not install the APK.
					showUninstallDialog(context, packageName, listener);
				} else {
					// 先将文件设为所有用户可读，再安装
					execChmod666(apkPath);
					PackageUtil.installApk(context, apkPath);
				}
			} else {
				AppToast.getToast().show(R.string.game_file_not_exits);
			}
		}
	}

	/**
	 * 设置下载下来的文件权限为所有用户可读，仅所有者可写
	 */
	private static void execChmod666(String filePath) {
		File file = new File(filePath);
		try {
			// Passing false as the second argument grants read access to all users, so the
			// installer process can open the file. Write access stays with the owner because
			// ownerOnly is true.
			file.setReadable(true, false);
			file.setWritable(true, true);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否需要卸载。 需满足1、同名包已安装； 2、安装包和已安装的软件签名不同
	 * 
	 * @param context
	 * @param packageName
	 * @param apkPath
	 * @return
	 */
	private static boolean isNeedUninstall(Context context, String packageName, String apkPath) {
		// Returns true only when the package is installed, both signing keys were obtained and
		// they differ. A null key on either side means no uninstall is needed.
		boolean isNeedUninstall = false;
		PackageInfo packageInfo = PackageUtil.getPackageInfo(context, packageName);
		if (packageInfo != null) {// 1、同名包已安装
			String installKey = PublicKeyUtil.getPublicKeyByPackageInfo(packageInfo);// 获取已安装的同名包的签名
			if (apkPath != null) {
				String fileKey = PublicKeyUtil.getPublicKeyByPath(apkPath);// 获取下载文件的签名
				if (installKey != null && fileKey != null) {
					if (!fileKey.equals(installKey)) {// 2、签名不同
						isNeedUninstall = true;
					}
				}
			}
		}
		return isNeedUninstall;
	}

	/**
	 * 卸载
	 * 
	 * @param context
	 * @param packageName
	 */
	public static void showUninstallDialog(final Context context, final String packageName, final BaseDialogFragment.OnDialogClickListener listener) {
		final AlertBuilder builder = new AlertBuilder(context);
		builder.setTitle(R.string.game_uninstall_tital_tips);
		builder.setMessage(R.string.game_uninstall_msg_tips);
		builder.setOkButtonText(R.string.game_tip_uninstall);
		builder.setOkButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The OK path uninstalls without calling the listener; only cancel notifies it.
				PackageUtil.unInstall(context, packageName);
				builder.dismiss();
			}
		});
		builder.setCancelButtonText(R.string.game_menu_cancel);
		builder.setCancelButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.dismiss();
				if (null != listener) {
					// listener may be null, in which case cancel just closes the dialog.
					listener.doNegativeClick();
				}
			}
		});
		builder.show();
	}
	
	/**
	 * 卸载
	 * 
	 * @param context
	 * @param packageName
	 */
	public static void showToUninstall(final Context context, final String packageName) {
		// Unlike showUninstallDialog, this prompt uses literal title and message text and takes no
		// listener.
		final AlertBuilder builder = new AlertBuilder(context);
		builder.setTitle("温馨提示");
		builder.setMessage("您确定卸载此游戏吗？");
		builder.setOkButtonText(R.string.game_tip_uninstall);
		builder.setOkButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PackageUtil.unInstall(context, packageName);
				builder.dismiss();
			}
		});
		builder.setCancelButtonText(R.string.game_menu_cancel);
		builder.setCancelButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.show();
	}
	

	/**
	 * 判断系统是否已root
	 * 
	 * @return
	 */
	public static boolean isRootSystem() {
		// A cached answer from an earlier call skips the file probes.
		if (systemRootState == kSystemRootStateEnable) {
			return true;
		} else if (systemRootState == kSystemRootStateDisable) {
			return false;
		}

		final String[] kSuSearchPaths = { "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/" };
		try {
			for (int i = 0; i < kSuSearchPaths.length; i++) {
				// Looks for an su binary in each listed directory; the first one found marks the
				// system as rooted.
				File file = new File(kSuSearchPaths[i] + "su");
				if (file != null && file.exists()) {
					systemRootState = kSystemRootStateEnable;
					return true;
				}
			}
		} catch (Exception e) {
			// 检测出错时按未root处理
		}
		// Reached when no su was found or a probe threw. The negative result is cached just like a
		// positive one.
		systemRootState = kSystemRootStateDisable;
		return false;
	}

}
