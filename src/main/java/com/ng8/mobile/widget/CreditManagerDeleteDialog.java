/*
 * Builds a rounded confirmation dialog for deleting a credit card, whose cancel and submit buttons
 * report clicks to the context that created it.
 */
package com.ng8.mobile.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ng8.mobile.R;

public class CreditManagerDeleteDialog extends Dialog {

    public CreditManagerDeleteDialog(Context context) {
        super(context, R.style.round_dialogs);
        initView(context);
    }

    private void initView(Context context) {
        View root = View.inflate(context, R.layout.dialog_credit_delete, null);
        // The cast below throws ClassCastException unless the constructing context implements
        // View.OnClickListener.
        View cancel = root.findViewById(R.id.tv_cancel_delete);
        // the hosting context is expected to handle both button clicks
        View.OnClickListener listener = (View.OnClickListener) context;
        cancel.setOnClickListener(listener);
        root.findViewById(R.id.tv_submit_delete).setOnClickListener(listener);
        TextView alertContentTextView = (TextView) root.findViewById(R.id.tv_alert_content);
        alertContentTextView.setText(context.getString(R.string.credit_card_delete));
        // Content is set in the constructor, so the dialog can be shown as soon as it is built.
        setContentView(root);
    }
}
