/*
 * Screen where the user confirms a card's holder details and enters the reserved phone number and
 * a verification code. initViews reads the card number, card-kind flag and image url from the
 * Intent, attaches a new presenter, requests the holder details and maps the flag to "IC" or "CT".
 * Typing an 11-character phone number triggers an operator check whose result enables the code
 * button. Pressing that button starts a 60-second countdown driven by handler messages. Submitting
 * validates the inputs and disables the next button until complete() re-enables it. The
 * presenter's outcome then leads to navigation or to one of three failure dialogs.
 */
package com.bramelin.mobile.ui.tie.element;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dornenex.mobile.dialog.CommonDialog;
import com.dornenex.mobile.dialog.CommonSucDialog;
import com.dornenex.mobile.dialog.Style2Btn1Dialog;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.AppManager;
import com.bramelin.mobile.R;
import com.bramelin.mobile.client.bean.ishua.MerchantInfoBean;
import com.ng8.mobile.client.bean.ishua.QueryIsSupportBean;
import com.bramelin.mobile.ui.consume.UIConsume;
import com.bramelin.mobile.ui.tie.auth.UICreditCardAuth;
import com.bramelin.mobile.ui.tie.main.UIPromoteLimit;
import com.bramelin.mobile.utils.Tools;

/**
 * 功能描述:4要素验证 根据卡号获取用户的身份证号，用户名称，银行code
 */
