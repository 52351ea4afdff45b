/*
 * Shows a short tip about applying for a credit card. The constructor builds it at once: it
 * offsets the window, inflates the layout, and sets a single acknowledge button that dismisses the
 * dialog.
 */
package com.zenvito.cardkeeper.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zenvito.cardkeeper.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * @File Name      SuggestCardDialog
 * <p>
 * Description    申请信用卡的时候的小建议
 */

public class SuggestCardDialog extends Dialog {

    private Context mContext;

    public SuggestCardDialog(Context context) {
        super(context, R.style.ck_round_dialogs);
        mContext = context;
        init();
    }

    private void init() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
         // Uses the same -100 pixel vertical window offset as the other dialogs here.
         params.y = -100;
        window.setAttributes(params);

        View contentView = View.inflate(mContext, R.layout.ck_dialog_suggest_card, null);
        // This is the layout's only wired button; it reports the click and then closes the dialog.
        contentView.findViewById(R.id.ck_btn_ikonw).setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });

        setContentView(contentView);
    }
}
