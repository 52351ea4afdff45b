/*
 * Shows the outcome of a UnionPay quick payment. initViews reads the amount, card text, issuer and
 * QR URL from the launching Intent and puts them into views that the ButterKnife binding class has
 * already filled in. The isfromvip and isFromMemberQuickPay extras are stored in fields, and they
 * decide what the return-to-VIP button does when onClick fires.
 */
package com.ng8.mobile.ui.scavengingpayment.unionpay;

import android.content.ComponentName;
import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenvito.base.AppPrefs;
import com.ng8.mobile.ActivityStack;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.utils.CommonUtils;

public class UIUnionPayResultNew extends BaseActivity<PlanPresenter> implements PlanView {
    @BindView(R.id.amount)
    TextView mTvAmount;
    @BindView(R.id.bank_info)
    TextView mTvBankInfo;
    @BindView(R.id.bank_logo)
    ImageView mBankLogo;
    @BindView(R.id.return_vip)
    LinearLayout mReturnVIP;

    @BindView(R.id.QR_code)
    ImageView mQRCode;
    @BindView(R.id.tv_header_left_btn)
    TextView tv_header_left_btn;
    @BindView(R.id.rl_header_root)
    RelativeLayout nativeHeaderRoot;
    private boolean isFromMemberQuickPay;
    private boolean isFromVip;

    @Override
    public int layoutResId() {
        return R.layout.activity_union_pay_result_new;
    }

    @Override
    public void initViews() {
        mPresenter = new PlanPresenter();
        mPresenter.attachView(this);
        setDrawableLeft(R.drawable.icon_return_white);
        mTvTitle.setText("银联闪付");
        mTvTitle.setTextColor(getResources().getColor(R.color.white));
        // An extra missing from the Intent comes back as null, which leaves the matching text
        // empty, and the boolean extras default to false.
        String issuer = getIntent().getStringExtra("issuer");
        CommonUtils.setBankLogo(mBankLogo, issuer);
        isFromVip = getIntent().getBooleanExtra("isfromvip", false);
        isFromMemberQuickPay = getIntent().getBooleanExtra("isFromMemberQuickPay", false);
        // The button stays hidden unless the caller passed isfromvip as true, so a user can only
        // tap it when isFromVip is set.
        mReturnVIP.setVisibility(isFromVip ? View.VISIBLE : View.GONE);
        String amount = getIntent().getStringExtra("amount");
        mTvAmount.setText(amount);
        String cardinfo = getIntent().getStringExtra("cardinfo");
        mTvBankInfo.setText(cardinfo);
        nativeHeaderRoot.setBackgroundColor(getResources().getColor(R.color.btn_blue));
        String qrUrl = getIntent().getStringExtra("qrurl");
        Glide.with(this).load(qrUrl).placeholder(R.drawable.icon_industry_null).into(mQRCode);
    }

    @Override
    @OnClick(R.id.return_vip)
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.return_vip) {
            // Member quick-pay wins over the VIP flag. If both are set, only the hand-off to the
            // other package runs.
            if (isFromMemberQuickPay) {
                returnMemberApp();
                return;
            }
            // The rights screen gets the flag as the string "true" or "false", not as a boolean.
            String needJump = isFromVip ? "true" : "false";
            CommonUtils.openRightsActivity(this, "pay", needJump, AppPreferences.currentBankNo, "");
            ActivityStack.getInstance().finishAllActivities();
            finish();
        }
    }

    private void setDrawableLeft(@DrawableRes int drawable) {
        tv_header_left_btn.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
    }

    /**
     * Starts a fixed activity in another package as a new task, passing a URL from AppPrefs and
     * TradeResult SUCCESS, then finishes the stacked activities and this one.
     */
    private void returnMemberApp() {
        try {
            Intent i = new Intent();
            ComponentName comp = new ComponentName("com.xinxiaoyao.blackrhino", "com.xinxiaoyao.blackrhino" + ".ui.activity.MyRightsActivity");
            i.setComponent(comp);
            i.setAction("android.intent.action.MAIN");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("url", AppPrefs.getInstance().getToDataUrl());
            i.putExtra("TradeResult", "SUCCESS");
            startActivity(i);
            ActivityStack.getInstance().finishAllActivities();
            finish();

        } catch (Exception e) {
        }
    }
}
