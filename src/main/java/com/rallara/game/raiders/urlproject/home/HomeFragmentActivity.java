/*
 * Hosts the home tab pager and handles the app-update prompt and exit confirmation. onCreate
 * builds the title and content fragments; the content step starts a version check and adds one
 * HomeTabFragment. Update data arrives in onResult. A main-thread Handler turns message codes into
 * the update dialog, the exit dialog or a toast. Both dialogs report back to this activity, and
 * doPositiveClick uses isVersionUpdate to choose between handling the download and exiting.
 * onKeyDown routes the back key to registered callbacks first, then to the tab pager, and last to
 * the exit dialog.
 */
package com.rallara.game.raiders.urlproject.home;

import android.base.core.parse.VersionUpdateResponse;
import android.base.core.response.Version;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.rallara.game.app.App;
import cn.rallara.game.app.AppToast;
import cn.rallara.game.generic.VersionUpdatePrompt;
import cn.rallara.game.utils.down.DownControl;

import com.rallara.game.base.BaseDialogFragment;
import com.rallara.game.base.BaseFragmentActivity;
import com.rallara.game.callback.ViewCallBack;
import com.rallara.game.raiders.urlproject.base.HandlerTypeUtils;
import com.rallara.game.receiver.NoticePrompt;
import com.rallara.game.utils.SoftHandler;
import com.rallara.protocal.entry.fldownload.Resource;
import com.draralin.dtcq.R;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.TaskInfo;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

