/*
 * Two-button message dialog built from a factory that stores the title, message and button labels
 * in the fragment arguments and keeps the click listener in a field. onCreateDialog builds a
 * styled Dialog sized from the screen width and fills it from initView, which reads those
 * arguments back. Each button is set up only when its label is non-empty; a click first dismisses
 * the dialog and then calls the matching listener method if one is present.
 */
package com.rallara.game.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.draralin.dtcq.R;

public class BaseDialogFragment extends DialogFragment {

	private TextView titleTextView;
	private TextView messageTextView;
	private Button positiveBtn;
	private Button negativeBtn;

	/**
	 * Held by this instance, not in the arguments, so a dialog restored by the system has none and
	 * its buttons only dismiss it.
	 */
	private OnDialogClickListener dialogClickListener;

	public static BaseDialogFragment newInstace(String title, String message,
			String postiveText, String nagativeText,
			OnDialogClickListener aDialogClickListener) {
		BaseDialogFragment dialogFrag = new BaseDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("message", message);
		// The keys "postive" and "negative" must match the reads in initView exactly, or the
		// button labels come back null and the buttons are not set up.
		bundle.putString("postive", postiveText);
		bundle.putString("negative", nagativeText);

		dialogFrag.setArguments(bundle);

		dialogFrag.dialogClickListener = aDialogClickListener;

		return dialogFrag;
	}

	public interface OnDialogClickListener {
		void doPositiveClick();

		void doNegativeClick();
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Width is the screen width minus 70 pixels, e.g. 1080 px wide gives a 1010 px dialog;
		// height wraps the content.
		Dialog dialog = new Dialog(getActivity(),R.style.fl_raiders_style_dialog);
		
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		dialog.setContentView(initView(), new ViewGroup.LayoutParams(dm.widthPixels - 70,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return dialog;
	}

	private View initView() {

		// Inflated with a null root, so the layout params passed to setContentView in
		// onCreateDialog decide the size.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.base_dialog_layout, null, false);

		titleTextView = (TextView) view
				.findViewById(R.id.fl_raiders_dialog_title);
		messageTextView = (TextView) view
				.findViewById(R.id.fl_raiders_dialog_body);
		positiveBtn = (Button) view
				.findViewById(R.id.fl_raiders_dialog_positive_btn);
		negativeBtn = (Button) view
				.findViewById(R.id.fl_raiders_dialog_negative_btn);

		titleTextView.setText(getArguments().getString("title"));
		// The message goes through Html.fromHtml, so callers can pass simple HTML markup for
		// formatting.
		messageTextView.setText(Html.fromHtml(getArguments().getString(
				"message")));

		String postiveText = getArguments().getString("postive");
		// With a null or empty label the button is never made visible or given a listener, so its
		// visibility stays as the layout declares it.
		if (!TextUtils.isEmpty(postiveText)) {
			positiveBtn.setVisibility(View.VISIBLE);
			positiveBtn.setText(postiveText);
			positiveBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Dismisses before the callback so the listener runs with the dialog already
					// closing.
					dismiss();
					if (null != dialogClickListener) {
						dialogClickListener.doPositiveClick();
					}
				}
			});
		}

		// Handled the same way as the positive button, but calls doNegativeClick.
		String nagativeText = getArguments().getString("negative");

		if (!TextUtils.isEmpty(nagativeText)) {
			negativeBtn.setVisibility(View.VISIBLE);

			negativeBtn.setText(nagativeText);
			negativeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dismiss();

					if (null != dialogClickListener) {
						dialogClickListener.doNegativeClick();
					}
				}
			});
		}
		return view;
	}
}
