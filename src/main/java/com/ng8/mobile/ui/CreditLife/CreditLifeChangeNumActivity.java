/*
 * Signs a user in with phone number and password for the credit-life flow, then links that account
 * to a member and sends the user on to the next unfinished plan step. The login-token request
 * feeds mGatewayObserver, which stores gateway tokens and asks for user info. mLoginObserver
 * either completes a single-merchant login or hands a multi-merchant list to a chooser screen.
 * mLoginMultipleObserver stores keys and asks for customer info, and customerInfoObserver saves
 * the vip account token and binds the account. Each observer starts the next request only on
 * success, so they run strictly in this order and share state through AppPrefs, AppPreferences and
 * this activity's fields.
 */
package com.ng8.mobile.ui.CreditLife;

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
import com.zenvito.utils.Tools;
import com.zenvito.utils.IconToast;
import com.zenvito.utils.MMKVManager;
import com.zenvito.widget.ExpandableEditText;
import com.google.gson.Gson;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.client.bean.request.VipQueryProgressBean;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.service.PushloginmessageService;
import com.ng8.mobile.ui.CreditLife.model.CreditLifePlanInfo;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.ui.login.ErrorMessages;
import com.ng8.mobile.ui.login.UIChooseCustomer;
import com.ng8.mobile.ui.memberlogin.model.SessionInfo;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.UnionPayBindResult;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.UIUnionPayWebView;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.GatewayBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.LoginBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

/**
 * Screen that holds the phone and password inputs and the agreement checkbox; every network step
 * below reports back through the observer fields of this class.
 */
public class CreditLifeChangeNumActivity extends BaseActivity {
    @BindView(R.id.iv_head_left_back)
    ImageView ivHeadLeftBack;
    @BindView(R.id.tv_header_title_change)
    TextView tvHeaderTitleChange;
    @BindView(R.id.tv_cancle_change)
    TextView tvCancleChange;
    @BindView(R.id.et_member_change_phoneNum)
    ExpandableEditText etMemberChangePhoneNum;
    @BindView(R.id.et_member_change_passWord)
    ExpandableEditText etMemberChangePassWord;
    @BindView(R.id.cb_member_password_state)
    CheckBox cbMemberPasswordState;
    private String isChangeNum;
    @BindView(R.id.cb_member_change_checkAgree)
    CheckBox cbMemberChangeCheckAgree;
    @BindView(R.id.tv_change_usetNotice)
    TextView tvChangeUsetNotice;
    @BindView(R.id.btn_member_change_agerr)
    Button btnMemberChangeAgerr;
    /**
     * Read from the launching intent and only forwarded to the customer chooser when the login
     * returns several merchants.
     */
    private String toDataUrl;
    private Gson gson = new Gson();
    /**
     * Chooses what happens after a successful bind: "main" closes with RESULT_OK, any other value
     * goes on to the plan progress query.
     */
    private String from;
    /**
     * Stays null when no trade info JSON is stored; in that case returnToMember sends no query and
     * the activity stays open.
     */
    private CreditLifePlanInfo tradeInfoBeanFromVip;
    /**
     * Member number sent with the vip account token when binding the account.
     */
    private String memberNo;
    /**
     * The four fields from here on are filled only when the customer info request returns code
     * "0000".
     */
    private String phoneNum;
    private String custoMerNum;
    private String agentNo;
    private String authToken;

