/*
 * Validates the mail-server form read from ServerSettingView, submits it through
 * EmailSettingApi.importOtherEmail and reports the outcome to the same view. saveServerSettings
 * reads all inputs first and then checks them in a fixed order, stopping at the first failure.
 * Progress is shown only after validation passes, and both callbacks hide it before reporting.
 */
package com.zenvito.cardkeeper.ui.seversetting.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zenvito.cardkeeper.R;
import com.zenvito.cardkeeper.response.ResponseHandler;
import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.ui.seversetting.api.EmailSettingApi;
import com.zenvito.cardkeeper.ui.seversetting.view.ServerSettingView;
import com.zenvito.mvp.presenter.BasePresenterImpl;

public class ServerSettingPresenter extends BasePresenterImpl<ServerSettingView, JSONEntity> {

    private ServerSettingView view;
    private Context context;
    public ServerSettingPresenter(ServerSettingView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Each check returns early, so a call reports at most one problem; e.g. matching emails with
     * an empty password trigger only pwdError and send no request.
     */
    public void saveServerSettings() {
        String email = view.getEmail();
        String email1 = view.getEmail1();
        String emailPsd = view.getEmailPsd();
        String emailServer = view.getEmailServer();
        String serverPort = view.getServerPort();
        if (TextUtils.isEmpty(email)) {
            view.accountError(context.getString(R.string.ck_server_email_null));
            return;
        }
        if (TextUtils.isEmpty(email1)) {
            view.accountError1(context.getString(R.string.ck_server_email_null));
            return;
        }
        // Reached only when both emails are non-empty; a mismatch marks both fields. email1 is
        // used only for this comparison and is never sent.
        if (!email.equals(email1)) {
            view.accountError1(context.getString(R.string.ck_server_email_error));
            view.accountError(context.getString(R.string.ck_server_email_error));
            return;
        }
        if (TextUtils.isEmpty(emailPsd)) {
            view.pwdError(context.getString(R.string.ck_server_email_psd_null));
            return;
        }
        if (TextUtils.isEmpty(emailServer)) {
            view.serverError(context.getString(R.string.ck_server_email_server_null));
            return;
        }
        if (TextUtils.isEmpty(serverPort)) {
            view.portError(context.getString(R.string.ck_server_email_port_null));
            return;
        }
        // SSL flag sent to the server: "1" = SSL, "0" = no SSL
        String isSSL = view.getIsServerSSL() ? "1":"0";
        view.showProgress();
        EmailSettingApi.getInstance().importOtherEmail(email, emailPsd, emailServer, serverPort, isSSL, new ResponseHandler<JSONEntity>() {

            @Override
            public void onParse(@NonNull JSONEntity o) {
                handleResult(o);
            }

            public void handleResult(@NonNull JSONEntity result) {
                view.hideProgress();
                // Success only when the code is exactly "0000"; any other code, including null,
                // routes the server message to saveServerError.
                if ("0000".equals(result.getCode())) {
                    view.saveServerSuccess(result.getMsg());
                } else {
                    view.saveServerError(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // e.getMessage() can be null, so the view may receive a null message here.
                super.onError(e);
                view.hideProgress();
                view.saveServerError(e.getMessage());
            }
        });
    }
}
