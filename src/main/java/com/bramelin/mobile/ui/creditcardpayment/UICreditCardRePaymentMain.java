/*
 * Entry screen for credit card repayment with two actions. Starting a repayment opens UICreditScan
 * with the extra "from" set to "main". The question link logs an event and opens
 * UIBankSupportWebView on a fixed page that lists supported banks. There is no presenter; clicks
 * from both bound views land in onClick.
 */
package com.bramelin.mobile.ui.creditcardpayment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.uicreditcard.UIBankSupportWebView;
import com.bramelin.mobile.ui.uicreditcard.UICreditScan;
import com.bramelin.mobile.utils.Tools;

/**
 * 信用卡还款入口（引导页）
 */
public class UICreditCardRePaymentMain extends BaseActivity {
    @Override
    public int layoutResId() {
        return R.layout.activity_credit_card_repayment_main;
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.tool_xykhk_title));

    }

    @OnClick({R.id.rl_repayment_immediately, R.id.tv_repayment_question})
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_repayment_immediately://立即还款
                Intent intent = new Intent(UICreditCardRePaymentMain.this, UICreditScan.class);
                intent.putExtra("from", "main");
                // When this is a Context, the launch goes through VdsAgent.startActivity rather
                // than calling startActivity directly.
                if (!(this instanceof Context)) {
                    startActivity(intent);
                } else {
                    VdsAgent.startActivity((Context) this, intent);
                }
                break;
            case R.id.tv_repayment_question://查询支持还款银行
                Tools.figureCount(UICreditCardRePaymentMain.this,"query_bank_list_credit_card_main");
                // The page address travels in the "url" extra, and this intent is built from the
                // base context rather than from the activity.
                Intent intentWebView = new Intent(getBaseContext(), UIBankSupportWebView.class);
                intentWebView.putExtra("url", "https://static.repayment.example/customerAppService/creditCardList/creditCardList.html");
                if (!(this instanceof Context)) {
                    startActivity(intentWebView);
                } else {
                    VdsAgent.startActivity((Context) this, intentWebView);
                }
                break;
            default:
                break;
        }
    }

}
