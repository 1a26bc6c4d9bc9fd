package com.rallara.game.widget;

import android.view.View;

/**
 * Events of a TabBar.
 */
public interface OnTabBarListener {

	void onTabChanged(int from, int to);

	/** A tab was tapped; the positions are the previous and the new one. */
	void onTabClick(View view, int lastPosition, int currentPosition);

	void onTabChangeFinished();
}
