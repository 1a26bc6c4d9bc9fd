/*
 * Hosts a title fragment and one swappable content fragment in a frame. onCreate builds the title
 * and then the content, taking the initial content from the activity's fragmentAction and data.
 * Later actions reported by child fragments arrive through onFragmentChanged. Each content swap
 * goes through getFragmentData and is pushed on the back stack.
 */
package com.rallara.game.raiders;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.rallara.game.base.BaseActivity;
import com.rallara.game.base.BaseFragment;
import com.rallara.game.raiders.urlproject.content.DetailFragment;
import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.FragmentAction;
import com.draralin.dtcq.R;

public class SecondFragmentActivity extends BaseActivity implements BaseFragment.onFragmentChangedListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleFragment();
		initContentFragment();

	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.base_activity_layout);
	}

	@Override
	protected void initContentFragment() {
		// The first content is chosen by the same mapping as later swaps, so an action other than
		// DATABASESECOND leaves the frame empty.
		replaceFragment(fragmentAction, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, switching the title's left button to back mode so that a tap pops
		// the back stack instead of opening the menu.
		titleFragment.setBackButton();
	}

	@Override
	public void onFragmentChanged(FragmentAction aFragmentAction, ActionData data) {
		super.onFragmentChanged(aFragmentAction, data);
		// Trace: REGISTER or NEWS_INFO reaches replaceFragment, getFragmentData returns null for
		// both, and the content stays unchanged.
		switch (aFragmentAction) {
		case REGISTER:
			replaceFragment(FragmentAction.REGISTER, data);
			break;
		case NEWS_INFO:
			replaceFragment(FragmentAction.NEWS_INFO, data);
			break;
		}
	}

	private void replaceFragment(FragmentAction fragmentAction, ActionData data) {
		Fragment fragment = getFragmentData(fragmentAction, data);
		// An action with no fragment here leaves the content as it is.
		if (fragment == null) {
			return;
		}
		FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fl_raiders_home_content_framelayout, fragment);
		// Each replacement adds one back-stack entry, so Back restores the previous content
		// fragment.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	private Fragment getFragmentData(FragmentAction fragmentAction, ActionData data) {
		Fragment fragment = null;
		switch (fragmentAction) {
		// DATABASESECOND is the only action mapped here; every other action yields null.
		case DATABASESECOND:
			fragment = DetailFragment.newInstance(data);
			break;

		}
		return fragment;
	}
}
