/*
 * A process-wide singleton that relays events between screens through listener registries.
 * Listeners are held in three ways: maps keyed by an int or String tag, append-only lists, or
 * single slots that keep only the latest registration. Other code fires them through the do…
 * methods. Registering under a tag already in a map replaces the earlier listener, while the lists
 * keep every registration in order, duplicates included. None of the registries is synchronized,
 * so registration and firing share plain mutable state.
 */
package com.rallara.game.callback;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class ViewCallBack {

	/**
	 * The one instance, created by the static initializer; the field is public and not final, so
	 * any code can reassign it.
	 */
	public static ViewCallBack instatnce = null;

	static {
		instatnce = new ViewCallBack();
	}

	/**
	 * Private, so the static initializer is the only place in this class that creates an instance.
	 */
	private ViewCallBack() {

	}

	public interface ViewPagerCallBack {
		void callBack(int position);
	}

	/**
	 * Keyed by tag, so a second registration with the same tag replaces the first; HashMap
	 * iteration does not follow registration order.
	 */
	private HashMap<Integer, ViewPagerCallBack> callBacks = new HashMap<Integer, ViewPagerCallBack>();

	public void setOnViewPagerCallBack(int tag, ViewPagerCallBack callBack) {
		callBacks.put(tag, callBack);
	}

	/**
	 * Passes the same position to every registered pager listener, in HashMap iteration order.
	 */
	public void homeCallBack(int position) {
		Iterator<Map.Entry<Integer, ViewPagerCallBack>> iter = callBacks.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, ViewPagerCallBack> entry = iter.next();
			entry.getValue().callBack(position);
		}
	}

	public void removeViewPagerCallBack() {
		callBacks.clear();
	}

	/**
	 * Single slot: each setDownLoadEnd call overwrites it, and firing while it is null does
	 * nothing.
	 */
	private DownLoadEnd mDownLoadEnd = null;

	public void setDownLoadEnd(DownLoadEnd downLoadEnd) {
		mDownLoadEnd = downLoadEnd;
	}

	public void doDownloadEndCallback() {
		if (mDownLoadEnd != null) {
			mDownLoadEnd.downLoadEnd();
		}
	}

	public interface DownLoadEnd {
		void downLoadEnd();
	}

	/**
	 * Same replacement rule as the pager map, with String tags.
	 */
	private HashMap<String, NoticeCallback> noticeCallbacks = new HashMap<String, NoticeCallback>();

	public void setNoticeCallback(String tag, NoticeCallback callback) {
		noticeCallbacks.put(tag, callback);
	}

	public void doNoticeCallback() {
		Iterator<Map.Entry<String, NoticeCallback>> iter = noticeCallbacks
				.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, NoticeCallback> entry = iter.next();
			entry.getValue().onNoticeUpdate();
		}
	}

	public void removeNoticeCallback() {
		noticeCallbacks.clear();
	}

	public interface NoticeCallback {
		void onNoticeUpdate();
	}

	private UserCenterCallback userCallback;

	public void setUserCenterCallback(UserCenterCallback callback) {
		userCallback = callback;
	}

	/**
	 * The three user-center methods do nothing when no listener has been set.
	 */
	public void doGameCallback(String gamesCount) {
		if (userCallback != null) {
			userCallback.gameCallback(gamesCount);
		}
	}

	public void doBoxCallback(String boxsCount) {
		if (userCallback != null) {
			userCallback.boxCallback(boxsCount);
		}
	}

	public void doBookCallback(String booksCount) {
		if (userCallback != null) {
			userCallback.bookCallback(booksCount);
		}
	}

	public interface UserCenterCallback {
		void gameCallback(String gamesCount);

		void boxCallback(String boxsCount);

		void bookCallback(String booksCount);
	}

	public FinishLoginCallBack mFinishLoginCallBack = null;

	public void setLoginFinishCallBack(FinishLoginCallBack finishLoginCallBack) {
		mFinishLoginCallBack = finishLoginCallBack;
	}

	public FinishLoginCallBack getFinishLoginCallback() {
		return mFinishLoginCallBack;
	}

	/**
	 * Needs setLoginFinishCallBack to have been called first; with the slot still null this throws
	 * NullPointerException.
	 */
	public void loginFinish() {
		mFinishLoginCallBack.loginFinish();
	}

	public interface FinishLoginCallBack {
		void loginFinish();
	}

	public finishArticleCallBack mFinishArticleCallBack = null;

	public void setFinishArticleCallBack(
			finishArticleCallBack finishArticleCallBack) {
		mFinishArticleCallBack = finishArticleCallBack;
	}

	public finishArticleCallBack getFinishArticleCallBack() {
		return mFinishArticleCallBack;
	}

	/**
	 * Like loginFinish, this throws NullPointerException if no listener has been set.
	 */
	public void articleFinish() {
		mFinishArticleCallBack.articleFinish();
	}

	public interface finishArticleCallBack {
		void articleFinish();
	}

	/**
	 * A list rather than a map, so adding the same listener twice makes it fire twice, in the
	 * order added.
	 */
	public ArrayList<DoBackCallback> doBackCallbacks = new ArrayList<DoBackCallback>();

	public void setDoBackCallback(DoBackCallback callback) {
		doBackCallbacks.add(callback);
	}

	public void doDoBackCallback() {
		// size() is re-read on each pass, so a listener added during doBack is also fired in the
		// same loop.
		for (int i = 0; i < doBackCallbacks.size(); i++) {
			DoBackCallback doBackCallback = doBackCallbacks.get(i);
			doBackCallback.doBack();
		}
	}
	
	public void doPopBackCallback()
	{
		// Removes the most recently added back listener, as in a stack; on an empty list the index
		// is -1 and ArrayList throws.
		doBackCallbacks.remove(doBackCallbacks.size()-1);
	}

	public void removeDoBackCallback() {
		doBackCallbacks.clear();
	}

	public interface DoBackCallback {
		void doBack();
	}

	private ArrayList<GoHomeCallback> goHomeCallbacks = new ArrayList<GoHomeCallback>();

	public void setGoHomeCallback(GoHomeCallback callback) {
		goHomeCallbacks.add(callback);
	}

	/**
	 * Fires the go-home listeners in the order they were added; duplicates fire once per
	 * registration.
	 */
	public void doGoHomeCallback() {
		for (int i = 0; i < goHomeCallbacks.size(); i++) {
			goHomeCallbacks.get(i).onGomeHome();
		}
	}

	public void removeGoHomeeCallback() {
		goHomeCallbacks.clear();
	}

	public interface GoHomeCallback {
		void onGomeHome();
	}

	public OnSendpostClickListener mOnSendpostClickListener = null;

	public void setSendpostClickListener(OnSendpostClickListener onSendpostClickListener) {
		mOnSendpostClickListener = onSendpostClickListener;
	}

	public void doSendpostClick() {
		// Needs setSendpostClickListener first, otherwise this throws NullPointerException.
		mOnSendpostClickListener.onSendpostClick();
	}

	public interface OnSendpostClickListener {
		void onSendpostClick();
	}
}
