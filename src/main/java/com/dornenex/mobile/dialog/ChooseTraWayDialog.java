/*
 * Shows a dialog that cannot be cancelled, offering up to three payment paths (card swipe, quick
 * pay, NFC) and a close icon. The builder stores one DialogInterface listener per path, and
 * create() attaches each non-null listener to its area of dialog_choose_tra_way, calling it with
 * the dialog and BUTTON_NEUTRAL. The quick-pay and NFC areas are set VISIBLE only when their
 * listener exists; otherwise they keep the visibility defined in the layout, while the swipe area
 * never has its visibility changed.
 */
package com.dornenex.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableRow;

import com.bramelin.mobile.R;

/**
 * 选择支付方式Dialog
 */
public class ChooseTraWayDialog extends Dialog {
    public ChooseTraWayDialog(Context context) {
        super(context);
        this.setCancelable(false);
    }

    /**
     * Only the back key is blocked here; this class makes no call to setCanceledOnTouchOutside.
     */
    public ChooseTraWayDialog(Context context, int theme) {
        super(context, theme);
        this.setCancelable(false);
    }

    public static class Builder {
        private Activity context;
        /**
         * Each listener maps to one tappable area in create(); a null listener leaves its area
         * without a click handler.
         */
        private OnClickListener swipCardButtonClickListener;
        private OnClickListener quickPayButtonClickListener;
        private OnClickListener nfcPayClickListener;
        private OnClickListener closeButtonClickListener;

        public Builder(Activity context) {
            this.context = context;
        }

        public Builder setSwipCardButton(OnClickListener swipCardButtonClickListener) {
            this.swipCardButtonClickListener = swipCardButtonClickListener;
            return this;
        }

        public Builder setQuickPayButton(OnClickListener quickPayButtonClickListener) {
            this.quickPayButtonClickListener = quickPayButtonClickListener;
            return this;
        }

        /**
         * Attaches to the close icon; the listener has to dismiss the dialog, because back cannot
         * cancel it.
         */
        public Builder setcloseButton(OnClickListener closeButtonClickListener) {
            this.closeButtonClickListener = closeButtonClickListener;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it must be called as a separate statement
         * before create().
         */
        public void setNfcPayButton(OnClickListener nfcPayButtonClickListener) {
            this.nfcPayClickListener = nfcPayButtonClickListener;
        }

        /**
         * Create the custom dialog
         */
        public ChooseTraWayDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            ChooseTraWayDialog dialog = new ChooseTraWayDialog(context, R.style.Dialog);
            View layout;
            layout = inflater.inflate(R.layout.dialog_choose_tra_way, null);
            dialog.addContentView(layout, new TableRow.LayoutParams(
                    TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));

            View swipWay = layout.findViewById(R.id.rl_swip_card_way);
            View quickWay = layout.findViewById(R.id.rl_quick_pay_way);
            View nfcWay = layout.findViewById(R.id.rl_nfc_pay_way);
            View closeWay = layout.findViewById(R.id.iv_close_choose_way);
            if (null != swipCardButtonClickListener) {
                // Every area reports BUTTON_NEUTRAL, so callers can tell the choices apart only by
                // giving each area its own listener.
                swipWay.setOnClickListener((View.OnClickListener) v -> swipCardButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL));
            }

            if (null != quickPayButtonClickListener) {
                // Quick pay is shown only when a handler exists, so an option with nothing to call
                // is never offered.
                quickWay.setVisibility(View.VISIBLE);
                quickWay.setOnClickListener((View.OnClickListener) v -> quickPayButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL));
            }

            if (null != nfcPayClickListener) {
                // The NFC area follows the same rule: it appears only when setNfcPayButton
                // received a listener.
                nfcWay.setVisibility(View.VISIBLE);
                nfcWay.setOnClickListener((View.OnClickListener) v -> nfcPayClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL));
            }

            if (null != closeButtonClickListener) {
                // Nothing in the dialog dismisses itself; each listener decides whether to close
                // after a choice.
                closeWay.setOnClickListener((View.OnClickListener) v -> closeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL));
            }

            dialog.setContentView(layout);
            return dialog;
        }

    }

}
