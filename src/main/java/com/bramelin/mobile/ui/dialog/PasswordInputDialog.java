/*
 * Builds a non-cancelable password entry dialog with a grid input, a close control and a commit
 * button, and reports results to a PasswordCallback. create() wires the views. The callback field
 * is read from the Builder at click time, so setCallback() works whether it is called before or
 * after create().
 */
package com.bramelin.mobile.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.zenvito.device.PasswordCallback;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.ng8.mobile.widget.GridPasswordView;

/**
 * @description: 输入密码弹框
 */
public class PasswordInputDialog extends Dialog {
	PasswordInputDialog(@NonNull Context context) {
		super(context, R.style.MyDialogs);
	}

	public static class Builder {
		private final Context context;
		private PasswordCallback passwordCallback;

		public Builder(Context context) {
			this.context = context;
		}

		public PasswordInputDialog create() {
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_password, null);
			PasswordInputDialog dialog = new PasswordInputDialog(context);
			dialog.setContentView(view);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);

			Button btCommit = (Button) view.findViewById(R.id.btn_enter_complete);
			GridPasswordView passwordView = (GridPasswordView) view.findViewById(R.id.psw_input);
			passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
				@Override
				public void onChanged(String psw) {
					// Commit is enabled only when the field is empty or holds exactly six
					// characters: five characters disable it, six enable it, and clearing the
					// field enables it again.
					btCommit.setEnabled(psw.length() == 0 || psw.length() == 6);
				}

				@Override
				public void onMaxLength(String psw) {

				}
			});
			passwordView.setBackgroundResource(R.drawable.shape_round_link_bg);

			//关闭
			view.findViewById(R.id.ll_dialog_close).setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// The dialog is dismissed first and onCancel is reported afterwards, so the
					// callback runs while the dialog is already closing.
					dialog.dismiss();
					if (passwordCallback != null) {
						passwordCallback.onCancel();
					}
				}
			});

			//提交
			btCommit.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (passwordCallback != null) {
						// The password is read and passed to onCommit before the dialog is
						// dismissed; with no callback set, the entry is discarded.
						passwordCallback.onCommit(passwordView.getPassWord());
					}
					dialog.dismiss();
				}
			});
			return dialog;
		}

		public Builder setCallback(PasswordCallback passwordCallback) {
			this.passwordCallback = passwordCallback;
			return this;
		}
	}
}
