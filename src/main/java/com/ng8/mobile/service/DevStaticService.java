/*
 * Reports this device's profile to the server from a background intent. Each handled intent
 * collects the app version name, device model, stored device id, OS release and display size, then
 * sends them through ApiRepository.updateDevOwner. The work is skipped when the version is empty,
 * when the customer number is the "noCustomerNo" placeholder, or when the model, device id or OS
 * release is empty. The shared statObserver receives the reply and only logs the outcome, so
 * nothing is stored locally.
 */
package com.ng8.mobile.service;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.zenvito.base.AppLog;
import com.zenvito.iso8583.core.TimeOutException;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.okhttp.responseBean.ResponseMerchantBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.HashMap;
import java.util.Map;

public class DevStaticService extends BaseIntentService {

    public DevStaticService() {
        super("DevStatcSrvc");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // getAppVersion returns "NULL", not null, when the package lookup throws, so this
            // check stops only on a null or empty versionName. A failed lookup still proceeds and
            // reports the text "NULL".
            if (TextUtils.isEmpty(getAppVersion()) || "noCustomerNo".equals(AppPreferences.getCustomerNo())) {
                return;
            }
            if (TextUtils.isEmpty(android.os.Build.MODEL) || TextUtils.isEmpty(AppPreferences.getDeviceId())
                    || TextUtils.isEmpty(android.os.Build.VERSION.RELEASE)) {
                return;
            }

            Map<String, String> map = new HashMap<>();
            map.put("appVer", getAppVersion());
            map.put("devModel", android.os.Build.MODEL);
            map.put("devId", AppPreferences.getDeviceId());
            map.put("operSys", "ANDROID");
            map.put("osVer", android.os.Build.VERSION.RELEASE);
            map.put("pageVer", AppPreferences.getBlankValue());
            // The size is joined as width + "x" + height, so a width of 1080 and a height of 2340
            // give "1080x2340".
            map.put("resolution", AppPreferences.getDisplayWidth() + "x"
                    + AppPreferences.getDisplayHeight());
            // The reply goes to statObserver rather than back to this method. An exception thrown
            // while building or sending the request lands in the catch below, where it is only
            // logged.
            ApiRepository.getInstance().updateDevOwner(map, statObserver);
        } catch (Exception e) {
            AppLog.logVerbose("update--error" + e);
        }
    }

    /**
     * A single reply handler shared by every request this service sends. onParse hands the decoded
     * bean to handleMerchantBean, and onError runs the base handling first and then logs timeouts
     * apart from other failures.
     */
    private SimpleObserver<ResponseMerchantBean> statObserver = new SimpleObserver<ResponseMerchantBean>() {

        @Override
        public void onParse(ResponseMerchantBean t) {
            handleMerchantBean(t);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (e instanceof TimeOutException) {
                AppLog.logVerboseWithThrowable("DevStatcSrvc-3,TimeOutException", e);
            } else {
                AppLog.logVerboseWithThrowable("DevStatcSrvc-4", e);
            }
        }

        public void handleMerchantBean(ResponseMerchantBean responseStatus) {
            // The success field is read only when both errCode and errMsg are empty. It counts as
            // success only if it reads "true" after trimming.
            if (TextUtils.isEmpty(responseStatus.errCode)
                    && TextUtils.isEmpty(responseStatus.errMsg)) {
                String statusInfo = responseStatus.success;
                if (statusInfo.trim().equals("true")) {
                    AppLog.logVerbose("dev merchant bind success:");
                } else {
                    AppLog.logVerbose("StateInfo,failed:");
                }
            } else {
                // Logs the server's errMsg when one is present, and otherwise a fixed fallback
                // text.
                AppLog.logVerbose(!TextUtils.isEmpty(responseStatus.errMsg) ? responseStatus.errMsg : "系统异常!");

            }
        }
    };

    /**
     * Returns the installed versionName, or "NULL" if the package lookup throws. It returns null
     * when the package declares no versionName.
     */
    private String getAppVersion() {
        String verStr = "NULL";
        try {
            verStr = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            AppLog.logVerboseWithThrowable("DevStatcSrvc-5", e);
        }
        return verStr;
    }
}
