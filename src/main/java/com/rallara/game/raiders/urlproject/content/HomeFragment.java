/*
 * Shows one section's web page in a WebView and sends taps on later links to a second-level
 * screen. The URL comes from the constructor, or from saved state after the system recreates the
 * page. initData decides from the URL whether the first navigation may load in place. It then
 * installs a WebViewClient that drives the inherited loading indicator and error layout, and loads
 * homepageURL. The retry button in onClick reloads the page and resets both views.
 */
package com.rallara.game.raiders.urlproject.content;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallara.game.callback.ViewCallBack;
import com.rallara.game.raiders.urlproject.base.BaseURLFragment;
import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.FragmentAction;
import com.rallara.game.utils.IntentUtil;
import com.draralin.dtcq.R;

/**
 * 根据url自动分配：攻略，
 * 
 * 
 */
@SuppressLint("NewApi")
public class HomeFragment extends BaseURLFragment implements
		ViewCallBack.OnSendpostClickListener {
	/**
	 * One-shot pass: while true, the next navigation loads inside this WebView instead of opening
	 * a second screen, and that navigation clears it.
	 */
	private boolean autoJump = false;
	/**
	 * Stays null when homepageURL contains none of "dbgame", "raiders", "bbs" or "gift".
	 */
	private String secondPageTitle;

	/** Used when the system restores this page; onActivityCreated reads the saved URL. */
	public HomeFragment() {
	}

	public HomeFragment(String homepageURL) {
		this.homepageURL = homepageURL;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Restored before anything else runs, so that initSecondPageTitle below sees the saved
		// URL.
		if (savedInstanceState != null) {
			homepageURL = savedInstanceState.getString("homepageURL");
		}
		super.onActivityCreated(savedInstanceState);
		initUI();
		initSecondPageTitle();
		ViewCallBack.instatnce.setSendpostClickListener(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("homepageURL", homepageURL);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.base_content_layout, null, false);
	}

	@Override
	protected void initData() {
		// These are plain substring tests, so a URL containing "raiders" anywhere gets the pass,
		// while a URL with only "gift" gets none and every navigation opens a second screen.
		if (homepageURL.contains("bbs") || homepageURL.contains("raiders")
				|| homepageURL.contains("dbgame")) {
			autoJump = true;
		}
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load the URL itself; returning true cancels
				// that load and hands the URL to the second screen.
				if (autoJump) {
					autoJump = false;
					return false;
				} else {
					doJumptoSecondFragment(url);
					return true;
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The indicator is shown again here, but the animation is restarted only by the
				// retry in onClick.
				loadImageView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadImageView.setVisibility(View.GONE);
				animationDrawable.stop();
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Nothing in this client hides the error layout again; only the retry button does.
				errorLayout.setVisibility(View.VISIBLE);
			}
		});
		mWebView.loadUrl(homepageURL);
	}

	private void doJumptoSecondFragment(String url) {
		// 跳转到二级界面webview加载
		ActionData data = new ActionData();
		data.url = url;
		data.title = secondPageTitle;
		// A link containing "login" gets the login title instead of the section title.
		if (url.contains("login")) {
			data.title = "登录";
		}
		IntentUtil.forwardToSecondActivity(getActivity(),
				FragmentAction.DATABASESECOND, data);
	}

	private void initSecondPageTitle() {
		if (homepageURL.contains("dbgame")) {
			secondPageTitle = "数据库详情";
		} else if (homepageURL.contains("raiders")) {
			secondPageTitle = "攻略详情";
		} else if (homepageURL.contains("bbs")) {
			secondPageTitle = "帖子详情";
		} else if (homepageURL.contains("gift")) {
			secondPageTitle = "礼包详情";
		}
	}

	@Override
	public void onSendpostClick() {
		ActionData mActionData = new ActionData();
		mActionData.url = "http://bbs.gameforum.example/forum.php?mod=post&action=newthread&fid=2&plat=android&mobile=2";
		mActionData.title = "发帖";
		IntentUtil.forwardToSecondActivity(getActivity(),
				FragmentAction.DATABASESECOND, mActionData);
	}

	@Override
	public void onClick(View v) {
		// Retry reloads the original page, not the URL that failed, and restarts the animation
		// that onPageFinished stopped.
		if (v.getId() == R.id.load_url_error_button) {
			mWebView.loadUrl(homepageURL);
			loadImageView.setVisibility(View.VISIBLE);
			animationDrawable.start();
			errorLayout.setVisibility(View.GONE);
		}
	}
}
