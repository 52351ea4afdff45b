/*
 * Confirmation screen shown after a plan is submitted. It reads the TradePlanBean extra
 * "tradePlanBean", hides the header's left button and consumes the back key. The confirm button
 * then forwards the bean, with the extra "pos", to UIPlanDetail and closes itself.
 */
package com.ng8.mobile.ui.scavengingpayment.tradeplan;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanBean;
import com.ng8.mobile.utils.CommonUtils;

public class UIMakePlanResult extends BaseActivity {
    private TradePlanBean tradePlanBean;

    @BindView(R.id.tv_header_left_btn) TextView mTvLeft;

    @Override
    public void initViews() {
        setTitle(R.string.union_pay_make_plan_result_title);
        CommonUtils.reportStatus(this, "load_cloud_receipt_make_plan_result");
        mTvLeft.setVisibility(View.GONE);
        // The cast works only because UIMakePlan stores this extra as a Serializable
        // TradePlanBean.
        tradePlanBean = (TradePlanBean) getIntent().getSerializableExtra("tradePlanBean");
    }

    @OnClick({R.id.tv_make_plan_confirm})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_make_plan_confirm:
                Intent i = new Intent(this,UIPlanDetail.class);
                i.putExtra("pos","pos");
                i.putExtra("tradePlanBean",tradePlanBean);
                startActivity(i);
                // Finishing keeps this result screen out of the back stack.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the press and the release of back are consumed, so confirm is the only way to leave
        // this screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
    @Override
    public int layoutResId() {
        return R.layout.activity_make_plan_result;
    }
}
