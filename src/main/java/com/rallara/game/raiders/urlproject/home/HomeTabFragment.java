/*
 * A tab pager whose pages are each a HomeFragment for one section URL. initURLs appends device and
 * product parameters to each inherited URL, and initFragments makes one page per URL in the same
 * order. initTabTitles picks the tab icons from a BBS flag. getCurrentPos and setToPage let the
 * host activity route the back key to the first tab.
 */
package com.rallara.game.raiders.urlproject.home;

import android.view.View;

import com.rallara.game.base.BaseTabFragment;
import com.rallara.game.raiders.urlproject.content.HomeFragment;
import com.rallara.game.raiders.urlproject.start.ActivationUtils;
import com.rallara.game.utils.ReadRawUtil;
import com.rallara.protocal.info.base.DataCollection;
import com.draralin.dtcq.R;

public class HomeTabFragment extends BaseTabFragment implements View.OnClickListener {
	@Override
	protected void initURLs() {
		DataCollection mDataCollection = new DataCollection(mActivity);
		String fluuid = mDataCollection.getPropertiesInfo().uuid;
		String uid = ActivationUtils.getUid();
		String pid = ReadRawUtil.readRawResource(mActivity, R.raw.product);
		String version = ReadRawUtil.readRawResource(mActivity, R.raw.edition);
		for (int i = 0; i < urlStrings.length; i++) {
			// No separator is added before "pid", so each base URL must already end in "?" or "&";
			// "…?a=1&" becomes "…?a=1&pid=P&fluuid=F&v=V&u=U&plat=android". Running this twice
			// would append the parameters again.
			urlStrings[i] += "pid=" + pid + "&fluuid=" + fluuid + "&v="
					+ version + "&u=" + uid + "&plat=android";
		}
	}

	@Override
	protected void initTabTitles() {
		// A BBS value of "1" selects the alternate icon set.
		if (ActivationUtils.getBBS().equals("1")) {
			tabBar.setTabViewImage(getResources().getIntArray(R.array.temp_tabBar_icon));
		}else{
			tabBar.setTabViewImage(getResources().getIntArray(R.array.tabBar_icon));
		}
		
		// Keeps four pages on each side of the current one, so with five tabs no page is destroyed
		// when switching.
		tabViewPager.setOffscreenPageLimit(4);
	}

	@Override
	protected void initFragments() {
		fragments.clear();
		// One page per section URL.
		for (int i = 0; i < urlStrings.length; i++) {
			fragments.add(new HomeFragment(urlStrings[i]));
		}
	}

	public int getCurrentPos() {
		return tabViewPager.getCurrentItem();
	}

	public void setToPage(int position) {
		tabViewPager.setCurrentItem(position);
		// The cursor is moved along with the pager so that the two stay in step.
		doCursorAnimation(position);
	}
	
	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		switch (position) {
		case 1:
			// Selecting tab 1 hides the marker, and nothing here shows it again.
			homePointImageCenter.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
