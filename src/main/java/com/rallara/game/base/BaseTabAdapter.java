/*
 * Serves pager pages from the given fragment list; position indexes the list directly, so it must
 * be below its size, and the adapter keeps the caller's list itself rather than a copy.
 */
package com.rallara.game.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a tab screen, one fragment each.
 */
public class BaseTabAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public BaseTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
