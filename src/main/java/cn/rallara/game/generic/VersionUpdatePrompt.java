/*
 * Sends a version check to the server and delivers the reply to the calling context. check builds
 * a BaseRequest with the common parameters for the ACTION_CLIENT_REPORT action at the base URL. It
 * pairs that request with a VersionUpdateResponse and runs it on a NetDataEngine whose callback is
 * the context itself.
 */
package cn.rallara.game.generic;

import android.base.core.base.request.BaseRequest;
import android.base.core.parse.VersionUpdateResponse;
import android.content.Context;

import com.rallara.protocal.action.ActionSchemaGame;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;

import java.io.UnsupportedEncodingException;

/**
 * Asks the server whether a newer version than the installed edition exists. The context must be
 * a NetDataCallBack: it gets the VersionUpdateResponse.
 */
public class VersionUpdatePrompt {

	private Context mContext;

	private VersionUpdatePrompt(Context context) {
		mContext = context;
	}

	/**
	 * Each call makes a new object, so nothing is shared between calls.
	 */
	public static VersionUpdatePrompt getInstance(Context context) {
		return new VersionUpdatePrompt(context);
	}

	public void check() {
		// The cast throws ClassCastException when the context does not implement NetDataCallBack.
		NetDataEngine mDataEngine = new NetDataEngine((NetDataCallBack) mContext, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		BaseRequest request = new BaseRequest(mDataCollection, ActionSchemaGame.ACTION_CLIENT_REPORT);
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);
		mDataEngine.setmResponse(new VersionUpdateResponse(mDataCollection));
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
