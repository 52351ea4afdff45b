/*
 * Shows a message passed in by the caller in the shared need-action layout, with a relabelled
 * button that only closes the dialog.
 */
package com.zenvito.qpay.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.zenvito.qpay.R;

/** Shows the server's message that the user's information must be completed; its button closes it. */
public class NeedCompleteUserInfoDialog extends Dialog {
    /**
     * Kept from the constructor until onCreate, where the layout exists and the text can be set.
     */
    private final String message;

    public NeedCompleteUserInfoDialog(Context context, String message) {
        super(context, R.style.policy_dialogs);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_need_action);
        ((TextView) findViewById(R.id.tv_need_action_content)).setText(message);
        Button action = findViewById(R.id.btn_need_action);
        action.setText(R.string.need_complete_user_info_action);
        // No callback is offered, so the only outcome of the click is the dialog closing.
        action.setOnClickListener(v -> dismiss());
    }
}
