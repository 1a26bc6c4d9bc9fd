package com.cymevel.kit.protocolbase;

/**
 * Why a request got no answer.
 */
public class ResponseErrorInfo {

	public String mErrorTips;

	public ResponseErrorInfo(String aErrorTips) {
		mErrorTips = aErrorTips;
	}
}
