package com.bramelin.mobile.httpdns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.zenvito.base.A;
import com.net.tools.LefuHttpDNS;

public class HttpDnsNetworkStateReceiver extends BroadcastReceiver {

    private final String PRE_URL = "https://";

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("test".equalsIgnoreCase(A.ENVIRONMENT) || "gray".equalsIgnoreCase(A.ENVIRONMENT)) {
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
            return;
        }
        // A null or empty result leaves the current URL unchanged. Each host is handled on its
        // own, so one URL can be updated while the other is not.
        String LEFU_WEBSITE_IP = LefuHttpDNS.getInstance().getHttpDns().getIpByHostAsync("i.payservice.example");
        if (!TextUtils.isEmpty(LEFU_WEBSITE_IP)) {
            A.LEFU_WEBSITE = PRE_URL + LEFU_WEBSITE_IP;
            A.i("KAYOU_WEBSITE IP--->" + LEFU_WEBSITE_IP);
        }
        String leTouIpNew = LefuHttpDNS.getInstance().getHttpDns().getIpByHostAsync("ad.payservice.example");
        if (!TextUtils.isEmpty(leTouIpNew)) {
            A.LE_TOU = PRE_URL + leTouIpNew;
            A.i("get ip leTouIpNew--->" + leTouIpNew);
        }
    }
}
