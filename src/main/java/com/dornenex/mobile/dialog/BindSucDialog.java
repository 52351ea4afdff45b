/*
 * Shows a bind-success dialog that cannot be cancelled. Its body is a fee hint string followed by
 * a percentage built from AppContext.getRate(), and its single OK button dismisses it directly.
 * create() reads the rate when it runs, so a rate changed later only shows in dialogs built
 * afterwards.
 */
package com.dornenex.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;

import java.math.BigDecimal;

public class BindSucDialog extends Dialog {
    /**
     * Static, so every BindSucDialog shares one reference, and each create() replaces it with the
     * newest dialog's OK button.
     */
    private static TextView mBtnPositive;

    public BindSucDialog(Context context, int theme) {
        super(context, theme);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Only create() affects the output; the text and the button behaviour come from resources and
     * AppContext.
     */
    public static class Builder {
        private Activity context;
        private View contentView;
        /**
         * Set only when the stored rate is non-empty; it stays on the builder between create()
         * calls.
         */
        private String rateStr;

        public Builder(Activity context) {
            this.context = context;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public BindSucDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final BindSucDialog dialog = new BindSucDialog(context,
                    R.style.Dialog);
            View layout = inflater.inflate(
                    R.layout.dialog_bind_suc_activity, null);
            dialog.addContentView(layout, new TableRow.LayoutParams(
                    TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
            TextView tvBindSucContent = layout.findViewById(R.id.tv_bind_suc_content);
            // Read on every create(), so the percentage follows whatever rate AppContext holds at
            // that moment.
            String rateStrNew = AppContext.getRate();
            if (!TextUtils.isEmpty(rateStrNew)) {
                // The stored rate is a fraction made into a percent: "0.0055" gives about 0.55,
                // rounded half-up to two places, giving "0.55%". doubleValue drops trailing zeros,
                // so "0.005" shows as "0.5%". A non-numeric rate makes Double.valueOf throw
                // NumberFormatException.
                double d = Double.valueOf(rateStrNew) * 100;
                String s1 = new java.math.BigDecimal(d).setScale(2,
                        BigDecimal.ROUND_HALF_UP).doubleValue() + "%";
                rateStr = s1;
            }
            // Appends the percentage directly to the fee_for_give_hint resource text, with no
            // separator added here.
            tvBindSucContent.setText(tvBindSucContent.getResources().getString(R.string.fee_for_give_hint) + rateStr);
            mBtnPositive = layout
                    .findViewById(R.id.botton_ok);
            mBtnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The OK button closes the dialog itself; callers get no callback for the tap.
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }

    }

}
