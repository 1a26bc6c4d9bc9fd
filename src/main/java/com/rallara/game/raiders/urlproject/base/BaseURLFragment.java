/*
 * Abstract base for fragments that show web content. onCreate reads the ActionData and its url
 * from the arguments, and onAttach requires the host activity to be an onFragmentChangedListener.
 * onActivityCreated finds the views, configures the WebView and then calls the subclass's
 * initData. Because init runs after the view exists, subclasses can rely on the views being found
 * before initData. onResume reports the data to the host, and onDestroy tears the WebView down.
 */
package com.rallara.game.raiders.urlproject.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rallara.game.base.BaseFragment;
import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.FragmentAction;
import com.draralin.dtcq.R;

/**
 * 基础的android.support.v4.app.Fragment类
 * 
 * 
 */
public abstract class BaseURLFragment extends Fragment implements View.OnClickListener {
	protected RelativeLayout errorLayout;
	protected Button reLoadButton;
	protected WebView mWebView;
	public FragmentActivity mActivity;
	protected ActionData data;
	protected View mView;
	protected ImageView loadImageView;
	protected AnimationDrawable animationDrawable;
	protected BaseFragment.onFragmentChangedListener mFragmentChangedListener;
	/**
	 * Copied from data.url in onCreate; it stays null when the fragment has no arguments.
	 */
	protected String url;
	protected String homepageURL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// If arguments exist but carry nothing under this key, data is null and the next line
			// throws NullPointerException.
			data = (ActionData) bundle.getSerializable("raiders_fragment_data");
			url = data.url;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast is checked at attach time, so a host that does not implement the listener
			// fails early with a message naming it.
			mFragmentChangedListener = (BaseFragment.onFragmentChangedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement onFragmentChangedListener");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this fragment instance across configuration changes instead of recreating it.
		setRetainInstance(true);
		mActivity = getActivity();

		init();
	}

	/**
	 * The order matters: mView must be set before initUI looks up views, and initData runs only
	 * after the WebView is configured.
	 */
	protected void init() {
		mView = getView();
		initUI();
		initData();
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initUI() {
		errorLayout = (RelativeLayout) mView.findViewById(R.id.load_url_error_layout);
		reLoadButton = (Button) mView.findViewById(R.id.load_url_error_button);
		reLoadButton.setOnClickListener(this);
		mWebView = (WebView) mView.findViewById(R.id.fl_raiders_db_webview);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 对DOM storage API的支持
		webSettings.setDomStorageEnabled(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 支持插件
		webSettings.setPluginsEnabled(true);
		// 允许访问文件
		webSettings.setAllowFileAccess(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// Together with overview mode, the wide viewport fits a page's width to the screen when it
		// loads.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// 不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 获取焦点
		mWebView.requestFocus();
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		loadImageView = (ImageView) mView.findViewById(R.id.fl_raiders_loading_image);
		// The loading image's background must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		animationDrawable = (AnimationDrawable) loadImageView.getBackground();
	}

	protected abstract void initData();

	@Override
	public void onResume() {
		super.onResume();
		if (data != null) {
			// On every resume the host gets a TITLE action with this data; this is skipped when
			// there were no arguments.
			mFragmentChangedListener.onFragmentChanged(FragmentAction.TITLE, data);
		}
		if (mActivity == null) {
			mActivity = getActivity();
		}
	}

	@Override
	public void onDestroy() {
		mWebView.onPause();//停止WebView上的所有动画、视频播放。
		mWebView.stopLoading();//停止当前WebView上所有的加载动作。
		mWebView.removeAllViews();//移除WebView上所有的视图
		mWebView.clearCache (false);//对遗留在WebView控件上的所有缓存文件进行清理。
		super.onDestroy();
		// Called after super.onDestroy; the pause, stop and clear calls above must come before it.
		mWebView.destroy();//用于彻底回收、取缔WebView，释放WebView对象所建立的相关资源。
	}
}
