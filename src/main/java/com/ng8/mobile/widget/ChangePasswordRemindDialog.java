/*
 * An AlertDialog with a fixed title and message, made through its Builder. with() must be called
 * before build(), because the dialog is created from that activity. The positive button closes the
 * dialog and then runs the optional callback. The negative button only closes it. The back key can
 * cancel it, but a touch outside cannot.
 */
package com.ng8.mobile.widget;

import android.app.Activity;
import android.app.AlertDialog;

/** The reminder that the login password is due for a change (home screen): its button leads to the change, the other closes it. */
public class ChangePasswordRemindDialog extends AlertDialog {

    private ChangePasswordRemindDialog(Builder builder) {
        super(builder.activity);
        setTitle("修改密码提醒");
        setMessage("您的登录密码已较长时间未修改，为了账户安全，建议您修改密码");
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // Dismisses before running the callback, so the dialog is already closed when whatever the
        // callback opens appears.
        setButton(BUTTON_POSITIVE, "去修改", (dialog, which) -> {
            dismiss();
            // The callback is optional; without it, this button only closes the dialog.
            if (builder.listener != null) {
                builder.listener.onClick();
            }
        });
        setButton(BUTTON_NEGATIVE, "暂不修改", (dialog, which) -> dismiss());
    }

    /**
     * A callback with no arguments, separate from DialogInterface.OnClickListener, because the
     * caller needs no dialog or button details.
     */
    public interface OnClickListener {
        void onClick();
    }

    public static class Builder {
        private Activity activity;
        private OnClickListener listener;

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setOnClickListener(OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public ChangePasswordRemindDialog build() {
            return new ChangePasswordRemindDialog(this);
        }
    }
}
