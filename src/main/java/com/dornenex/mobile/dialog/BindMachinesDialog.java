/*
 * Builds a dialog that cannot be cancelled from the dialog_machines_hint layout. Builder collects
 * a title, message, hint, button labels and DialogInterface listeners through chained setters, and
 * create() inflates the layout, fills the views and wires clicks that forward to the stored
 * listeners together with the built dialog. Setters only store values, so they must all run before
 * create(); only setPositiveText reaches a dialog that already exists, through the confirm button
 * kept from the last create(). The hint, confirm and cancel views are hidden when their text is
 * null.
 */
package com.dornenex.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;

public class BindMachinesDialog extends Dialog {
    /**
     * Blocks cancelling with the back key only; touching outside keeps the Dialog default.
     */
    public BindMachinesDialog(Context context) {
        super(context);
        this.setCancelable(false);
    }

    /**
     * Used by create() with R.style.Dialog; it also turns off cancelling by touching outside, so
     * only code calling dismiss() can close the dialog.
     */
    public BindMachinesDialog(Context context, int theme) {
        super(context, theme);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Holds every setting until create() copies it into freshly inflated views; the builder can
     * call create() again to produce another dialog.
     */
    public static class Builder {
        private Context context;
        /**
         * Assigned only inside create(), so it is null before the first create() and then refers
         * to the most recently built dialog's confirm button.
         */
        private TextView mBtnPositive;
        private TextView mHint;
        private String title;
        /**
         * Called when the close icon is tapped; when it is null, the icon gets no handler.
         */
        private OnClickListener mCloseClickListener;
        private String message;
        private String positiveButtonText;
        private String hint;
        private String negativeButtonText;
        private View contentView;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // getText returns a CharSequence, so the resource must be plain text; text with
            // styling markup comes back as a spanned type and the String cast throws
            // ClassCastException.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setHint(int hint) {
            this.hint = (String) context.getText(hint);
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Returns void and cannot be chained; it changes the live confirm button of the last built
         * dialog and does nothing before create().
         */
        public void setPositiveText(String str) {
            if (mBtnPositive != null)
                mBtnPositive.setText(str);
        }

        /**
         * Resolves the label from a string resource at call time, under the same plain-text rule
         * as setMessage(int).
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }
        /**
         * Wires the close icon in the layout; the listener must dismiss the dialog itself, because
         * the dialog cannot be cancelled.
         */
        public Builder setCloseButton(OnClickListener listener) {
            this.mCloseClickListener= listener;
            return this;
        }

        /**
         * Resource variant of setNegativeButton, resolved immediately with the same plain-text
         * cast rule.
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public BindMachinesDialog create() {
            // Builds a new dialog on each call, so button listeners capture this particular dialog
            // instance.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final BindMachinesDialog dialog = new BindMachinesDialog(context,
                    R.style.Dialog);
            View layout = inflater.inflate(
                    R.layout.dialog_machines_hint, null);
            dialog.addContentView(layout, new TableRow.LayoutParams(
                    TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
            // set the dialog title
            ((TextView) layout.findViewById(com.net.R.id.title)).setText(title);
            ((TextView) layout.findViewById(com.net.R.id.message)).setText(message);
            // The close icon stays visible in every case; only its handler depends on
            // mCloseClickListener.
            ImageView closeButton = layout.findViewById(R.id.iv_dialog_close);
            mHint = (TextView) layout.findViewById(R.id.hint);
            mHint.setText(hint);
            // Only when the hint equals this exact fixed prompt string does it get the major_text
            // colour; any other hint keeps the colour from the layout.
            if("继续使用该设备请点击确认键".equals(hint)){
                mHint.setTextColor(context.getResources().getColor(com.net.R.color.major_text));
            }
            TextView negativeBtn = (TextView) layout
                    .findViewById(R.id.negativeButton);
            mBtnPositive = (TextView) layout
                    .findViewById(R.id.positiveButton);
            // Only a null hint hides the view; an empty string leaves an empty but visible hint
            // row.
            if(hint == null){
                mHint.setVisibility(View.GONE);
            }
            // set the confirm button
            if (positiveButtonText != null) {
                // The label is shown even without a listener; in that case tapping the button does
                // nothing.
                mBtnPositive.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    mBtnPositive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            // Reports the tap to the GrowingIO analytics agent before the
                            // builder's listener runs.
                            VdsAgent.onClick(this, v);
                            // The listener gets the dialog and BUTTON_POSITIVE; nothing here
                            // dismisses the dialog, so the listener must do it.
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                mBtnPositive.setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                negativeBtn.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    negativeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Passes BUTTON_NEGATIVE, so a single listener shared by both buttons
                            // can tell them apart by the which argument.
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                negativeBtn.setVisibility(View.GONE);
            }
            // set the close button
            if(mCloseClickListener != null){
                // The click handler exists only when a close listener was set; without one,
                // tapping the icon has no effect.
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // The close icon reports BUTTON_POSITIVE, the same code as the confirm
                        // button, so a listener shared by both cannot tell them apart by that
                        // argument.
                        mCloseClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(com.net.R.id.message)).setText(message);
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(
                        contentView, new TableRow.LayoutParams(
                                TableRow.LayoutParams.FILL_PARENT,
                                TableRow.LayoutParams.FILL_PARENT));
            }
            // The same inflated layout that addContentView attached earlier becomes the dialog's
            // full content here.
            dialog.setContentView(layout);
            return dialog;
        }

    }

}
