/*
 * Builds a two-button note dialog on the shared touch-note layout and hands each button's click,
 * with the dialog, to an OnActionListener. Without a listener either button only dismisses; with
 * one, the dialog stays open unless the listener closes it.
 */
package com.zenvito.qpay.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvito.qpay.R;

/**
 * Asks the user to switch location on before choosing a shop; the screen's OnActionListener
 * decides what ignoring and opening the settings do.
 */
public class OpenGpsDialog extends Dialog {
    /**
     * Read at click time, so it may be set or replaced any time before a click.
     */
    private OnActionListener actionListener;

    public OpenGpsDialog(Activity activity) {
        super(activity, R.style.policy_dialogs);
    }

    public void setOnActionListener(OnActionListener listener) {
        actionListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_touch_note);
        ((TextView) findViewById(R.id.tv_touch_dialog_title)).setText(R.string.touch_common_title_note);
        ((TextView) findViewById(R.id.tv_touch_dialog_content)).setText(R.string.touch_dialog_open_gps);
        Button ignore = findViewById(R.id.btn_touch_dialog_cancel);
        ignore.setText(R.string.touch_dialog_open_gps_ignore);
        // The layout's cancel button serves as the ignore button here, so it is relabelled and
        // made visible.
        ignore.setVisibility(View.VISIBLE);
        ignore.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onIgnore(this);
            } else {
                dismiss();
            }
        });
        Button open = findViewById(R.id.btn_touch_dialog_confirm);
        open.setText(R.string.touch_dialog_open_nfc_settings);
        open.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onOpenSettings(this);
            } else {
                dismiss();
            }
        });
    }

    /**
     * Both methods receive the dialog so the listener can dismiss it or keep it showing.
     */
    public interface OnActionListener {
        void onIgnore(OpenGpsDialog dialog);

        void onOpenSettings(OpenGpsDialog dialog);
    }
}
