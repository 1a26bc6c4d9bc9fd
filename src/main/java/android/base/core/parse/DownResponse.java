package android.base.core.parse;

import com.rallara.protocal.info.base.DataCollection;
import com.cymevel.kit.protocolbase.ResponseData;

/**
 * Answer to a download report; only its code and tips matter.
 */
public class DownResponse extends ResponseData {

	public DownResponse(DataCollection aDataCollection) {
	}
}
