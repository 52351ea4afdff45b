/*
 * Builds a general message dialog through a Builder that collects a title, a message, a second
 * larger content text, a style map for the message, two buttons and cancel flags. create()
 * inflates a left-aligned layout or the default one depending on isGravityLeft, then fills that
 * layout's views. It hides the title when it is empty and hides each button whose label is null.
 * Cancel flags start false and are applied on every create(), so the dialog cannot be cancelled
 * unless the caller turns it on.
 */
package com.dornenex.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;

import java.util.Map;

/**
 * 通用弹窗Dialog
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
    }


    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Activity context;
        private String title;
        private String content;
        /**
         * Defaults to false, so without setCancelable(true) the back key does not close the
         * dialog.
         */
        private boolean cancelable;
        private boolean isBold = false;
        private boolean isGravityLeft = false;
        private CharSequence message;
        private String negativeButtonText;
        private String positiveButtonText;
        /**
         * Read in create() under the keys "typeface", "textColor" and "textGravity"; each value
         * must be an Integer.
         */
        private Map<String, Object> args;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;
        private boolean canceledOnTouchOutside;
        private TextView mContent;

        public Builder(Activity context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // getText returns a CharSequence; the String cast requires a resource with no styling
            // spans.
            this.message = (String) context.getText(message);
            return this;
        }


        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setContent(int content) {
            this.content = (String) context.getText(content);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Values are cast to Integer in create(), so a value of another type throws
         * ClassCastException there; missing keys are skipped.
         */
        public Builder setContentStyle(Map<String, Object> args) {
            this.args = args;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 字体加粗
         */
        public Builder setIsBold(boolean isBold) {
            this.isBold = isBold;
            return this;
        }

        /**
         * 字体居左
         */
        public Builder setGravityLeft(boolean isGravityLeft) {
            this.isGravityLeft = isGravityLeft;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public CommonDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            CommonDialog dialog = new CommonDialog(context, R.style.Dialog);
            // Both layouts must supply the same view ids, because all lookups below are shared
            // between them.
            View layout = null;
            //根据不同的布局加载不同的layout
            if(isGravityLeft){
                layout = inflater.inflate(
                        R.layout.gravity_left_unperfectinfo_hint, null);
            }else{
                layout = inflater.inflate(
                        R.layout.unperfectinfo_hint, null);
            }
            // Taken from whichever layout was inflated, so message and style settings apply to
            // that layout's main text view.
            mContent = layout.findViewById(R.id.tv_remind_content);
            dialog.addContentView(layout, new TableRow.LayoutParams(
                    TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));

            // setCancelable runs last, so it sets the final cancelable flag even when
            // setCanceledOnTouchOutside(true) had turned that flag on.
            dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
            dialog.setCancelable(this.cancelable);
            TextView tv_diolog_title = layout
                    .findViewById(R.id.tv_diolog_title);

            // Fake bold makes the title bold through its paint without changing the typeface.
            if (isBold) {
                tv_diolog_title.getPaint()
                        .setFakeBoldText(true);
            }
            // Both null and "" hide the title row; any other text shows it.
            if (TextUtils.isEmpty(this.title)) {
                tv_diolog_title.setVisibility(View.GONE);
            } else {
                tv_diolog_title.setVisibility(View.VISIBLE);
                tv_diolog_title.setText(this.title);
            }
            // set the cancel alert button
            TextView negativeBtn = (TextView) layout.findViewById(R.id.btn_cancle);
            TextView positiveBtn = layout.findViewById(R.id.btn_go_on);
            // A null label hides the confirm button; a label with no listener shows a button that
            // does nothing.
            if (positiveButtonText != null) {
                positiveBtn.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    positiveBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The listener gets the dialog and BUTTON_POSITIVE; nothing here
                            // dismisses the dialog, so the listener must.
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }

            } else {
                positiveBtn.setVisibility(View.GONE);
            }

            if (negativeButtonText != null) {
                negativeBtn.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    negativeBtn.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    // BUTTON_NEGATIVE lets one shared listener tell cancel from
                                    // confirm.
                                    negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });

                }
            } else {
                negativeBtn.setVisibility(View.GONE);
            }
            // A null message leaves whatever text the layout defines in the main content view.
            if (this.message != null) {
                mContent.setText(this.message);
            }
            if (this.args != null) {
                // setTypeface with a null family keeps the default family and applies the given
                // style, for example Typeface.BOLD.
                if (this.args.get("typeface") != null)
                    mContent.setTypeface(null, (Integer) this.args.get("typeface"));
                if (this.args.get("textColor") != null)
                    mContent.setTextColor((Integer) this.args.get("textColor"));
                if (this.args.get("textGravity") != null)
                    mContent.setGravity((Integer) this.args.get("textGravity"));
            }
            // content goes to a separate larger text view that is made visible only when content
            // is non-null, so a message and content can appear together.
            if (content != null) {
                TextView mContentBig = (TextView) layout.findViewById(R.id.tv_remind_content_big);
                mContentBig.setText(content);
                mContentBig.setVisibility(View.VISIBLE);
            }

            // The inflated layout that was already added above becomes the dialog's full content
            // view.
            dialog.setContentView(layout);
            return dialog;
        }

        public Builder setContentView(View v) {
            return this;
        }
    }

}
