/*
 * Hosts a swipeable set of fragments under a tab bar and slides a cursor image beneath the
 * selected tab. onCreate inflates the layout, then runs initUI and then initData, where subclasses
 * fill the tab titles and the fragments list before the adapter is built from that list. Tab
 * clicks and page swipes both end in doCursorAnimation, which remembers the cursor's last tab in
 * fromTab and measures positions in slots of equal width.
 */
package com.rallara.game.base;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.game.widget.OnTabBarListener;
import com.rallara.game.widget.TabBar;
import com.draralin.dtcq.R;
import com.cymevel.kit.apk.AppUtil;

import java.util.ArrayList;

/**
 * TabBar作为顶部菜单
 *
 */
public abstract class BaseTabActivity extends FragmentActivity implements OnTabBarListener, ViewPager.OnPageChangeListener {
	/** 顶部标题显示文本 */
	protected TextView titleText;
	/** 顶部标题显示的按钮 */
	protected Button titleButton;
	/** 滑动的ViewPager */
	protected ViewPager tabViewPager;
	/** 游标 */
	protected ImageView tabCursor;
	/** 顶部标签栏 */
	protected TabBar tabBar;
	/**
	 * 标签背景图片
	 */
	protected int[] bgImages = new int[] { R.color.transparent,
			R.drawable.fl_raiders_tab_cursor_bg };
	/**
	 * 标签上文字的颜色
	 */
	protected int[] tabTextColors = new int[] { R.color.fl_raiders_color_ffffff,
			R.color.fl_raiders_color_ffffff };
	/** ViewPager适配器 */
	protected BaseTabAdapter tabAdapter;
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A subclass can override this to inflate its own layout, but that layout still needs the
		// view IDs that initUI looks up.
		setConentView();
		init();
	}

	protected void setConentView() {
		setContentView(R.layout.base_tab_layout);
	}

	protected void init() {
		initUI();
		initData();
	}

	/**
	 * 初始化UI
	 */
	protected void initUI() {
		titleText = (TextView) findViewById(R.id.fl_raiders_base_title_text);
		titleButton = (Button) findViewById(R.id.fl_raiders_base_title_btn);
		tabViewPager = (ViewPager) findViewById(R.id.fl_raiders_base_tab_viewpager);
		tabCursor = (ImageView) findViewById(R.id.fl_raiders_base_tab_cursor);
		tabBar = new TabBar(this);
		tabBar.setTextColors(tabTextColors);
		tabBar.setBgImages(bgImages);
	}

	/**
	 * 初始化数据，顶部过滤栏，初始化ViewPager
	 */
	protected void initData() {
		initTabTitles();// 初始化tab标签
		initFragments();// 初始化Fragment
		// Read after initFragments so that the slot width and the modulo in doCursorAnimation see
		// the real page count; an empty list makes that modulo divide by zero.
		fragmentSize = fragments.size();
		tabAdapter = new BaseTabAdapter(getSupportFragmentManager(), fragments);
		tabViewPager.setAdapter(tabAdapter);// 初始化ViewPager
		tabViewPager.setOnPageChangeListener(this);
		tabViewPager.setCurrentItem(0);
		tabBar.setOnTabListener(this);
		// Places the cursor under the first tab, and also triggers initCursor because every offset
		// is still zero.
		doCursorAnimation(0);
	}

	/**
	 * 初始化TabBar标签
	 */
	protected abstract void initTabTitles();

	protected abstract void initFragments();

	/**
	 * Splits the screen width evenly among the tabs and centres the cursor bitmap in one slot: a
	 * 1080-pixel screen, 3 tabs and a 200-pixel bitmap give slots of 360 and an offset of (360 -
	 * 200) / 2 = 80.
	 */
	private void initCursor() {
		int aCursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.fl_raiders_tab_cursor_bg).getWidth();
		fractionScreenWidth = AppUtil.getWidth(this) / fragmentSize;

		cursorOffset = (fractionScreenWidth - aCursorWidth) / 2;
	}

	private void doCursorAnimation(int position) {

		targetTab = position % fragmentSize;
		// Offsets are pixels from the cursor's laid-out position: with those numbers, moving from
		// tab 0 to tab 2 animates from 80 to 360 * 2 + 80 = 800.
		startOffset = fractionScreenWidth * fromTab + cursorOffset;
		endOffset = fractionScreenWidth * targetTab + cursorOffset;
		// Both offsets are zero while the slot metrics are unset, so they are computed here and
		// the cursor goes to its first slot.
		if (startOffset == 0 && endOffset == 0) {
			initCursor();
			endOffset = cursorOffset;
		}
		animation = new TranslateAnimation(startOffset, endOffset, 0, 0);
		// The animation does not move the view itself, so fill-after keeps the cursor drawn at its
		// end position.
		animation.setFillAfter(true);
		animation.setDuration(300);
		tabCursor.startAnimation(animation);
		fromTab = targetTab;
	}

	/**
	 * title返回方法
	 * 
	 * @param view
	 */
	public void titleClick(View view) {
		// The view argument is not used.
		finish();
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
		doCursorAnimation(position);
	}
}
