/*
 * Builds a consent dialog through its Builder. The Builder collects the activity and an optional
 * accept listener, and the private constructor copies both into final fields. When the dialog is
 * shown, onCreate inflates the layout, centres the window and makes the dialog uncancellable, so
 * only its two buttons can close it.
 */
package com.ng8.mobile.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;

import com.ng8.mobile.R;
import com.zenvito.base.AppPrefs;

/**
 * 隐私政策弹窗: shown by the start screen until the user agrees. Agreeing records it
 * (AppPrefs.hasAgreedPolicyDialog) and hands on to the accept listener; refusing closes the
 * screen, so the app is not entered without the agreement.
 */
public class PrivacyPolicyDialog extends Dialog {
    private final Activity activity;
    private final OnAcceptListener acceptListener;

    private PrivacyPolicyDialog(Builder builder) {
        // The activity is also the dialog's context, so with() must be called before build().
        super(builder.activity, R.style.policy_dialogs);
        activity = builder.activity;
        acceptListener = builder.acceptListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_policy);
        getWindow().setGravity(Gravity.CENTER);
        // Both the back key and outside touches are disabled, so the user has to press accept or
        // refuse.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Button accept = findViewById(R.id.btn_privacy_accept);
        Button refuse = findViewById(R.id.btn_privacy_refuse);
        accept.setOnClickListener(v -> {
            dismiss();
            // The flag is saved after dismissing and before the listener runs, so the listener
            // already finds the agreement recorded.
            AppPrefs.getInstance().setAgreedPolicyDialog(true);
            // The listener is optional; without one, accepting only saves the flag.
            if (acceptListener != null) {
                acceptListener.onAccept();
            }
        });
        refuse.setOnClickListener(v -> {
            // Dismissing before finishing keeps the dialog from outliving the activity's window.
            dismiss();
            activity.finish();
        });
    }

    public interface OnAcceptListener {
        void onAccept();
    }

    public static class Builder {
        private Activity activity;
        private OnAcceptListener acceptListener;

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setOnAcceptListener(OnAcceptListener listener) {
            this.acceptListener = listener;
            return this;
        }

        public PrivacyPolicyDialog build() {
            return new PrivacyPolicyDialog(this);
        }
    }
}
