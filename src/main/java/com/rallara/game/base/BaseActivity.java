/*
 * Base activity whose screens host a title fragment and content fragments, which report back
 * through onFragmentChanged. onCreate first lets the subclass build its layout with
 * initContentView, then reads the fragment manager and two intent extras into fields that
 * subclasses use. A subclass must set titleFragment through initTitleFragment before onResume,
 * which calls setBackButton on it. POP_BACK_STACK from a fragment and the back key both end up in
 * finish, so every exit uses the right-slide animation, while startActivity uses the left-slide
 * one.
 */
package com.rallara.game.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.rallara.game.raiders.urlproject.base.TitleFragment;
import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.FragmentAction;
import com.draralin.dtcq.R;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity implements
		BaseFragment.onFragmentChangedListener {

	protected FragmentManager mFragmentManager;
	protected TitleFragment titleFragment;// 头部

	protected ActionData data;

	protected FragmentAction fragmentAction;

	/**
	 * 初始化标题
	 */
	protected void initTitleFragment() {
		titleFragment = (TitleFragment) mFragmentManager
				.findFragmentById(R.id.fl_raiders_home_title_fragment);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before mFragmentManager, fragmentAction and data are assigned, so those fields are
		// still null inside initContentView.
		initContentView();

		mFragmentManager = getSupportFragmentManager();
		// getSerializableExtra returns null when the extra is absent, so fragmentAction and data
		// can be null for a plain launch.
		fragmentAction = (FragmentAction) getIntent().getSerializableExtra(
				"fl_faiders_second_fragment_type");

		data = (ActionData) getIntent().getSerializableExtra(
				"raiders_fragment_data");
	}

	protected void onResume() {
		super.onResume();
		// MobclickAgent receives onResume and onPause in pairs for each visible period of the
		// activity.
		MobclickAgent.onResume(this);
		titleFragment.setBackButton();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化主内容fragment
	 */
	protected abstract void initContentFragment();

	/**
	 * 初始化主内容页面
	 */
	protected abstract void initContentView();

	public void onFragmentChanged(FragmentAction aFragmentAction,
			ActionData data) {

		// Only POP_BACK_STACK and TITLE have cases; any other action is ignored, and a null action
		// throws NullPointerException from the enum switch.
		switch (aFragmentAction) {
		case POP_BACK_STACK:
			doPopBackStack();
			break;
		case TITLE:
			// The title image is hidden so the text set from data.title is shown in its place.
			titleFragment.setTitleImageVisible(false);
			titleFragment.setTitleText(data.title);
			break;
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// The back key is always consumed here and returns true, so the default back handling
		// never runs for this activity.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			doPopBackStack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * 点击回退按钮后需要做的操作
	 */
	private void doPopBackStack() {
		// Calls the overridden finish, so closing also plays the right-slide exit animation.
		finish();
	}
}
