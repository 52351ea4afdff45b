/*
 * Builds a non-cancelable dialog from dialog_permissions with an optional title, main text, tips
 * line and up to two buttons. Builder only stores values, and its int overloads resolve string
 * resources through the activity. create inflates the layout, fills each part, applies the extras
 * to the main text and returns the dialog unshown. Clicks go through onPositiveClicked and
 * onNegativeClicked with the dialog and the matching DialogInterface constant.
 */
package com.ng.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.ng8.mobile.R;

import java.util.Map;

public class PermissionsDialog extends Dialog {

    public PermissionsDialog(Context context) {
        super(context);
    }

    public PermissionsDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Activity activity;
        private String title;
        private String content;

        /**
         * Shown in tv_remind_tips, and only when the text is non-empty.
         */
        private String tipsText;
        private boolean titleBold = false;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        /**
         * Assigned in create and used again by the extras step; each create call replaces it.
         */
        private TextView contentView;
        private Map<String, Object> extras;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTips(String text) {
            this.tipsText = text;
            return this;
        }

        public Builder setTips(int text) {
            // The resource must hold plain text, since the CharSequence from getText is cast to
            // String. The other int overloads follow the same rule.
            this.tipsText = (String) activity.getText(text);
            return this;
        }

        public Builder setContent(int resId) {
            this.content = (String) activity.getText(resId);
            return this;
        }

        public Builder setContent(String text) {
            this.content = text;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) activity.getText(title);
            return this;
        }

        public Builder setExtras(Map<String, Object> extras) {
            this.extras = extras;
            return this;
        }

        public Builder setTitle(String text) {
            this.title = text;
            return this;
        }

        public Builder setTitleBold(boolean bold) {
            this.titleBold = bold;
            return this;
        }

        public Builder setPositiveButton(int positiveText, final DialogInterface.OnClickListener listener) {
            this.positiveText = (String) activity.getText(positiveText);
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveText, final DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeText, final DialogInterface.OnClickListener listener) {
            this.negativeText = (String) activity.getText(negativeText);
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, final DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public PermissionsDialog create() {
            final PermissionsDialog dialog = new PermissionsDialog(activity, R.style.Dialog);

            // Use a custom layout file
            View view = View.inflate(activity, R.layout.dialog_permissions, null);

            dialog.addContentView(view, new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
            // The back key and outside touches are both ignored, and no setter changes that, so
            // the dialog closes only through code such as a button listener.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            contentView = view.findViewById(R.id.tv_remind_content);

            // set content
            if (!TextUtils.isEmpty(content)) {
                // Null or empty content leaves the view's visibility as the layout defines it;
                // only non-empty text sets it to VISIBLE.
                contentView.setText(content);
                contentView.setVisibility(View.VISIBLE);
            }

            // set title
            TextView tvTitle = view.findViewById(R.id.tv_diolog_title);
            // Fake bold thickens the title through its paint. It is applied before the emptiness
            // check, so it has no visible effect when the title is hidden.
            if (titleBold) {
                TextPaint tp = tvTitle.getPaint();
                tp.setFakeBoldText(true);
            }

            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }

            TextView btnPositive = view.findViewById(R.id.btn_go_on);
            // A null text hides the button. A set text without a listener shows the button with no
            // click handler attached here. A click with a listener only forwards to it and does
            // not dismiss.
            if (positiveText!=null) {
                btnPositive.setText(positiveText);
                if (positiveListener != null) {
                    btnPositive.setOnClickListener(v -> onPositiveClicked(dialog, v));
                }
            } else {
                btnPositive.setVisibility(View.GONE);
            }

            // set cancel button
            TextView btnNegative = view.findViewById(R.id.btn_cancle);
            if (negativeText!=null) {
                btnNegative.setText(negativeText);
                if (negativeListener != null) {
                    btnNegative.setOnClickListener(v -> onNegativeClicked(dialog, v));
                }
            } else {
                btnNegative.setVisibility(View.GONE);
            }
            // As with the content, the tips view is switched to VISIBLE only for non-empty text.
            TextView tips = view.findViewById(R.id.tv_remind_tips);
            if (!TextUtils.isEmpty(tipsText)) {
                tips.setText(tipsText);
                tips.setVisibility(View.VISIBLE);
            }

            // Setting additional parameters
            if (extras != null) {
                // Each extras key is optional, and any value present must be an Integer because it
                // is cast. typeface is a style applied with a null family, textColor is a colour
                // int and textGravity is a Gravity value. For example, typeface set to
                // Typeface.BOLD keeps the font but makes it bold.
                if (extras.get("typeface") != null)
                    contentView.setTypeface(null, (Integer) extras.get("typeface"));
                if (extras.get("textColor") != null)
                    contentView.setTextColor((Integer) extras.get("textColor"));
                if (extras.get("textGravity") != null)
                    contentView.setGravity((Integer) extras.get("textGravity"));
            }

            dialog.setContentView(view);
            return dialog;
        }

        /**
         * Reads positiveListener at click time; this handler is installed only when a listener was
         * set before create.
         */
        private void onPositiveClicked(PermissionsDialog dialog, View v) {
            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }

        private void onNegativeClicked(PermissionsDialog dialog, View v) {
            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }

        public Builder useView(View view) {
            return this;
        }
    }
}
