/*
 * Shows two confirm dialogs for package failures: one when unpacking data fails and one when
 * merging an incremental patch fails. Each dialog offers a retry-style OK button and a
 * delete-style cancel button. Both report the choice through PacketCallback with the same
 * convention, false for OK and true for cancel, and close the dialog only after the callback
 * returns.
 */
package com.rallara.game.utils;

import android.content.Context;
import android.view.View;

import cn.rallara.game.utils.AlertBuilder;

import com.draralin.dtcq.R;

public class PacketUtil {

	/**
	 * 显示数据解压失败对话框
	 * 
	 * @param mContext
	 * @param aPacketCallback
	 */
	public static void showDecompressDataDialog(Context mContext, final PacketCallback aPacketCallback) {
		final AlertBuilder aBuilder = new AlertBuilder(mContext);
		aBuilder.setTitle(mContext.getString(R.string.dialog_title_text_data_fail));
		aBuilder.setMessage(mContext.getString(R.string.dialog_message_text_data_fail));
		aBuilder.setOkButtonText(mContext.getString(R.string.dialog_btn_text_try_again));
		aBuilder.setOkButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// OK means try again, so the callback is told not to delete.
				aPacketCallback.onPacketCallback(false);
				aBuilder.dismiss();
			}
		});
		aBuilder.setCancelButtonText(mContext.getString(R.string.dialog_btn_text_cancle));
		aBuilder.setCancelButtonBgAndColor();
		aBuilder.setCancelButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel reports true so the caller removes the task instead of retrying.
				aPacketCallback.onPacketCallback(true);
				aBuilder.dismiss();
			}
		});
		aBuilder.show();
	}

	/**
	 * 显示增量包合成失败对话框
	 * 
	 * @param mContext
	 * @param aPacketCallback
	 */
	public static void showBaspatchDialog(Context mContext, final PacketCallback aPacketCallback) {
		final AlertBuilder aBuilder = new AlertBuilder(mContext);
		aBuilder.setTitle(mContext.getString(R.string.dialog_title_text_deal_fail));
		aBuilder.setMessage(mContext.getString(R.string.dialog_message_text_deal_fail));
		aBuilder.setOkButtonText(mContext.getString(R.string.dialog_btn_text_re_download));
		aBuilder.setOkButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same convention as the unpack dialog: re-download keeps the task, so false is
				// passed.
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

	/**
	 * Implemented by callers of both dialogs; isDelete is true only when the cancel button was
	 * pressed.
	 */
	public interface PacketCallback {
		void onPacketCallback(boolean isDelete);
	}
}
