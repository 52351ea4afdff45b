package com.ng8.mobile.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ng8.mobile.R;

/**
 * The manage sheet of a credit card (edit, delete, cancel) at the bottom of the screen. The context
 * must be a View.OnClickListener: it receives the three row clicks and tells them apart by view id.
 */
public class CreditManagerDialog extends Dialog {

    public CreditManagerDialog(Context context) {
        super(context, R.style.round_dialogs);
        View root = View.inflate(context, R.layout.credit_card_manager, null);
        // A context that is not a View.OnClickListener throws ClassCastException here.
        View.OnClickListener listener = (View.OnClickListener) context;
        root.findViewById(R.id.tv_edit).setOnClickListener(listener);
        root.findViewById(R.id.tv_delete).setOnClickListener(listener);
        root.findViewById(R.id.tv_cancel).setOnClickListener(listener);
        // Must come before setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Bottom gravity and full width make it a sheet along the lower edge of the screen.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
