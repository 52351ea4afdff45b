package com.zenvito.qpay.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.zenvito.qpay.R;

/**
 * Tells the user that the ID card photos were uploaded; its button closes it (the upload screen
 * closes itself shortly after).
 */
public class FaceIDCardUploadSuccessDialog extends Dialog {

    public FaceIDCardUploadSuccessDialog(Activity activity) {
        super(activity, R.style.policy_dialogs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_need_action);
        ((TextView) findViewById(R.id.tv_need_action_content)).setText(R.string.face_id_card_upload_status_success);
        Button action = findViewById(R.id.btn_need_action);
        action.setText(R.string.confirm);
        action.setOnClickListener(v -> dismiss());
    }
}