public class UIRzInfoActivity extends BaseActivity<RzInfoPresenter> implements RzInfoView {

    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.bank_name)
    TextView mBankName;
    @BindView(R.id.card_type)
    TextView mCardType;
    @BindView(R.id.card_num)
    TextView mCardNum;
    @BindView(R.id.phone_num)
    EditText mPhoneNum;
    @BindView(R.id.re_veri_codeshow)
    TextView mCardno;
    @BindView(R.id.yanzheng_num)
    EditText mEtYanzhengNum;
    @BindView(R.id.rl_rz_next)
    View mTvNext;
    @BindView(R.id.ident_num)
    TextView mIdentNum;
    @BindView(R.id.re_veri_code)
    View mReVeriCode;
    /**
     * Filled from the Intent extras "url", "ICFlag" and "no" in initViews and passed unchanged to
     * confirmInfo.
     */
    private String imgUrl;
    private String ICFlag;
    private String debitCardNoField2;
    /**
     * If ICFlag matches none of the switch cases, cardTag stays null. confirmInfo then sends null
     * as bankCardType and no header.
     */
    private String cardTag;
    /************************************************* 发送验证码倒计时 ***********************************/
    private final int COUNT_DOWN = 1;
    /**
     * Seconds left before the code button is enabled again. changeUserPhone sets it to 0, so a
     * running countdown ends at its next tick.
     */
    private int mCount = 60;
    private String validno, phoneno;
    private Style2Btn1Dialog mDialog;
    /**
     * Each COUNT_DOWN message decrements and reschedules itself one second later. Trace: the first
     * tick turns 60 into 59, and tick 60 turns 1 into 0. Tick 61 sees 0, resets to 60 and
     * re-enables the button. The null check matters because onDestroy sets handler to null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Tools.closeDialog();
            if (msg.what == COUNT_DOWN) {
                if (mCount <= 0) {
                    mCount = 60;
                    mReVeriCode.setEnabled(true);
                    mCardno.setText(getString(R.string.t0_int_qp_get));
                } else {
                    --mCount;
                    mCardno.setText(mCount + getString(R.string.t0_int_qp_rsend));
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);
                    }
                }
            }
        }
    };

    /**
     * The presenter must be attached before getDataInfo, which calls into it immediately.
     */
    @Override
    public void initViews() {
        AppManager.getInstance().putAct(this);
        Tools.figureCount(this, "load_certified_four");
        mPresenter = new RzInfoPresenter();
        mPresenter.attachView(this);

        imgUrl = getIntent().getStringExtra("url");
        ICFlag = getIntent().getStringExtra("ICFlag");//读取到的卡的类型
        debitCardNoField2 = getIntent().getStringExtra("no");//读取到的卡号

        mCardNum.setText(Tools.hideCardNo(debitCardNoField2));
        getDataInfo();

        // "Y" and the IC, NFC and contactless values show IC and tag "IC". "N" and "MAGNETIC_CARD"
        // show magnetic stripe and tag "CT".
        switch (ICFlag) {
            case "Y":
            case "IC_CARD":
            case "NFC":
            case "RF_CARD":
            case "NON_CONTACT_CARD":
            case "MAGNETIC_IC_RF_CARD":
                mCardType.setText("IC卡");
                cardTag = "IC";
                break;
            case "N":
            case "MAGNETIC_CARD":
                mCardType.setText("磁条卡");
                cardTag = "CT";
                break;
        }

        mPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an exact length of 11 triggers a check, and every edit that lands on 11
                // sends a new one. Other lengths leave the code button's state unchanged.
                if (s.length() == 11) {
                    //初步验证手机号 。 true为运营通过，false为不是运营商手机号
                    mPresenter.checkPhone(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ((TextView) findViewById(R.id.tv_header_title)).setText("信用卡认证提额");
        Tools.figureCount(getBaseContext(), "load_element_auth");
    }

    @OnClick({R.id.tv_header_left_btn,
            R.id.rl_rz_next, R.id.tv_hint, R.id.re_veri_code})
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                Tools.figureCount(this, "click_certified_four_back");
                // CLEAR_TOP returns to an existing UIPromoteLimit, and finish() removes this
                // screen as well.
                Intent intent = new Intent(getBaseContext(), UIPromoteLimit.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                VdsAgent.startActivity(this, intent);
                finish();
                break;
            case R.id.rl_rz_next:
                Tools.figureCount(getBaseContext(), "click_element_auth");
                checkInfo();
                break;
            case R.id.re_veri_code:
                Tools.figureCount(this, "click_certified_four_getcode");
                sendAuthCode();
                break;
            case R.id.tv_hint:
                // The hint dialog is built once and reused on later taps.
                if (mDialog == null) {
                    mDialog = new Style2Btn1Dialog(this);
                    // This listener is replaced by the one set below, which only dismisses the
                    // dialog.
                    mDialog.getPositive().setOnClickListener(this);
                    mDialog.setCancelable(false);
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.getContent().setText(R.string.credit_auth_msg);

                    mDialog.getPositive().setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            mDialog.dismiss();
                        }
                    });
                }
                VdsAgent.showDialog(mDialog);
                break;
            case R.id.dialog_style2_btn_positive:
                AppManager.getInstance().closeAuth();
                mDialog.dismiss();
                break;
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.activty_rzinfo;
    }

    private void initDialog(QueryIsSupportBean infoBean) {
        CommonSucDialog.Builder builder = new CommonSucDialog.Builder(this);
        builder.setMessage(Html.fromHtml(getString(R.string.ct_authenticate_suc_content, infoBean.getCurrentLimit())));
        builder.setTitle(getString(R.string.ct_authenticate_suc_title));

        builder.setSureButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                Intent intent;
                if (AppContext.isFromIntercept) {//拦截后认证，跳转到消费界面
                    intent = new Intent(UIRzInfoActivity.this, UIConsume.class);
                    VdsAgent.startActivity(UIRzInfoActivity.this, intent);
                    dialog.dismiss();
                    AppManager.getInstance().closeAuth();
                } else { //推广提额
                    intent = new Intent(UIRzInfoActivity.this, UIPromoteLimit.class);
                    VdsAgent.startActivity(UIRzInfoActivity.this, intent);
                    dialog.dismiss();
                    finish();
                }
            }
        });
        CommonSucDialog mSucDialog = builder.create();
        VdsAgent.showDialog(mSucDialog);
    }

    /**
     * The checks run in order: empty phone, phone format, empty code. Each failure shows a notice
     * and returns before the next button is disabled. Once submitted, the button stays disabled
     * until complete() runs from an observer's onCompleted.
     */
    private void checkInfo() {
        phoneno = VdsAgent.trackEditTextSilent(mPhoneNum).toString();
        if (TextUtils.isEmpty(phoneno)) {
            Tools.showNotify(this, "手机号不能为空");
            return;
        }
        if (!Tools.isMobileNo(phoneno)) {
            Tools.showNotify(this, getString(R.string.fu_new_phone_err_tips));
            return;
        }

        validno = VdsAgent.trackEditTextSilent(mEtYanzhengNum).toString();
        if (TextUtils.isEmpty(validno)) {
            Tools.showNotify(this, "验证码不能为空");
            return;
        }
        mTvNext.setEnabled(false);
        mPresenter.confirmInfo(phoneno, validno, debitCardNoField2, cardTag, imgUrl);
    }

    private void getDataInfo() {
        mPresenter.getCustomerInfo(debitCardNoField2);
    }

    /**
     * 发送验证码
     */
    private void sendAuthCode() {
        // An empty number is left to Tools.isMobileNo. The countdown starts before the send result
        // arrives, so it also runs when sending fails.
        phoneno = VdsAgent.trackEditTextSilent(mPhoneNum).toString();

        if (!Tools.isMobileNo(phoneno)) {
            Tools.showNotify(this, getString(R.string.fu_new_phone_err_tips));
            return;
        }

        mReVeriCode.setEnabled(false);
        handler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);

        mPresenter.sendValidNum(phoneno);
    }

    /**
     * Driven by the operator check. A passing check enables the button even while a countdown is
     * running.
     */
    @Override
    public void checkPhone(boolean flag) {
        mReVeriCode.setEnabled(flag);
    }

    /**
     * Success returns to UIPromoteLimit, clearing the activities above it, and closes this screen.
     */
    @Override
    public void authSuccess() {
        Tools.figureCount(this, "load_certified_four_success");
        Intent intent = new Intent(getBaseContext(), UIPromoteLimit.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        VdsAgent.startActivity(this, intent);
        finish();
    }

    @Override
    public void sendResult(boolean flag) {
        if (flag) {
            showMsg(getString(R.string.fu_veri_code_succ_tip));
        } else {
            showMsg(getString(R.string.fu_veri_code_fail_tip));
            Tools.figureCount(this, "click_certified_four_notcode");
        }
    }

    /**
     * The ID number is masked with the same helper used for the card number. The bank name is
     * resolved from the bank code.
     */
    @Override
    public void getInfoSuccess(MerchantInfoBean bean) {
        mIdentNum.setText(Tools.hideCardNo(bean.identityCard));
        mUserName.setText(bean.customerName);
        mBankName.setText(Tools.getBankNameByCode(bean.bankCode));
    }

    /**
     * Called from every observer's onCompleted. It undoes the disabling done in checkInfo and
     * hides the progress indicator.
     */
    @Override
    public void complete() {
        mTvNext.setEnabled(true);
        hideProgress();
    }

    /**
     * "Change phone" clears both fields, focuses the phone field and zeroes mCount so the code
     * button is freed at the next tick. "Change card" goes back to UICreditCardAuth without
     * finishing this screen.
     */
    @Override
    public void changeUserPhone() {
        Tools.figureCount(this, "load_certified_four_error");

        CommonDialog dialog = new CommonDialog.Builder(this).setTitle("认证失败").setMessage("预留手机号错误，请与银行核对后重试")
                .setPositiveButton("更换手机号", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        mEtYanzhengNum.setText("");
                        mPhoneNum.setText("");
                        mPhoneNum.requestFocus();
                        mCount = 0;
                        dialog.dismiss();
                    }
                }).setNegativeButton("换卡重试", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        Intent intent = new Intent(getBaseContext(), UICreditCardAuth.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        VdsAgent.startActivity(UIRzInfoActivity.this, intent);
                        dialog.dismiss();
                    }
                }).create();
        VdsAgent.showDialog(dialog);
    }

    @Override
    public void changeUserCard() {
        Tools.figureCount(this, "load_certified_four_error");
        CommonDialog dialog = new CommonDialog.Builder(this).setTitle("认证失败").setMessage("信用卡信息有误，请换卡重试")
                .setPositiveButton("换卡重试", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        Intent intent = new Intent(getBaseContext(), UICreditCardAuth.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        VdsAgent.startActivity(UIRzInfoActivity.this, intent);
                        dialog.dismiss();
                    }
                }).create();
        VdsAgent.showDialog(dialog);
    }

    /**
     * The flag chooses the text: true gives the reserved-phone message, false the card-details
     * message, each saying today's attempt limit is reached. Acknowledging returns to
     * UIPromoteLimit.
     */
    @Override
    public void iKnow(boolean flag, String msg) {
        Tools.figureCount(this, "load_certified_four_error");
        StringBuilder sb = new StringBuilder();
        sb.append(flag ? "预留手机号错误，请与银行核对且认证次数已达本日上限，请明日再试," : "信用卡信息有误，请换卡且认证次数已达本日上限，请明日再试");
        CommonDialog dialog = new CommonDialog.Builder(this).setTitle("认证失败")
                .setMessage(sb.toString())
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        Intent intent = new Intent(getBaseContext(), UIPromoteLimit.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        VdsAgent.startActivity(UIRzInfoActivity.this, intent);
                        dialog.dismiss();
                    }
                }).create();
        VdsAgent.showDialog(dialog);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Tools.closeDialog();
        // Dropping pending messages and nulling the handler stops a countdown tick from
        // rescheduling after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
