package com.ng8.mobile.ui.consume;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ng8.mobile.R;

/**
 * 积分说明: tells the payer how many points a trade of this kind earns (the points rule's base
 * rate). Built once by its screen and shown again on each tap.
 */
public class GetIntegralDialog extends Dialog {

    private GetIntegralDialog(Context context) {
        super(context, R.style.round_dialogs);
    }

    /** The screens name the setters differently, so each name is kept. */
    public static class Builder {
        private Context context;
        private String title;
        private String rate;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder setContext(Context context) {
            return context(context);
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(String title) {
            return title(title);
        }

        public Builder points(String rate) {
            this.rate = rate;
            return this;
        }

        /**
         * All three rate setters write the same field, so the last call wins.
         */
        public Builder rate(String rate) {
            return points(rate);
        }

        public Builder setRate(String rate) {
            return points(rate);
        }

        public GetIntegralDialog build() {
            // context must be set before build, because it serves the dialog, the inflate and the
            // string lookup.
            final GetIntegralDialog dialog = new GetIntegralDialog(context);
            View view = View.inflate(context, R.layout.dialog_get_integral, null);
            ((TextView) view.findViewById(R.id.tv_get_integral_title)).setText(title);
            ((TextView) view.findViewById(R.id.tv_get_integral_rate)).setText(context.getString(R.string.integral_value, rate));
            // OK only dismisses, so the screen can show the same dialog again.
            view.findViewById(R.id.tv_get_integral_ok).setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(view);
            return dialog;
        }
    }
}
