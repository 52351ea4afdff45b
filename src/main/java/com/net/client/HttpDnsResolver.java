/*
 * Resolves host names for OkHttp through an HTTPDNS service, and falls back to the system resolver
 * when the service gives no address. init builds one shared instance that resolves the given hosts
 * ahead of time and again after network changes. getInstance returns that instance, or null before
 * init. lookup asks the service for an IP and logs a statistics event on a miss.
 */
package com.net.client;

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
 * 阿里云HTTPDNS解析服务
 */
public class HttpDnsResolver implements Dns {

    private static HttpDnsResolver instance;
    private HttpDnsService httpDnsService;
    private Context context;
    public final String accountId = "YOUR_ACCOUNT_ID";
    private final String secret = "YOUR_SECRET_KEY";

    private HttpDnsResolver(Context context, ArrayList<String> hosts) {
        this.context = context;

        httpDnsService = HttpDns.getService(context, accountId, secret);

        httpDnsService.setPreResolveHosts(hosts);
        httpDnsService.setPreResolveAfterNetworkChanged(true);
    }

    /**
     * Only the first call creates the instance; later calls, with any context or host list, change
     * nothing.
     */
    public static void init(Context context, ArrayList<String> hosts) {

        if (instance == null) {
            instance = new HttpDnsResolver(context,hosts);
        }
    }

    public HttpDnsService getService() {
        return  httpDnsService;
    }



    public static HttpDnsResolver getInstance() {
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        String IP = httpDnsService.getIpByHostAsync(hostname);

        if (IP == null || TextUtils.isEmpty(IP)) {
            Tools.dataCount(context, "event_statistic_other_id", "event_request_hostname_err_ip_is_null", "cityName = " + AppPrefs.getInstance().getLocateCity() + " hostname = "+hostname + " ip = "+IP);

            // fall back to the system resolver
            return  Dns.SYSTEM.lookup(hostname);
        } else {
            // IP is a literal address, so getAllByName parses it without a lookup, and the list
            // holds that one address.
            return Arrays.asList(InetAddress.getAllByName(IP));
        }
    }

}
