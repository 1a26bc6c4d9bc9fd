/*
 * Shared keys for passing raiders data between screens, and the request codes 1000 to 1004 used
 * for reply, review-reply and send-post screens that are started for a result.
 */
package com.rallara.game.utils;

public class ActionUtils {

	public static final String RAIDERS_FRAGMENT_DATA = "raiders_fragment_data";
	
	public static final String RAIDERS_FRAGMENT_INTENT_DATA = "raiders_fragment_intent_data";
	
	public static final String FL_RAIDERS_SECOND_FRAGMENT_TYPE = "fl_faiders_second_fragment_type";
	
	public static final int REQUEST_CODE_RAIDERS_REPLY  = 1000;
	public static final int REQUEST_CODE_FORUM_REPLY  = 1001;
	public static final int REQUEST_CODE_RAIDERS_REVIEW_REPLY = 1002;
	public static final int REQUEST_CODE_FORUM_REVIEW_REPLY = 1003;
	public static final int REQUEST_CODE_FORUM_SEND_POST = 1004;
}
