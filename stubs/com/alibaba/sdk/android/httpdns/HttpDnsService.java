// Stand-in for the Aliyun HTTPDNS SDK (not served by any registry): no HTTPDNS server; hosts are resolved in the background by the system resolver and cached.
package com.alibaba.sdk.android.httpdns;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpDnsService {
    private final Map<String, String> cache = new ConcurrentHashMap<>();
    private final ExecutorService resolver = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "httpdns");
        t.setDaemon(true);
        return t;
    });

    HttpDnsService() {
    }

    public void setPreResolveHosts(ArrayList<String> hosts) {
        if (hosts != null) {
            for (String host : hosts) {
                resolveLater(host);
            }
        }
    }

    /**
     * This is ignored; the HTTPDNS SDK, when enabled, re-resolves its hosts after a network
     * change.
     */
    public void setPreResolveAfterNetworkChanged(boolean enable) {
    }

    /** The cached address of the host, or null while none is known; a lookup is started either way. */
    public String getIpByHostAsync(String host) {
        resolveLater(host);
        return cache.get(host);
    }

    private void resolveLater(String host) {
        resolver.execute(() -> {
            try {
                cache.put(host, InetAddress.getByName(host).getHostAddress());
            } catch (Exception e) {
                cache.remove(host);
            }
        });
    }
}
