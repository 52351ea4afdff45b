/*
 * Password management screen. On every resume it asks the server whether a pay password already
 * exists, and the answer decides which rows are visible. With a password, the change and forgot
 * rows show; without one, only the set row shows. Tapping a row opens the matching flow, and
 * returning from that flow triggers a fresh query through onResume.
 */
package com.ng8.mobile.ui.scavengingpayment.uipwdmanager;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.scavengingpayment.uimodifypwd.UIModifyPwdFirst;
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.UISetPayPasswordFirst;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.PayPwdStatusBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

public class UIPwdManager extends BaseActivity {

    @BindView(R.id.rl_change_pwd) RelativeLayout mChangePasswordRL;
    @BindView(R.id.rl_forget_pwd) RelativeLayout mForgetPasswordRL;
    @BindView(R.id.rl_set_pwd) RelativeLayout mSetPasswordRL;
    @BindView(R.id.iv_line) ImageView mIvLine;

    @Override
    public void initViews() {
        this.setTitle(getString(R.string.uinon_pay_pwd_manager));
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_pay_pwd_manager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query runs in onResume rather than initViews, so the rows reflect a password that
        // was set or changed in a screen opened from here.
        addSubscription(MobileApiService.getInstance().findPayPwd(mFindPayPwdObserver));
    }

    /**
     * 获取支付密码信息回调
     */
    private SimpleObserver<PayPwdStatusBean> mFindPayPwdObserver = new SimpleObserver<PayPwdStatusBean>() {
        @Override
        public void onParse(PayPwdStatusBean entity) {
            handleResult(entity);
        }

        @Override
        public void onError(Throwable e) {
            // A failed request only shows a network-error message, and row visibility stays as it
            // was.
            showMsg("网络不给力，请重试");
        }

        public void handleResult(final PayPwdStatusBean entity) {
            // Responses that are null, lack a code, or whose code is not "00" after trimming are
            // dropped silently. For example, a code of " 00 " is accepted, but "01" leaves the
            // rows untouched.
            if(entity==null || entity.code == null || !("00").equals(entity.code.trim())){
                return;
            }
            findPayPwdSuccess(entity);
        }
    };

    public void findPayPwdSuccess(PayPwdStatusBean entity){
        // Only an exact "Y" counts as having a password. Null or any other value, such as "y",
        // shows the set row instead.
        if("Y".equals(entity.status)){
            mSetPasswordRL.setVisibility(View.GONE);
            mChangePasswordRL.setVisibility(View.VISIBLE);
            mForgetPasswordRL.setVisibility(View.VISIBLE);
        }else{
            mSetPasswordRL.setVisibility(View.VISIBLE);
            mChangePasswordRL.setVisibility(View.GONE);
            mForgetPasswordRL.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick({R.id.rl_forget_pwd, R.id.rl_change_pwd,R.id.rl_set_pwd})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_forget_pwd:
                Intent intent = new Intent(this, UIUnionForgotPassword.class);
                startActivity(intent);
                break;
            case R.id.rl_change_pwd:
                intent = new Intent(this, UIModifyPwdFirst.class);
                startActivity(intent);
                break;
            case R.id.rl_set_pwd:
                intent = new Intent(this, UISetPayPasswordFirst.class);
                startActivity(intent);
                break;
        }
    }
}
