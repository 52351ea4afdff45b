/*
 * Signs a user in with phone number and password to authorize or switch the member account, then
 * hands the result to an activity in another package. The flow starts when the agree button is
 * clicked while the agreement box is checked, which requests a gateway token. mGatewayObserver
 * stores the token and asks for user info. mLoginObserver either logs in the single merchant or
 * opens the customer chooser. mLoginMultipleObserver stores the keys and asks for customer info.
 * customerInfoObserver saves the session fields and calls returnToMember. Each request starts only
 * from the previous observer's success path. Tokens and merchant data pass between the steps
 * through AppPrefs and AppPreferences.
 */
package com.ng8.mobile.ui.memberlogin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppPrefs;
import com.zenvito.db.AppDatabase;
import com.zenvito.utils.IconToast;
import com.zenvito.utils.MMKVManager;
import com.zenvito.widget.ExpandableEditText;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.service.PushloginmessageService;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.ui.login.ErrorMessages;
import com.ng8.mobile.ui.login.UIChooseCustomer;
import com.ng8.mobile.ui.memberlogin.model.SessionInfo;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.GatewayBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.LoginBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

public class MemberChangeNumActivity extends BaseActivity {

    @BindView(R.id.tv_member_changeNum)
    TextView tvMemberChangeNum;
    @BindView(R.id.tv_member_changeUser)
    TextView tvMemberChangeUser;
    @BindView(R.id.cb_member_change_checkAgree)
    CheckBox cbMemberChangeCheckAgree;
    @BindView(R.id.btn_member_change_agerr)
    Button btnMemberChangeAgerr;
    @BindView(R.id.et_member_change_phoneNum)
    ExpandableEditText etMemberChangePhoneNum;
    @BindView(R.id.et_member_change_passWord)
    ExpandableEditText etMemberChangePassWord;
    @BindView(R.id.tv_change_usetNotice)
    TextView tvChangeUsetNotice;
    @BindView(R.id.tv_cancle_change)
    TextView tvCancleChange;
    @BindView(R.id.iv_head_left_back)
    ImageView ivHeadLeftBack;
    @BindView(R.id.tv_header_title_change)
    TextView tvHeaderTitleChange;
    /**
     * The fields phoneNum, agentNo and custoMerNum stay null until customerInfoObserver succeeds,
     * and returnToMember forwards them only when it sends account data.
     */
    private String phoneNum;
    private String agentNo;
    private String authToken;
    private String custoMerNum;
    private String isChangeNum;
    /**
     * Comes from the "ToDataUrl" extra and is null when the extra is absent; returnToMember uses
     * it to choose its target screen.
     */
    private String toDataUrl;
    @BindView(R.id.cb_member_password_state)
    CheckBox cbMemberPasswordState;


