/*
 * Screen where the user checks the card and holder details, enters the bank-reserved phone number
 * and a verification code, and submits them for credit card authentication. initViews reads the
 * card number, card type flag and image path from the intent and asks the presenter for holder
 * info. Typing an 11-character phone number triggers a carrier check whose result enables the
 * get-code button. Getting a code starts a 60-second countdown driven by a Handler. The next
 * button validates the inputs, disables itself and calls authenticate. Presenter callbacks then
 * show messages, return to the limit page, or open one of three failure dialogs.
 */
package com.ng8.mobile.ui.tie.element;

import android.app.Dialog;
import android.content.Context;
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
import com.ng.mobile.dialog.BindSuccessDialog;
import com.ng.mobile.dialog.HintDialog;
import com.ng.mobile.dialog.NotePositiveDialog;
import com.ng8.mobile.ActivityStack;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.client.bean.ishua.MerchantInfoBean;
import com.ng8.mobile.client.bean.ishua.QueryIsSupportBean;
import com.ng8.mobile.ui.consume.UIConsume;
import com.ng8.mobile.ui.tie.auth.UICreditCardAuth;
import com.ng8.mobile.ui.tie.main.UIPromoteLimit;
import com.ng8.mobile.utils.CommonUtils;

/**
 * 信用卡认证页面
 */

public class UIRzInfoActivity extends BaseActivity<RzInfoPresenter> implements RzInfoView {

    @BindView(R.id.rl_rz_next)
    View mTvNext;
    @BindView(R.id.re_veri_code)
    View mReVeriCode;