    @Override
    public void initViews() {
        Intent intent = getIntent();
        toDataUrl = intent.getStringExtra("ToDataUrl");
        isChangeNum = intent.getStringExtra("isChangeNum");
        from = getIntent().getStringExtra("from");
        memberNo = getIntent().getStringExtra("memberNo");
        // The JSON is parsed only when it is non-empty, so an empty preference leaves
        // tradeInfoBeanFromVip null.
        String tradeInfoJson = AppPrefs.getInstance().getTradeInfoJson();
        if (!TextUtils.isEmpty(tradeInfoJson)) {
            tradeInfoBeanFromVip = gson.fromJson(tradeInfoJson, CreditLifePlanInfo.class);
        }
        // The start type is set here before any request, and set again once customer info
        // succeeds.
        AppPrefs.getInstance().setStartType("CREDITLIFE");
        // The header depends on whether a login is already saved: with one, a back arrow and one
        // title are shown; without one, a cancel text and another title. Both controls only finish
        // the activity.
        if (AppPreferences.isLoginSaved()) {
            tvCancleChange.setVisibility(View.GONE);
            ivHeadLeftBack.setVisibility(View.VISIBLE);
            tvHeaderTitleChange.setText("更改账号");
        } else {
            tvCancleChange.setVisibility(View.VISIBLE);
            ivHeadLeftBack.setVisibility(View.GONE);
            tvHeaderTitleChange.setText("悦付授权");
        }
        initClick();
        // Switches the password field between visible and masked input, then moves the cursor to
        // the end so the caret does not jump to the start after the input type changes.
        cbMemberPasswordState.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                etMemberChangePassWord.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                etMemberChangePassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // The cursor position is the length of the text with spaces stripped.
            etMemberChangePassWord.setSelection(CommonUtils.getTextNoSpaces((TextView) etMemberChangePassWord).length());
        });
    }

    private void initClick() {
        btnMemberChangeAgerr.setOnClickListener(this);
        tvChangeUsetNotice.setOnClickListener(this);
        tvCancleChange.setOnClickListener(this);
        ivHeadLeftBack.setOnClickListener(this);
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_credit_life_chanenum;
    }

    @Override
    @OnClick({R.id.btn_member_change_agerr, R.id.tv_change_usetNotice, R.id.iv_head_left_back})
    public void onClick(View v) {
        // The base class handles the click before the switch runs.
        super.onClick(v);
        int i = v.getId();
        switch (i) {
            case R.id.btn_member_change_agerr:
                // The login request is sent only when the agreement box is ticked. It uses the raw
                // phone and password text, with spaces not stripped, and an empty third argument.
                if (cbMemberChangeCheckAgree.isChecked()) {
                    showProgress();
                    addSubscription(GatewayService.getInstance().requestLoginToken(etMemberChangePhoneNum.getText().toString(),
                            etMemberChangePassWord.getText().toString(), "", mGatewayObserver));
                } else {
                    CommonUtils.showNotify("请同意用户协议");
                }
                break;
            case R.id.tv_change_usetNotice:
                Intent intent2 = new Intent(this, UICommonWebView.class);
                // Opens the user agreement page in the shared web view.
                intent2.putExtra("url", "https://img.lender.example/static/agreement/loginAgree.html");
                startActivity(intent2);
                break;
            case R.id.tv_cancle_change:
                finish();
                break;
            case R.id.iv_head_left_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Handles the login-token response, which is the first step of the chain.
     */
    private SimpleObserver<GatewayBean> mGatewayObserver = new SimpleObserver<GatewayBean>() {

        @Override
        public void onParse(GatewayBean bean) {
            handleGatewayResult(bean);
        }

        // Progress is hidden and then shown again, so the spinner stays up across the user info
        // request. A non-empty access token is needed to go on; otherwise every stored gateway
        // value is cleared and the chain stops without a message.
        private void handleGatewayResult(GatewayBean res) {
            hideProgress();
            if (res != null && !TextUtils.isEmpty(res.getAccess_token())) {
                setGatewayData(res);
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
     * Handles the user info response and splits on how many merchants the account has.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<LoginBean>>> mLoginObserver = new GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<LoginBean>>>() {

        @Override
        public void onParse(JSONEntity<ArrayList<LoginBean>> res) {
            handleLoginResult(res);
        }

        private void handleLoginResult(JSONEntity<ArrayList<LoginBean>> res) {
            hideProgress();
            // A null response or an empty result code gives the generic request error and is
            // reported as a FAIL login.
            if (res == null || TextUtils.isEmpty(res.getResultCode())) {
                CommonUtils.showNotify(getBaseContext(), getString(R.string.req_err));
                statisticLogin(getString(R.string.req_err), "FAIL");
            } else if ("00".equals(res.getResultCode())) {
                AppPreferences.setLoginName(CreditLifeChangeNumActivity.this, etMemberChangePhoneNum.getText().toString());
                HandlerUtils.hideKeyboard(CreditLifeChangeNumActivity.this);
                ArrayList<LoginBean> l = res.getObject();
                if (l != null && !l.isEmpty()) {
                    // The database instance is dropped only when at least one merchant came back,
                    // before any merchant's data is stored.
                    AppDatabase.destroyInstance();
                    // With exactly one merchant, loginSuccess runs before the cn fallback, so the
                    // preferences receive the original cn while only the multiple-login request
                    // carries uc in its place. Example: cn "" and uc "U7" stores an empty customer
                    // number but posts "U7".
                    if (l.size() == 1) {
                        LoginBean loginBean = l.get(0);
                        loginSuccess(loginBean);
                        if (TextUtils.isEmpty(loginBean.cn)) loginBean.cn = loginBean.uc;
                        GatewayService.getInstance().loginMultiplePost(loginBean, mLoginMultipleObserver);
                    } else {
                        showProgress();
                        Intent intent = new Intent(getBaseContext(), UIChooseCustomer.class);
                        intent.putExtra("list", l);
                        intent.putExtra("ToDataUrl", toDataUrl);
                        intent.putExtra("loginphonenumber",
                                TextUtils.isEmpty(etMemberChangePhoneNum.getText()) ? "" : CommonUtils.getTextNoSpaces((TextView) etMemberChangePhoneNum));
                        String typeId = "creditlife";
                        intent.putExtra("typeId", typeId);
                        startActivity(intent);
                    }
                } else {
                    // Code "00" with a null or empty list means no merchant is usable, and only a
                    // notice is shown.
                    CommonUtils.showNotify(getBaseContext(), "无可用商户，请联系客服 400-000-0000。");
                }
            } else {
                // Any other code shows the server message, or the generic error when it is empty,
                // and reports the raw message as a FAIL.
                CommonUtils.showNotify(getBaseContext(), TextUtils.isEmpty(res.getResultMsg()) ? getString(R.string.req_err) : res.getResultMsg());
                statisticLogin(res.getResultMsg(), "FAIL");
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
     * Handles the merchant login. Only result code "00" stores the keys and goes on to customer
     * info.
     */
    private GatewayEncryptionSimpleObserver<LoginBean> mLoginMultipleObserver = new GatewayEncryptionSimpleObserver<LoginBean>() {

        @Override
        public void onParse(LoginBean bean) {
            handleLoginMultiple(bean);
        }

        private void handleLoginMultiple(LoginBean res) {
            if (!"00".equals(res.resultCode)) {
                showMsg(TextUtils.isEmpty(res.resultMsg) ? "登录失败，请重试！" : res.resultMsg);
                return;
            }
            // The same lk value is stored both as the terminal info cache and as the login key.
            AppPreferences.setTerminalInfoCache(getBaseContext(), res.lk);
            AppPreferences.setLoginKey(getBaseContext(), res.lk);
            AppPreferences.setMacKey(getBaseContext(), res.mk);
            AppPreferences.setNfcPublicKey(getBaseContext(), res.pk);
            // This flag is what initViews checks on the next launch to choose the back-arrow
            // header.
            AppPreferences.setLoginSaved(getBaseContext(), true);
            addSubscription(GatewayService.getInstance().getCustomerInfo(customerInfoObserver));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            showMsg(ErrorMessages.getErrorMessage(e));
        }
    };

    /**
     * Handles the customer info response; a null response is ignored without feedback.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<SessionInfo>> customerInfoObserver = new GatewayEncryptionSimpleObserver<JSONEntity<SessionInfo>>() {
        @Override
        public void onParse(JSONEntity<SessionInfo> res) {
            handleCustomerInfo(res);
        }

        private void handleCustomerInfo(JSONEntity<SessionInfo> res) {
            if (res != null) {
                // Code "0098" shows its message as a toast and stops the chain.
                if (res.getCode().equals("0098")) {
                    IconToast.showShort(CreditLifeChangeNumActivity.this, res.getMsg());
                    return;
                }
                if ("0000".equals(res.getCode())) {
                    AppPrefs.getInstance().setStartType("CREDITLIFE");
                    phoneNum = res.getData().getPhone();
                    custoMerNum = res.getData().getUserId();
                    agentNo = res.getData().getNickname();
                    authToken = res.getData().getToken();
                    // The token is stored and then read back from preferences; the bind request is
                    // sent only when the stored value is non-empty.
                    AppPrefs.getInstance().setVipAccountToken(authToken);
                    if (!TextUtils.isEmpty(AppPrefs.getInstance().getVipAccountToken())) {
                        GatewayService.getInstance().bindAccount(memberNo, AppPrefs.getInstance().getVipAccountToken(), bindUserObserver);
                    } else {
                        CommonUtils.showNotify("用户数据为空，请重试");
                    }
                } else {
                    CommonUtils.showNotify(getBaseContext(), res.getMsg());
                }
            }
        }
    };
    /**
     * Handles the account bind result; any code other than "0000" just shows the server message.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity> bindUserObserver = new GatewayEncryptionSimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity res) {
            handleBindUser(res);
        }

        private void handleBindUser(JSONEntity res) {
            if (res.getCode().equals("0000")) {
                if ("main".equals(from)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    returnToMember();
                }
            } else {
                CommonUtils.showNotify(CreditLifeChangeNumActivity.this, res.getMsg());
            }
        }
    };

    /**
     * Stores the chosen merchant's login data. A report is sent when cn and ot disagree: cn empty
     * with an ot that is set but not "VISITOR", or cn set with ot "VISITOR". Example: cn "C1" with
     * ot "VISITOR" is reported, while cn "" with ot "VISITOR" is not.
     */
    private void loginSuccess(LoginBean last) {
        if ((TextUtils.isEmpty(last.cn)
                && !TextUtils.isEmpty(last.ot)
                && !"VISITOR".equals(last.ot))
                || (!TextUtils.isEmpty(last.cn) && "VISITOR".equals(last.ot))) {
            CommonUtils.reportTradeEvent(this, "perfect_info_error", "login", "AppContext.getCustomerNo()==" + last.cn + "AppContext.getOperatorType()===" + AppPreferences.getOperatorType());
        }
        // The sign token is overwritten only when the response carries one, so an empty value
        // keeps the earlier token.
        if (!TextUtils.isEmpty(last.signToken)) {
            AppPrefs.getInstance().setToken(last.signToken);
        }
        AppPreferences.setCustomerNo(this, last.cn);
        AppPrefs.getInstance().setCustomerNo(last.cn);
        if (!TextUtils.isEmpty(last.userName)) {
            AppPreferences.doNothing(last.userName);
        }
        AppPreferences.setPosMcc(getBaseContext(), last.mcc);
        AppPreferences.setStoreCode(getBaseContext(), last.shno);
        MMKVManager.encodeString("shopNo", last.shno);
        // Records the current time together with the customer number.
        MMKVManager.encodeString("latestTime",
                CommonUtils.formatTimestamp(String.valueOf(System.currentTimeMillis())) + "--CustomerNo==" + last.cn);
        // A missing shop number is still saved as is, and is also reported.
        if (TextUtils.isEmpty(last.shno)) {
            CommonUtils.reportStatus((Context) this, "shop_no_null_login");
        }
        AppPreferences.setCustomerTerminalNo(getBaseContext(), last.customerName);
        AppPreferences.setCustomerType(this, last.ct);
        AppPreferences.setOrderToken(last.ot);
        // When no operator code is stored or it differs from the new one, resetOC marks init and
        // authentication as not done, stores the new code and clears all data.
        if (TextUtils.isEmpty(AppPreferences.getOperatorCode()) || !AppPreferences.getOperatorCode().equals(last.oc)) {
            resetOC(last.oc);
        }
        // Success is reported only after every value above has been written.
        statisticLogin("", "SUCCESS");
        if (!TextUtils.isEmpty(last.cn)) {
            CommonUtils.onReset();
        }
        AppPreferences.setNewPersion(this, last.isPerson);
    }

    /**
     * Sends the phone text, failure reason and SUCCESS/FAIL flag to a service. From Android 8.0 on
     * it must be started with startForegroundService, and the platform then expects the service to
     * call startForeground soon after.
     */
    private void statisticLogin(String mes, String type) {
        Intent intent = new Intent(this, PushloginmessageService.class);
        intent.putExtra("loginphonenumber", TextUtils.isEmpty(etMemberChangePhoneNum.getText()) ? "" : etMemberChangePhoneNum.getText().toString());
        intent.putExtra("failurecase", mes);
        intent.putExtra("loginflag", type);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    private void resetOC(String operatorCode) {
        AppPreferences.setInitSuccess(this, false);
        AppPreferences.setAuthenticated(this, false);
        AppPreferences.setOperatorCode(this, operatorCode);
        AppPreferences.clearAllData(this);
    }

    /**
     * A null response clears all five gateway values. Otherwise each field that is empty is stored
     * as "", so a missing value replaces the old one instead of keeping it.
     */
    private void setGatewayData(GatewayBean res) {
        if (res == null) {
            AppPrefs.getInstance().setAccessToken("");
            AppPrefs.getInstance().setGatewayAesKey("");
            AppPrefs.getInstance().setRefreshToken("");
            AppPrefs.getInstance().setScope("");
            AppPrefs.getInstance().setTokenType("");
        } else {
            AppPrefs.getInstance().setAccessToken(TextUtils.isEmpty(res.getAccess_token()) ? "" : res.getAccess_token());
            AppPrefs.getInstance().setGatewayAesKey(TextUtils.isEmpty(res.getFault()) ? "" : res.getFault());
            AppPrefs.getInstance().setRefreshToken(TextUtils.isEmpty(res.getRefresh_token()) ? "" : res.getRefresh_token());
            AppPrefs.getInstance().setScope(TextUtils.isEmpty(res.getScope()) ? "" : res.getScope());
            AppPrefs.getInstance().setTokenType(TextUtils.isEmpty(res.getToken_type()) ? "" : res.getToken_type());
        }
    }

    /**
     * Queries plan progress with the stored plan's member number, card token, plan number and
     * business type.
     */
    private void returnToMember() {
        if (tradeInfoBeanFromVip != null) {
            GatewayService.getInstance().queryAuthProgress(tradeInfoBeanFromVip.memberNo
                    , tradeInfoBeanFromVip.cardToken, tradeInfoBeanFromVip.planNo,
                    tradeInfoBeanFromVip.bizType, queryObserver);
        }
    }

    /**
     * Handles the plan progress list and opens the screen for the first step whose result is
     * false.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<VipQueryProgressBean>>> queryObserver =
            new GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<VipQueryProgressBean>>>() {
                @Override
                public void onParse(JSONEntity<ArrayList<VipQueryProgressBean>> res) {
                    handleQuery(res);
                }

                private void handleQuery(JSONEntity<ArrayList<VipQueryProgressBean>> res) {
                    if (res.getCode().equals("0000")) {
                        ArrayList<VipQueryProgressBean> data = res.getData();
                        // Continue with the first step that has not been completed yet
                        for (int i = 0; i < data.size(); i++) {
                            // Only the first unfinished step is acted on, because the break after
                            // the switch ends the loop. When every step is done, nothing happens
                            // and the activity stays open.
                            if (!data.get(i).getStepResult()) {
                                String stepSort = data.get(i).getStepSort();
                                int stepIndex = -1;
                                // Step sorts "1" to "4" become indexes 0 to 3; any other sort
                                // leaves -1, which falls to the default branch and just finishes.
                                // Example: steps 1 done and 2 not done give sort "2", index 1, and
                                // a card bind request.
                                switch (stepSort) {
                                    case "1":
                                        stepIndex = 0;
                                        break;
                                    case "2":
                                        stepIndex = 1;
                                        break;
                                    case "3":
                                        stepIndex = 2;
                                        break;
                                    case "4":
                                        stepIndex = 3;
                                        break;
                                }
                                switch (stepIndex) {
                                    case 0:
                                        startActivity(new Intent(CreditLifeChangeNumActivity.this,
                                                CreditLifeEmpowerActivity.class));
                                        finish();
                                        break;
                                    case 1:
                                        // The card bind is sent only when plan info is present,
                                        // and this branch does not finish the activity.
                                        if (tradeInfoBeanFromVip != null) {
                                            GatewayService.getInstance().cardBind(AppPrefs.getInstance().getVipAccountToken(),
                                                    tradeInfoBeanFromVip.cardToken, tradeInfoBeanFromVip.memberNo, bindCardObserver);
                                        }
                                        break;
                                    // Steps 3 and 4 both lead to the password check screen.
                                    case 2:
                                    case 3:
                                        startActivity(new Intent(CreditLifeChangeNumActivity.this,
                                                CreditLifeCheckPassWordActivity.class));
                                        finish();
                                        break;
                                    default:
                                        finish();
                                        break;
                                }
                                break;
                            }
                        }
                    }
                }
            };

    /**
     * Handles the card bind response. On "0000" with non-empty HTML, that HTML and the order code
     * open the payment web view with an empty "from", and this activity closes.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<UnionPayBindResult>> bindCardObserver =
            new GatewayEncryptionSimpleObserver<JSONEntity<UnionPayBindResult>>() {
                @Override
                public void onParse(JSONEntity<UnionPayBindResult> res) {
                    handleBindCard(res);
                }

                private void handleBindCard(JSONEntity<UnionPayBindResult> res) {
                    if (res.getCode().equals("0000")) {
                        String htmlData = res.getData().htmlData;
                        if (!TextUtils.isEmpty(htmlData)) {
                            Intent intent = new Intent(CreditLifeChangeNumActivity.this, UIUnionPayWebView.class);
                            intent.putExtra("urldata", htmlData);
                            intent.putExtra("orderCode", res.getData().orderCode);
                            intent.putExtra("from", "");
                            startActivity(intent);
                            finish();
                        } else {
                            // A "0000" response without HTML shows the final server error and
                            // keeps the activity open.
                            Tools.showNotify(CreditLifeChangeNumActivity.this, getString(R.string.error_final_server));
                        }
                    } else {
                        showMsg(res.getReturnMsg());
                    }
                }
            };

    /**
     * Every showMsg call in this class, including the onError handlers of the observers, ends up
     * in CommonUtils.showNotify.
     */
    @Override
    public void showMsg(String msg) {
        CommonUtils.showNotify(msg);
    }
}
