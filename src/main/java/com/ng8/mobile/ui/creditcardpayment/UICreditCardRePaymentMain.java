/*
 * Entry screen for credit card repayment. It has no presenter and only two click targets. One
 * opens UICreditScan with the "from" extra set to "main". The other reports a status event and
 * opens UIBankSupportWebView, passing a fixed page address as the "url" extra.
 */
package com.ng8.mobile.ui.creditcardpayment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.uicreditcard.UIBankSupportWebView;
import com.ng8.mobile.ui.uicreditcard.UICreditScan;
import com.ng8.mobile.utils.CommonUtils;

public class UICreditCardRePaymentMain extends BaseActivity {

    @Override
    public int layoutResId() {
        return R.layout.activity_credit_card_repayment_main;
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.tool_xykhk_title));
    }

    @Override
    @OnClick({R.id.rl_repayment_immediately,R.id.tv_repayment_question})
    public void onClick(View view) {
        super.onClick(view);
        // Shared by both branches. A click on any other id does nothing beyond super.onClick.
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_repayment_immediately:
                intent = new Intent(this, UICreditScan.class);
                intent.putExtra("from","main");
                startActivity(intent);
                break;
            case R.id.tv_repayment_question:
                // The status event is reported before the web page is opened.
                CommonUtils.reportStatus((Context) this, "query_bank_list_credit_card_main");
                String CEBOnlinePaymentUrl = "https://cache.company.example/customerAppService/creditCardList/creditCardList.html";
                intent = new Intent(getBaseContext(), UIBankSupportWebView.class);
                intent.putExtra("url", CEBOnlinePaymentUrl);
                startActivity(intent);
                break;
        }
    }
}
