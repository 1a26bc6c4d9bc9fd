/*
 * A title bar fragment with centred text or an image, a left button, a right text button and a
 * send-post button. Clicks on the left and right buttons are reported to the host through
 * mFragmentChangedListener. A tap on send-post goes to the listener registered on
 * ViewCallBack.instatnce. The left button's action depends on buttonType, which setBackButton and
 * setMenuButton switch. Every setter uses views that initUI finds, so none may be called before
 * initUI has run.
 */
package com.rallara.game.raiders.urlproject.base;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.game.base.BaseFragment;
import com.rallara.game.callback.ViewCallBack;
import com.rallara.game.utils.FragmentAction;
import com.draralin.dtcq.R;

public class TitleFragment extends BaseFragment {
	private TextView titleText;
	private ImageView titleImageView;
	private ImageView sendpostImageView;
	private ImageView titleButton;
	private TextView titleRightButton;
	
	/**
	 * 菜单和返回
	 */
	private boolean buttonType = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.base_home_title_layout, container, false);
	}

	@Override
	protected void initData() {
			
	}

	@Override
	protected void initUI() {
		View view = getView();
		titleText = (TextView) view.findViewById(R.id.fl_raiders_base_title_text);
		titleText.getPaint().setFakeBoldText(true);
		titleButton = (ImageView) view.findViewById(R.id.fl_raiders_base_title_btn);
		titleButton.setOnClickListener(this);
		titleRightButton = (TextView) view.findViewById(R.id.fl_raiders_base_title_right_btn);
		titleRightButton.setOnClickListener(this);
		titleImageView = (ImageView) view.findViewById(R.id.fl_raiders_base_title_image);
		sendpostImageView = (ImageView) view.findViewById(R.id.fl_raiders_base_title_sendpost);
		sendpostImageView.setOnClickListener(this);
	}
	
	/**
	 * Like the other setters, this throws NullPointerException if called before initUI has
	 * assigned the views.
	 */
	public void setTitleText(String text){
		titleText.setText(text);
	}
	
	/**
	 * @param b
	 * 设置title中图片可见
	 */
	public void setTitleImageVisible(boolean b)
	{
		// The image and the text are exclusive: showing one sets the other to GONE.
		if(b)
		{
			titleImageView.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.GONE);
		}else{
			titleImageView.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 返回
	 */
	public void setBackButton(){
		titleButton.setBackgroundResource(R.drawable.fl_raiders_db_headlayout_back_bt);
		buttonType = false;
	}
	
	/**
	 * 打开菜单
	 */
	public void setMenuButton(){
		// Uses the same drawable as setBackButton, so the two modes look alike and differ only in
		// buttonType.
		titleButton.setBackgroundResource(R.drawable.fl_raiders_db_headlayout_back_bt);
		buttonType = true;
	}
	
	/**
	 * 右上角item
	 * @param text
	 */
	public void setRightText(String text)
	{
		// The text is parsed as HTML, so markup such as <b> is rendered as styling rather than
		// shown literally.
		titleRightButton.setText(Html.fromHtml(text));
	}
	
	/**
	 * 右上角发布按钮
	 */
	public void setSendPostVisible(boolean b)
	{
		if(b)
		{
			sendpostImageView.setVisibility(View.VISIBLE);
		}else{
			sendpostImageView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.fl_raiders_base_title_btn:
			if (buttonType) {
				mFragmentChangedListener.onFragmentChanged(FragmentAction.MENU, null);
			}else {
				mFragmentChangedListener.onFragmentChanged(FragmentAction.POP_BACK_STACK, null);
			}
			
			break;
		case R.id.fl_raiders_base_title_right_btn:
			mFragmentChangedListener.onFragmentChanged(FragmentAction.TITLE_RIGHT_ACTION, null);
		case R.id.fl_raiders_base_title_sendpost:
			// Needs a send-post listener registered on ViewCallBack.instatnce, otherwise
			// doSendpostClick throws NullPointerException.
			ViewCallBack.instatnce.doSendpostClick();
			break;
		}
	}
	
}
