/*
 * Serializable bundle of arguments passed between screens. It holds forum, news and raiders
 * identifiers, title text, a FragmentAction to perform, and optional member, image and URL data.
 * Fields default to empty strings, zero, false or null.
 */
package com.rallara.game.utils;

import android.base.core.forum.response.ImageInfo;

import com.rallara.protocal.entry.ucenter.Member;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActionData implements Serializable {

	private static final long serialVersionUID = 1L;

	public String title = "";
	public String titleRightText = "";
	
	public String fid = "";
	public String tid = "";
	public String pid = "";
	/**
	 * Defaults to "0" rather than empty, unlike the other ids.
	 */
	public String commentPid = "0";
	
	public String newsId = "";

	public FragmentAction fragmentAction;
	
	
	public String itemId = "";
	
	public String content = "";
	
	public String qid = "";
	
	public Member member;
	
	public int answerTimes = 0;
	
	public int position = 0;
	
	public int titleImageid = 0;
	
	public List<String> urls = null;
	
	public String url = "";

	public boolean isDBDetail = false; 
	
	public ArrayList<ImageInfo> imagesData = null;
	
	
}
