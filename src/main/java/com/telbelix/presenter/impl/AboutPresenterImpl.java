/*
 * Asks the update service whether a newer app exists and reports the answer to an AboutView.
 * checkUpdate gathers a fresh request id, the installed version name and the page version, then
 * registers the request through addSubscription. The parsed reply or the failure is routed to the
 * view, and onDestroy drops the view after the base teardown.
 */
package com.telbelix.presenter.impl;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zenvito.base.A;
import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.AppContext;
import com.ng8.mobile.AppPreferences;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.ng8.okhttp.responseBean.AppUpdate;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.telbelix.presenter.AboutPresenter;
import com.telbelix.view.AboutView;

import java.util.UUID;

/**
 * 关于界面p实现类
 *
 */
public class AboutPresenterImpl extends BasePresenterImpl implements
        AboutPresenter {
    private AboutView aboutView;

    public AboutPresenterImpl(AboutView aboutView) {
        this.aboutView = aboutView;
    }

    @Override
    public void checkUpdate() {
        // A new random id is made for each check, and the same string is later handed to
        // goToUpdate.
        String requestID = UUID.randomUUID().toString();
        String appVersion = loadAppVersion();
        String pageVersion = AppContext.getPageVersion();
        addSubscription(MobileExtraserverModel.getInstance().checkUpdate(appVersion, pageVersion, requestID, new SimpleObserver<AppUpdate>() {
            @Override
            public void onParse(AppUpdate response) {
                // A null reply ends the check with no view call, so the view sees neither an
                // update nor an error.
                if (response == null) return;
                A.e("检测更新——————————response-----"+response.toString());
                // Both error fields must be empty for the reply to count as answered; if only
                // errCode is set, showErrorMsg below receives an empty errMsg.
                if (TextUtils.isEmpty(response.errCode) && TextUtils.isEmpty(response.errMsg)) {
                    // This is a trimmed, case-sensitive match: " true " leads to goToUpdate, while
                    // "TRUE" or an empty value shows reason instead.
                    if (!TextUtils.isEmpty(response.success) && response.success.trim().equals("true")) {
                        aboutView.goToUpdate(response, requestID);
                    } else {
                        aboutView.showErrorMsg(response.reason);
                    }
                } else {
                    aboutView.showErrorMsg(response.errMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                A.e("检测更新异常——————————TimeOutException"+ e);
                aboutView.showErrorMsg(e.getMessage());
            }
        }));
    }

    private String loadAppVersion() {
        // If the package lookup throws, the literal text "NULL" is sent as the version.
        String appVersion = "NULL";
        try {
            PackageManager manager = AppPreferences.appContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(AppPreferences.appContext.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (Exception e) {
            A.e("AppServiceUpdate-5", e);
        }
        return appVersion;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        aboutView = null;
    }
}
