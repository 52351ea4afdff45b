/*
 * Builds a non-cancelable dialog from a fixed layout that shows a title, a single confirm button
 * and optional body text. Callers set the text and the button listener on Builder and then call
 * create, which inflates the layout, fills it from the stored values and wires the button; the
 * dialog comes back unshown.
 */
package com.ng.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ng8.mobile.R;

public class BindSuccessDialog extends Dialog {

	public BindSuccessDialog(Context context) {
		super(context);
	}

	public BindSuccessDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Holds the values for one dialog. No view is touched until create runs, so setters called
	 * after create do not change a dialog that was already returned.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private CharSequence content;
		private String positiveText;
		private DialogInterface.OnClickListener positiveListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setContent(CharSequence message) {
			this.content = message;
			return this;
		}

		public Builder setTitle(String text) {
			this.title = text;
			return this;
		}

		public Builder setPositiveButton(String positiveText, final DialogInterface.OnClickListener listener) {
			this.positiveText = positiveText;
			this.positiveListener = listener;
			return this;
		}

		@SuppressWarnings("deprecation")
		public BindSuccessDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final BindSuccessDialog dialog = new BindSuccessDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_bind_suc_activity, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Outside touches and the back key are both ignored, so the dialog closes only through
			// code such as the button listener.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			((TextView) layout.findViewById(R.id.tv_title)).setText(title);
			((Button) layout.findViewById(R.id.botton_ok)).setText(positiveText);

			// The click only forwards BUTTON_POSITIVE to the listener and does not dismiss, so the
			// listener has to close the dialog. Without a listener, this code attaches no click
			// handler.
			if (positiveListener != null) {
				layout.findViewById(R.id.botton_ok).setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						positiveListener.onClick(dialog, BUTTON_POSITIVE);
					}
				});
			}

			if (this.content != null)
				((TextView) layout.findViewById(R.id.tv_bind_suc_content)).setText(this.content);

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
