/*
 * Menu screen of the pay center. It hides rows according to extras on the launching intent, then
 * opens one of four sub-screens when the matching row is tapped: trade plan, card management,
 * password management or trade record.
 */
package com.ng8.mobile.ui.scavengingpayment.uipaycenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.scavengingpayment.cardmanage.UICardManage;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.UITradePlan;
import com.ng8.mobile.ui.scavengingpayment.uipwdmanager.UIPwdManager;
import com.ng8.mobile.ui.scavengingpayment.uitraderecord.UITradeRecord;

public class UIUnionPayCenter extends BaseActivity {
    @BindView(R.id.rl_trade_record) RelativeLayout mRlTradeRecord;
    @BindView(R.id.rl_trade_plan) RelativeLayout mRlTradePlan;
    @Override
    public void initViews() {
        // The trade record row is hidden only when the caller passes a true "noTradeRecord" extra.
        // A missing extra defaults to false, so the row shows.
        if (getIntent().getBooleanExtra("noTradeRecord",false))
        {
            mRlTradeRecord.setVisibility(View.GONE);
        }
        // Any non-empty "from" value hides the trade plan row; without one (as the scan-pay and
        // plan-pay screens open it) the row shows.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("from"))){
            mRlTradePlan.setVisibility(View.GONE);
        }
        setTitle(getString(R.string.uinon_pay_pay_center_title));
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_uinon_pay_center;
    }

    @Override
    @OnClick({R.id.rl_trade_record, R.id.rl_card_manager, R.id.rl_trade_plan, R.id.rl_pwd_manager})
    public void onClick(View view) {
        // Base handling runs before routing. Each case starts a new activity without finishing
        // this one, so Back returns here. Ids not listed fall through the switch with no effect.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_trade_plan:
                startActivity(new Intent(this, UITradePlan.class));
                break;
            case R.id.rl_card_manager:
                startActivity(new Intent(this, UICardManage.class));
                break;
            case R.id.rl_pwd_manager:
                startActivity(new Intent(this, UIPwdManager.class));
                break;
            case R.id.rl_trade_record:
                startActivity(new Intent(this, UITradeRecord.class));
                break;
        }
    }
}
