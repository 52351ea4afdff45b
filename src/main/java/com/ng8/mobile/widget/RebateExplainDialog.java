/*
 * Shows a centred, dismissable dialog that explains the rebate rules. The rule lines come from
 * RebateRuleBean.desc and are joined into one bulleted text. When no bean was supplied, or its
 * list is empty, a built-in string is shown instead. Builder supplies the context and the optional
 * bean, and the confirm button simply dismisses the dialog.
 */
package com.ng8.mobile.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.RebateRuleBean;

import java.util.ArrayList;

/**
 * 介绍返现赚佣金规则的弹窗
 */

public class RebateExplainDialog extends Dialog {
    private Context context;
    private RebateRuleBean rebateRuleBean;

    private RebateExplainDialog(Builder builder) {
        super(builder.context, R.style.policy_dialogs);
        context = builder.context;
        rebateRuleBean = builder.rebateRuleBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rebate_explain);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width rule is the same as in the account dialog: AppPreferences.getDisplayWidth()
        // minus a 60-unit margin converted by CommonUtils.floatToPxRounded.
        params.width = AppPreferences.getDisplayWidth() - CommonUtils.floatToPxRounded(context, 60);
        getWindow().setAttributes(params);
        // Unlike the account-entry dialog, the back key and touches outside both dismiss this one.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        TextView mContent = findViewById(R.id.tv_rebate_explain_content);
        Button mConfirm = findViewById(R.id.btn_rebate_confirm);
        // The null check on the bean is evaluated first, so a dialog built without content() goes
        // to the local fallback text.
        if (rebateRuleBean != null && rebateRuleBean.desc.size() > 0) {
            ArrayList<String> item = rebateRuleBean.desc;
            StringBuilder builder = new StringBuilder();
            // Each item is prefixed with "·", and every item except the last is followed by
            // "\r\n". For example, ["A","B"] becomes "·A\r\n·B", with no trailing line break.
            for (int i = 0; i < item.size(); i++) {
                if (i != item.size() - 1) {
                    builder.append("·").append(item.get(i)).append("\r\n");
                } else {
                    builder.append("·").append(item.get(i));
                }
            }
            mContent.setText(builder.toString());
        } else {
            mContent.setText(context.getString(R.string.rebate_explain_content_local));
        }
        mConfirm.setOnClickListener(v -> RebateExplainDialog.this.dismiss());
    }

    public static class Builder {
        private Context context;
        private RebateRuleBean rebateRuleBean;



        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Optional; leaving it out or passing null makes the dialog show the local fallback text.
         */
        public Builder content(RebateRuleBean rebateRuleBean) {
            this.rebateRuleBean = rebateRuleBean;
            return this;
        }

        public RebateExplainDialog build() {
            return new RebateExplainDialog(this);
        }
    }
}
