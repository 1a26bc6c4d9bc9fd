/*
 * A single shared instance posts the check-exist action, with the device's common data, to the
 * server. When the answer carries a notice with a title, it shows that notice in the status bar.
 * requestCheckExist returns at once; the answer arrives through the callback methods on a pool
 * thread, and both kinds of error are dropped.
 */
package com.rallara.game.receiver;

import android.base.core.base.request.BaseRequest;
import android.content.Context;

import cn.rallara.game.utils.notify.NoticeUtil;

import com.rallara.protocal.action.ActionSchemaGame;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.text.TextUtil;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Tells the server this device is here; a notice in the answer shows in the status bar.
 */
public class NoticePrompt implements NetDataCallBack {

	private static final int NOTICE_ID = 2;
	private static final NoticePrompt instance = new NoticePrompt();
	private Context mContext;

	public static NoticePrompt getInstance() {
		return instance;
	}

	public void requestCheckExist(Context context) {
		// The application context is kept because it is used later, from the pool thread, by a
		// singleton that outlives any activity.
		mContext = context.getApplicationContext();
		NetDataEngine mDataEngine = new NetDataEngine(this, context);
		BaseRequest request = new BaseRequest(new DataCollection(context),
				ActionSchemaGame.ACTION_CHECK_EXIST);
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);
		// A fresh response is used for each request, since the engine fills it in place and passes
		// it back.
		mDataEngine.setmResponse(new NoticeResponse());
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(ResponseData aData) {
		// The cast holds because the engine hands back the NoticeResponse set in
		// requestCheckExist.
		NoticeResponse response = (NoticeResponse) aData;
		if (!TextUtil.isEmpty(response.title)) {
			NoticeUtil.showNotice(mContext, NOTICE_ID, response.title, response.content);
		}
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
	}

	@Override
	public void onProtocolError(ResponseData aData) {
	}

	/**
	 * The notice's title and content; empty when there is none.
	 */
	static class NoticeResponse extends ResponseData {
		String title = "";
		String content = "";

		@Override
		protected void parse(JSONObject aData) {
			// Without a notice object, title stays "", so onResult shows nothing.
			JSONObject notice = aData.optJSONObject("notice");
			if (notice != null) {
				title = notice.optString("title");
				content = notice.optString("content");
			}
		}
	}
}
