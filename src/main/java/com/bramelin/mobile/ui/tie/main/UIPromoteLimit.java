/*
 * Shows the customer's name, current available limit and expected next limit, and lets them start
 * the next step toward a higher limit. PromoteLimitPresenter is created in initViews and drives
 * the screen through the PromoteLimitView callbacks. Each onResume disables the submit button and
 * clears its stored action. The presenter then calls one of gotoCreditOcr, gotoFaceRec or
 * gotoCredit, which re-enables the button and stores the screen to launch. The status callbacks
 * fill an error panel and recolour the bottom message. onClick runs the stored action only after
 * the settlement-card and device-binding checks pass.
 */
package com.bramelin.mobile.ui.tie.main;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.BaseActivity;
import com.zenvito.utils.NumberUtils;
import com.zenvito.utils.Tools;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.activity.machines.UIDeviceList;
import com.bramelin.mobile.ui.information.UIAddSettlementCard;
import com.bramelin.mobile.ui.setting.UIMyRightsIntroductionShow;
import com.bramelin.mobile.ui.tie.auth.UICreditCardAuth;
import com.bramelin.mobile.ui.tie.faceauth.UIFaceRecogntion;
import com.bramelin.mobile.ui.tie.faceauth.UIIdentityAuth;
import com.bramelin.mobile.ui.tie.ocr.UICreditOCR;
import com.ng8.okhttp.responseBean.PromoteLimitBean;

/**
 * <p> 提额主页 </p>
 */
@SuppressWarnings("WeakerAccess")
public class UIPromoteLimit extends BaseActivity<PromoteLimitPresenter> implements PromoteLimitView {

    @BindView(R.id.iv_header_img)
    ImageView mIvHeader;
    @BindView(R.id.tv_header_title)
    TextView mTvHeader;
    @BindView(R.id.tv_customer_name)
    TextView mTvName;
    @BindView(R.id.tv_error_tips)
    TextView mTvErrorTips;
    @BindView(R.id.tv_limit_amount)
    TextView mTvLimit;
    @BindView(R.id.tv_customer_msg)
    TextView mTvCustomerMsg;
    @BindView(R.id.tv_message)
    TextView mTvNextMsg;
    @BindView(R.id.iv_image_back)
    View mIvBack;
    @BindView(R.id.rl_part2)
    View mRlError;

    @BindView(R.id.iv_header_right_btn)
    ImageView mIvQuestion;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;

    /**
     * Action the submit button runs, set only by gotoCreditOcr, gotoFaceRec or gotoCredit and
     * cleared on every resume. While it is null, tapping submit records the analytics event and
     * does nothing else.
     */
    private View.OnClickListener mSubmitClickListener;
    //绑定设备
    private RigntsHintDialog mBindDialog;

    @Override
    public int layoutResId() {
        return R.layout.activity_promote_limit;
    }

    @Override
    public void initViews() {
        Tools.figureCount(this, "load_quota");
        mIvQuestion.setVisibility(View.VISIBLE);
        mIvQuestion.setImageResource(R.drawable.icon_wenti);
        mTvHeader.setTextColor(color(R.color.white));
        mTvHeader.setText(R.string.my_to_limit);

        // onResume dereferences mPresenter, so it must be assigned and attached here before the
        // presenter can call back into this view.
        mPresenter = new PromoteLimitPresenter();
        mPresenter.attachView(this);
        mPresenter.setCacheHImg(getBaseContext(), mIvHeader);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting before the presenter reloads stops a step chosen on an earlier visit from
        // being launched with stale data. The goto* callback for the current step turns the button
        // back on.
        mTvSubmit.setEnabled(false);
        mSubmitClickListener = null;
        mPresenter.onResume();
    }

