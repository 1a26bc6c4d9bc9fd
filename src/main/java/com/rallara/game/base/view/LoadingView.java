/*
 * Switches one loading area between four states (loading, loaded, error and empty) by toggling the
 * visibility of views that are looked up once in a given root view. Each view is null-checked
 * before use, so a layout that lacks some of these IDs still works for the views it has.
 */
package com.rallara.game.base.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draralin.dtcq.R;

public class LoadingView {
	private ImageView loadingImageView;
	private RelativeLayout mLoadingViewLayout;
	private ImageView loading_empty_image;
	private ImageView loading_error_image;
	private AnimationDrawable animationDrawable;

	/**
	 * Views missing from rootView stay null and are skipped by each method.
	 */
	public LoadingView(View rootView) {
		this.mLoadingViewLayout = (RelativeLayout) rootView
				.findViewById(R.id.loading_layout);
		this.loadingImageView = (ImageView) rootView
				.findViewById(R.id.fl_raiders_loading_image);
		this.loading_empty_image = (ImageView) rootView
				.findViewById(R.id.loading_empty_image);
		this.loading_error_image = (ImageView) rootView
				.findViewById(R.id.loading_error_image);
	}

	/**
	 * 开始启动加载
	 */
	public void startLoad() {
		if (null != mLoadingViewLayout) {
			mLoadingViewLayout.setVisibility(View.VISIBLE);
		}
		if (null != loadingImageView) {
			// The loading image's background must be an AnimationDrawable, or this cast throws.
			animationDrawable = (AnimationDrawable) loadingImageView
					.getBackground();
			loadingImageView.setVisibility(View.VISIBLE);
			animationDrawable.start();
		}
		if (null != loading_empty_image) {
			loading_empty_image.setVisibility(View.GONE);
		}
		if (null != loading_error_image) {
			loading_error_image.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载完成
	 */
	public void loadOver() {
		if (null != mLoadingViewLayout) {
			mLoadingViewLayout.setVisibility(View.GONE);
		}
		if (null != loadingImageView) {
			loadingImageView.setVisibility(View.GONE);
			// animationDrawable is null until startLoad has run, so calling loadOver first on a
			// layout that has the image throws.
			animationDrawable.stop();
		}
	}

	/**
	 * 显示网络出错
	 */
	public void showError() {
		if (null != mLoadingViewLayout) {
			mLoadingViewLayout.setVisibility(View.VISIBLE);
		}
		if (null != loadingImageView) {
			// This only hides the spinner; the drawable is stopped only in loadOver.
			loadingImageView.setVisibility(View.GONE);
		}
		if (null != loading_empty_image) {
			loading_empty_image.setVisibility(View.GONE);
		}
		if (null != loading_error_image) {
			loading_error_image.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示没有数据
	 */
	public void showEmpty() {
		if (null != mLoadingViewLayout) {
			mLoadingViewLayout.setVisibility(View.VISIBLE);
		}
		if (null != loadingImageView) {
			loadingImageView.setVisibility(View.GONE);
		}
		if (null != loading_empty_image) {
			loading_empty_image.setVisibility(View.VISIBLE);
		}
		if (null != loading_error_image) {
			loading_error_image.setVisibility(View.GONE);
		}
	}

	/**
	 * 当没有数据时候的显示图片
	 * 
	 * @param resId
	 *            资源id
	 */
	public void setShowEmptyBg(int resId) {
		// This changes only the image shown; showEmpty still has to be called to make it visible.
		if (null != loading_empty_image) {
			loading_empty_image.setImageResource(resId);
		}
	}
}
