/*
 * Collects a name, ID number, account (typed twice) and a policy agreement in a centred dialog
 * that the back key and outside touches cannot dismiss. Callers create it through Builder and then
 * show it, because the views are only looked up in onCreate. The confirm button checks the fields
 * in a fixed order and shows a toast for the first one that fails. Only when every check passes
 * does it hand the values to the callback, and the dialog stays open. The close area notifies the
 * callback and then dismisses.
 */
package com.ng8.mobile.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvito.utils.IconToast;
import com.zenvito.verify.VerifyTools;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.utils.CommonUtils;

/**
 * 填写返现支付宝账号弹出框
 */

public class RebateEnterAccountDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * May be null; both click paths check it before calling, so a dialog built without setCallBack
     * still validates and closes but reports nothing.
     */
    private EnterAccountCallBack callBack;
    private EditText mEnterAccount;
    private EditText mEnterAccountAgain;
    private TextView mTvPolicy;
    private CheckBox mCbPolicy;
    private EditText mEnterName;
    private EditText mEnterIdNum;


    /**
     * Private, so Builder.build is the only way to get an instance; both context and callback come
     * from whatever the Builder held at that moment.
     */
    private RebateEnterAccountDialog(Builder builder) {
        super(builder.context, R.style.policy_dialogs);
        context = builder.context;
        callBack = builder.callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rebate_enter_account);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dialog width is AppPreferences.getDisplayWidth() minus 60 converted by
        // CommonUtils.floatToPxRounded; if the helper returns 180 at that density and the stored
        // value is 1080, the window is 900 wide.
        params.width = AppPreferences.getDisplayWidth() - CommonUtils.floatToPxRounded(context, 60);
        getWindow().setAttributes(params);
        // With both flags false, the close area is the only path that dismisses the dialog, which
        // keeps onDialogClosed paired with every dismissal.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mEnterName = findViewById(R.id.et_enter_name);
        mEnterIdNum = findViewById(R.id.et_enter_id_number);
        mEnterAccount = findViewById(R.id.et_enter_alipay_account);
        mEnterAccountAgain = findViewById(R.id.et_enter_alipay_account_again);
        mTvPolicy = findViewById(R.id.tv_policy);
        mCbPolicy = findViewById(R.id.cb_policy);
        mTvPolicy.setOnClickListener(this);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(context.getString(R.string.rebate_accept_policy));
        // The first three characters of the policy text toggle the checkbox when tapped, so the
        // lead-in words act like the checkbox label.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                mCbPolicy.setChecked(!mCbPolicy.isChecked());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Characters from index 3 to the end get their own clickable span with no underline; the
        // colour span below applies to the same range.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {

            }
        }, 3, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color._4886FF)), 3, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // ClickableSpan only receives taps when the TextView has LinkMovementMethod; the
        // transparent highlight hides the pressed-link background.
        mTvPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        mTvPolicy.setText(builder);
        mTvPolicy.setHighlightColor(Color.TRANSPARENT);

        Button mConfirm = findViewById(R.id.btn_enter_confirm);
        LinearLayout mLlClose = findViewById(R.id.ll_rebate_close);
        mConfirm.setOnClickListener(this);
        mLlClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each check reads the field again through CommonUtils.getTextNoSpaces, and the same
        // helper produces the values passed to the callback.
        switch (v.getId()) {
            case R.id.btn_enter_confirm:
                if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces((TextView) mEnterName))) {
                    IconToast.showShort(context, context.getString(R.string.no_user_name));
                } else if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces((TextView) mEnterIdNum))) {
                    IconToast.showShort(context, context.getString(R.string.no_id_no));
                } else if (!VerifyTools.isIDCard(CommonUtils.getTextNoSpaces((TextView) mEnterIdNum))) {
                    IconToast.showShort(context, context.getString(R.string.regist_id_card_rules));
                } else if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces((TextView) mEnterAccount))) {
                    IconToast.showShort(context, context.getString(R.string.rebate_call_empty_account));
                } else if (!CommonUtils.isValidEmail(CommonUtils.getTextNoSpaces((TextView) mEnterAccount)) && !CommonUtils.isValidMobile(CommonUtils.getTextNoSpaces((TextView) mEnterAccount))) {
                    IconToast.showShort(context, context.getString(R.string.rebate_call_wrong_account));
                } else if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces((TextView) mEnterAccountAgain))) {
                    IconToast.showShort(context, context.getString(R.string.rebate_call_enter_account_again));
                } else if (!TextUtils.equals(CommonUtils.getTextNoSpaces((TextView) mEnterAccount), CommonUtils.getTextNoSpaces((TextView) mEnterAccountAgain))) {
                    IconToast.showShort(context, context.getString(R.string.rebate_call_different_account));
                } else if (!mCbPolicy.isChecked()) {
                    IconToast.showShort(context, context.getString(R.string.rebate_remind_accept_policy));
                } else {
                    // Success does not dismiss; the receiver of onEnterFinish decides when to
                    // close the dialog.
                    if (callBack != null) {
                        callBack.onEnterFinish(CommonUtils.getTextNoSpaces((TextView) mEnterAccount), CommonUtils.getTextNoSpaces((TextView) mEnterName), CommonUtils.getTextNoSpaces((TextView) mEnterIdNum));
                    }
                }
                break;
            case R.id.ll_rebate_close:
                // The callback runs before dismiss, while the dialog is still showing.
                if (callBack != null) {
                    callBack.onDialogClosed();
                }
                dismiss();
                break;
        }
    }

    /**
     * Chained setters; call with() before build(), since the context is passed straight to the
     * Dialog constructor.
     */
    public static class Builder {
        private Context context;
        private EnterAccountCallBack callBack;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder setCallBack(EnterAccountCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public RebateEnterAccountDialog build() {
            return new RebateEnterAccountDialog(this);
        }

    }

    public interface EnterAccountCallBack {
        /**
         * The arguments come in the order account, name, ID number, which differs from the order
         * of the fields on screen.
         */
        void onEnterFinish(String account, String userName, String dialogIdNum);

        void onDialogClosed();
    }
}
