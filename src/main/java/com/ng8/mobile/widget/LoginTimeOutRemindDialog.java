package com.ng8.mobile.widget;

import android.app.Activity;
import android.app.AlertDialog;

/** The notice that the session has timed out (home screen): its only button hands on to the listener (log out and log in again). */
public class LoginTimeOutRemindDialog extends AlertDialog {

    private LoginTimeOutRemindDialog(Builder builder) {
        super(builder.activity);
        setTitle("登录超时");
        setMessage("您长时间未操作，登录已超时，请重新登录");
        // Back and outside taps do nothing, so the button is the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setButton(BUTTON_POSITIVE, "重新登录", (dialog, which) -> {
            // The dialog closes before the listener runs.
            dismiss();
            if (builder.listener != null) {
                // The builder's listener is read at tap time, so a listener set on the builder
                // after build still applies.
                builder.listener.onClick();
            }
        });
    }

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

        public LoginTimeOutRemindDialog build() {
            return new LoginTimeOutRemindDialog(this);
        }
    }
}
