/*
 * Actions a screen asks its host to perform, carried in ActionData.fragmentAction. They cover
 * navigation and title events, account screens, sliding-menu modes, and the forum, raiders, news,
 * feedback, gift and image screens.
 */
package com.rallara.game.utils;

public enum FragmentAction {

	POP_BACK_STACK,
	
	MENU,
	
	TITLE_RIGHT_ACTION,
	
	TITLE,
	
	LOGIN,
	
	REGISTER,
	
	CHANGE_PASSWORD,
	
	MODIFY_USER_INFO,
		
	SLIDING_MODE_LEFT,
	
	SLIDING_MODE_NONE,
	
	SLIDING_MODE_RIGHT,
	
	FEEDBACK,
	
	FEEDBACK_REPLY,
	
	NEWS,
	
	NEWS_INFO,
	
	SEND_POST,
	
	FORUM_DETAIL,
	
	FORUM_REPLAY_LIST,
	
	FORUM_REPLY,
	FORUM_REVIEW_REPLY,
	
	RAIDERS_DETAIL,
	
	RAIDERS_REVIEW_LIST,
	
	RAIDERS_REPLY,
	
	RAIDERS_REVIEW_REPLY,
	
	GIFT_DETAIL,
	
	SHOW_IMAGE,
	
	SHOW_ATLAS_IMAGE,
	
	DATABASESECOND
	
}
