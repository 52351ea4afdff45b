/*
 * Shows a pay center menu whose rows open the trade record, password manager, card manager and
 * trade plan screens; a caller can hide the trade record row through an intent extra.
 */
package com.bramelin.mobile.ui.scavengingpayment.uipaycenter;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.scavengingpayment.cardmanage.UICardManage;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.UITradePlan;
import com.bramelin.mobile.ui.scavengingpayment.uipwdmanager.UIPwdManager;
import com.bramelin.mobile.ui.scavengingpayment.uitraderecord.UITradeRecord;

public class UIUnionPayCenter extends BaseActivity {

    @BindView(R.id.rl_trade_record) RelativeLayout mRlTradeRecord;

    @Override public int layoutResId() {
        return R.layout.activity_uinon_pay_center;
    }

    @Override public void initViews() {
        // The extra defaults to false, so only a caller that passes noTradeRecord=true hides the
        // row. GONE also removes the row's space from the layout.
        boolean noTradeRecord = getIntent().getBooleanExtra("noTradeRecord", false);
        if (noTradeRecord) mRlTradeRecord.setVisibility(View.GONE);
        setTitle(getString(R.string.uinon_pay_pay_center_title));
    }

    @Override @OnClick({ R.id.rl_trade_record, R.id.rl_pwd_manager, R.id.rl_card_manager, R.id.rl_trade_plan })
    @Instrumented
    public void onClick(View v) {
        // VdsAgent records the click first, then the base class handles it, and only then does the
        // switch pick a screen. An id not listed here gets only those two calls.
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_trade_record:
                VdsAgent.startActivity(this, new Intent(this, UITradeRecord.class));
                break;
            case R.id.rl_pwd_manager:
                VdsAgent.startActivity(this, new Intent(this, UIPwdManager.class));
                break;
            case R.id.rl_card_manager:
                VdsAgent.startActivity(this, new Intent(this, UICardManage.class));
                break;
            case R.id.rl_trade_plan:
                VdsAgent.startActivity(this, new Intent(this, UITradePlan.class));
                break;
        }
    }

}
