package com.zenvito.qpay.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvito.qpay.R;

/** Tells the user that the ID card pictures were uploaded; the upload screen closes it and itself shortly after. */
public class FaceIDCardUploadSuccessDialog extends Dialog {

    public FaceIDCardUploadSuccessDialog(Context context) {
        super(context, R.style.policy_dialogs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the need-action layout with the other notices; only the text and the button
        // differ.
        setContentView(R.layout.dialog_need_action);
        ((TextView) findViewById(R.id.tv_need_action_content)).setText(R.string.face_id_card_upload_status_success);
        // With the button gone the dialog has no control of its own, so the screen that shows it
        // dismisses it.
        findViewById(R.id.btn_need_action).setVisibility(View.GONE);
    }
}
