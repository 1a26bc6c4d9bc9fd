/*
 * Builds and shows a two-button dialog. The constructor inflates game_alert_dialog into a Dialog
 * styled fl_raiders_style_dialog and keeps the title, message and button views. Setters then
 * change their text, listeners and the cancel-button look, and show, globalShow and dismiss act on
 * that one Dialog. Setters that take a resource id resolve it through the constructor's context.
 */
package cn.rallara.game.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.draralin.dtcq.R;

/**
 * A dialog with a title, a message, an OK and a cancel button, on layout game_alert_dialog.
 */
public class AlertBuilder {

	private Context mContext;
	private Dialog mDialog;
	private TextView titleText;
	private TextView messageText;
	private Button okButton;
	private Button cancelButton;

	public AlertBuilder(Context context) {
		mContext = context;
		mDialog = new Dialog(context, R.style.fl_raiders_style_dialog);
		// Inflated without a parent, so the layout parameters declared on the root view in XML are
		// not applied.
		View view = LayoutInflater.from(context).inflate(R.layout.game_alert_dialog, null);
		titleText = (TextView) view.findViewById(R.id.game_alert_builer_title_text);
		messageText = (TextView) view.findViewById(R.id.game_alert_builer_message);
		okButton = (Button) view.findViewById(R.id.game_alert_builder_okbut);
		cancelButton = (Button) view.findViewById(R.id.game_alert_builder_cancelbut);
		mDialog.setContentView(view);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setTitle(int resId) {
		setTitle(mContext.getString(resId));
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	public void setMessage(int resId) {
		setMessage(mContext.getString(resId));
	}

	public void setOkButtonText(String text) {
		okButton.setText(text);
	}

	public void setOkButtonText(int resId) {
		setOkButtonText(mContext.getString(resId));
	}

	public void setCancelButtonText(String text) {
		cancelButton.setText(text);
	}

	public void setCancelButtonText(int resId) {
		setCancelButtonText(mContext.getString(resId));
	}

	public void setOkButtonListener(View.OnClickListener listener) {
		// Nothing in this class closes the dialog on a click; the listener must call dismiss when
		// the dialog should close.
		okButton.setOnClickListener(listener);
	}

	public void setCancelButtonListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}

	/**
	 * Gives the cancel button the light look of a secondary choice.
	 */
	public void setCancelButtonBgAndColor() {
		// A color resource used as a background becomes a plain fill of that color.
		cancelButton.setBackgroundResource(R.color.fl_raiders_color_e0dfdf);
		cancelButton.setTextColor(mContext.getResources().getColor(R.color.fl_raiders_color_333333));
	}

	public void show() {
		mDialog.show();
	}

	/**
	 * Shows the dialog also from a context that is not an activity, above other apps.
	 */
	public void globalShow() {
		// A dialog from a non-activity context has no window token, so it is made an overlay
		// window. That type needs Android 8.0 or later and the permission to draw over other apps.
		if (!(mContext instanceof Activity)) {
			mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		}
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
