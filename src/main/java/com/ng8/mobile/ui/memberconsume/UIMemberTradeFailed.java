/*
 * Shows why a member trade failed and offers a single way out. The reason text comes from the
 * "reason" extra and the back key is swallowed. The go-back button opens an activity in another
 * package with TradeResult FAILED, then finishes every activity tracked by ActivityStack and this
 * one.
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
import com.ng8.mobile.ActivityStack;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;

public class UIMemberTradeFailed extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_failed_reason)
    TextView mFailedReason;
    @BindView(R.id.tv_header_left_btn)
    TextView mLeftBtn;
    private String failedReason;

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.trade_failed_title));
        // INVISIBLE hides the header button but keeps its space in the layout.
        mLeftBtn.setVisibility(View.INVISIBLE);
        failedReason = getIntent().getStringExtra("reason");
        // If the extra is missing, the reason text is shown empty.
        mFailedReason.setText(failedReason);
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
                goMyRights.putExtra("TradeResult", "FAILED");
                startActivity(goMyRights);
                // The whole tracked stack is closed before this activity finishes itself.
                ActivityStack.getInstance().finishAllActivities();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.member_trade_failed;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back, so the go-back button is the only exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
