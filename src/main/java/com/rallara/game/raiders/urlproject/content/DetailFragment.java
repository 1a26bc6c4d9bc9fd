/*
 * Shows one web page inside the base fragment's views. newInstance packs the ActionData into the
 * arguments; initData hooks a WebViewClient that drives the loading image and the error layout,
 * then loads url; the error layout's retry button loads it again. mWebView, url and these views
 * are inherited from BaseURLFragment.
 */
package com.rallara.game.raiders.urlproject.content;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallara.game.raiders.urlproject.base.BaseURLFragment;
import com.rallara.game.utils.ActionData;
import com.draralin.dtcq.R;

/**
 * Second-level page: loads data.url under data.title, with the loading image, the error layout
 * and its retry button.
 */
public class DetailFragment extends BaseURLFragment {

	public static DetailFragment newInstance(ActionData data) {
		DetailFragment fragment = new DetailFragment();
		Bundle bundle = new Bundle();
		// Any code reading the arguments must use this same key to get the ActionData back.
		bundle.putSerializable("raiders_fragment_data", data);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.base_content_layout, container, false);
	}

	@Override
	protected void initData() {
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loadImageView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadImageView.setVisibility(View.GONE);
				animationDrawable.stop();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Only the error layout is shown here; the retry handler below hides it again.
				errorLayout.setVisibility(View.VISIBLE);
			}
		});
		mWebView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.load_url_error_button) {
			// Retry loads the same url again and restarts the loading animation, which
			// onPageFinished stops.
			mWebView.loadUrl(url);
			loadImageView.setVisibility(View.VISIBLE);
			animationDrawable.start();
			errorLayout.setVisibility(View.GONE);
		}
	}
}
