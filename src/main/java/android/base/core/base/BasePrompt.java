/*
 * Reports a cancelled download to the server and ignores the reply. requestDownCancel copies
 * downloadUrl and columnId from the given request into a DownCancelRequest and points it at the
 * base URL. It then hands that request, with a DownResponse, to a NetDataEngine whose callback is
 * a fresh BasePrompt. Its three callback methods are empty, so results, errors and protocol errors
 * are all dropped.
 */
package android.base.core.base;

import android.base.core.base.request.BaseRequest;
import android.base.core.parse.DownCancelRequest;
import android.base.core.parse.DownResponse;
import android.content.Context;

import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;

/**
 * Requests whose answers need no handling.
 */
public class BasePrompt implements NetDataCallBack {

	/**
	 * Tells the server that the download of aRequest.downloadUrl in aRequest.columnId was
	 * cancelled.
	 */
	public static void requestDownCancel(Context context, BaseRequest aRequest) {
		DataCollection mDataCollection = new DataCollection(context);
		DownCancelRequest request = new DownCancelRequest(mDataCollection);
		// getParams adds downloadUrl and columnId only when they are non-null, so a null here just
		// leaves that parameter out of the request.
		request.downloadUrl = aRequest.downloadUrl;
		request.columnId = aRequest.columnId;
		request.setmUrl(UrlDef.getRallaraUrl());
		NetDataEngine mDataEngine = new NetDataEngine(new BasePrompt(), context);
		mDataEngine.setmRequest(request);
		mDataEngine.setmResponse(new DownResponse(mDataCollection));
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(ResponseData aData) {
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
	}

	@Override
	public void onProtocolError(ResponseData aData) {
	}
}
