/*
 * Shows two two-button failure dialogs, one for failed data decompression and one for a failed
 * patch step. The user's choice goes back through PacketCallback: false for the OK button (try
 * again or re-download) and true for the cancel button (cancel or delete task). The callback is
 * invoked without a null check, so callers must pass one. Each dialog dismisses itself after the
 * callback returns. DownControl's mobile-data prompt uses the same interface and reports true on
 * cancel.
 */
package cn.rallara.game.utils.down;

import android.content.Context;
import android.view.View;

import cn.rallara.game.utils.AlertBuilder;

import com.draralin.dtcq.R;

public class PacketUtil {
    /**
     * The argument is true when the user picked the cancel-side button and false for the
     * confirm-side button.
     */
    public interface PacketCallback {
	public void onPacketCallback(boolean aResult);
    }

    public static void showDecompressDataDialog(Context mContext, final PacketCallback aPacketCallback) {
	final AlertBuilder aBuilder = new AlertBuilder(mContext);
	aBuilder.setTitle(mContext.getString(R.string.dialog_title_text_data_fail));
	aBuilder.setMessage(mContext.getString(R.string.dialog_message_text_data_fail));
	aBuilder.setOkButtonText(mContext.getString(R.string.dialog_btn_text_try_again));
	aBuilder.setOkButtonListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		aPacketCallback.onPacketCallback(false);
		aBuilder.dismiss();
	    }
	});
	aBuilder.setCancelButtonText(mContext.getString(R.string.dialog_btn_text_cancle));
	aBuilder.setCancelButtonBgAndColor();
	aBuilder.setCancelButtonListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		aPacketCallback.onPacketCallback(true);
		aBuilder.dismiss();
	    }
	});
	aBuilder.show();
    }

    public static void showBaspatchDialog(Context mContext, final PacketCallback aPacketCallback) {
	final AlertBuilder aBuilder = new AlertBuilder(mContext);
	aBuilder.setTitle(mContext.getString(R.string.dialog_title_text_deal_fail));
	aBuilder.setMessage(mContext.getString(R.string.dialog_message_text_deal_fail));
	aBuilder.setOkButtonText(mContext.getString(R.string.dialog_btn_text_re_download));
	aBuilder.setOkButtonListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		aPacketCallback.onPacketCallback(false);
		aBuilder.dismiss();
	    }
	});
	aBuilder.setCancelButtonText(mContext.getString(R.string.dialog_btn_text_del_task));
	aBuilder.setCancelButtonBgAndColor();
	aBuilder.setCancelButtonListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		aPacketCallback.onPacketCallback(true);
		aBuilder.dismiss();
	    }
	});
	aBuilder.show();
    }
}
