/*
 * Authorization screen that returns its result to another app, optionally aimed at a "ToDataUrl"
 * target. initViews reads that target, attaches click handlers and loads data. When no login is
 * saved, loading sends the user to MemberChangeNumActivity; otherwise it fetches customer info.
 * initViews then records the start type "BINDRIGHTS". The customer-info observer stores the
 * session token and account fields that the agree button hands back later. returnToMember builds
 * an explicit Intent to the other app's rights or main screen, and it adds the account fields only
 * when the user agreed.
 */
package com.ng8.mobile.ui.memberlogin;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppPrefs;
import com.zenvito.utils.IconToast;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.ui.memberlogin.model.SessionInfo;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

public class MemberEmpowerActivity extends BaseActivity {

    @BindView(R.id.et_member_empower_phoneNum)
    EditText etMemberEmpowerPhoneNum;
    @BindView(R.id.tv_member_emposwer_phoneNum)
    TextView tvMemberEmposwerPhoneNum;
    @BindView(R.id.et_member_empower_passWord)
    EditText etMemberEmpowerPassWord;
    @BindView(R.id.tv_member_empower_userNum)
    TextView tvMemberEmpowerUserNum;
    @BindView(R.id.cb_member_empoewer_checkAgree)
    CheckBox cbMemberEmpoewerCheckAgree;
    @BindView(R.id.tv_member_empower_userNotice)
    TextView tvMemberEmpowerUserNotice;
    @BindView(R.id.btn_member_empower_agerr)
    Button btnMemberEmpowerAgerr;
    @BindView(R.id.tv_memeber_empower_changNum)
    TextView tvMemeberEmpowerChangNum;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    /**
     * phoneNum, custoMerNum and agentNo are filled only by a "0000" response and stay null until
     * one arrives. toDataUrl stays null when the launching Intent has no extras.
     */
    private String phoneNum;
    private String custoMerNum;
    private String toDataUrl;
    private String agentNo;

