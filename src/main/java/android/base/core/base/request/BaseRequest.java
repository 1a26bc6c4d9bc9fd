package android.base.core.base.request;

import com.rallara.protocal.info.base.DataCollection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the server: its action under the base URL and its parameters.
 */
public class BaseRequest {

	public String downloadUrl;
	public String columnId;

	private String mUrl = "";
	private String mAction = "";
	private final Map<String, String> mParams = new LinkedHashMap<String, String>();

	public BaseRequest() {
	}

	/**
	 * Carries the common parameters of aDataCollection and asks for aAction, e.g. "client/report".
	 */
	public BaseRequest(DataCollection aDataCollection, String aAction) {
		mAction = aAction;
		mParams.putAll(aDataCollection.getCommonParams());
	}

	/** The server's base URL, ending in "/". */
	public void setmUrl(String aUrl) {
		mUrl = aUrl;
	}

	public String getmUrl() {
		return mUrl + mAction;
	}

	public Map<String, String> getParams() {
		Map<String, String> params = new LinkedHashMap<String, String>(mParams);
		if (downloadUrl != null) {
			params.put("downloadUrl", downloadUrl);
		}
		if (columnId != null) {
			params.put("columnId", columnId);
		}
		return params;
	}
}
