/*
 * Resolves hostnames for OkHttp through the Alibaba HttpDNS service. When no cached IP is ready,
 * it logs a statistic and falls back to the system resolver. init creates the single instance
 * once, with the hosts to pre-resolve; getInstance returns null until then.
 */
package com.net.tools;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.zenvito.base.AppPrefs;
import com.zenvito.utils.Tools;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * httpDNS包装类
 */

public class LefuHttpDNS implements Dns {

    private static LefuHttpDNS INSTANCE;

    private Context appContext;

    public final String accountID = "YOUR_ACCOUNT_ID";

    private final String secretKey = "YOUR_SECRET_KEY";

    private HttpDnsService httpDns;

    private LefuHttpDNS(Context appContext, ArrayList<String> arrays) {
        this.appContext = appContext;
        httpDns = HttpDns.getService(appContext, accountID, secretKey);
        // These hosts are resolved ahead of time and again after each network change, so lookups
        // for them can hit the async cache.
        httpDns.setPreResolveHosts(arrays);
        httpDns.setPreResolveAfterNetworkChanged(true);
    }

    /**
     * Calls after the first are ignored, including their host list.
     */
    public static void init(Context appContext, ArrayList<String> arrays) {
        if (INSTANCE == null) {
            INSTANCE = new LefuHttpDNS(appContext, arrays);
        }
    }

    public HttpDnsService getHttpDns() {
        return httpDns;
    }

    public static LefuHttpDNS getInstance() {
        return INSTANCE;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> inetAddresses = null;
        //httpDns为异步解析，取不到ip时记录统计并走系统的dns解析
        String ip = httpDns.getIpByHostAsync(hostname);
        if (ip != null && !TextUtils.isEmpty(ip)) {
            // ip is an address literal, so getAllByName just wraps it without a network lookup.
            inetAddresses = Arrays.asList(InetAddress.getAllByName(ip));
        } else {
            Tools.figureCount(appContext, "event_statistic_other_id", "event_request_hostname_err_ip_is_null", "cityName = " + AppPrefs.getInstance().getLocateCityName() + " hostname = " + hostname + " ip = " + ip);
            inetAddresses = Dns.SYSTEM.lookup(hostname);
        }
        return inetAddresses;
    }
}
