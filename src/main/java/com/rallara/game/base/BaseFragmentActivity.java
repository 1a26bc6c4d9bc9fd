/*
 * Base activity for screens whose content fragments sit on the fragment back stack and share a
 * title fragment. The constructor keeps a title resource id that onCreate applies as the window
 * title. Fragments report title changes through onFragmentChanged, which updates titleFragment and
 * toggles its send-post control for a single fixed title. The back key pops one back stack entry,
 * or finishes the activity when exactly one entry remains; startActivity and finish add slide
 * animations.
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

public abstract class BaseFragmentActivity extends FragmentActivity implements
		BaseFragment.onFragmentChangedListener {

	protected FragmentManager mFragmentManager;
	protected TitleFragment titleFragment;// 头部
	private int mTitleRes;// 标题字样的资源id

	/**
	 * The system creates activities through a no-argument constructor, so a subclass provides one
	 * that passes its title resource here.
	 */
	public BaseFragmentActivity(int titleRes) {
		mTitleRes = titleRes;
	}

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

		mFragmentManager = getSupportFragmentManager();
		// setTitle sets the activity's own title, not the text shown in titleFragment.
		setTitle(mTitleRes);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化主内容fragment
	 */
	protected abstract void initContentFragment();

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.rallara.game.base.BaseFragment.onFragmentChangedListener#onFragmentChanged
	 * (com.rallara.game.utils.FragmentAction,
	 * com.rallara.game.utils.ActionData)
	 */
	@Override
	public void onFragmentChanged(FragmentAction aFragmentAction,
			ActionData data) {

		// Only TITLE is handled; other actions, POP_BACK_STACK included, do nothing here, and
		// titleFragment must already be set through initTitleFragment.
		switch (aFragmentAction) {
		case TITLE:
			titleFragment.setTitleImageVisible(false);
			titleFragment.setTitleText(data.title);

			// The send-post control is shown only when the title equals this exact literal and is
			// hidden for every other title; a null data.title throws here.
			if (data.title.equals("论坛")) {
				titleFragment.setSendPostVisible(true);
			} else {
				titleFragment.setSendPostVisible(false);
			}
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

		// The back key is always consumed and returns true, so only doPopBackStack decides what
		// back does.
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
		// Exactly one entry means the last content fragment is showing, so the activity finishes
		// instead of leaving an empty container; with any other count, e.g. 3, popBackStack is
		// called and the count drops to 2.
		if (1 == mFragmentManager.getBackStackEntryCount()) {
			finish();
		} else {
			mFragmentManager.popBackStack();
		}
	}
}
