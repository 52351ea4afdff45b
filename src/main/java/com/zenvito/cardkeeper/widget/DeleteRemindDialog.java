/*
 * Asks the user to confirm deleting a mail. The constructor stores the context and callback, then
 * immediately builds the window and the content. The layout's continue button calls the callback
 * first and then dismisses the dialog, while its cancel button only dismisses. Both buttons share
 * this dialog as their click listener, and onClick tells them apart by view id.
 */
package com.zenvito.cardkeeper.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.zenvito.cardkeeper.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * @File Name      DeleteRemindDialog
 * <p>
 * Description    删除邮件的时候提示框
 */

public class DeleteRemindDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    /**
     * May be null; confirming then simply dismisses the dialog.
     */
    private ConfirmCallback mCallback;

    public DeleteRemindDialog(Context context, ConfirmCallback callback) {
        // Uses the rounded dialog style. Init runs here, so the window and content exist as soon
        // as the dialog is constructed.
        super(context, R.style.ck_round_dialogs);
        mContext = context;
        mCallback = callback;
        init();
    }

    private void init() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Sets a vertical offset of -100 pixels in the window attributes; it is written back with
        // setAttributes below.
        params.y = -100;
        window.setAttributes(params);

        View contentView = View.inflate(mContext, R.layout.ck_dialog_delete_hint, null);
        Button cancleButton = (Button) contentView.findViewById(R.id.btn_cancle);
        Button gotoButton = (Button) contentView.findViewById(R.id.btn_go_on);
        cancleButton.setOnClickListener(this);
        gotoButton.setOnClickListener(this);

        setContentView(contentView);
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the dialog handles it.
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.btn_go_on) {
            if (mCallback != null) {
                // The callback runs before dismiss, so it is called while the dialog is still
                // showing.
                mCallback.handleConfirm();
            }
            dismiss();
        } else if (v.getId() == R.id.btn_cancle) {
            dismiss();
        }
    }

    /**
     * Implemented by the caller to carry out the deletion once the user confirms.
     */
    public interface ConfirmCallback {
        void handleConfirm();
    }
}