    /**
     * Passed to getCustomerInfo in inData; its result decides whether this screen stays open.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<SessionInfo>> customerInfoObserver = new
            GatewayEncryptionSimpleObserver<JSONEntity<SessionInfo>>() {
                @Override
                public void onParse(JSONEntity<SessionInfo> jsonEntity) {
                    handleCustomerInfo(jsonEntity);
                }

                // Three outcomes are handled. Code "0098" shows the masked login name and a
                // no-merchant label. Code "0000" stores the session token and the account fields.
                // Any other code sends the user to the login screen and closes this one.
                public void handleCustomerInfo(JSONEntity<SessionInfo> entity) {
                    if (entity.getCode().equals("0098")) {
                        IconToast.showShort(MemberEmpowerActivity.this, entity.getMsg());
                        String mPhone = AppPreferences.getLoginName();
                        tvMemberEmposwerPhoneNum.setText(CommonUtils.maskFirst3Last4(mPhone));
                        tvMemberEmpowerUserNum.setText("无绑定商户");
                    } else if (entity.getCode().equals("0000") && entity != null) {
                        hideProgress();
                        // The token goes into AppPrefs rather than a field. The agree button
                        // checks it there, and returnToMember forwards it as "authToken".
                        AppPrefs.getInstance().setVipAccountToken(entity.getData().getToken());
                        phoneNum = entity.getData().getPhone();
                        custoMerNum = entity.getData().getUserId();
                        tvMemberEmposwerPhoneNum.setText(entity.getData().getPhone());
                        // The nickname is kept as agentNo and later sent under the "agentNo" key.
                        agentNo = entity.getData().getNickname();
                        tvMemberEmpowerUserNum.setText(entity.getData().getUserId());
                        // The user id is written into the label, but INVISIBLE hides it while
                        // keeping its layout space.
                        tvMemberEmpowerUserNum.setVisibility(View.INVISIBLE);
                    } else {
                        //登录没有数据跳登录接口
                        Intent intent = new Intent(MemberEmpowerActivity.this, MemberChangeNumActivity.class);
                        // The string "FALSE" marks a plain login; the switch-user path sets the
                        // same extra to "TRUE". ToDataUrl is forwarded as well, and this screen
                        // finishes.
                        intent.putExtra("isChangeNum", "FALSE");
                        intent.putExtra("ToDataUrl", toDataUrl);
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    hideProgress();
                }
            };

    @Override
    public void initViews() {
        // getExtras returns null when the Intent carries no extras. toDataUrl then stays null, and
        // returnToMember picks the main screen.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            toDataUrl = bundle.getString("ToDataUrl");
        }
        // initClick registers this activity on the same four views that @OnClick covers.
        // setOnClickListener replaces any earlier listener, so whichever registration runs last
        // handles the taps, and both paths end in onClick.
        initClick();
        inData();
        /***
         * 权益访问接口Type
         */
        AppPrefs.getInstance().setStartType("BINDRIGHTS");
    }

    /**
     * 初始化数据
     */
    private void inData() {
        //最初登录数据
        if (!AppPreferences.isLoginSaved()) {
            //进行登录页面
            Intent intent = new Intent(MemberEmpowerActivity.this, MemberChangeNumActivity.class);
            intent.putExtra("isChangeNum", "FALSE");
            intent.putExtra("ToDataUrl", toDataUrl);
            startActivity(intent);
            finish();
        } else {
            //走接口数据
            addSubscription(GatewayService.getInstance().getCustomerInfo(customerInfoObserver));
        }
    }

    private void initClick() {
        tvMemeberEmpowerChangNum.setOnClickListener(this);
        btnMemberEmpowerAgerr.setOnClickListener(this);
        tvMemberEmpowerUserNotice.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
    }

    @OnClick({R.id.tv_memeber_empower_changNum, R.id.btn_member_empower_agerr, R.id.tv_member_empower_userNotice, R.id.tv_cancle})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Unlike the redirects, this launch does not finish, so going back from the login
            // screen returns here.
            case R.id.tv_memeber_empower_changNum:
                //切换用户
                Intent intent = new Intent(MemberEmpowerActivity.this, MemberChangeNumActivity.class);
                intent.putExtra("isChangeNum", "TRUE");
                intent.putExtra("ToDataUrl", toDataUrl);
                startActivity(intent);
                break;
            case R.id.btn_member_empower_agerr:
                //同意并授权
                if (cbMemberEmpoewerCheckAgree.isChecked()) {
                    if (!TextUtils.isEmpty(AppPrefs.getInstance().getVipAccountToken())) {
                        returnToMember(false);
                    } else {
                        CommonUtils.showNotify("用户数据为空，请重试");
                    }
                } else {
                    CommonUtils.showNotify("请同意用户协议");
                }
                break;
            case R.id.tv_member_empower_userNotice:
                Intent startH5 = new Intent(MemberEmpowerActivity.this, UICommonWebView.class);
                startH5.putExtra("url", "https://img.partner-site.example/static/agreement/loginAgree.html");
                startActivity(startH5);
                break;
            // Cancelling returns to the other app with no account data.
            case R.id.tv_cancle:
                //取消授权
                returnToMember(true);
                break;
        }
    }

    /**
     * super is not called, so Back does not simply pop this screen. It launches the other app's
     * screen as a cancel and finishes.
     */
    @Override
    public void onBackPressed() {
        returnToMember(true);
    }

    /**
     * The target screen depends on toDataUrl. Example: a non-empty "ToDataUrl" opens the rights
     * screen, while null or "" opens the main screen. The "url" extra is added in both cases, even
     * when it is null.
     */
    private void returnToMember(boolean isCancel) {
        Intent intent = new Intent();
        ComponentName componentName;
        if (!TextUtils.isEmpty(toDataUrl)) {
            componentName = new ComponentName("com.xinxiaoyao.blackrhino",
                    "com.xinxiaoyao.blackrhino.ui.activity.MyRightsActivity");
        } else {
            componentName = new ComponentName("com.xinxiaoyao.blackrhino",
                    "com.xinxiaoyao.blackrhino.ui.activity.UIMainActivity");
        }
        intent.setComponent(componentName);
        intent.setAction("android.intent.action.MAIN");
        // NEW_TASK asks for the other app's screen to start in a task of its own rather than on
        // this app's stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", toDataUrl);
        // With isCancel true, only action, flags and "url" are sent, and none of the account
        // extras.
        if (!isCancel) {
            //跳转到会员
            intent.putExtra("phoneNum", phoneNum);
            intent.putExtra("custometName", custoMerNum);
            intent.putExtra("authToken", AppPrefs.getInstance().getVipAccountToken());
            intent.putExtra("agentNo", agentNo); //代理商编号
            intent.putExtra("customerNo", AppPreferences.getCustomerNo());
        }
        startActivity(intent);
        // Finishing after the launch takes this screen off the back stack, whichever path led
        // here.
        finish();
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_member_empower;
    }
}
