/*
 * Shows a success dialog that cannot be cancelled, reusing the dialog_bind_suc_activity layout
 * with a caller-supplied title, message, button label and button listener. create() applies these
 * values to a new dialog each time, and the single button is the only route through which the
 * caller's code can react.
 */
package com.dornenex.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;

public class CommonSucDialog extends Dialog {

    public CommonSucDialog(Context context) {
        super(context);
    }

    public CommonSucDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters only store values; nothing reaches a dialog until create().
     */
    public static class Builder {
        private Context context;
        private String title;
        private String sure;
        private OnClickListener sureButtonClickListener;
        private CharSequence message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The label and the listener are set together; a null label gives the button empty text.
         */
        public Builder setSureButton(String sure, OnClickListener listener) {
            this.sure = sure;
            this.sureButtonClickListener = listener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public CommonSucDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CommonSucDialog dialog = new CommonSucDialog(context, R.style.Dialog);
            View layout = inflater.inflate(
                    R.layout.dialog_bind_suc_activity, null);
            // Fills the width but wraps the height, so the dialog is only as tall as its content.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            //设置不点击外面消失
            dialog.setCanceledOnTouchOutside(false);
            // Both the back key and touches outside are blocked, so the sure-button listener (or
            // other code calling dismiss) is the only way to close the dialog.
            dialog.setCancelable(false);
            // set the dialog title
            ((TextView) layout.findViewById(R.id.tv_title)).setText(title);
            ((Button) layout.findViewById(R.id.botton_ok)).setText(sure);
            // Without a listener the button has no handler, and the dialog then stays open until
            // code dismisses it.
            if (null != sureButtonClickListener) {
                layout.findViewById(R.id.botton_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // Reports BUTTON_POSITIVE; the listener is responsible for dismissing the
                        // dialog.
                        sureButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            // A null message leaves the layout's own text in the content view.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.tv_bind_suc_content)).setText(message);
            }
            // The layout that addContentView already attached is set again as the dialog's full
            // content view.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
