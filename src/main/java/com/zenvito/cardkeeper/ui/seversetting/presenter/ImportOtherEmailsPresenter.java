/*
 * Validates the other-mailbox server form shown in the settings view, then sends the account to
 * the repository and reports the result back to the view. requestImportOtherEmailData reads all
 * fields first and checks them in a fixed order: email, confirmation email, their match, password,
 * server, port. The first failure puts an error on that field and stops, so no request is made. On
 * success the progress indicator is shown. An observer created for each request hides it again on
 * both the reply path and the failure path, before reporting success or error. Only the first
 * email is sent; the confirmation is used solely for the match check.
 */
package com.zenvito.cardkeeper.ui.seversetting.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zenvito.cardkeeper.R;
import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.ui.seversetting.network.ImportOtherEmailRepository;
import com.zenvito.cardkeeper.ui.seversetting.view.ServerSettingView;
import com.zenvito.cardkeeper.utils.SimpleObserver;
import com.zenvito.mvp.presenter.BasePresenterImpl;

/**
 * 导入其他邮箱
 */

public class ImportOtherEmailsPresenter extends BasePresenterImpl<ServerSettingView, JSONEntity> {
    private Context mContext;
    /**
     * Kept separately from the base class view and used for every read and callback in this
     * presenter.
     */
    private ServerSettingView mSettingView;

    public ImportOtherEmailsPresenter(ServerSettingView serverSettingView, Context context) {
        this.mSettingView = serverSettingView;
        this.mContext = context;
    }

    /**
     * 邮箱服务器账号验证
     */
    public void requestImportOtherEmailData() {
        final String email = mSettingView.getEmail();
        // Confirmation entry of the address, compared with the first one below.
        String email1 = mSettingView.getEmail1();
        final String emailPsd = mSettingView.getEmailPsd();
        final String emailServer = mSettingView.getEmailServer();
        final String serverPort = mSettingView.getServerPort();
        if (TextUtils.isEmpty(email)) {
            mSettingView.accountError(mContext.getString(R.string.ck_server_email_null));
            return;
        }
        if (TextUtils.isEmpty(email1)) {
            mSettingView.accountError1(mContext.getString(R.string.ck_server_email_null));
            return;
        }
        if (!email.equals(email1)) {
            mSettingView.accountError1(mContext.getString(R.string.ck_server_email_error));
            mSettingView.accountError(mContext.getString(R.string.ck_server_email_error));
            return;
        }
        if (TextUtils.isEmpty(emailPsd)) {
            mSettingView.pwdError(mContext.getString(R.string.ck_server_email_psd_null));
            return;
        }
        if (TextUtils.isEmpty(emailServer)) {
            mSettingView.serverError(mContext.getString(R.string.ck_server_email_server_null));
            return;
        }
        if (TextUtils.isEmpty(serverPort)) {
            mSettingView.portError(mContext.getString(R.string.ck_server_email_port_null));
            return;
        }
        // The server expects the SSL switch as the string "1" for on and "0" for off.
        String ssl = mSettingView.getIsServerSSL() ? "1" : "0";// 内置SSL开关

        // The progress indicator stays visible until one of the observer callbacks below hides it.
        mSettingView.showProgress();
        SimpleObserver<JSONEntity> simpleObserver = new SimpleObserver<JSONEntity>() {
            @Override
            public void onParse(@NonNull JSONEntity jsonEntity) {
                mSettingView.hideProgress();
                // This is an exact match with no trimming, so " 0000" is reported through
                // saveServerError.
                if ("0000".equals(jsonEntity.getCode())) {
                    mSettingView.saveServerSuccess(jsonEntity.getMsg());
                } else {
                    mSettingView.saveServerError(jsonEntity.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // The super call keeps the shared dialog-closing behaviour before the view is
                // updated.
                super.onError(e);
                mSettingView.hideProgress();
                // The view receives whatever message the throwable carries, which Throwable allows
                // to be null.
                mSettingView.saveServerError(e.getMessage());
            }
        };
        // 数据请求
        ImportOtherEmailRepository.getInstance().requestImportOtherEmailData(email, emailPsd,
                emailServer, serverPort, ssl, simpleObserver);
    }

}
