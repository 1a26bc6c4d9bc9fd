/*
 * Base fragment that ties the screen lifecycle, network callbacks and a loading view together.
 * onAttach requires the host activity to implement onFragmentChangedListener, onCreate reads
 * ActionData from the arguments, and onActivityCreated retains the instance, caches the activity
 * and runs init, which calls initUI then initData. Network results arrive through the
 * NetDataCallBack methods, which post messages to mHandler; parserMessage then switches the
 * optional LoadingView between loading, finished, error and empty states or shows a toast.
 * onResume pushes a TITLE change to the activity whenever data carries a title.
 */
package com.rallara.game.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.rallara.game.app.AppToast;
import cn.rallara.game.utils.image.AsyncImageLoader;

import com.core.bitmap.FinalBitmap;
import com.rallara.game.base.view.LoadingView;
import com.rallara.game.raiders.urlproject.base.HandlerTypeUtils;
import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.DisplayOptions;
import com.rallara.game.utils.FragmentAction;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draralin.dtcq.R;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

/**
 * 基础的fragment
 */
public abstract class BaseFragment extends Fragment implements
		NetDataCallBack, View.OnClickListener {

	protected String[] urlStrings;
	public FragmentActivity mActivity;
	protected Bitmap bitmap = null;
	protected boolean isFirstRequest = true;
	protected View mView;
	protected ActionData data;
	protected FinalBitmap mFinalBitmap;

	protected onFragmentChangedListener mFragmentChangedListener;
	private LoadingView mLoadingView;

	protected AsyncImageLoader mImageLoader = new AsyncImageLoader();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;

	public interface onFragmentChangedListener {
		void onFragmentChanged(FragmentAction aFragmentAction, ActionData data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		urlStrings = getResources().getStringArray(R.array.url);
		try {
			// A host that does not implement the listener fails here with a ClassCastException
			// that names the activity.
			mFragmentChangedListener = (onFragmentChangedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement onFragmentChangedListener");
		}
		// A FinalBitmap is created on each attach and released in onDetach.
		mFinalBitmap = FinalBitmap.create(getActivity());
	}

	/**
	 * 返回数据的call back
	 * 
	 * */
	protected NetDataCallBack getNetDataCallBack() {
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// data starts as an empty ActionData but is replaced by the argument value when arguments
		// exist; that value is null if the key is missing, which is why onResume checks data for
		// null.
		data = new ActionData();
		if (null != bundle) {
			data = (ActionData) bundle.getSerializable("raiders_fragment_data");
		}
	}

	protected void setDefaultDrawable(int defaultResource) {
		// Rounded and plain variants both write the same options field, so the later call wins.
		options = DisplayOptions.getRoundedDisplayOptions(defaultResource);
	}

	protected void setDefaultSimpleDrawable(int defaultResource) {
		options = DisplayOptions.getDefaultDisplayOptions(defaultResource);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With the instance retained, fields survive a configuration change, but onActivityCreated
		// still runs again and repeats init on the new views.
		setRetainInstance(true);
		mActivity = getActivity();
		init();

	}

	/**
	 * 处理内容区域的代码
	 */
	protected void init() {
		// getView returns the view built in onCreateView; initUI runs before initData so data
		// loading can already use the bound views.
		mView = getView();

		initUI();
		initData();
	}

	protected void initLoadingView(View aView) {
		// mLoadingView only exists when a subclass calls this method; every show method checks for
		// null, so load messages do nothing in fragments without one.
		mLoadingView = new LoadingView(aView);
		startLoad();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The title is sent only when it is non-empty, so fragments without a title leave the
		// current title unchanged.
		if ((null != data) && (!TextUtils.isEmpty(data.title))) {
			mFragmentChangedListener.onFragmentChanged(FragmentAction.TITLE,
					data);
		}

		if (null == mActivity) {
			mActivity = getActivity();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		bitmap = null;
		// Releases the FinalBitmap created in onAttach; bitmap is cleared so the detached fragment
		// holds no image.
		mFinalBitmap.onDestroy();
	}

	/**
	 * 初始化ui
	 */
	protected abstract void initUI();

	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	/**
	 * 服务器返回的正确消息
	 */
	@Override
	public void onResult(ResponseData aData) {

	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		// An error shows its tip and moves the loading view to the error state, whereas
		// onProtocolError below only shows the tip.
		showToastTips(aErrorInfo.mErrorTips);
		// 加载出错
		mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA_ERROR);
	}

	@Override
	public void onProtocolError(ResponseData aData) {
		showToastTips(aData.tips);
	}

	protected void showToastTips(String tips) {
		// Toasts go through mHandler so they run on the handler's thread even when a callback
		// arrives on another thread.
		Message message = mHandler.obtainMessage();
		// 显示提示
		message.what = HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS;
		message.obj = tips;
		mHandler.sendMessage(message);
	}

	/**
	 * A Handler built without a Looper binds to the thread that constructs the fragment.
	 */
	protected final Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			parserMessage(msg);
		}
	};

	protected void parserMessage(Message msg) {
		// A null message or an unknown what value is ignored.
		if (msg != null) {
			switch (msg.what) {
			case HandlerTypeUtils.HANDLER_TYPE_BASE_START_LOAD:// 开始加载
				startLoad();
				break;

			case HandlerTypeUtils.HANDLER_TYPE_BASE_LOADE_OVER:// 加载结束
				showLoadOver();
				break;
			case HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA:// 加载成功
				// Only a successful load clears isFirstRequest; HANDLER_TYPE_BASE_LOADE_OVER ends
				// loading without clearing it.
				isFirstRequest = false;
				showLoadOver();
				break;
			case HandlerTypeUtils.HANDLER_TYPE_RELOAD_DATA:// 重新加载
				startLoad();
				break;
			case HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA_ERROR:// 加载出错
				showError();
				break;
			case HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA_NULL:// 数据为空
				showEmpty();
				break;
			case HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS:// 显示提示
				// HANDLER_TYPE_TOAST_TIPS messages must carry a String in obj, as showToastTips
				// sets it.
				AppToast.getToast().show((String) msg.obj);
				break;
			}
		}
	}

	private void showError() {

		if (null != mLoadingView) {
			mLoadingView.showError();
		}
	}

	private void showEmpty() {

		if (null != mLoadingView) {
			mLoadingView.showEmpty();
		}
	}

	protected void setShowEmptyBg(int resID) {

		if (null != mLoadingView) {
			mLoadingView.setShowEmptyBg(resID);
		}
	}

	private void startLoad() {

		if (null != mLoadingView) {
			mLoadingView.startLoad();
		}
	}

	private void showLoadOver() {

		if (null != mLoadingView) {
			mLoadingView.loadOver();
		}
	}

	protected boolean isOpenInputMethod() {
		boolean isOpen = false;
		try {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// isActive with no argument reports whether any view is the input method target; any
			// exception leaves the result false.
			isOpen = imm.isActive();
		} catch (Exception e) {
		}

		return isOpen;
	}

	protected boolean closeInputMethod() {

		try {
			InputMethodManager m = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			// A null focused view or a null activity throws inside the try and is swallowed; the
			// method returns true either way.
			m.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
		return true;
	}

	protected void showInputMethod(Context context, View view) {
		InputMethodManager m = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Flags 0 request the soft keyboard for view with no extra show options.
		m.showSoftInput(view, 0);
	}
}
