/*
 * Reads the cover object of a server reply into a Cover; the DataCollection argument is not used.
 */
package android.base.core.parse;

import android.base.core.response.Cover;

import com.rallara.protocal.info.base.DataCollection;
import com.cymevel.kit.protocolbase.ResponseData;

import org.json.JSONObject;

/**
 * The cover, or null when the server has none.
 */
public class CoverGetResponse extends ResponseData {

	public Cover cover;

	public CoverGetResponse(DataCollection aDataCollection) {
	}

	@Override
	protected void parse(JSONObject aData) {
		JSONObject json = aData.optJSONObject("cover");
		// Without a cover object the field stays null; keys missing inside it become empty strings
		// through optString.
		if (json != null) {
			cover = new Cover();
			cover.beginTime = json.optString("beginTime");
			cover.endTime = json.optString("endTime");
			cover.bgPic = json.optString("bgPic");
		}
	}
}