public class HomeFragmentActivity extends BaseFragmentActivity implements
		BaseDialogFragment.OnDialogClickListener, NetDataCallBack {
	private boolean isVersionUpdate = false;
	private Version version;
	/**
	 * Created with the activity on the main thread, so every case here runs on the UI thread. Code
	 * 1003 is the update prompt; the other two codes show a toast and the exit dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1003: // 版本更新提示
				// The message is dropped unless update info has arrived, no update dialog has been
				// shown yet and there is a download URL.
				if (version != null && !isVersionUpdate
						&& !TextUtils.isEmpty(version.downloadUrl)) {
					BaseDialogFragment dialogFragment = BaseDialogFragment
							.newInstace(
									version.name,
									version.downloadPrompt,
									getString(R.string.version_update),
									getString(R.string.back_cancle),
									HomeFragmentActivity.this);
					// This flag is how doPositiveClick tells the update dialog from the exit
					// dialog, and keeps a second 1003 from showing the dialog again. It is set
					// before the dialog is shown and cleared when the exit dialog is posted.
					isVersionUpdate = true;
					dialogFragment.show(getSupportFragmentManager(), "version");
					// Not cancelable, so the dialog can only be closed with its buttons.
					dialogFragment.setCancelable(false);
				}
				break;
			case HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS: // 显示提示
				AppToast.getToast().show((String) msg.obj);
				break;
			case HandlerTypeUtils.HANDLER_TYPE_KEY_BACK: // 退出确认
				isVersionUpdate = false;
				BaseDialogFragment dialogFragment = BaseDialogFragment
						.newInstace(getString(R.string.back_exit),
								getString(R.string.makesure_to_exit)
										+ getString(R.string.app_name),
								getString(R.string.back_exit),
								getString(R.string.back_cancle),
								HomeFragmentActivity.this);
				dialogFragment.show(getSupportFragmentManager(), "exit");
				break;
			}
		};
	};

	/**
	 * Set in getPositionFragment; onKeyDown reads and moves its current tab.
	 */
	private HomeTabFragment mHomeTabFragment;
	
	public HomeFragmentActivity() {
		super(R.string.app_name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(View.inflate(this, R.layout.base_activity_layout, null));
		initTitleFragment();
		initContentFragment();
		// This first try only shows a dialog if version is already set. onResult posts 1003 again
		// once the update response arrives; whichever finds version set first shows the dialog.
		mHandler.sendEmptyMessage(1003);
		// 初始化通知栏提示
		NoticePrompt.getInstance().requestCheckExist(this);
	}

	@Override
	protected void initContentFragment() {
		VersionUpdatePrompt.getInstance(this).check();// android版本更新提示
		replaceFragment(0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reset on every resume, so the title shows the tab label again after returning from
		// another screen.
		titleFragment.setTitleText("攻略");
	}
	
	private void replaceFragment(int position){
		FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
		// The fragment is added, not replaced, and pushed on the back stack under its position as
		// a name, so position 0 is recorded as "0".
		fragmentTransaction.add(R.id.fl_raiders_home_content_framelayout, getPositionFragment(position));
		fragmentTransaction.addToBackStack(String.valueOf(position));
		fragmentTransaction.commit();
	}
	
	private Fragment getPositionFragment(int position){
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new HomeTabFragment();
			mHomeTabFragment = (HomeTabFragment) fragment;
			break;

		default:
			break;
		}
		return fragment;
	}

	@Override
	public void doPositiveClick() {
		// True only while the update dialog is the one answered; the exit dialog clears it first.
		if (isVersionUpdate) {
			DownloadService downloadService = App.getContext()
					.getDownloadService();
			if (downloadService != null) {
				TaskInfo taskInfo = downloadService
						.getTaskInfo(version.downloadUrl);
				// The task is keyed by the download URL. No task adds one and shows a toast; a
				// finished task is installed; a paused task is resumed with a toast. A task in any
				// other state is left alone.
				if (taskInfo == null) {
					DownControl.addToDownTask(this, downloadService,
							getResource(), null);
					showToastTips(getString(R.string.game_blade_qianghaoqi_add_downloading));
				} else if (TaskStatus.STATUS_FINISHED == taskInfo
						.getErrorStatus()) {
					SoftHandler.install(this, taskInfo.getPkgName(),
							taskInfo.getFullPath(), this);
				} else if (taskInfo.isPause()) {
					downloadService.startTask(version.downloadUrl);
					showToastTips(getString(R.string.game_blade_qianghaoqi_add_downloading));
				}

			}
			// The activity finishes after the update choice even when there is no download
			// service.
			finish();
		} else {
			finish();
			// Exit confirmation ends the whole process, not just this activity.
			System.exit(0);
		}
	}

	@Override
	public void doNegativeClick() {
	}

	private Resource getResource() {
		Resource mResource = new Resource();
		mResource.downloadUrl = version.downloadUrl;
		// itemId equals downloadUrl, which is the same key doPositiveClick passes to getTaskInfo.
		mResource.itemId = version.downloadUrl;
		mResource.logourl = "";
		mResource.name = getString(R.string.app_name);
		mResource.packageName = getPackageName();
		mResource.columnId = "";
		return mResource;
	}
	
	/**
	 * 发送toastmessage
	 * 
	 * @param tips
	 */
	protected void showToastTips(String tips) {
		// Posting through the handler shows the toast on the main thread, in order with other
		// queued messages.
		Message msg = mHandler.obtainMessage();
		msg.what = HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		// Files under the log path are deleted each time this activity is destroyed.
		FileUtil.delFiles(FileUtil.LOG_FILE_PATH);
		super.onDestroy();
	}

	@Override
	public void onResult(ResponseData aData) {
		// Other response types are ignored. Each update response replaces version and asks the
		// handler again, which only helps if no update dialog has been shown yet.
		if (aData instanceof VersionUpdateResponse) {
			VersionUpdateResponse response = (VersionUpdateResponse) aData;
			version = response.version;
			mHandler.sendEmptyMessage(1003);
		}
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
	}

	@Override
	public void onProtocolError(ResponseData aData) {
	}

	long exitTime = 0;

	/**
	 * 返回键：先执行已注册的返回回调；否则不在首页时回到首页，在首页时弹出退出确认。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Keys other than back go to the superclass. For back, a registered back callback takes
		// priority: the top one runs and is then popped.
		int length = ViewCallBack.instatnce.doBackCallbacks.size();
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			handled = super.onKeyDown(keyCode, event);
		} else if (length != 0) {
			ViewCallBack.instatnce.doDoBackCallback();
			ViewCallBack.instatnce.doPopBackCallback();
		} else {
			// On tab 0, a back press shows the exit dialog through the handler. On tab 2, for
			// example, it jumps to tab 0 instead. Either way the key is consumed.
			if (mHomeTabFragment.getCurrentPos() == 0) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_KEY_BACK);
				} else {
					handled = super.onKeyDown(keyCode, event);
				}
			} else {
				// Off the first tab, back goes to tab 0 and is consumed.
				mHomeTabFragment.setToPage(0);
			}
		}
		// False only when a superclass call declined the key.
		return handled;
	}
}
