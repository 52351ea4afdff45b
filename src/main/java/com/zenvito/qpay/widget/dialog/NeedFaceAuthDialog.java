package com.zenvito.qpay.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.zenvito.qpay.R;

/**
 * Tells the user that a face-recognition check is needed before trading; its button hands the
 * dialog to the screen's OnActionListener, which goes on to the check.
 */
public class NeedFaceAuthDialog extends Dialog {
    private OnActionListener actionListener;

    public NeedFaceAuthDialog(Activity activity) {
        super(activity, R.style.policy_dialogs);
    }

    /**
     * Can be set before or after show, since the click handler reads the field at tap time.
     */
    public void setOnActionListener(OnActionListener listener) {
        actionListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_need_action);
        ((TextView) findViewById(R.id.tv_need_action_content)).setText(R.string.need_face_auth_content);
        Button action = findViewById(R.id.btn_need_action);
        action.setText(R.string.need_face_auth_action);
        // With a listener set the dialog stays open until the listener dismisses it; without one
        // the tap only closes it.
        action.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onAction(this);
            } else {
                dismiss();
            }
        });
    }

    public interface OnActionListener {
        void onAction(NeedFaceAuthDialog dialog);
    }
}
