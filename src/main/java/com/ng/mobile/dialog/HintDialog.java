/*
 * Builds a general confirm dialog with an optional title, main text, a larger secondary text and
 * up to two buttons, using either a left-aligned or a default layout. Builder stores every
 * setting, and the int overloads resolve string resources through the activity. create inflates
 * the chosen layout and then applies cancel behaviour, title styling, buttons, content, extras and
 * big text in that order; the dialog comes back unshown. Button clicks go through
 * onPositiveClicked and onNegativeClicked, which pass the dialog and the matching DialogInterface
 * constant to the caller's listener.
 */
package com.ng.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.ng8.mobile.R;

import java.util.Map;

public class HintDialog extends Dialog {

    public HintDialog(Context context) {
        super(context);
    }

    public HintDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Activity activity;
        private String title;
        private CharSequence content;
        private String positiveText, negativeText;//确定和取消文字
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Both flags default to false, so unless their setters are called the dialog ignores the
         * back key and outside touches.
         */
        private boolean cancelable, canceledOnTouchOutside;
        /**
         * Assigned in create and read again by the extras step. Each create call overwrites it
         * with the new layout's text view.
         */
        private TextView contentView;
        /**
         * Optional styling for the main text; the extras step in create lists the keys it reads.
         */
        private Map<String, Object> extras;
        private String bigContent;
        private boolean titleBold = false;
        /**
         * When true, create inflates gravity_left_unperfectinfo_hint instead of
         * unperfectinfo_hint.
         */
        private boolean leftAligned = false;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContent(CharSequence message) {
            this.content = message;
            return this;
        }

        public Builder setContent(int resId) {
            // The resource must hold plain text, because the CharSequence from getText is cast to
            // String. The other int overloads follow the same rule.
            this.content = (String) activity.getText(resId);
            return this;
        }

        public Builder setBigContent(String content) {
            this.bigContent = content;
            return this;
        }

        public Builder setBigContent(int resId) {
            this.bigContent = (String) activity.getText(resId);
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

        /**
         * @param leftAligned true:左
         */
        public Builder setLeftAligned(boolean leftAligned) {
            this.leftAligned = leftAligned;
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

        /**
         * 是否可以被取消 默认为false
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder useView(View view) {
            return this;
        }

        public HintDialog create() {

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final HintDialog dialog = new HintDialog(activity, R.style.Dialog);

            View layout = null;
            if (leftAligned) {
                layout = inflater.inflate(R.layout.gravity_left_unperfectinfo_hint, null);
            } else {
                layout = inflater.inflate(R.layout.unperfectinfo_hint, null);
            }


            contentView = layout.findViewById(R.id.tv_remind_content);
            dialog.addContentView(layout, new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            TextView tvTitle = layout.findViewById(R.id.tv_diolog_title);
            // Fake bold makes the title heavier through its paint without needing a bold font. It
            // is applied even when the title ends up hidden.
            if (titleBold) {
                TextPaint tp = tvTitle.getPaint();
                tp.setFakeBoldText(true);
            }
            // A null or empty title hides the title view completely instead of leaving a blank
            // row.
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }


            TextView cancel = layout.findViewById(R.id.btn_cancle);
            TextView btn_ok = layout.findViewById(R.id.btn_go_on);
            // A null button text hides that button. A text without a listener shows the button but
            // attaches no click handler here. With a listener, the click only forwards to it and
            // does not dismiss.
            if (positiveText!=null) {
                btn_ok.setText(positiveText);
                if (positiveListener != null) {
                    btn_ok.setOnClickListener(v -> onPositiveClicked(dialog, v));
                }
            } else {
                //Do not display confirm button
                btn_ok.setVisibility(View.GONE);
            }

            if (negativeText!=null) {
                cancel.setText(negativeText);
                if (negativeListener != null) {
                    cancel.setOnClickListener(v -> onNegativeClicked(dialog, v));
                }
            } else {
                //Do not display cancel button
                cancel.setVisibility(View.GONE);
            }


            if (content!=null) {
                contentView.setText(content);
            }

            // Setting additional parameters
            if (extras != null) {
                // Each key is optional, and any value present must be an Integer because it is
                // cast before use. typeface is a Typeface style applied with a null family, so
                // only the style changes; textColor is a colour int; textGravity is a Gravity
                // value.
                if (extras.get("typeface") != null)
                    contentView.setTypeface(null, (Integer) extras.get("typeface"));
                if (extras.get("textColor") != null)
                    contentView.setTextColor((Integer) extras.get("textColor"));
                if (extras.get("textGravity") != null)
                    contentView.setGravity((Integer) extras.get("textGravity"));
            }
            //Display large text
            if (bigContent!=null) {
                // The big text view is made visible only when bigContent is set; otherwise it
                // keeps the visibility the layout gives it.
                TextView contentBigText = layout.findViewById(R.id.tv_remind_content_big);
                contentBigText.setText(bigContent);
                contentBigText.setVisibility(View.VISIBLE);
            }

            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Installed only when positiveListener was set before create. It reads the field at click
         * time, so a later setPositiveButton call changes which listener runs.
         */
        private void onPositiveClicked(HintDialog dialog, View v) {
            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }

        private void onNegativeClicked(HintDialog dialog, View v) {
            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }


}
