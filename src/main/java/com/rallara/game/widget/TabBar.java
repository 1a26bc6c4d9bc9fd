/*
 * Builds and drives a bottom tab bar of equally weighted TabBarCell views inside a LinearLayout
 * taken from the activity. setTabView builds text tabs, and setTabViewImage builds icon tabs whose
 * normal and selected icons come from one shared TypedArray. Both builders rebuild all cells and
 * then reselect the stored position. Positions may grow past the cell count, and each is reduced
 * modulo cellSize to pick a cell. A click shifts that position, notifies the listener and redraws
 * the selection.
 */
package com.rallara.game.widget;

import android.app.Activity;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.rallara.game.raiders.urlproject.start.ActivationUtils;
import com.draralin.dtcq.R;

/**
 * 主底部tabBar
 */
public class TabBar implements View.OnClickListener,ViewPager.OnPageChangeListener{

	private Activity activity;
	private LinearLayout tabBarLayout;
	private LinearLayout.LayoutParams layoutParams;
	/**
	 * Scratch field that each loop overwrites; it holds whichever cell was last touched.
	 */
	private TabBarCell tabBarCell;
	private String titles[] = null;
	private int titleImage[] = null;
	/**
	 * Badge count per cell; values above zero are shown, and a count is zeroed once its cell is
	 * selected.
	 */
	private int tips[] = null;
	/**
	 * Index 0 is the normal color resource and index 1 the selected one, so it must be set before
	 * setTabView.
	 */
	private int textColors[] = null;
	private int bgImages[] = null;
	/**
	 * Set to titles.length for text tabs or to half of titleImage.length for image tabs.
	 */
	private int cellSize = 0;
	private int lastPosition = 0;
	/**
	 * May exceed the cell count; only its remainder modulo cellSize picks a cell.
	 */
	private int currentPosition = 0;
	private int currendRealPosition = 0;
	private OnTabBarListener mOnTabListener;
	/**
	 * Lets the first selection keep its badge; every later selection clears the chosen cell's
	 * badge count.
	 */
	private boolean isFirst = true;
	/**
	 * Icons are interleaved, with the normal icon for cell i at 2i and the selected icon at 2i+1.
	 */
	private TypedArray mHomeIcon;
	
	public TabBar(Activity activity){
		this.activity = activity;
		init();
	}
	
	private void init(){
		// The activity's layout must already be inflated, or findViewById returns null.
		tabBarLayout =(LinearLayout) activity.findViewById(R.id.fl_raiders_base_tab_bar);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		// A weight of 1 on every cell shares the bar's width equally.
		layoutParams.weight = 1.0f;
		layoutParams.gravity = Gravity.CENTER;
		if(ActivationUtils.getBBS().equals("1")){
			mHomeIcon = activity.getResources().obtainTypedArray(R.array.temp_tabBar_icon);
		}else{
			mHomeIcon = activity.getResources().obtainTypedArray(R.array.tabBar_icon);
		}
	}
	
	public void setTabView(String titles[]){
		this.titles = titles;
		this.cellSize = titles.length;
		// Clears the old cells so that a rebuild replaces them instead of appending.
		tabBarLayout.removeAllViews();
		addTextTab();
		// Keeps the previous position across rebuilds.
		setSelectedTextTab(currentPosition);
	}
	
	public void setTextColors(int textColors[]){
		this.textColors = textColors;
	}
	
	public void setBgImages(int bgImages[]){
		this.bgImages = bgImages;
	}
	
	public void setTips(int[] aTips) {
		this.tips = aTips;
	}
	
	public void changeTextTab(String titles[]){
		this.titles = titles;
		for(int i = 0;i<cellSize;i++){
			tabBarCell = (TabBarCell) tabBarLayout.getChildAt(i);
			tabBarCell.setTitle(titles[i]);
		}
	}
	
