/*
 * Activity showing the current and expected limit and the next verification step, driven by
 * PromoteLimitPresenter. initViews sets up the header, creates and attaches the presenter, and
 * loads the avatar. Each onResume disables submit, clears mSubmitClickListener and reloads, so
 * only the callbacks for the fresh response can re-arm the submit action. The goto callbacks just
 * enable the button and store a listener. onClick runs that listener for tv_submit after checking
 * the customer type, the network and the device, trade and auth flags in AppPreferences, and
 * otherwise shows a settlement-card or device-binding dialog.
 */
package com.ng8.mobile.ui.tie.main;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.utils.Tools;
import com.zenvito.utils.NumberUtils;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng8.mobile.R;
import com.ng8.mobile.activity.machines.UIDeviceList;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.information.UIAddSettlementCard;
import com.ng8.mobile.ui.setting.UIMyRightsIntroductionShow;
import com.ng8.mobile.ui.tie.auth.UICreditCardAuth;
import com.ng8.mobile.ui.tie.faceauth.UIFaceRecogntion;
import com.ng8.mobile.ui.tie.faceauth.UIIdentityAuth;
import com.ng8.mobile.ui.tie.ocr.UICreditOCR;
import com.ng8.okhttp.responseBean.PromoteLimitBean;
import com.ng8.mobile.AppPreferences;

public class UIPromoteLimit extends BaseActivity<PromoteLimitPresenter> implements PromoteLimitView {

    @BindView(R.id.iv_header_img) ImageView mIvHeader;

    @BindView(R.id.tv_header_title) TextView mTvHeader;

    @BindView(R.id.tv_customer_name) TextView mTvName;

    @BindView(R.id.tv_error_tips) TextView mTvErrorTips;

    @BindView(R.id.tv_limit_amount) TextView mTvLimit;

    @BindView(R.id.tv_customer_msg) TextView mTvCustomerMsg;

    @BindView(R.id.tv_message) TextView mTvNextMsg;

    @BindView(R.id.iv_image_back) View mIvBack;

    @BindView(R.id.rl_part2) View mRlError;

    @BindView(R.id.iv_header_right_btn) ImageView mIvQuestion;

    @BindView(R.id.tv_submit) TextView mTvSubmit;

    /**
     * Holds the action for the current next step: null until a goto callback sets it, cleared on
     * every resume, and run by onClick only when non-null.
     */
    private View.OnClickListener mSubmitClickListener;

    @Override
    public int layoutResId() {
        return R.layout.activity_promote_limit;
    }

