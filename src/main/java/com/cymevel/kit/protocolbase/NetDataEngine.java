/*
 * Sends one request per connection call: the parameters are form-encoded on the caller's thread,
 * then a pool thread posts them to the request's URL, reads the JSON answer into the response
 * object and reports through the callback. The request and the response must be set through the
 * setters first; the response is filled in place and handed back, so each request needs its own. A
 * non-200 status or unreadable I/O goes to onError, as does a bad JSON body; a nonzero code goes
 * to onProtocolError, and a parsed answer goes to onResult.
 */
package com.cymevel.kit.protocolbase;

import android.base.core.base.request.BaseRequest;
import android.content.Context;

import com.cymevel.kit.thread.ThreadPoolUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a request's parameters, URL-encoded, to its URL off the main thread, fills the response
 * from the JSON answer and reports to the callback.
 */
public class NetDataEngine {

	private NetDataCallBack mCallBack;
	private BaseRequest mRequest;
	private ResponseData mResponse;

	public NetDataEngine(NetDataCallBack aCallBack, Context context) {
		mCallBack = aCallBack;
	}

	public void setmRequest(BaseRequest aRequest) {
		mRequest = aRequest;
	}

	public void setmResponse(ResponseData aResponse) {
		mResponse = aResponse;
	}

	/**
	 * Encodes the parameters at once, then sends them on the thread pool.
	 */
	public void connection() throws UnsupportedEncodingException {
		StringBuilder body = new StringBuilder();
		// Pairs are joined as k=v&k=v with both sides URL-encoded, so {q: "a b", t: "1&2"} gives
		// q=a+b&t=1%262; an empty map gives an empty body.
		for (Map.Entry<String, String> entry : mRequest.getParams().entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		final String aBody = body.toString();
		final String aUrl = mRequest.getmUrl();
		ThreadPoolUtil.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				post(aUrl, aBody);
			}
		});
	}

	private void post(String aUrl, String aBody) {
		JSONObject answer;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(aUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(aBody.getBytes("UTF-8"));
			out.close();
			// Any status other than 200 ends in the connection-failure branch below.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			answer = new JSONObject(read(conn.getInputStream()));
			conn.disconnect();
			// A missing code reads as -1 and so counts as a protocol error; for any nonzero code
			// parse is never called.
			mResponse.code = answer.optInt("code", -1);
			mResponse.tips = answer.optString("tips");
			if (mResponse.code != 0) {
				mCallBack.onProtocolError(mResponse);
				return;
			}
			JSONObject data = answer.optJSONObject("data");
			// An absent or non-object data field gives parse an empty object; a JSONException
			// thrown by a subclass's parse ends in the parse-failure branch.
			mResponse.parse(data == null ? new JSONObject() : data);
		} catch (IOException e) {
			mCallBack.onError(new ResponseErrorInfo("网络连接失败，请稍后再试"));
			return;
		} catch (JSONException e) {
			mCallBack.onError(new ResponseErrorInfo("数据解析失败"));
			return;
		}
		// Reached only when the code is 0 and parse returned normally.
		mCallBack.onResult(mResponse);
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