    @Override
    public void baseInfo(String name, Double balance, Double expectedLimitNum) {
        // Both Double arguments are unboxed below, so the presenter must pass non-null values.
        mTvName.setText(name);
        //当前可用额度
        mTvLimit.setText(NumberUtils.formatNumber(balance.doubleValue(), 16));
        //底部的提额信息
        String expectedLimit = getString(R.string.expected_limit,
                NumberUtils.formatNumber(expectedLimitNum.doubleValue(), 16));
        // Blue marks the normal expected-limit message, while authFail, authing, faceAuth and
        // fullLimit overwrite it in orange. Html.fromHtml lets the formatted string resource carry
        // markup.
        mTvNextMsg.setTextColor(color(R.color._4886FF));
        mTvNextMsg.setText(Html.fromHtml(expectedLimit));
    }

    @Override
    public void authFail(String message, String detail) {
        mTvErrorTips.setText("您的个人信息审核失败");
        mRlError.setVisibility(View.VISIBLE);
        // Only the failure state makes the panel tappable, opening the settlement card screen.
        // authing and faceAuth clear this listener with null.
        mRlError.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), UIAddSettlementCard.class);
            VdsAgent.startActivity(UIPromoteLimit.this, intent);
        });
        mTvCustomerMsg.setText(message);
        mTvNextMsg.setTextColor(color(R.color._F99827));
        mTvNextMsg.setText(detail);
    }

    @Override
    public void authing(String message, String detail) {
        mRlError.setVisibility(View.VISIBLE);
        // In the review state the panel offers no navigation, so the arrow hint is hidden and the
        // click listener removed.
        mIvBack.setVisibility(View.GONE);
        mRlError.setOnClickListener(null);
        mTvErrorTips.setText("您的个人信息审核中");
        mTvCustomerMsg.setText(message);
        mTvNextMsg.setTextColor(color(R.color._F99827));
        mTvNextMsg.setText(detail);
    }

    @Override
    public void faceAuth(String message, String detail) {
        mRlError.setVisibility(View.VISIBLE);
        mRlError.setOnClickListener(null);
        mIvBack.setVisibility(View.GONE);
        mTvErrorTips.setText("人脸识别认证人工审核中");
        mTvCustomerMsg.setText(message);
        mTvNextMsg.setTextColor(color(R.color._F99827));
        mTvNextMsg.setText(detail);
    }

    @Override
    public void hideCustomerError() {
        mRlError.setVisibility(View.GONE);
    }

    @Override
    public void gotoCreditOcr(PromoteLimitBean limitBean) {
        mTvSubmit.setEnabled(true);
        // The lambda captures limitBean, so the OCR screen gets the card number, bank name and
        // availability flag as they were when this callback ran. It reads them under the keys
        // "no", "name" and "ava".
        mSubmitClickListener = view -> {
            Intent intents = new Intent(getBaseContext(), UICreditOCR.class);
            intents.putExtra("no", limitBean.getOcrCreditCardNo());
            intents.putExtra("name", limitBean.getOcrCreditCardBankName());
            intents.putExtra("ava", limitBean.isCreditCardAuthAvailable());
            VdsAgent.startActivity(UIPromoteLimit.this, intents);
        };
    }

    @Override
    public void gotoFaceRec(String type) {
        mTvSubmit.setEnabled(true);
        mSubmitClickListener = view -> {
            //跳转到面签页面
            Intent intents = new Intent();
            intents.putExtra("faceRecOption", type);
            // "NAME_AND_IDNO" opens UIFaceRecogntion, and any other value, including null, opens
            // UIIdentityAuth. Both screens receive the type as the faceRecOption extra.
            if ("NAME_AND_IDNO".equals(type)) {
                intents.setClass(getBaseContext(), UIFaceRecogntion.class);
            } else
                intents.setClass(getBaseContext(), UIIdentityAuth.class);
            VdsAgent.startActivity(UIPromoteLimit.this, intents);
        };
    }

    @Override
    public void gotoCredit() {
        mTvSubmit.setEnabled(true);
        mSubmitClickListener = view -> {
            gotoTrans();
        };
    }

    /**
     * Public and also reused by the listener stored in gotoCredit.
     */
    public void gotoTrans() {
        Intent intent = new Intent(getBaseContext(), UICreditCardAuth.class);
        VdsAgent.startActivity(UIPromoteLimit.this, intent);
    }

    @Override
    public void noneMsg(String nextMsg) {
        // Changes only the text, keeping whichever colour the last status callback set.
        mTvNextMsg.setText(nextMsg);
    }

    @Override
    public void fullLimit(String message) {
        //已满额
        findViewById(R.id.iv_full_limit).setVisibility(View.VISIBLE);
        // Hiding and disabling the button means no stored step can be launched once the limit is
        // full.
        mTvSubmit.setVisibility(View.GONE);
        mTvSubmit.setEnabled(false);
        mTvNextMsg.setText(message);
        mTvNextMsg.setTextColor(color(R.color._F99827));
        Tools.figureCount(getBaseContext(), "load_promote_limit");
    }

    @Override
    @OnClick({R.id.tv_header_left_btn, R.id.iv_header_right_btn, R.id.tv_submit, R.id.iv_header_img})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Every click first goes to VdsAgent, then is routed by view id. tv_header_left_btn has no
        // field and is bound only for clicks.
        switch (view.getId()) {
            case R.id.iv_header_img:
                Tools.figureCount(this, "click_quota_photo");
                break;
            case R.id.iv_header_right_btn:
                Tools.figureCount(getBaseContext(), "click_quota_help");
                Intent intents = new Intent(getApplicationContext(), UIMyRightsIntroductionShow.class);
                VdsAgent.startActivity(UIPromoteLimit.this, intents);
                break;
            case R.id.tv_header_left_btn:
                Tools.figureCount(this, "click_quota_back");
                finish();
                break;
            case R.id.tv_submit:
                // The gates run in order: the transferred-customer settlement-card check first,
                // then device binding. Each shows a dialog and returns before the stored step
                // runs. Agents skip the device check.
                Tools.figureCount(this, "click_quota_update");
                //转移给客户的，然后未绑定结算卡无法提额
                if ("TRANS_CUS".equals(AppContext.getCustomerType()) && AppContext.isCanNotTransWithoutSettleCard) {
                    showAddSettleCard();
                    return;
                }
                /*还未绑定设备*/
                if (!AppContext.isDeviceIsBind() && !AppContext.isAgent) {
                    showNeedBindDevice();
                    return;
                }
                if (mSubmitClickListener != null) {
                    // Records the presenter's next auth step for analytics before launching it.
                    // This is skipped if the presenter has no bean yet.
                    PromoteLimitBean limitBean = mPresenter.getLimitBean();
                    if (limitBean != null)
                        Tools.dataCount(getBaseContext(), "promote_limit", "promote", limitBean.getNextAuthStep());
                    mSubmitClickListener.onClick(view);
                }
                break;
        }
    }

    /**
     * 没有绑定结算银行卡，点击提额的时候，弹窗提示。
     */
    private void showAddSettleCard() {
        RigntsHintDialog dialog = new RigntsHintDialog(this, "14");
        VdsAgent.showDialog(dialog);
    }

    /**
     * 没有绑定机具
     */
    private void showNeedBindDevice() {
        if (mBindDialog == null) {
            // Cancelling this dialog is the path to the device list, decided by
            // AppContext.isHasDevice in handleCancel.
            mBindDialog = new RigntsHintDialog(this, "NINE", getString(R.string.remind_content), getString(R.string.remind_bind), "N", new RigntsHintDialog.CancelCallback() {
                @Override
                public void handleCancel() {
                    //isHasDevice 不为1时跳转到机具列表
                    if (AppContext.isHasDevice != 1) {
                        Intent intent = new Intent();
                        intent.setClass(UIPromoteLimit.this, UIDeviceList.class);
                        // isHasDevice 1 opens nothing. -1 opens the list with isShow true. 0 first
                        // marks the device unbound, then opens it with isShow false. Any other
                        // value opens the list without the extra.
                        if (AppContext.isHasDevice == -1) {
                            intent.putExtra("isShow", true);
                        } else if (AppContext.isHasDevice == 0) {
                            AppContext.setDeviceIsBind(UIPromoteLimit.this, false);
                            intent.putExtra("isShow", false);
                        }
                        VdsAgent.startActivity(UIPromoteLimit.this, intent);
                    }
                }
            });
        }

        VdsAgent.showDialog(mBindDialog);
    }
}
