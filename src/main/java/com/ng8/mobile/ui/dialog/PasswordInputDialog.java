/*
 * Collects a password in a GridPasswordView inside a dialog that back presses and outside taps
 * cannot close. The builder sends the close area to onCancelClick and the confirm button to
 * onConfirmClick. Both dismiss the dialog and notify the optional PasswordCallback, but in
 * different orders. Those handlers read the callback field when they run, so the builder instance
 * stays in use for as long as the dialog does.
 */
package com.ng8.mobile.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.zenvito.device.PasswordCallback;
import com.ng8.mobile.R;
import com.ng8.mobile.widget.GridPasswordView;

/**
 * @Description 密码输入对话框
 */
public class PasswordInputDialog extends Dialog {


    /**
     * Package-private; dialogs are meant to come from the builder, which uses the MyDialogs theme.
     */
    PasswordInputDialog(@NonNull Context context) {
        super(context, R.style.MyDialogs);
    }

    /**
     * Builds a non-cancelable six-digit password dialog and reports results through a
     * PasswordCallback.
     */
    public static class PasswordInputDialogBuilder {

        private final Context context;
        private PasswordCallback callback;

        public PasswordInputDialogBuilder(Context context) {
            this.context = context;
        }


        /**
         * Each call inflates a new layout, so every returned dialog has its own password view and
         * button.
         */
        public PasswordInputDialog create() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_password, null);

            PasswordInputDialog dialog = new PasswordInputDialog(context);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            Button confirmButton = (Button) view.findViewById(R.id.btn_enter_complete);
            GridPasswordView passwordView = (GridPasswordView) view.findViewById(R.id.psw_input);
            passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                @Override
                public void onChanged(String psw) {
                    // The button is enabled for 0 or 6 characters: 3 characters disable it, 6
                    // enable it, and clearing back to 0 enables it again, allowing an empty
                    // commit. Before the first change, the layout decides its state.
                    confirmButton.setEnabled(psw.length() == 0 || psw.length() == 6);
                }

                // Left empty, because enabling at full length is already handled in onChanged.
                @Override
                public void onMaxLength(String psw) {

                }
            });
            passwordView.setBackgroundResource(R.drawable.shape_round_link_bg);
            // The lambdas capture the builder, so the callback is read when a tap happens and a
            // setCallback made after create() still takes effect.
            view.findViewById(R.id.ll_dialog_close).setOnClickListener(v -> onCancelClick(dialog, v));
            confirmButton.setOnClickListener(v -> onConfirmClick(passwordView, dialog, v));
            return dialog;
        }

        /**
         * The dialog is dismissed before onCancel runs, so the callback sees it already closed.
         */
        private void onCancelClick(PasswordInputDialog dialog, View v) {
            dialog.dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        }

        /**
         * The entered password, possibly empty, goes to onCommit before dismissal.
         */
        private void onConfirmClick(GridPasswordView passwordView, PasswordInputDialog dialog, View v) {
            if (callback != null) {
                callback.onCommit(passwordView.getPassWord());
            }
            dialog.dismiss();
        }

        /**
         * May be called before or after create(); the click handlers use whatever value is
         * current.
         */
        public PasswordInputDialogBuilder setCallback(PasswordCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}