	private void addTextTab(){ 
		for(int i = 0;i<cellSize;i++){
			tabBarCell = new TabBarCell(activity,mHomeIcon);
			// A two-tab bar gets a wider minimum title width than the cell's default.
			if(cellSize==2)
				tabBarCell.setTitleMinWidth((int) activity.getResources().getDimension(R.dimen.dip87));
				
			tabBarCell.setTitle(titles[i]);
			// The tag is the cell index that onClick reads back.
			tabBarCell.setTag(i);
			tabBarCell.setOnClickListener(this);
			if(tips != null){
				int aTip = tips[i];
				if(aTip > 0 ){
					tabBarCell.setTipText(aTip+"");
				}else{
					tabBarCell.setTipGone();
				}
			}
			tabBarLayout.addView(tabBarCell,layoutParams);
		}
	}
	/**选中TAB
	 * @param position
	 */
	public void setSelectedTextTab(int position){
		currentPosition = position;
		// With 4 cells, position 6 selects cell 2.
		currendRealPosition = currentPosition % cellSize;
		for(int i = 0;i<cellSize;i++){
			tabBarCell = (TabBarCell) tabBarLayout.getChildAt(i);
			if(currendRealPosition == i){
				tabBarCell.setSelect(textColors[1],bgImages[1]);
				tabBarCell.setSelected(true);
				if(isFirst)
					isFirst = false;
				else 
					if(tips != null)
						tips[i] = 0;
			}else{
				tabBarCell.setSelect(textColors[0],bgImages[0]); 
				tabBarCell.setSelected(false);
			}
			if(tips != null){
				int aTip = tips[i];
				if(aTip > 0){
					tabBarCell.setTipText(aTip+"");
				}else{
					tabBarCell.setTipGone();
				}
			}
		}
		lastPosition = currentPosition;
	}
	
	/**设置BottomTab
	 */
	public void setTabViewImage(int titleImage[]){
		this.titleImage = titleImage;
		// The array holds two entries per tab, so 8 entries give 4 cells; only its length is used
		// here.
		this.cellSize = titleImage.length / 2;
		tabBarLayout.removeAllViews();
		addImageTab();
		setSelectedImageTab(currentPosition);
	}
	
	private void addImageTab(){
		for(int i = 0;i<cellSize;i++){
			tabBarCell = new TabBarCell(activity,mHomeIcon);
			tabBarCell.setChangedTitleImageToNormal(i);
			tabBarCell.setTag(i);
			tabBarCell.setOnClickListener(this);
			if(tips != null){
				int aTip = tips[i];
				if(aTip > 0){
					tabBarCell.setTipText(aTip+"");
				}else{
					tabBarCell.setTipGone();
				}
			}
			tabBarLayout.addView(tabBarCell,layoutParams);
		}
	}
	
	public void setSelectedImageTab(int position){
		currentPosition = position;
		currendRealPosition = currentPosition % cellSize;
		for(int i = 0;i<cellSize;i++){
			tabBarCell = (TabBarCell) tabBarLayout.getChildAt(i);
			if(currendRealPosition == i){
				tabBarCell.setChangedTitleImageToSelected(i);
				tabBarCell.setSelected(true);
				if(isFirst)
					isFirst = false;
				else 
					if(tips != null)
						tips[i] = 0;
			}else{
				tabBarCell.setChangedTitleImageToNormal(i);
				tabBarCell.setSelected(false);
			}
			if(tips != null){
				int aTip = tips[i];
				if(aTip > 0){
					tabBarCell.setTipText(aTip+"");
				}else{
					tabBarCell.setTipGone();
				}
			}
		}
		lastPosition = currentPosition;
	}
	
	@Override
	public void onClick(View v) {
		// Keeps the virtual offset: with current 6, real 2 and a click on tag 0, 0 - 2 + 6 gives
		// 4, which is cell 0.
		currentPosition = ((Integer) v.getTag()).intValue()-currendRealPosition+currentPosition;
		if(currentPosition != lastPosition){
			if(mOnTabListener != null){
				// The listener receives the old and new virtual positions before the bar redraws.
				mOnTabListener.onTabClick(v,lastPosition,currentPosition);
			}
			setSelectedImageTab(currentPosition);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	/**
	 * Empty, so page changes in a ViewPager never move the tab selection by themselves.
	 */
	@Override
	public void onPageSelected(int position) {

	}
	
	public void setOnTabListener(OnTabBarListener mOnTabListener){
		this.mOnTabListener = mOnTabListener;
	}

	
}
