/*
 * Runs a login-and-authorize screen that another app opens to get the user's token back. A saved
 * login shows the authorize panel; otherwise the login form is shown. Logging in calls the
 * presenter, which answers through loginSuccess. A single account is saved and passed to
 * multipleLogin, whose success stores keys, marks the login saved and switches to the authorize
 * panel. Several accounts go to the chooser screen. Authorizing reuses a cached token or fetches
 * one through getAuthTokenSuccess, and every exit, cancels included, goes through returnToMember.
 */
package com.ng8.mobile.ui.appstart;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppPrefs;
import com.zenvito.db.AppDatabase;
import com.zenvito.utils.MMKVManager;
import com.zenvito.widget.ExpandableEditText;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.BaseKeyboardActivity;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.ui.login.UIChooseCustomer;
import com.ng8.mobile.ui.memberlogin.model.SessionInfo;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.LoginBean;

import java.util.ArrayList;

public class UIAuthActivity extends BaseKeyboardActivity<AuthPresenter> implements AuthView {

    @BindView(R.id.mLoginConfirm)
    Button mLoginConfirm;
    @BindView(R.id.rl_login_state)
    RelativeLayout mRlLoginState;
    @BindView(R.id.rl_logout_state)
    RelativeLayout mRlLogOutState;
    @BindView(R.id.et_login_password)
    ExpandableEditText mEtLoginPwd;
    @BindView(R.id.et_login_name)
    ExpandableEditText mEtLoginName;
    @BindView(R.id.cb_password_state)
    CheckBox mCbSee;
    @BindView(R.id.mAgreementCheckBox)
    CheckBox mAgreementCheckBox;
    @BindView(R.id.mAgreementContent)
    TextView mAgreementContent;

    @Override
    public int layoutResId() {
        return R.layout.activity_authorize;
    }

