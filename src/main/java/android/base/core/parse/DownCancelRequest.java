package android.base.core.parse;

import android.base.core.base.request.BaseRequest;

import com.rallara.protocal.info.base.DataCollection;

/**
 * Reports a cancelled download; set downloadUrl and columnId.
 */
public class DownCancelRequest extends BaseRequest {

	public DownCancelRequest(DataCollection aDataCollection) {
		super(aDataCollection, "client/downCancel");
	}
}
