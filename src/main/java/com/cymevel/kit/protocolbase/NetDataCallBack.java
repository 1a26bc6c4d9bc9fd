package com.cymevel.kit.protocolbase;

/**
 * Answers of a NetDataEngine request. They are called on the engine's worker thread.
 */
public interface NetDataCallBack {

	/** The server answered without error; aData is the filled response. */
	void onResult(ResponseData aData);

	/** The connection failed or the answer could not be read. */
	void onError(ResponseErrorInfo aErrorInfo);

	/** The server answered with an error code; aData.tips holds its message. */
	void onProtocolError(ResponseData aData);
}
