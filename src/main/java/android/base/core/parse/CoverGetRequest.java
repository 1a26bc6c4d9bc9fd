package android.base.core.parse;

import android.base.core.base.request.BaseRequest;

import com.rallara.protocal.info.base.DataCollection;

/**
 * Asks for the start-up cover and its time window.
 */
public class CoverGetRequest extends BaseRequest {

	public CoverGetRequest(DataCollection aDataCollection) {
		super(aDataCollection, "client/cover");
	}
}
