/*
 * Stacks a background image, a title text, a title icon and a small count badge inside one
 * RelativeLayout cell. Icons are read from the TypedArray that the two-argument constructor
 * stores. The other constructors leave that array null, so the icon setters can only run on cells
 * built with it.
 */
package com.rallara.game.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralin.dtcq.R;

/**
 * TabBar的每个Cell，由图片，文字，小提示组成
 */
public class TabBarCell extends RelativeLayout{
	private Context context;
	private RelativeLayout.LayoutParams layoutParams;
	private ImageView bgImageView;
	private ImageView titleImageView;
	private TextView titleTextView;
	private TextView tipTextView;
	/**
	 * Shared icon array with normal icons at even indexes and selected icons at odd indexes.
	 */
	private TypedArray mHomeIcon;
	
	public TabBarCell(Context context) {
		super(context);
		init();
	}
	public TabBarCell(Context context,TypedArray homeIcon) {
		super(context);
		// Stored before init so that the icon array is available from construction onward.
		this.mHomeIcon = homeIcon;
		init();
	}

	public TabBarCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	@SuppressLint("InlinedApi")
	private void init(){
		context = getContext();
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// TabBar adds each cell with its own LinearLayout params, which replace these.
		setLayoutParams(layoutParams);
		setGravity(Gravity.CENTER);
		addCell();
	}
	
	private void addCell(){
		bgImageView = new ImageView(context);
		// The background image and the title fill the cell. The layoutParams field is reassigned
		// below, so after init it holds the tip's params.
		addView(bgImageView, layoutParams);
		titleTextView = new TextView(context);
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
		titleTextView.setTextColor(getResources().getColor(R.color.color_7f8181));
		titleTextView.setGravity(Gravity.CENTER);
		// Gives a default minimum title width that TabBar widens for two-tab bars.
		titleTextView.setMinWidth((int)getResources().getDimension(R.dimen.dip57));
		addView(titleTextView, layoutParams);
		
		titleImageView = new ImageView(context);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(titleImageView, layoutParams);
		
		// A square badge 17dp wide, aligned to the right with a margin of 10 raw pixels, not dp.
		layoutParams = new RelativeLayout.LayoutParams( (int) getResources().getDimension( R.dimen.dip17),(int) getResources().getDimension( R.dimen.dip17));
		tipTextView = new TextView(context);
		tipTextView.setTextColor(getResources().getColor(R.color.fl_raiders_color_0b0100));
		tipTextView.setGravity(Gravity.CENTER );
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.rightMargin = 10;
		tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
		// The badge starts hidden until setTipText shows it.
		setTipGone();
		addView(tipTextView, layoutParams);
	
	}
	
	/**设置Tip文字信息
	 * @param tip
	 */
	public void setTipText(String tip){
		tipTextView.setVisibility(View.VISIBLE);
		tipTextView.setText(tip);
	}
	
	public void setImage(int resId){
		bgImageView.setImageResource(resId);
	}
	
	public void setTitle(String title){
		// The title is parsed as HTML, so markup inside a title is rendered rather than shown
		// literally.
		titleTextView.setText(Html.fromHtml(title));
	}
	
	public void setChangedTitleImageToSelected(int i){
		// For cell 2 this reads index 5, while the normal setter reads index 4; a missing entry
		// yields resource id 0.
		titleImageView.setImageResource(mHomeIcon.getResourceId(i*2+1, 0));
	}
	public void setChangedTitleImageToNormal(int i){
		titleImageView.setImageResource(mHomeIcon.getResourceId(i*2, 0));
	}
	
	public void setTitleVisible(int visibility){
		titleTextView.setVisibility(visibility);
	}
	public void setTipVisible(){
		tipTextView.setVisibility(View.VISIBLE);
	}
	public void setTipGone(){
		tipTextView.setVisibility(View.GONE);
	}
	
	/**
	 * Both arguments are resource ids, and the background is applied to the title text view, not
	 * to bgImageView.
	 */
	public void setSelect(int textColor,int bgImages){
		titleTextView.setTextColor(getResources().getColor(textColor));
		titleTextView.setBackgroundResource(bgImages);
	}
	
	/**设置文字的最小值,默认57
	 * @param dimen
	 */
	public void setTitleMinWidth(int dimen){
		// The value is in pixels, as TabBar passes a dimension already converted with
		// getDimension.
		titleTextView.setMinWidth(dimen);
	}
}
