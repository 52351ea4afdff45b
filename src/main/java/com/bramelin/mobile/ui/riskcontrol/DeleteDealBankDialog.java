/*
 * Confirmation dialog for deleting a deal card, built from a fixed layout with cancel and delete
 * buttons. Each button forwards to the registered OnCommonCallback along with this dialog and
 * leaves dismissal to the callback; with no callback set, taps do nothing. Back presses and
 * outside touches cannot close it, so it stays open until the callback dismisses it.
 */
package com.bramelin.mobile.ui.riskcontrol;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.bramelin.mobile.R;

public class DeleteDealBankDialog extends Dialog {
    private Context mContext;
    private OnCommonCallback mCommonCallback;
    public DeleteDealBankDialog(@NonNull Context context) {
        super(context, R.style.action_sheet_dialog_style);
        mContext = context;

        View contentView = View.inflate(context, R.layout.dialog_delete_deal_bank_layout, null);
        contentView.findViewById(R.id.tv_cacel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCommonCallback != null) {
                    mCommonCallback.onCancel(DeleteDealBankDialog.this);
                }
            }
        });

        contentView.findViewById(R.id.tv_delete_bank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCommonCallback != null) {
                    mCommonCallback.onDelete(DeleteDealBankDialog.this);
                }
            }
        });

        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setOnCommonCallback(OnCommonCallback commonCallback) {
        mCommonCallback = commonCallback;
    }

    /**
     * Implementations receive the dialog so they can dismiss it themselves;
     * AuthenticateBankActivity dismisses it in both methods.
     */
    public interface OnCommonCallback {
        void onCancel(DeleteDealBankDialog dialog);

        void onDelete(DeleteDealBankDialog dialog);
    }
}