    @Override
    public void initViews() {
        AppPrefs.getInstance().setStartType("LOGINAUTH");
        // The presenter is created and attached here, before any click or callback can reach
        // mPresenter.
        initPresenter();
        //updateUI
        if (AppPreferences.isLoginSaved()) {
            setTitle("友刷授权");
            mRlLoginState.setVisibility(View.VISIBLE);
            mRlLogOutState.setVisibility(View.GONE);
        } else {
            setTitle("登录");
            mRlLoginState.setVisibility(View.GONE);
            mRlLogOutState.setVisibility(View.VISIBLE);
        }
        //获取Uri
        Uri uri = getIntent().getData();
        if (uri != null) {
            String tradeType = uri.getQueryParameter("type");
        }

        // Switches the password field between visible and hidden text when the eye checkbox
        // changes.
        mCbSee.setOnCheckedChangeListener((compoundButton, ischeck) -> {
            if (ischeck) {
                mEtLoginPwd.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
            } else {
                mEtLoginPwd.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
            }

            // Changing the input type can move the caret, so it is put back after the trimmed
            // text.
            mEtLoginPwd.setSelection(CommonUtils.getTextNoSpaces((TextView) mEtLoginPwd).length());
        });

        // The agreement starts checked, so authorizing passes the agreement gate unless the user
        // unchecks it.
        mAgreementCheckBox.setChecked(true);
        mAgreementCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {

        });
    }

    private void initPresenter() {
        mPresenter = new AuthPresenter();
        mPresenter.attachView(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (AppPreferences.isLoginSaved()) {
            setTitle("友刷授权");
            mRlLoginState.setVisibility(View.VISIBLE);
            mRlLogOutState.setVisibility(View.GONE);
        } else {
            setTitle("登录");
            mRlLoginState.setVisibility(View.GONE);
            mRlLogOutState.setVisibility(View.VISIBLE);
        }

    }

    @OnClick({R.id.mAuthConfirm, R.id.mLoginConfirm, R.id.tv_header_left_btn, R.id.mAgreementContent})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mLoginConfirm:
                // The presenter reports the result through loginSuccess, using the name and
                // password with spaces removed.
                CommonUtils.showLoadingDialog(this);
                mPresenter.login(CommonUtils.getTextNoSpaces((TextView) mEtLoginName),
                        CommonUtils.getTextNoSpaces((TextView) mEtLoginPwd));
                break;
            case R.id.mAuthConfirm:
                //友刷授权
                if (!mAgreementCheckBox.isChecked()) {
                    CommonUtils.showToastOnUiThread(this, "请同意《用户授权登录协议》");
                    return;
                }
                // A cached token is returned straight away with no request; a fetch happens only
                // when the cache is empty.
                if (!TextUtils.isEmpty(AppPrefs.getInstance().getVipAccountToken())) {
                    returnToMember(AppPrefs.getInstance().getVipAccountToken(), "成功");
                } else {
                    CommonUtils.showLoadingDialog(this);
                    mPresenter.fetchAuthToken();
                }
                break;
            case R.id.tv_header_left_btn:
                // The header back button reports a cancel with an empty token, the same as the
                // system back key.
                returnToMember("", "用户取消");
                break;
            case R.id.mAgreementContent:
                Intent intent = new Intent();
                intent.setClass(this, UICommonWebView.class);
                intent.putExtra("url", "https://img.vendor.example/static/agreement/loginAgree.html");
                startActivity(intent);
                break;
            default:
                break;
        }

    }


    @Override
    public void loginSuccess(ArrayList<LoginBean> object) {
        // The login name is saved on every successful response, even when no account comes back.
        AppPreferences.setLoginName(this, CommonUtils.getTextNoSpaces((TextView) mEtLoginName));
        HandlerUtils.hideKeyboard(this);
        // A null or empty list only shows a notice, and the user stays on the login form.
        if (object == null || object.isEmpty()) {
            CommonUtils.showNotify(getBaseContext(), "无可用商户，请联系客服 400-000-0000。");
        } else {
            AppDatabase.destroyInstance();
            // With exactly one account it is saved locally, then the empty-cn fallback to uc is
            // applied. saveLoginData has already run by then, so only the bean sent to
            // multipleLogin carries the fallback value.
            if (object.size() == 1) {//如果已登陆的账户是单个的，直接多户登录
                LoginBean loginTempBean = object.get(0);
                saveLoginData(loginTempBean);
                if (TextUtils.isEmpty(loginTempBean.cn)) {
                    loginTempBean.cn = loginTempBean.uc;
                }
                mPresenter.multipleLogin(loginTempBean);
            } else {
                //如果登录之后已登陆用户有多个，就跳转到多户选择页面。
                Intent intent = new Intent(getBaseContext(), UIChooseCustomer.class);
                // The chooser gets the whole list, a source tag and the typed phone number, and
                // finish() makes it replace this screen.
                intent.putExtra("list", object);
                intent.putExtra("from", "member");
                intent.putExtra("loginphonenumber", TextUtils.isEmpty(mEtLoginName.getText()) ? "" : CommonUtils.getTextNoSpaces((TextView) mEtLoginName));
                startActivity(intent);
                finish();
            }
        }

    }

    /**
     * 保存登录信息
     */
    private void saveLoginData(LoginBean loginBean) {
        // An empty signToken leaves the previously stored token in place.
        if (!TextUtils.isEmpty(loginBean.signToken)) {
            AppPrefs.getInstance().setToken(loginBean.signToken);
        }
        AppPreferences.setCustomerNo(this, loginBean.cn);
        AppPrefs.getInstance().setCustomerNo(loginBean.cn);
        if (!TextUtils.isEmpty(loginBean.userName)) {
            //上次登录的userName
            AppPreferences.doNothing(loginBean.userName);
        }
        //设置mcc
        AppPreferences.setPosMcc(getBaseContext(), loginBean.mcc);
        //设置shno
        AppPreferences.setStoreCode(getBaseContext(), loginBean.shno);//标记（当前登录用户所在商户号）
        MMKVManager.encodeString("shopNo", loginBean.shno);
        // Stores a line such as "<formatted time>--CustomerNo==123" for customer number 123.
        MMKVManager.encodeString("latestTime",CommonUtils.formatTimestamp(String.valueOf(System.currentTimeMillis()))+"--CustomerNo=="+loginBean.cn);
        // An empty store number is reported but does not stop the login.
        if (TextUtils.isEmpty(loginBean.shno)){
            CommonUtils.reportStatus((Context) this,"shop_no_null_login");
        }
        //设置终端号
        AppPreferences.setCustomerTerminalNo(getBaseContext(), loginBean.customerName);
        //设置cardtype字段
        AppPreferences.setCustomerType(this, loginBean.ct);
        AppPreferences.setOrderToken(loginBean.ot);
        //操作员编号变化时重置相关状态
        if (TextUtils.isEmpty(AppPreferences.getOperatorCode()) || !AppPreferences.getOperatorCode().equals(loginBean.oc)) {

            resetOperatorCode(loginBean.oc);
        }
        // onReset is only triggered when the account has a customer number.
        if (!TextUtils.isEmpty(loginBean.cn)) {
            CommonUtils.onReset();
        }
        AppPreferences.setNewPersion(this, loginBean.isPerson); //是否为个人用户
    }

    /**
     * Clears the init and authenticated flags, stores the new operator code, then resets every
     * device's state.
     */
    private void resetOperatorCode(String newOperatorCode) {
        //恢复默认
        AppPreferences.setInitSuccess(this, false);
        //恢复默认
        AppPreferences.setAuthenticated(this, false);
        AppPreferences.setOperatorCode(this, newOperatorCode);
        //重置所有设备的状态
        AppPreferences.resetAllDevices(this);
    }

    @Override
    public void multipleLoginSuccess(LoginBean bean) {
        //设置终端信息缓存标识
        AppPreferences.setTerminalInfoCache(getBaseContext(), bean.lk);
        //设置登录key
        AppPreferences.setLoginKey(getBaseContext(), bean.lk);
        //设置主密钥
        AppPreferences.setMacKey(getBaseContext(), bean.mk);
        //设置公钥
        AppPreferences.setNfcPublicKey(getBaseContext(), bean.pk);
        //标识是否登录
        AppPreferences.setLoginSaved(getBaseContext(), true);
        setTitle("友刷授权");
        mRlLoginState.setVisibility(View.VISIBLE);
        mRlLogOutState.setVisibility(View.GONE);
    }

    @Override
    public void getAuthTokenSuccess(SessionInfo session) {
        // With an empty token nothing is cached or returned, and the screen stays as it is.
        if (!TextUtils.isEmpty(session.getToken())) {
            AppPrefs.getInstance().setVipAccountToken(session.getToken());
            returnToMember(session.getToken(), "成功");
        }

    }


    private void returnToMember(String authToken, String message) {
        // An empty message becomes the failure text, so the caller always gets a message.
        if (TextUtils.isEmpty(message)) {
            message = "登录失败";
        }
        Intent returnIntent = new Intent();
        returnIntent.setData(Uri.parse("partnerapp://partner.example/authback"));
        // The return intent is limited to the package that started this activity.
        returnIntent.setPackage(getCallingPackage());
        returnIntent.putExtra("uuid", authToken);
        // The name comes from the terminal-number preference, which saveLoginData fills from
        // customerName.
        returnIntent.putExtra("name", AppPreferences.getCustomerTerminalNo());
        returnIntent.putExtra("avatar", "");
        returnIntent.putExtra("message", message);
        returnIntent.putExtra("logintype", "YS");
        // The activity finishes right after handing the result back, so each return path closes
        // the screen.
        startActivity(returnIntent);
        finish();


    }

    @Override
    public View[] filterViewByIds() {
        // The two input fields are handed to the keyboard base class.
        return new View[]{mEtLoginName, mEtLoginPwd};
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        return new int[]{R.id.et_login_password, R.id.et_login_name};
    }

    @Override
    public void onBackPressed() {
        // Back reports a user cancel to the calling app instead of just closing the screen.
        returnToMember("", "用户取消");
    }
}
