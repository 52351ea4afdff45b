/*
 * Drives the login-and-authorize flow for the view: it gets a gateway token, loads the accounts
 * tied to it, logs into one account and fetches a customer session token. login and
 * fetchGatewayToken both feed gatewayTokenObserver, which stores the token and then chains
 * getUserInfoPost into loginListObserver, whose account list goes to AuthView.loginSuccess. The
 * view then calls multipleLogin, answered through multipleLoginSuccess, while fetchAuthToken
 * separately delivers a SessionInfo through getAuthTokenSuccess. The observers are shared fields,
 * so repeated calls report to the same callbacks, and every subscription is registered with
 * addSubscription.
 */
package com.ng8.mobile.ui.appstart;

import android.text.TextUtils;

import com.zenvito.base.AppPrefs;
import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.ui.login.ErrorMessages;
import com.ng8.mobile.ui.memberlogin.model.SessionInfo;
import com.ng8.okhttp.responseBean.GatewayBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.LoginBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

public class AuthPresenter extends BasePresenterImpl<AuthView, Void> {

    public void login(String username, String password) {
        // Success here does not return accounts directly; gatewayTokenObserver saves the token and
        // then starts the account-list request itself.
        addSubscription(GatewayService.getInstance().requestLoginToken(username, password, "", gatewayTokenObserver));
    }

    public void fetchGatewayToken() {
        addSubscription(GatewayService.getInstance().refreshAccessToken(gatewayTokenObserver));
    }

    public void multipleLogin(LoginBean loginBean) {
        addSubscription(GatewayService.getInstance().loginMultiplePost(loginBean, loginObserver));
    }

    public void fetchAuthToken() {
        addSubscription(GatewayService.getInstance().getCustomerInfo(authTokenObserver));
    }

    private GatewayEncryptionSimpleObserver<LoginBean> loginObserver = new GatewayEncryptionSimpleObserver<LoginBean>() {
        @Override
        public void onParse(final LoginBean info) {
            parseLogin(info);
        }

        public void parseLogin(LoginBean bean) {
            // Only resultCode "00" counts as success. Any other code shows the server message, or
            // a fixed retry prompt when that message is empty.
            if (!"00".equals(bean.resultCode)) {
                mView.showMsg(TextUtils.isEmpty(bean.resultMsg) ? "登录失败，请重试！" : bean.resultMsg);
            } else {
                mView.multipleLoginSuccess(bean);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.showMsg(ErrorMessages.getErrorMessage(e));
        }
    };
    private GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<LoginBean>>> loginListObserver = new GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<LoginBean>>>() {
        @Override
        public void onParse(final JSONEntity<ArrayList<LoginBean>> info) {
            parseLoginList(info);
        }

        public void parseLoginList(JSONEntity<ArrayList<LoginBean>> entity) {
            // Progress is hidden before any branch, so it closes on every parsed outcome of the
            // list request.
            mView.hideProgress();
            // A null entity or an empty result code is treated as a server failure. A non-"00"
            // code shows the server message, with the same fallback text. Only "00" passes the
            // list, which may still be null or empty, to the view.
            if (entity == null || TextUtils.isEmpty(entity.getResultCode())) {
                mView.showMsg("服务器异常，请稍后重试!");
            } else if (!"00".equals(entity.getResultCode())) {
                mView.showMsg(TextUtils.isEmpty(entity.getResultMsg()) ? "服务器异常，请稍后重试!" : entity.getResultMsg());
            } else {
                mView.loginSuccess(entity.getObject());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.showMsg(ErrorMessages.getErrorMessage(e));
        }
    };
    private SimpleObserver<GatewayBean> gatewayTokenObserver = new SimpleObserver<GatewayBean>() {
        @Override
        public void onParse(final GatewayBean info) {
            parseGatewayBean(info);
        }

        public void parseGatewayBean(GatewayBean bean) {
            mView.hideProgress();

            // A missing or empty access token clears every stored gateway field through
            // saveGatewayToken(null), and the chain stops there.
            if (bean == null || TextUtils.isEmpty(bean.getAccess_token())) {
                saveGatewayToken(null);
            } else {
                saveGatewayToken(bean);
                // The account-list request starts only after the new token is written, so it is
                // never sent after a token response without an access token.
                addSubscription(GatewayService.getInstance().getUserInfoPost(loginListObserver));
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.hideProgress();
            // A failed token request also wipes all stored gateway fields, so values from an
            // earlier token are not left behind alongside the error.
            saveGatewayToken(null);
            mView.showMsg(ErrorMessages.getErrorMessage(e));
        }
    };
    private GatewayEncryptionSimpleObserver<JSONEntity<SessionInfo>> authTokenObserver = new GatewayEncryptionSimpleObserver<JSONEntity<SessionInfo>>() {
        @Override
        public void onParse(final JSONEntity<SessionInfo> sessionInfoJSONEntity) {
            parseEntity(sessionInfoJSONEntity);
        }

        public void parseEntity(JSONEntity<SessionInfo> sessionInfoJSONEntity) {
            // Code "0098" is checked first and returns early with its own prompt; without this
            // order the general non-"0000" branch would show the server message instead.
            if (sessionInfoJSONEntity != null && "0098".equals(sessionInfoJSONEntity.getCode())) {
                mView.showMsg("请选择友刷账户进行授权操作");
                return;
            }
            // Only "0000" counts as success. A null entity or an empty message falls back to the
            // fixed server-error text.
            if (sessionInfoJSONEntity == null || !"0000".equals(sessionInfoJSONEntity.getCode())) {
                mView.showMsg(sessionInfoJSONEntity == null || TextUtils.isEmpty(sessionInfoJSONEntity.getMsg()) ? "服务器异常，请稍后重试!" : sessionInfoJSONEntity.getMsg());
            } else {
                mView.getAuthTokenSuccess(sessionInfoJSONEntity.getData());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Unlike the login observers, errors here always show the fixed text rather than
            // ErrorMessages output.
            mView.showMsg("服务器异常，请稍后重试!");
        }
    };
    /**
     * null clears all five gateway preferences. A non-null bean stores each field, with null or
     * empty values turned into "". Either way, all five keys are written in one pass, so they come
     * from the same response.
     */
    private void saveGatewayToken(GatewayBean gatewayBean) {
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
}
