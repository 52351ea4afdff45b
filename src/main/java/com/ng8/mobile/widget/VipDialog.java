/*
 * Builds a non-cancelable dialog from a fixed layout that shows one message and an optional
 * confirm button. The Builder stores the button text and its click listener. create inflates the
 * layout, fills in the button and message, and returns a dialog that the caller must show. The
 * negative-button setters keep nothing, so the confirm button is the only action the code wires.
 */
package com.ng8.mobile.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ng8.mobile.R;

/**
 * 会员选择 弹出框
 */

public class VipDialog extends Dialog {

    public VipDialog(Context context) {
        super(context);
        // With cancel disabled, neither the back key nor a touch outside closes the dialog; only a
        // dismiss call can. The themed constructor keeps the same rule, and create uses that
        // constructor with R.style.Dialog.
        setCancelable(false);
    }

    public VipDialog(Context context, int theme) {
        super(context, theme);
        setCancelable(false);
    }

    public static class Builder {
        private String positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            // Resolves the string resource id against the builder's context and casts the result
            // to String.
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }
        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Both negative overloads ignore their arguments and return the builder unchanged, so
         * chained calls still work.
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            return this;
        }

        @SuppressLint("InflateParams")
        public VipDialog create(String msg) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final VipDialog dialog = new VipDialog(context,
                    R.style.Dialog);
            View layout = inflater.inflate(R.layout.vip_dialog, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // set the confirm button
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setText(positiveButtonText);
                // If text is set but no listener is given, the button is shown but does nothing
                // when clicked.
                if (positiveButtonClickListener != null) {
                    layout.findViewById(R.id.positiveButton)
                            .setOnClickListener(
                                    new View.OnClickListener() {
                                        public void onClick(View v) {
                                            // Forwards only the dialog and BUTTON_POSITIVE to the
                                            // listener. The dialog stays open unless that listener
                                            // dismisses it.
                                            positiveButtonClickListener.onClick(
                                                    dialog,
                                                    DialogInterface.BUTTON_POSITIVE);
                                        }
                                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }
            // set the content message
            ((TextView) layout.findViewById(R.id.message)).setText(msg);
            // setContentView first removes the content parent's views, including the layout that
            // addContentView attached. It then adds the layout back as the dialog's whole content.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
