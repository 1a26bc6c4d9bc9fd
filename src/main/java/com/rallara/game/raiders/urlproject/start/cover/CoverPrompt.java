/*
 * Fetches the current cover from the server and hands it to CoverControl for storage.
 * requestCoverGet wires a CoverGetRequest and a CoverGetResponse into a NetDataEngine with this
 * object as the callback. onResult forwards the parsed cover through mHandler as message 1003, and
 * handleMessage calls CoverControl.saveCover. Errors and protocol errors are ignored, so a failed
 * request leaves the previously saved cover in place.
 */
package com.rallara.game.raiders.urlproject.start.cover;

import android.base.core.parse.CoverGetRequest;
import android.base.core.parse.CoverGetResponse;
import android.base.core.response.Cover;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;

public class CoverPrompt implements NetDataCallBack {

	public void requestCoverGet(Context context) {
		
		NetDataEngine mDataEngine = new NetDataEngine(this, context);
		DataCollection mDataCollection = new DataCollection(context);
		CoverGetRequest request = new CoverGetRequest(mDataCollection);
		request.setmUrl(UrlDef.getRallaraUrl());
		
		mDataEngine.setmRequest(request);
		CoverGetResponse response = new CoverGetResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			// An encoding exception is only printed, so a request that fails to start saves
			// nothing.
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(ResponseData aData) {

		// Only a CoverGetResponse is forwarded; any other response type is dropped.
		if(aData instanceof CoverGetResponse) {
			
			CoverGetResponse result = (CoverGetResponse) aData;
			// Posting through the handler runs saveCover on the thread whose looper the handler
			// was created on, rather than on whichever thread delivered the result.
			Message msg = mHandler.obtainMessage();
			msg.what = 1003;
			msg.obj = result.cover;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		
	}

	@Override
	public void onProtocolError(ResponseData aData) {
		
	}
	
	private Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			
			case 1003:
				
				CoverControl.saveCover((Cover) msg.obj);
				break;
			}
		}
	};

}
