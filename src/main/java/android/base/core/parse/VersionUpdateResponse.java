/*
 * Reads the version object of a server reply into a Version; the DataCollection argument is not
 * used.
 */
package android.base.core.parse;

import android.base.core.response.Version;

import com.rallara.protocal.info.base.DataCollection;
import com.cymevel.kit.protocolbase.ResponseData;

import org.json.JSONObject;

/**
 * The newer version, or null when the installed one is current.
 */
public class VersionUpdateResponse extends ResponseData {

	public Version version;

	public VersionUpdateResponse(DataCollection aDataCollection) {
	}

	@Override
	protected void parse(JSONObject aData) {
		JSONObject json = aData.optJSONObject("version");
		// A missing version object leaves the field null; keys missing inside it become empty
		// strings through optString.
		if (json != null) {
			version = new Version();
			version.name = json.optString("name");
			version.downloadPrompt = json.optString("downloadPrompt");
			version.downloadUrl = json.optString("downloadUrl");
		}
	}
}