    @BindView(R.id.card_num)
    TextView mCardNum;
    @BindView(R.id.bank_name)
    TextView mBankName;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.card_type)
    TextView mCardType;
    @BindView(R.id.ident_num)
    TextView mIdentNum;

    @BindView(R.id.re_veri_codeshow)
    TextView mCardno;
    /**
     * Hint dialog, built on the first tv_hint click and reused for later clicks.
     */
    private NotePositiveDialog mDialog;

    @BindView(R.id.yanzheng_num)
    EditText mEtYanzhengNum;
    @BindView(R.id.phone_num)
    EditText mPhoneNum;

    private String phoneno;
    private String validno;
    /**
     * The Handler message code for one countdown tick.
     */
    private final int COUNT_DOWN = 1;
    /**
     * Seconds left before the get-code button comes back. Each tick takes one off, and a tick that
     * finds it at 0 or below resets it to 60. changeUserPhone sets it to 0 so the next tick ends
     * the countdown.
     */
    private int mCount = 60;
    /**
     * Card type flag from the intent; initViews maps it to cardTag.
     */
    private String ICFlag = "";
    /**
     * Card number from the intent extra "no"; it is used for the info query and the authentication
     * request.
     */
    private String debitCardNoField2;
    /**
     * Image path from the intent; the presenter sends it only when cardTag is "CT".
     */
    private String imgUrl;
    /**
     * "IC" or "CT" after initViews, or null when ICFlag matches neither group of cases.
     */
    private String cardTag;

    @Override
    public void initViews() {
        // Registers this screen so that finishCachedActivities, called from the dialogs, closes it
        // together with the other cached screens.
        ActivityStack.getInstance().addCachedActivity(this);
        CommonUtils.reportStatus((Context) this, "load_certified_four");
        // The presenter is created and attached here because getDataInfo below already uses it.
        mPresenter = new RzInfoPresenter();
        mPresenter.attachView(this);
        imgUrl = getIntent().getStringExtra("url");
        ICFlag = getIntent().getStringExtra("ICFlag");
        debitCardNoField2 = getIntent().getStringExtra("no");
        mCardNum.setText(CommonUtils.maskCardNumberShort(debitCardNoField2));
        getDataInfo();

        // The intent must carry ICFlag, since switching on a null String throws
        // NullPointerException. Contact, contactless and combined flags count as IC; "N" and the
        // magnetic-only flag count as stripe ("CT").
        switch (ICFlag){
            case "Y":
            case "NFC":
            case "IC_CARD"://ic
            case "RF_CARD":
            case "NON_CONTACT_CARD":
            case "MAGNETIC_IC_RF_CARD":
                mCardType.setText("IC卡");
                cardTag = "IC";
                break;
            case "N"://磁条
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
                // Fires on every change that leaves exactly 11 characters, for example typing the
                // 11th digit or deleting back from 12. The number's format is not checked at this
                // point.
                if (s.length() == 11) {
                    mPresenter.verifyPhone(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ((TextView) findViewById(R.id.tv_header_title)).setText("信用卡认证提额");
        CommonUtils.reportStatus(getBaseContext(), "load_element_auth");
    }

    @OnClick({R.id.rl_rz_next, R.id.re_veri_code, R.id.tv_header_left_btn, R.id.tv_hint})
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.dialog_style2_btn_positive:
                ActivityStack.getInstance().finishCachedActivities();
                mDialog.dismiss();
                break;
            case R.id.tv_header_left_btn:
                CommonUtils.reportStatus((Context) this, "click_certified_four_back");
                intent = new Intent(this.getBaseContext(), UIPromoteLimit.class);
                // CLEAR_TOP goes back to an existing UIPromoteLimit in the task and removes the
                // screens above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.re_veri_code:
                CommonUtils.reportStatus((Context) this, "click_certified_four_getcode");
                sendAuthCode();
                break;
            case R.id.tv_hint:
                if (mDialog == null) {
                    mDialog = new NotePositiveDialog(this);
                    mDialog.getPositiveButton().setOnClickListener(this);
                    mDialog.setCancelable(false);
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.getNoteView().setText(R.string.credit_auth_msg);
                    mDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
                }
                mDialog.show();
                break;
            case R.id.rl_rz_next:
                CommonUtils.reportStatus(this.getBaseContext(), "click_element_auth");
                checkInfo();
                break;
            default:
                break;
        }
    }

    private void initDialog(QueryIsSupportBean isSupportBean) {
        BindSuccessDialog.Builder builder = new BindSuccessDialog.Builder(this);
        builder.setContent(Html.fromHtml(getString(R.string.ct_authenticate_suc_content, isSupportBean.getCurrentLimit())));
        builder.setTitle(getString(R.string.ct_authenticate_suc_title));
        // After the user confirms, the flow goes to UIConsume and closes all cached screens if
        // isFromIntercept is set; otherwise it returns to UIPromoteLimit and closes only this
        // screen.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (AppPreferences.isFromIntercept) {
                    Intent intent = new Intent(UIRzInfoActivity.this, UIConsume.class);
                    startActivity(intent);
                    dialog.dismiss();
                    ActivityStack.getInstance().finishCachedActivities();
                } else {
                    Intent intent = new Intent(UIRzInfoActivity.this, UIPromoteLimit.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            }
        });
        Dialog d = builder.create();
        d.show();
    }

    /**
     * The checks run in order: phone empty, phone format, code empty. The first one that fails
     * shows a notice and returns.
     */
    private void checkInfo() {
        phoneno = mPhoneNum.getText().toString();
        if (TextUtils.isEmpty(phoneno)) {
            CommonUtils.showNotify(this, "手机号不能为空");
            return;
        } else if (!CommonUtils.isMobileNo(phoneno)) {
            CommonUtils.showNotify(this, getString(R.string.fu_new_phone_err_tips));
            return;
        }

        validno = mEtYanzhengNum.getText().toString();
        if (TextUtils.isEmpty(validno)) {
            CommonUtils.showNotify(this, "验证码不能为空");
            return;
        }
        // Blocks repeated taps while the request runs; complete() turns the button back on.
        mTvNext.setEnabled(false);
        mPresenter.authenticate(phoneno, validno, debitCardNoField2, cardTag, imgUrl);
    }

    private void getDataInfo() {
        mPresenter.queryCardInfo(debitCardNoField2);
    }

    private void sendAuthCode() {
        phoneno = mPhoneNum.getText().toString();
        // Only the format is checked here; an empty field fails this check too.
        if (!CommonUtils.isMobileNo(phoneno)) {
            CommonUtils.showNotify(this, getString(R.string.fu_new_phone_err_tips));
            return;
        }
        // The button is disabled and the first tick is queued one second ahead, so the countdown
        // runs whether or not the send succeeds.
        mReVeriCode.setEnabled(false);
        handler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);
        mPresenter.sendAuthCode(phoneno);
    }

    @Override
    public int layoutResId() {
        return R.layout.activty_rzinfo;
    }

    @Override
    public void checkPhone(boolean pass) {
        // Enabled only when the carrier check passed; a failed check also turns the button off.
        mReVeriCode.setEnabled(pass);
    }

    @Override
    public void authSuccess() {
        CommonUtils.reportStatus((Context) this, "load_certified_four_success");
        Intent intent = new Intent(this.getBaseContext(), UIPromoteLimit.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void sendResult(boolean result) {
        if (result) {
            showMsg(getString(R.string.fu_veri_code_succ_tip));
        } else {
            showMsg(getString(R.string.fu_veri_code_fail_tip));
            CommonUtils.reportStatus((Context) this, "click_certified_four_notcode");
        }
    }

    @Override
    public void getInfoSuccess(MerchantInfoBean merchantInfo) {
        mIdentNum.setText(CommonUtils.maskCardNumberShort(merchantInfo.identityCard));
        mUserName.setText(merchantInfo.customerName);
        mBankName.setText(CommonUtils.getBankName(merchantInfo.bankCode));
    }

    /**
     * Called from every presenter observer once its request completes.
     */
    @Override
    public void complete() {
        mTvNext.setEnabled(true);
        hideProgress();
    }

    /**
     * 预留手机号错误，提示更换手机号或换卡重试
     */
    @Override
    public void changeUserPhone() {
        CommonUtils.reportStatus((Context) this, "load_certified_four_error");
        HintDialog.Builder dialog = new HintDialog.Builder(this);
        dialog.setTitle("认证失败")
                .setContent("预留手机号错误，请与银行核对后重试")
                .setPositiveButton("更换手机号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mEtYanzhengNum.setText("");
                        mPhoneNum.setText("");
                        mPhoneNum.requestFocus();
                        // Leaves the countdown at zero, so the next tick restores the get-code
                        // button and its label.
                        mCount = 0;
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("换卡重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getBaseContext(), UICreditCardAuth.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void changeUserCard() {
        CommonUtils.reportStatus((Context) this, "load_certified_four_error");
        HintDialog.Builder dialog = new HintDialog.Builder(this);
        dialog.setTitle("认证失败")
                .setContent("信用卡信息有误，请换卡重试")
                .setPositiveButton("换卡重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getBaseContext(), UICreditCardAuth.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void iKnow(boolean isPhone, String msg) {
        CommonUtils.reportStatus((Context) this, "load_certified_four_error");
        HintDialog.Builder dialog = new HintDialog.Builder(this);
        // The text shown depends only on isPhone; the message passed in is replaced.
        if (isPhone) {
            msg = "预留手机号错误，请与银行核对且认证次数已达本日上限，请明日再试,";
        } else {
            msg = "信用卡信息有误，请换卡且认证次数已达本日上限，请明日再试";
        }
        dialog.setTitle("认证失败")
                .setContent(msg)
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getBaseContext(), UIPromoteLimit.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.hideLoadingDialog();
        // Pending ticks are removed first. Setting the field to null then stops a tick that is
        // already running from queueing another.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * 验证码获取倒计时
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CommonUtils.hideLoadingDialog();
            // Counting from 60, the ticks show 59 down to 0 one second apart. The next tick finds
            // 0, resets the count to 60, re-enables the button and restores the label, which takes
            // about 61 seconds in all. Every message, whatever its code, first hides the loading
            // dialog.
            if (msg.what == COUNT_DOWN) {
                if (mCount <= 0) {
                    mCount = 60;
                    mReVeriCode.setEnabled(true);
                    mCardno.setText(getString(R.string.t0_int_qp_get));
                } else {
                    mCount--;
                    mCardno.setText(mCount + getString(R.string.t0_int_qp_rsend));
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);
                    }
                }
            }
        }
    };
}
