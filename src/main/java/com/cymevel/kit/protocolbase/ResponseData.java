package com.cymevel.kit.protocolbase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server answer: {"code":0,"tips":"...","data":{...}}. Subclasses read their own part of data.
 */
public class ResponseData {

	public int code;
	public String tips;

	/**
	 * Fills the subclass's fields from the answer's data object, which is empty when the answer
	 * has none.
	 */
	protected void parse(JSONObject aData) throws JSONException {
	}
}
