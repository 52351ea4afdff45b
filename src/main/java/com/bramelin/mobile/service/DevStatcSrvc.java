/*
 * Reports device and app details to a server as a device-owner update. It reads the app version,
 * device model, OS release, unique device ID, page version and screen size. It skips the report if
 * any of these is empty or if the customer number equals "noCustomerNo". The map goes to
 * MobileExtraserverModel.updateDevOwner, and the reply reaches the shared observer, which logs the
 * outcome or shows a toast with the server's error message.
 */
package com.bramelin.mobile.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenvito.base.A;
import com.zenvito.iso8583.core.TimeOutException;
import com.growingio.android.sdk.agent.VdsAgent;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.ng8.okhttp.responseBean.ResponseMerchantBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.HashMap;
import java.util.Map;

public class DevStatcSrvc extends IntentService {
    public DevStatcSrvc() {
        super("DevStatcSrvc");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // loadVersion returns "NULL" when the package lookup throws; that value is not empty
            // and passes this check, whereas a null versionName counts as empty.
            if (TextUtils.isEmpty(loadVersion()) || "noCustomerNo".equals(AppContext.getCustomerNo())
                    || TextUtils.isEmpty(Build.MODEL) || TextUtils.isEmpty(AppContext.getDevUniqueID())
                    || TextUtils.isEmpty(Build.VERSION.RELEASE) || TextUtils.isEmpty(AppContext.getPageVersion())) {
                return;
            }

            Map<String, String> map = new HashMap<>();
            map.put("appVer", loadVersion());
            map.put("devModel", Build.MODEL);
            map.put("devId", AppContext.getDevUniqueID());
            map.put("operSys", "ANDROID");
            map.put("osVer", Build.VERSION.RELEASE);
            map.put("pageVer", AppContext.getPageVersion());
            // Width comes first, then height, joined by "x"; for example, 1080 and 1920 give
            // "1080x1920".
            map.put("resolution", AppContext.getDisplayWidth() + "x" + AppContext.getDisplayHeight());
            MobileExtraserverModel.getInstance().updateDevOwner(map, observer);

            stopSelf();
        } catch (Exception e) {
            // Any exception while gathering or sending is only logged, and the report is dropped.
            A.e("update--error" + e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Receives the server reply for every report this service sends.
     */
    private SimpleObserver<ResponseMerchantBean> observer = new SimpleObserver<ResponseMerchantBean>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);

            if (e instanceof TimeOutException) {
                A.e("DevStatcSrvc-3,TimeOutException", e);
            } else {
                A.e("DevStatcSrvc-4", e);
            }
        }

        @Override
        public void onParse(ResponseMerchantBean entity) {
            // A reply counts as clean only when both errCode and errMsg are empty; it is then a
            // success only if the trimmed success string equals "true".
            if (TextUtils.isEmpty(entity.errCode) && TextUtils.isEmpty(entity.errMsg)) {
                if (entity.success.trim().equals("true")) {
                    A.e("dev merchant bind success:");
                } else {
                    A.e("StateInfo,failed:");
                }
            } else {
                String msg;
                // A reply with an error code but no message falls back to a generic system-error
                // text.
                if (!TextUtils.isEmpty(entity.errMsg))
                    msg = entity.errMsg;
                else
                    msg = "系统异常!";
                Toast toast = Toast.makeText(DevStatcSrvc.this, msg, Toast.LENGTH_LONG);
                if (toast instanceof Toast) {
                    VdsAgent.showToast(toast);
                } else {
                    toast.show();
                }
            }
        }
    };

    private String loadVersion() {
        // This default is what the caller receives if the package lookup throws.
        String versionName = "NULL";
        try {
            PackageInfo packageInfo;
            packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            A.e("DevStatcSrvc-5", e);
        }
        return versionName;
    }
}
