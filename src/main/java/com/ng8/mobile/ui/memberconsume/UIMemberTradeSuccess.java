/*
 * Shows the member trade success screen with its trade date and, like the failure screen, offers
 * only one exit. initViews creates a TradeDetailPresenter, attaches it to this view and starts it,
 * and tradeInfo is the callback that fills the time text. The go-back button opens the rights
 * activity in another package with TradeResult SUCCESS, clears ActivityStack and finishes this
 * screen.
 */
package com.ng8.mobile.ui.memberconsume;

import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppPrefs;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ActivityStack;
import com.ng8.mobile.R;
import com.ng8.okhttp.responseBean.TradeDetailBean;

public class UIMemberTradeSuccess extends BaseActivity<TradeDetailPresenter> implements TradeDetailView {
    @BindView(R.id.tv_header_title)
    TextView mTvHeader;
    @BindView(R.id.tv_header_left_btn)
    View mTvLeft;
    @BindView(R.id.tv_trade_time)
    TextView mTvTradeTime;

    @Override
    public void initViews() {
        mPresenter = new TradeDetailPresenter();
        mPresenter.attachView(this);
        mPresenter.onCreate();
        mTvLeft.setVisibility(View.GONE);
        mTvHeader.setText("交易成功");
    }

    @Override
    public int layoutResId() {
        return R.layout.member_trade_success;
    }

    @Override
    public void tradeInfo(TradeDetailBean tradeDetailBeans) {
        // Of the whole bean, only the trade date is shown.
        mTvTradeTime.setText(tradeDetailBeans.getTradeDate());

    }

    @OnClick({R.id.tv_go_back})
    @Override
    public void onClick(View v) {
        Intent goMyRights = new Intent();
        switch (v.getId()) {
            case R.id.tv_go_back:
                goMyRights.setComponent(new ComponentName("com.xinxiaoyao.blackrhino", "com.xinxiaoyao.blackrhino.ui.activity.MyRightsActivity"));
                goMyRights.setAction("android.intent.action.MAIN");
                goMyRights.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                goMyRights.putExtra("url", AppPrefs.getInstance().getToDataUrl());
                goMyRights.putExtra("TradeResult", "SUCCESS");
                startActivity(goMyRights);
                ActivityStack.getInstance().finishAllActivities();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, which leaves tv_go_back as the only way off this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
