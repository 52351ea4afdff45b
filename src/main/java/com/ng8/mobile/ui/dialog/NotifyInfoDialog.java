/*
 * Builds a message dialog with OK and cancel buttons that back presses and outside taps cannot
 * close. The constructor is private, so NotifyInfoDialogBuilder is the only way to get one.
 * create() inflates a new layout on each call and wires up whatever listeners and message have
 * been stored so far. The dialog cannot be cancelled, so closing relies on code that holds the
 * returned dialog.
 */
package com.ng8.mobile.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ng8.mobile.R;

public class NotifyInfoDialog extends Dialog {
    private NotifyInfoDialog(Context context) {
        super(context, R.style.round_dialogs);
    }

    public static class NotifyInfoDialogBuilder {

        private final Context context;

        /**
         * These view fields are null until create() runs, and afterwards point at the views of the
         * most recently created dialog.
         */
        private Button okButton;
        private Button cancelButton;
        private TextView messageView;

        private View.OnClickListener cancelListener;
        private View.OnClickListener okListener;
        private String message;

        public NotifyInfoDialogBuilder(Context context) {
            this.context = context;
        }

        public NotifyInfoDialog create() {
            NotifyInfoDialog dialog = new NotifyInfoDialog(context);
            View view = View.inflate(context, R.layout.dialog_notify_info, null);
            dialog.setContentView(view);
            messageView = (TextView) view.findViewById(R.id.tv_dialog_message);
            cancelButton = (Button) view.findViewById(R.id.btn_dialog_cancel);
            okButton = (Button) view.findViewById(R.id.btn_dialog_ok);
            // A button without a listener has no click handler, so tapping it does nothing.
            if (null != okListener) {
                okButton.setOnClickListener(okListener);
            }
            if (null != cancelListener) {
                cancelButton.setOnClickListener(cancelListener);
            }
            // A null message keeps whatever text the layout defines.
            if (message != null) {
                messageView.setText(message);
            }
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            return dialog;
        }

        /**
         * The text is kept for create(), and also written to messageView once it exists.
         */
        public NotifyInfoDialogBuilder setMessageRes(@StringRes int messageRes) {
            // Resources throws if the id does not name a string.
            this.message = context.getString(messageRes);
            if (messageView != null) {
                messageView.setText(message);
            }
            return this;
        }

        /**
         * Only stored for the next create(); unlike setMessageRes, it does not update a dialog
         * that already exists.
         */
        public NotifyInfoDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Read only by create(), so a listener set afterwards does not reach an existing dialog.
         */
        public NotifyInfoDialogBuilder setOkListener(View.OnClickListener okListener) {
            this.okListener = okListener;
            return this;
        }

        public NotifyInfoDialogBuilder setCancelListener(View.OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }
    }
}
