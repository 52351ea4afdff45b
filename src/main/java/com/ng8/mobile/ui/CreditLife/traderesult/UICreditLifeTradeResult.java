/*
 * Shows the outcome of a payment. The success flag and failure reason come from the launching
 * Intent. The trade time is filled in later, when the presenter's detail request returns through
 * tradeInfo. The screen can be left only through the VIP text or header button, which open the
 * rights screen and close the whole activity stack, because the back key is swallowed.
 */
package com.ng8.mobile.ui.CreditLife.traderesult;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ActivityStack;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.TradeDetailBean;


public class UICreditLifeTradeResult extends BaseActivity<CreditLifeTradeResultPresenter> implements CreditLifeTradeResultView {

    @BindView(R.id.iv_result)
    ImageView mIvResult;
    @BindView(R.id.tv_result)
    TextView mTvResult;
    @BindView(R.id.tv_trade_time)
    TextView mTvTradeTime;
    @BindView(R.id.tv_go_vip)
    TextView mTvGoVip;
    @BindView(R.id.tv_header_title)
    TextView mTvHeader;
    @BindView(R.id.tv_header_left_btn)
    View mTvLeft;

    private boolean tradeResult;
    private String failedReason;

    @Override
    public int layoutResId() {
        return R.layout.credit_life_trade_result;
    }

    @Override
    public void initViews() {
        // The presenter is attached before onCreate because onCreate starts the request whose
        // result calls back into this view.
        mPresenter = new CreditLifeTradeResultPresenter();

        mPresenter.attachView(this);
        mPresenter.onCreate();
        mTvLeft.setVisibility(View.GONE);
        Intent intent = getIntent();
        // A missing extra counts as failure, so the error icon and failure text are shown.
        tradeResult = intent.getBooleanExtra("traderesult", false);
        failedReason = intent.getStringExtra("reason");

        if (tradeResult) {
            mIvResult.setImageResource(R.drawable.icon_successful);
            mTvResult.setText("交易成功");
        } else {
            mIvResult.setImageResource(R.drawable.ico_error);
            mTvResult.setText("交易失败");
        }
        mTvHeader.setText("交易结果");

    }

    @Override
    public void tradeInfo(TradeDetailBean data) {
        mTvTradeTime.setText(data.getTradeDate());
    }

    @OnClick({R.id.tv_go_vip, R.id.tv_header_left_btn})
    @Override
    public void onClick(View view) {
        // Both ids share one path: the result goes out as the string true or false with the bank
        // number and failure reason, then every activity in the stack is finished along with this
        // one.
        switch (view.getId()) {
            case R.id.tv_go_vip:
            case R.id.tv_header_left_btn:
                CommonUtils.openRightsActivity(UICreditLifeTradeResult.this, "pay", tradeResult ? "true" : "false", AppPreferences.bankNo, failedReason);
                ActivityStack.getInstance().finishAllActivities();
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is disabled on the result screen
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
