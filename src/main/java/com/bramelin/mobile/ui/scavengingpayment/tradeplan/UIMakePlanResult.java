/*
 * Confirmation screen shown after a plan is made: it receives the TradePlanBean under
 * "tradePlanBean", hides the header's left button and swallows the back key, so confirm is the
 * only way forward. Confirm passes the same bean on to UIPlanDetail and finishes this screen.
 */
package com.bramelin.mobile.ui.scavengingpayment.tradeplan;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanBean;
import com.bramelin.mobile.utils.Tools;

/**
 * 制定计划结果
 */

public class UIMakePlanResult extends BaseActivity {

    @BindView(R.id.tv_header_left_btn)
    TextView mTvLeft;
    private TradePlanBean tradePlanBean;

    @Override
    public int layoutResId() {
        return R.layout.activity_make_plan_result;
    }

    @Override
    public void initViews() {
        setTitle(R.string.union_pay_make_plan_result_title);
        Tools.figureCount(this, "load_cloud_receipt_make_plan_result");
        mTvLeft.setVisibility(View.GONE);

        tradePlanBean = (TradePlanBean) getIntent().getSerializableExtra("tradePlanBean");
    }

    @Override
    @OnClick({R.id.tv_make_plan_confirm})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_make_plan_confirm:
                //跳转计划详情
                Intent intent=new Intent(this, UIPlanDetail.class);
                intent.putExtra("tradePlanBean", tradePlanBean);
                startActivity(intent);
                finish();
                break;

        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Consumes every back key event, both press and release, so the user cannot go back to
            // the plan form.
            return true;
        }else {
            return super.dispatchKeyEvent(event);
        }
    }
}
