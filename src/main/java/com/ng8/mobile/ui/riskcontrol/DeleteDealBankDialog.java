/*
 * Bottom-style confirmation dialog with cancel and delete buttons. Both buttons only notify
 * ActionListener, which decides what happens and is responsible for dismissing the dialog.
 * Touching outside the dialog or pressing back does not close it.
 */
package com.ng8.mobile.ui.riskcontrol;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.ng8.mobile.R;

public class DeleteDealBankDialog extends Dialog {

    private Context context;
    private ActionListener listener;

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public DeleteDealBankDialog(@NonNull Context context ) {
        super(context, R.style.action_sheet_dialog_style);
        this.context = context;
        View content = View.inflate(this.context, R.layout.dialog_delete_deal_bank_layout, null);
        // Button taps are ignored until setListener has been called.
        content.findViewById(R.id.tv_cacel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(DeleteDealBankDialog.this);
                }
            }
        });

        content.findViewById(R.id.tv_delete_bank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(DeleteDealBankDialog.this);
                }
            }
        });

        setContentView(content);
        // With both switched off, the dialog closes only when a listener calls dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

    }

    /**
     * Both methods receive the dialog so the handler can dismiss it.
     */
    public interface ActionListener {
        void onCancel(DeleteDealBankDialog dialog);

        void onDelete(DeleteDealBankDialog dialog);
    }
}
