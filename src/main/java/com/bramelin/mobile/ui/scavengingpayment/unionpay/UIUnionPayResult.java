/*
 * Shows the result of a payment as a final screen: the "msg" extra becomes both the title and the
 * body text, the header's left button is hidden, and the back key is swallowed, so the user leaves
 * only through the make-plan or trade-management buttons, each of which finishes this screen. On
 * open it logs one event plus a success count whose "way" is the plan's entry point when a
 * "tradePlanBean" extra is present, or a fixed label otherwise.
 */
package com.bramelin.mobile.ui.scavengingpayment.unionpay;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.UIMakePlan;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanBean;
import com.bramelin.mobile.ui.uimine.UITradeManageActivity;
import com.bramelin.mobile.utils.Tools;

public class UIUnionPayResult extends BaseActivity {
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.iv_make_plan)
    ImageView mIvGoMakePlan;
    @BindView(R.id.tv_header_left_btn)
    TextView mTvLeft;

    private TradePlanBean tradePlanBean;
    @Override
    public void initViews() {
        String msg = getIntent().getStringExtra("msg");
        setTitle(msg);
        mTvLeft.setVisibility(View.GONE);
        Tools.figureCount(this, "load_cloud_receipt_trade_result");
        mTvContent.setText(msg);
        // Null when the caller passed no plan, and that null picks the non-plan branch below.
        tradePlanBean = (TradePlanBean) getIntent().getSerializableExtra("tradePlanBean");
        if(tradePlanBean != null){//计划交易
            // A trade made from a plan hides the make-plan button, so only trade management is
            // offered.
            mIvGoMakePlan.setVisibility(View.GONE);
            Tools.dataCount(this, "cloud_receipt_trade_suc", "way" , tradePlanBean.fromEnter);
        }else{//非计划交易
            Tools.dataCount(this, "cloud_receipt_trade_suc", "way" , "云闪付入口");
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_union_pay_result;
    }

    @OnClick({R.id.iv_make_plan, R.id.tv_look_trade_manage})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_make_plan:
                Tools.figureCount(this, "click_go_make_plan_trade");
                startActivity(new Intent(UIUnionPayResult.this, UIMakePlan.class));
                // Finishing here keeps the result screen off the back stack once the user moves
                // on.
                finish();
                break;
            case R.id.tv_look_trade_manage:
                Intent intent = new Intent(new Intent(UIUnionPayResult.this,UITradeManageActivity.class));
                intent.putExtra("isNeedFinish", true);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes every back-key event, both down and up, so the screen cannot be dismissed with
        // back.
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK)
            return true;
        return super.dispatchKeyEvent(event);
    }
}
