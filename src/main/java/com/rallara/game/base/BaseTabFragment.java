/*
 * Fragment form of the same tab pager. initUI binds the views and picks the title array, then
 * initData lets subclasses prepare URLs, titles and the fragments list. Building the adapter and
 * placing the cursor are posted to a Handler, so they run on a later pass of the calling thread's
 * looper. Each page selection moves the cursor, marks the tab bar, and reports a sliding mode and
 * the page title through mFragmentChangedListener.
 */
package com.rallara.game.base;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.rallara.game.raiders.urlproject.start.ActivationUtils;
import com.rallara.game.utils.FragmentAction;
import com.rallara.game.widget.OnTabBarListener;
import com.rallara.game.widget.TabBar;
import com.draralin.dtcq.R;
import com.cymevel.kit.apk.AppUtil;

import java.util.ArrayList;

public abstract class BaseTabFragment extends BaseFragment implements
		OnTabBarListener, ViewPager.OnPageChangeListener {
	private String[] titles;
	/** 滑动的ViewPager */
	protected ViewPager tabViewPager;
	/** 首页图片分页指示器 */
	protected ImageView homePointImage;
	/** 中心焦点在左右图片 */
	protected ImageView homePointImageCenter;
	/** 标签栏 */
	protected TabBar tabBar;
	/**
	 * 标签背景图片
	 */
	protected int[] bgImages = new int[] { R.drawable.fl_raiders_tab_cursor_bg,
			R.drawable.fl_raiders_tab_cursor_bg };
	/**
	 * 标签上文字的颜色
	 */
	protected int[] tabTextColors = new int[] { R.color.fl_raiders_color_ffffff,
			R.color.fl_raiders_color_ffffff };
	/** ViewPager适配器 */
	protected BaseTabAdapter tabAdapter;
	/** 游标 */
	protected ImageView tabCursor;
	/** 动画 */
	protected Animation animation;
	/** 偏移量 */
	private int cursorOffset = 0;
	/** 开始偏移量 */
	private int startOffset = 0;
	/** 结束偏移量 */
	private int endOffset;
	/** 原始位置 */
	private int fromTab = 0;
	/** 结束位置 */
	private int targetTab;
	/** 分数屏幕 */
	private int fractionScreenWidth;
	/**
	 * 频道数量
	 */
	protected int fragmentSize = 0;
	/**
	 * Fragment队列
	 */
	protected ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.base_tab_layout, container, false);
	}

	@Override
	protected void initUI() {
		// getView() only returns the layout after onCreateView has returned, so initUI must run
		// after it.
		View rootView = getView();
		tabViewPager = (ViewPager) rootView
				.findViewById(R.id.fl_raiders_base_tab_viewpager);
		tabViewPager.setOnPageChangeListener(this);
		homePointImage = (ImageView) rootView
				.findViewById(R.id.fl_media_home_point);
		homePointImageCenter = (ImageView) rootView
				.findViewById(R.id.fl_media_home_point_center);
		tabCursor = (ImageView) rootView
				.findViewById(R.id.fl_raiders_base_tab_cursor);
		tabBar = new TabBar(getActivity());
		tabBar.setOnTabListener(this);
		tabBar.setTextColors(tabTextColors);
		tabBar.setBgImages(bgImages);
		// This flag decides which string array supplies the page titles; onPageSelected indexes it
		// by page, so the chosen array needs an entry for every fragment.
		if (ActivationUtils.getBBS().equals("1")) {
			titles = this.getResources().getStringArray(R.array.temp_home_tab);
		} else {
			titles = this.getResources().getStringArray(R.array.home_tab);
		}
	}

	@Override
	protected void initData() {
		initURLs();// 初始化URL
		initTabTitles();// 初始化tab标签
		initFragments();// 初始化Fragment
		// The Handler is bound to the current thread's Looper, so the posted work runs only after
		// initData has returned.
		Handler handler = new Handler();

		handler.post(new Runnable() {

			@Override
			public void run() {
				// fragmentSize stays zero until this runs, and doCursorAnimation takes a modulo by
				// it, so any cursor move depends on this runnable having run first.
				fragmentSize = fragments.size();
				tabAdapter = new BaseTabAdapter(getFragmentManager(),
						fragments);
				tabViewPager.setAdapter(tabAdapter);// 初始化ViewPager
				tabViewPager.setCurrentItem(0);
				doCursorAnimation(0);
			}
		});
	}

	protected abstract void initURLs();

	/**
	 * 初始化TabBar标签
	 */
	protected abstract void initTabTitles();

	/**
	 * 初始化FragmentsS
	 */
	protected abstract void initFragments();

	/**
	 * Uses the same slot arithmetic as the activity: a 1080-pixel screen, 4 pages and a 200-pixel
	 * bitmap give slots of 270 and an offset of (270 - 200) / 2 = 35.
	 */
	private void initCursor() {
		int aCursorWidth = BitmapFactory.decodeResource(mActivity.getResources(),
				R.drawable.fl_raiders_tab_cursor_bg).getWidth();

		fractionScreenWidth = AppUtil.getWidth(mActivity) / fragmentSize;

		cursorOffset = (fractionScreenWidth - aCursorWidth) / 2;
	}

	protected void doCursorAnimation(int position) {

		targetTab = position % fragmentSize;
		startOffset = fractionScreenWidth * fromTab + cursorOffset;
		endOffset = fractionScreenWidth * targetTab + cursorOffset;
		// The all-zero case covers the first call, made before any slot metrics exist.
		if (startOffset == 0 && endOffset == 0) {
			initCursor();
			endOffset = cursorOffset;
		}
		// With those numbers, a move from tab 1 to tab 3 slides from 270 + 35 = 305 to 270 * 3 +
		// 35 = 845 pixels.
		animation = new TranslateAnimation(startOffset, endOffset, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(300);
		tabCursor.startAnimation(animation);
		// Remembered so the next animation starts where this one ended.
		fromTab = targetTab;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onTabChanged(int from, int to) {
	}

	@Override
	public void onTabClick(View view, int lastPosition, int currentPosition) {
		tabViewPager.setCurrentItem(currentPosition);
		doCursorAnimation(currentPosition);
	}

	@Override
	public void onTabChangeFinished() {

	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		tabBar.setSelectedImageTab(position);
		doCursorAnimation(position);
		int lastPostion = tabAdapter.getCount() - 1;
		// Page 0 reports SLIDING_MODE_LEFT, and every other page, the last included, reports
		// SLIDING_MODE_NONE.
		if (position == 0) {
			mFragmentChangedListener.onFragmentChanged(FragmentAction.SLIDING_MODE_LEFT, null);
		}else if (position == lastPostion) {
			mFragmentChangedListener.onFragmentChanged(FragmentAction.SLIDING_MODE_NONE, null);
		}else {
			mFragmentChangedListener.onFragmentChanged(FragmentAction.SLIDING_MODE_NONE, null);
		}
		// The title is written into the inherited data object, which is then passed along with the
		// TITLE action.
		data.title = titles[position];
		mFragmentChangedListener.onFragmentChanged(FragmentAction.TITLE, data);

	}
}
