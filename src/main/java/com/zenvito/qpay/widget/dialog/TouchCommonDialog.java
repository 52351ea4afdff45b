package com.zenvito.qpay.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvito.qpay.R;

/**
 * The note dialog of the NFC tap-to-pay screens: a title, a text and a confirm button that hands
 * the dialog to the screen's DialogCallback (or closes it when the screen set none).
 */
public class TouchCommonDialog extends Dialog {
    private String title;
    private String content;
    private DialogCallback callback;

    public TouchCommonDialog(Activity activity) {
        super(activity, R.style.policy_dialogs);
    }

    /**
     * The setters must run before the first show: onCreate reads title and content once, so later
     * calls do not change a dialog already built.
     */
    public void setDialogTitle(String title) {
        this.title = title;
    }

    public void setDialogContent(String content) {
        this.content = content;
    }

    public void setOnActionListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_touch_note);
        TextView titleView = findViewById(R.id.tv_touch_dialog_title);
        titleView.setText(title);
        // A null title hides the title row; content has no such case and is shown even when null.
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_touch_dialog_content)).setText(content);
        Button confirm = findViewById(R.id.btn_touch_dialog_confirm);
        // With a callback set the dialog stays open until the callback dismisses it.
        confirm.setOnClickListener(v -> {
            if (callback != null) {
                callback.onConfirm(this);
            } else {
                dismiss();
            }
        });
    }

    public interface DialogCallback {
        void onConfirm(TouchCommonDialog dialog);
    }
}
