/*
 * Shows a confirm-or-cancel dialog from the dialog_exit_hint layout. Confirming runs the caller's
 * ConfirmCallback and then closes the dialog, while cancelling only closes it. Both buttons use
 * the dialog itself as their click listener, and onClick tells them apart by view id.
 */
package com.bramelin.mobile.ui.scavengingpayment.uisetpaypassword;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;

public class ExitRemindDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ConfirmCallback mCallback;

    public interface ConfirmCallback {
        void handleConfirm();
    }

    public ExitRemindDialog(Context context, ConfirmCallback callback) {
        super(context, R.style.round_dialogs);
        this.mContext = context;
        this.mCallback = callback;
        init();
    }

    private void init() {
        Window window = ExitRemindDialog.this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Moves the window -100 on the y axis from where its gravity places it. The change takes
        // effect only once the attributes are written back with setAttributes.
        wl.y = -100;//设置位置
        window.setAttributes(wl);

        View v = View.inflate(mContext, R.layout.dialog_exit_hint, null);

        Button cancelBtn = (Button) v.findViewById(R.id.btn_cancle);
        Button gooOnBtn = (Button) v.findViewById(R.id.btn_go_on);
        cancelBtn.setOnClickListener(this);
        gooOnBtn.setOnClickListener(this);
        setContentView(v);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.btn_go_on) {
            // The callback may be null, and the dialog still dismisses either way.
            if (mCallback != null) {
                mCallback.handleConfirm();
            }
            ExitRemindDialog.this.dismiss();
        } else if (view.getId() == R.id.btn_cancle) {
            ExitRemindDialog.this.dismiss();
        }
    }
}
