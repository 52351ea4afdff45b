/*
 * Builds a non-cancelable message dialog with OK and cancel buttons whose click listeners come
 * from the caller. The Builder collects the message and listeners, and create() inflates the
 * layout and applies them. Each create() call makes a new dialog and repoints the Builder's view
 * fields at it. Neither button dismisses the dialog on its own, and back and outside touches are
 * disabled, so the listeners must close it.
 */
package com.bramelin.mobile.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bramelin.mobile.R;

/**
 * @description:提示信息对话框
 */
public class DialogNotifyInfo extends Dialog {
	/**
	 * The constructor is private, so instances come only from Builder.create().
	 */
	private DialogNotifyInfo(Context context) {
		super(context, R.style.round_dialogs);
	}

	public static class Builder {
		private final Context context;
		private Button mBtnCancel;
		private Button mBtnOk;
		private TextView mTvMessage;
		private View.OnClickListener mOkListener;
		private View.OnClickListener mCancelListener;
		private String sMessageText;

		public Builder(Context context) {
			this.context = context;
		}

		public DialogNotifyInfo create() {
			DialogNotifyInfo dialog = new DialogNotifyInfo(context);
			View view = View.inflate(context, R.layout.dialog_notify_info, null);
			dialog.setContentView(view);
			
			mTvMessage = (TextView) view.findViewById(R.id.tv_dialog_message);
			mBtnCancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
			mBtnOk = (Button) view.findViewById(R.id.btn_dialog_ok);

			// A button whose listener was never set keeps whatever behaviour the layout gives it.
			if (mOkListener != null) {
				mBtnOk.setOnClickListener(mOkListener);
			}
			if (mCancelListener != null) {
				mBtnCancel.setOnClickListener(mCancelListener);
			}
			if (sMessageText != null) {
				mTvMessage.setText(sMessageText);
			}

			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);

			return dialog;
		}

		/**
		 * The text is kept for create(), and also written to the message view once it exists.
		 */
		public Builder setMessage(@StringRes int messageRes) {
			this.sMessageText = context.getString(messageRes);
			if (mTvMessage != null) {
				mTvMessage.setText(sMessageText);
			}
			return this;
		}

		/**
		 * Unlike the resource overload, this only stores the text; a dialog already created keeps
		 * its old message.
		 */
		public Builder setMessage(String messageText) {
			this.sMessageText = messageText;
			return this;
		}


		public Builder setOkClickListener(View.OnClickListener listener) {
			this.mOkListener = listener;
			return this;
		}

		public Builder setCancelClickListener(View.OnClickListener listener) {
			this.mCancelListener = listener;
			return this;
		}
	}
}