    @Override
    public void initViews() {
        Tools.figureCount((Context) this, "load_quota");

        mIvQuestion.setVisibility(View.VISIBLE);
        mIvQuestion.setImageResource(R.drawable.icon_wenti);
        mTvHeader.setTextColor(color(R.color.white));
        mTvHeader.setText(R.string.my_to_limit);

        // Attach before any load, since the presenter's response handler calls back into this
        // view.
        mPresenter = new PromoteLimitPresenter();
        mPresenter.attachView(this);

        mPresenter.loadHeadImage(getBaseContext(), mIvHeader);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The reset comes before the reload so that a response which arms nothing (NONE, an
        // unknown step, a full limit or an error code) cannot leave an earlier step runnable.
        mTvSubmit.setEnabled(false);

        mSubmitClickListener = null;

        mPresenter.loadPromoteLimit();
    }

    @Override
    public void baseInfo(String name, Double limit, Double expectedLimit) {
        mTvName.setText(name);
        // Both amounts are formatted the same way. The expected limit goes into a string resource
        // that is rendered through Html.fromHtml, so markup in that resource takes effect.
        mTvLimit.setText(NumberUtils.formatNumber(limit, 16));
        String msg = getString(R.string.expected_limit, NumberUtils.formatNumber(expectedLimit, 16));
        mTvNextMsg.setTextColor(color(R.color._4886FF));
        mTvNextMsg.setText(Html.fromHtml(msg));
    }

    @Override
    public void authFail(String customerMsg, String nextMsg) {
        mTvErrorTips.setText("您的个人信息审核失败");
        mRlError.setVisibility(View.VISIBLE);
        // Only the failure panel navigates, to UIAddSettlementCard. faceAuth and authing set the
        // listener back to null, so a panel reused after a failure stops opening that screen.
        // authFail leaves mIvBack as it was.
        mRlError.setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), UIAddSettlementCard.class)));

        mTvCustomerMsg.setText(customerMsg);

        mTvNextMsg.setTextColor(color(R.color._F99827));
        mTvNextMsg.setText(nextMsg);
    }

    @Override
    public void faceAuth(String customerMsg, String nextMsg) {
        mRlError.setVisibility(View.VISIBLE);
        mRlError.setOnClickListener(null);
        mIvBack.setVisibility(View.GONE);
        mTvErrorTips.setText("人脸识别认证人工审核中");

        mTvCustomerMsg.setText(customerMsg);

        mTvNextMsg.setTextColor(color(R.color._F99827));
        mTvNextMsg.setText(nextMsg);
    }


    @Override
    public void hideCustomerError() {
        mRlError.setVisibility(View.GONE);
    }

    @Override
    public void gotoCreditOcr(PromoteLimitBean limitBean) {
        mTvSubmit.setEnabled(true);
        // The lambda captures this response's bean, so the extras come from it even if the
        // presenter later stores a newer one.
        mSubmitClickListener = view -> {
            Intent intent = new Intent(getBaseContext(), UICreditOCR.class);
            intent.putExtra("no", limitBean.getOcrCreditCardNo());
            intent.putExtra("name", limitBean.getOcrCreditCardBankName());
            intent.putExtra("ava", limitBean.isCreditCardAuthAvailable());
            startActivity(intent);
        };
    }

    @Override
    public void gotoFaceRec(String faceRecOption) {
        mTvSubmit.setEnabled(true);
        mSubmitClickListener = view -> {
            Intent intent = new Intent();
            intent.putExtra("faceRecOption", faceRecOption);
            // "NAME_AND_IDNO" opens UIFaceRecogntion; any other value, null included, opens
            // UIIdentityAuth. The option is added as an extra either way.
            if("NAME_AND_IDNO".equals(faceRecOption)){
                intent.setClass(getBaseContext(), UIFaceRecogntion.class);
            }else{
                intent.setClass(getBaseContext(), UIIdentityAuth.class);
            }
            startActivity(intent);
        };
    }

    @Override
    public void gotoCredit() {
        mTvSubmit.setEnabled(true);
        mSubmitClickListener = view -> gotoTrans();
    }

    public void gotoTrans() {
        startActivity(new Intent(getBaseContext(), UICreditCardAuth.class));
    }

    @Override
    public void noneMsg(String msg) {
        // Only the text changes. Submit stays disabled, and the color remains the one baseInfo set
        // just before this call.
        mTvNextMsg.setText(msg);
    }

    @Override
    public void fullLimit(String msg) {
        // The full-limit badge is looked up here rather than bound. Submit is both hidden and
        // disabled, so it cannot be clicked even if it is shown again.
        findViewById(R.id.iv_full_limit).setVisibility(View.VISIBLE);
        mTvSubmit.setVisibility(View.GONE);
        mTvSubmit.setEnabled(false);
        mTvNextMsg.setText(msg);
        mTvNextMsg.setTextColor(color(R.color._F99827));
        Tools.figureCount(getBaseContext(), "load_promote_limit");
    }

    @OnClick({R.id.iv_header_img, R.id.iv_header_right_btn, R.id.tv_header_left_btn, R.id.tv_submit} )
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                Tools.figureCount((Context) this, "click_quota_back");
                finish();
                break;
            case R.id.iv_header_right_btn:
                Tools.figureCount(getBaseContext(), "click_quota_help");
                Intent intent = new Intent(getApplicationContext(),
                        UIMyRightsIntroductionShow.class);
                startActivity(intent);
                break;
            case R.id.iv_header_img:
                // A click on the avatar only records an event.
                Tools.figureCount((Context) this, "click_quota_photo");
                break;
            case R.id.tv_submit:
                Tools.figureCount((Context) this, "click_quota_update");

                // The checks run in order. A TRANS_CUS customer with network available always gets
                // the settlement-card dialog, even when a step is armed. Otherwise, if any one of
                // the device-bound, trade-running or auth-required flags is true, the stored
                // action runs; for example, an unbound device with isTradeRunning true still runs
                // it. If all three are false, the binding dialog opens.
                if ("TRANS_CUS".equals(AppPreferences.getCustomerType())&&AppPreferences.isNetworkAvailable) {
                    showAddSettleCard();
                } else if(AppPreferences.isDeviceIsBind()||AppPreferences.isTradeRunning||AppPreferences.isAuthRequired){
                    if (mSubmitClickListener != null) {
                        PromoteLimitBean limitBean = mPresenter.getLimitBean();
                        if (limitBean != null) {
                            // The step is logged only when a bean is present.
                            Tools.figureCount(getBaseContext(), "promote_limit", "promote", limitBean.getNextAuthStep());
                        }
                        mSubmitClickListener.onClick(v);
                    }
                }else {
                    showNeedBindDevice();
                }
                break;
        }
    }


    /**
     * Shows the dialog that asks to add a settlement card.
     */
    private void showAddSettleCard() {
        // A new dialog is built on every call, unlike mBindDialog.
        CommonHintDialog dialog = new CommonHintDialog(this, "14");
        dialog.show();
    }

    @Override
    public void authing(String customerMsg, String nextMsg) {
        // Same layout as faceAuth; only the tip text differs.
        mRlError.setVisibility(View.VISIBLE);
        mIvBack.setVisibility(View.GONE);
        mRlError.setOnClickListener(null);
        mTvErrorTips.setText("您的个人信息审核中");

        mTvCustomerMsg.setText(customerMsg);

        mTvNextMsg.setTextColor(color(R.color._F99827));
        mTvNextMsg.setText(nextMsg);
    }

    /**
     * Created on first need and kept for the life of the activity.
     */
    private CommonHintDialog mBindDialog;

    private void showNeedBindDevice() {
        // The dialog is built once and reused; its cancel handler reads isHasDevice when it runs,
        // not when the dialog is built.
        if (mBindDialog == null) {
            mBindDialog = new CommonHintDialog(this, "NINE", getString(R.string.remind_content), getString(R.string.remind_bind), "N", new CommonHintDialog.CancelListener() {
                @Override
                public void handleCancel() {
                    // isHasDevice 1 leaves the user here. -1 opens the device list with isShow
                    // true; 0 first clears the db-ready flag and opens it with isShow false. Any
                    // other value opens it with no extra.
                    if (AppPreferences.isHasDevice != 1) {
                        Intent intent = new Intent();
                        intent.setClass(UIPromoteLimit.this, UIDeviceList.class);
                        if (AppPreferences.isHasDevice == -1) {
                            intent.putExtra("isShow", true);
                        } else if (AppPreferences.isHasDevice == 0) {
                            AppPreferences.setDeviceIsBind(UIPromoteLimit.this, false);
                            intent.putExtra("isShow", false);
                        }
                        UIPromoteLimit.this.startActivity(intent);
                    }
                }
            });
        }
        mBindDialog.show();
    }

}