    @Override
    public void initViews() {
        Intent intent = getIntent();
        toDataUrl = intent.getStringExtra("ToDataUrl");
        // When this is exactly "FALSE", onBackPressed leaves through returnToMember(true) instead
        // of the normal back handling.
        isChangeNum = intent.getStringExtra("isChangeNum");
        AppPrefs.getInstance().setStartType("BINDRIGHTS");
        // With a saved login, the screen shows the back arrow and the change-account title.
        // Without one, it shows the cancel text and the authorization title.
        if (AppPreferences.isLoginSaved()) {
            tvCancleChange.setVisibility(View.GONE);
            ivHeadLeftBack.setVisibility(View.VISIBLE);
            tvHeaderTitleChange.setText("更改账号");

        } else {
            tvCancleChange.setVisibility(View.VISIBLE);
            ivHeadLeftBack.setVisibility(View.GONE);
            tvHeaderTitleChange.setText("友刷授权");

        }
        initClick();
        // Switches the password between visible and masked input types as the eye checkbox
        // toggles.
        cbMemberPasswordState.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //显示密码
                etMemberChangePassWord.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

            } else {
                //隐藏密码
                etMemberChangePassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Puts the cursor at the text's length counted without spaces, which is the end of the
            // field when the password has no spaces.
            etMemberChangePassWord.setSelection(CommonUtils.getTextNoSpaces((TextView) etMemberChangePassWord).length());
        });

    }

    /**
     * Makes this activity the single click listener of these four views, replacing any listener
     * set on them earlier.
     */
    private void initClick() {
        btnMemberChangeAgerr.setOnClickListener(this);
        tvChangeUsetNotice.setOnClickListener(this);
        tvCancleChange.setOnClickListener(this);
        ivHeadLeftBack.setOnClickListener(this);

    }


    @Override
    public int layoutResId() {
        return R.layout.activity_member_chanenum;
    }

    @Override
    @OnClick({R.id.btn_member_change_agerr, R.id.tv_change_usetNotice, R.id.tv_cancle_change})
    public void onClick(View view) {
        // The base class handles the click first, then the switch acts on the view id.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_member_change_agerr:

                // The token request sends the raw phone and password text with an empty third
                // argument, and only when the agreement box is checked.
                if (cbMemberChangeCheckAgree.isChecked()) {
                    showProgress();
                    addSubscription(GatewayService.getInstance().requestLoginToken(
                            etMemberChangePhoneNum.getText().toString(),
                            etMemberChangePassWord.getText().toString(),
                            "", mGatewayObserver));
                } else {
                    CommonUtils.showNotify("请同意用户协议");
                }
                break;
            case R.id.tv_change_usetNotice:

                // Opens the fixed user agreement page in the in-app web view.
                Intent intent = new Intent(this, UICommonWebView.class);
                intent.putExtra("url", "https://img.agreement.example/static/agreement/loginAgree.html");
                startActivity(intent);
                break;
            // Cancelling passes true, so returnToMember sends no account data.
            case R.id.tv_cancle_change:
                returnToMember(true);
                break;
            // Going back opens the empowerment screen and closes this one.
            case R.id.iv_head_left_back:
                startActivity(new Intent(this, MemberEmpowerActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * A response counts as success only when it is non-null and has a non-empty access token. On
     * success, the gateway data is stored and the user info request starts. Otherwise all five
     * stored gateway values are set to empty.
     */
    private SimpleObserver<GatewayBean> mGatewayObserver = new SimpleObserver<GatewayBean>() {
        @Override
        public void onParse(GatewayBean t) {
            hideProgress();
            if (t != null && !TextUtils.isEmpty(t.getAccess_token())) {
                setGatewayData(t);
                showProgress();
                addSubscription(GatewayService.getInstance().getUserInfoPost(mLoginObserver));
            } else {
                setGatewayData(null);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            hideProgress();
            showMsg(ErrorMessages.getErrorMessage(e));
        }
    };
    /**
     * Handles the user info response. It needs result code "00" and at least one merchant before
     * it logs in a single merchant or sends the list to the customer chooser.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<LoginBean>>> mLoginObserver = new GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<LoginBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<LoginBean>> t) {
            hideProgress();
            // A null response or an empty result code gets the generic request error, and the push
            // service records the attempt as FAIL.
            if (t == null || TextUtils.isEmpty(t.getResultCode())) {
                CommonUtils.showNotify(getBaseContext(), getString(R.string.req_err));
                statisticLogin(getString(R.string.req_err), "FAIL");
                return;
            }
            // Any result code other than "00" is a failure. The server message is shown, or the
            // generic error when that message is empty.
            if (!"00".equals(t.getResultCode())) {
                CommonUtils.showNotify(getBaseContext(), TextUtils.isEmpty(t.getResultMsg()) ? getString(R.string.req_err) : t.getResultMsg());
                statisticLogin(t.getResultMsg(), "FAIL");
                return;
            } else {
                // The phone number typed by the user is stored as the login name, and only on
                // success.
                AppPreferences.setLoginName(MemberChangeNumActivity.this, etMemberChangePhoneNum.getText().toString());
            }
            HandlerUtils.hideKeyboard(MemberChangeNumActivity.this);
            final ArrayList<LoginBean> data = t.getObject();
            // An empty or missing merchant list stops the flow with a notice, after the login name
            // has already been stored.
            if (data == null || data.isEmpty()) {
                CommonUtils.showNotify(getBaseContext(), "无可用商户，请联系客服 400-000-0000。");
                return;
            }
            // Drops the current database instance before the new merchant's data is stored.
            AppDatabase.destroyInstance();

            // 单个商户直接登录，多个商户去选择
            if (data.size() == 1) {
                LoginBean activityLoginBean = data.get(0);
                loginSuccess(activityLoginBean);
                if (TextUtils.isEmpty(activityLoginBean.cn)) {
                    activityLoginBean.cn = activityLoginBean.uc;
                }
                GatewayService.getInstance().loginMultiplePost(activityLoginBean, mLoginMultipleObserver);
            } else {
                // With several merchants, the chooser gets the list, the target URL, the phone
                // number with spaces removed and typeId "memberChange". This activity stays open
                // behind it with the progress shown.
                showProgress();
                Intent intent = new Intent(getBaseContext(), UIChooseCustomer.class);
                intent.putExtra("list", data);
                intent.putExtra("ToDataUrl", toDataUrl);
                intent.putExtra("loginphonenumber", TextUtils.isEmpty(etMemberChangePhoneNum.getText()) ? "" : CommonUtils.getTextNoSpaces((TextView) etMemberChangePhoneNum));
                intent.putExtra("typeId", "memberChange");
                startActivity(intent);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            hideProgress();
            showMsg(ErrorMessages.getErrorMessage(e));
        }

    };
    /**
     * A null entity is ignored. For any other entity, code "0098" shows the server message as a
     * toast, "0000" saves the session and returns with account data, and every other code shows
     * the message as a notice.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<SessionInfo>> customerInfoObserver = new GatewayEncryptionSimpleObserver<JSONEntity<SessionInfo>>() {

        @Override
        public void onParse(JSONEntity<SessionInfo> entity) {
            if (entity != null) {
                if (entity.getCode().equals("0098")) {
                    IconToast.showShort(MemberChangeNumActivity.this, entity.getMsg());
                } else if ("0000".equals(entity.getCode())) {
                    AppPrefs.getInstance().setStartType("BINDRIGHTS");
                    phoneNum = entity.getData().getPhone();
                    custoMerNum = entity.getData().getUserId();
                    agentNo = entity.getData().getNickname();
                    authToken = entity.getData().getToken();
                    // The token is saved to preferences, and returnToMember reads it back from
                    // there, not from the authToken field.
                    AppPrefs.getInstance().setVipAccountToken(authToken);
                    returnToMember(false);
                } else {
                    CommonUtils.showNotify(getBaseContext(), entity.getMsg());
                }
            }

        }
    };
    /**
     * Runs after the merchant login request. On "00" it stores the merchant keys and marks the
     * login as saved, then asks for customer info. Any other code shows the server message, or a
     * default retry message when that is empty.
     */
    private GatewayEncryptionSimpleObserver<LoginBean> mLoginMultipleObserver = new GatewayEncryptionSimpleObserver<LoginBean>() {
        @Override
        public void onParse(LoginBean t) {
            if (!"00".equals(t.resultCode)) {//返回不成功
                showMsg(TextUtils.isEmpty(t.resultMsg) ? "登录失败，请重试！" : t.resultMsg);
                return;
            }
            //存储商户信息
            AppPreferences.setTerminalInfoCache(getBaseContext(), t.lk);
            AppPreferences.setLoginKey(getBaseContext(), t.lk);
            AppPreferences.setMacKey(getBaseContext(), t.mk);
            AppPreferences.setNfcPublicKey(getBaseContext(), t.pk);
            AppPreferences.setLoginSaved(getBaseContext(), true);
            GatewayService.getInstance().getCustomerInfo(customerInfoObserver);

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            showMsg(ErrorMessages.getErrorMessage(e));
        }
    };

    /**
     * Copies the chosen merchant's fields into preferences and records the successful login.
     */
    private void loginSuccess(LoginBean activityLoginBean) {
        // Reports a mismatch event when cn and ot disagree. That happens when cn is empty while ot
        // is set and not "VISITOR", or when cn is set while ot is "VISITOR". For example, cn ""
        // with ot "VISITOR" reports nothing.
        if ((
                TextUtils.isEmpty(activityLoginBean.cn) && !TextUtils.isEmpty(activityLoginBean.ot) && !"VISITOR".equals(activityLoginBean.ot)
        ) || (
                !TextUtils.isEmpty(activityLoginBean.cn) && "VISITOR".equals(activityLoginBean.ot))) {
            CommonUtils.reportTradeEvent(this, "perfect_info_error", "login", "AppContext.getCustomerNo()==" + activityLoginBean.cn + "AppContext.getOperatorType()===" + AppPreferences.getOperatorType());
        }
        // An empty signToken leaves the previously stored token in place.
        if (!TextUtils.isEmpty(activityLoginBean.signToken)) {
            AppPrefs.getInstance().setToken(activityLoginBean.signToken);
        }
        AppPreferences.setCustomerNo(this, activityLoginBean.cn);
        AppPrefs.getInstance().setCustomerNo(activityLoginBean.cn);
        if (!TextUtils.isEmpty(activityLoginBean.userName)) {
            AppPreferences.doNothing(activityLoginBean.userName);
        }
        AppPreferences.setPosMcc(getBaseContext(), activityLoginBean.mcc);
        AppPreferences.setStoreCode(getBaseContext(), activityLoginBean.shno);
        MMKVManager.encodeString("shopNo", activityLoginBean.shno);
        // Records the current time formatted with the customer number appended, as the latest
        // login mark.
        MMKVManager.encodeString("latestTime", CommonUtils.formatTimestamp(String.valueOf(System.currentTimeMillis())) + "--CustomerNo==" + activityLoginBean.cn);//最新登录时间和商户号
        // An empty store number is still stored, but it is also reported as a status event.
        if (TextUtils.isEmpty(activityLoginBean.shno)) {
            CommonUtils.reportStatus((Context) this, "shop_no_null_login");
        }
        AppPreferences.setCustomerTerminalNo(getBaseContext(), activityLoginBean.customerName);
        AppPreferences.setCustomerType(this, activityLoginBean.ct);
        AppPreferences.setOrderToken(activityLoginBean.ot);
        // A new or changed operator code resets device state. For example, stored "A" and received
        // "B" call resetOC, while equal codes skip it.
        if (TextUtils.isEmpty(AppPreferences.getOperatorCode())
                || !AppPreferences.getOperatorCode().equals(activityLoginBean.oc)) {
            resetOC(activityLoginBean.oc);
        }
        statisticLogin("", "SUCCESS");
        // The reset runs only when the merchant has a customer number.
        if (!TextUtils.isEmpty(activityLoginBean.cn))
            CommonUtils.onReset();
        AppPreferences.setNewPersion(this, activityLoginBean.isPerson);

    }


    /**
     * Sends the login outcome, the failure text and the typed phone number to the push service.
     * From Android 8.0, the service is started as a foreground service, because background service
     * starts are restricted there.
     */
    private void statisticLogin(String failurecase, String loginflag) {
        // 启动推送服务
        Intent intent = new Intent(this, PushloginmessageService.class);
        intent.putExtra("loginphonenumber", TextUtils.isEmpty(etMemberChangePhoneNum.getText()) ? "" : etMemberChangePhoneNum.getText().toString());
        intent.putExtra("failurecase", failurecase);
        intent.putExtra("loginflag", loginflag);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0以上的必须调用此方法，普通方式启动service
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }


    /**
     * Clears the init and authentication flags, stores the new operator code, then resets every
     * device.
     */
    private void resetOC(String oc) {
        // 初始化设备,重置全部设备
        AppPreferences.setInitSuccess(this, false);
        AppPreferences.setAuthenticated(this, false);
        AppPreferences.setOperatorCode(this, oc);
        AppPreferences.resetAllDevices(this);
    }

    /**
     * Null clears all five gateway values. Otherwise each value is stored, with an empty or
     * missing field stored as "".
     */
    private void setGatewayData(GatewayBean gatewayBean) {
        if (gatewayBean == null) {
            AppPrefs.getInstance().setAccessToken("");
            AppPrefs.getInstance().setGatewayAesKey("");
            AppPrefs.getInstance().setRefreshToken("");
            AppPrefs.getInstance().setScope("");
            AppPrefs.getInstance().setTokenType("");
        } else {
            AppPrefs.getInstance().setAccessToken(TextUtils.isEmpty(gatewayBean.getAccess_token()) ? "" : gatewayBean.getAccess_token());
            AppPrefs.getInstance().setGatewayAesKey(TextUtils.isEmpty(gatewayBean.getFault()) ? "" : gatewayBean.getFault());
            AppPrefs.getInstance().setRefreshToken(TextUtils.isEmpty(gatewayBean.getRefresh_token()) ? "" : gatewayBean.getRefresh_token());
            AppPrefs.getInstance().setScope(TextUtils.isEmpty(gatewayBean.getScope()) ? "" : gatewayBean.getScope());
            AppPrefs.getInstance().setTokenType(TextUtils.isEmpty(gatewayBean.getToken_type()) ? "" : gatewayBean.getToken_type());
        }
    }

    @Override
    public void onBackPressed() {
        if ("FALSE".equals(isChangeNum)) {
            returnToMember(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens the rights screen when toDataUrl is non-empty, or the main screen otherwise, both in
     * another package. The new-task flag lets the launch start a separate task. The URL is always
     * forwarded. Account data is added only when checked is false. This activity then finishes.
     */
    private void returnToMember(boolean checked) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(toDataUrl)) {

            intent.setComponent(new ComponentName("com.xinxiaoyao.blackrhino", "com.xinxiaoyao.blackrhino.ui.activity.MyRightsActivity"));
        } else {
            intent.setComponent(new ComponentName("com.xinxiaoyao.blackrhino", "com.xinxiaoyao.blackrhino.ui.activity.UIMainActivity"));

        }
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", toDataUrl);
        if (!checked) {
            intent.putExtra("phoneNum", phoneNum);
            intent.putExtra("custometName", custoMerNum);
            // The auth token comes from preferences, where customerInfoObserver saved it before
            // calling here.
            intent.putExtra("authToken", AppPrefs.getInstance().getVipAccountToken());
            intent.putExtra("agentNo", agentNo);
            intent.putExtra("customerNo", AppPreferences.getCustomerNo());
        }
        startActivity(intent);
        finish();
    }

}
