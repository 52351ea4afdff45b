package com.fenlazo.sdk.mix.webview;

import com.fenlazo.sdk.mix.bean.WhiteScreenBean;
import com.fenlazo.sdk.mix.db.DbWriteHandler;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * H5 monitoring behind the Fenlazo webview hooks: a page that registers its web view starts a timer,
 * and a load error on it is recorded as a white screen (url, page class, time since registration).
 * Web views of both kinds (platform and X5) come in as Object.
 */
public final class WebViewBridge {
    /**
     * Weak keys: a page that never reaches onDestroyView does not stay in the map. Keys match by
     * equals, and the key is the page, not the web view.
     */
    private static final Map<Object, Long> startTimes = new WeakHashMap<>();

    private WebViewBridge() {
    }

    public static synchronized void addJavascriptInterface(Object thisObj, Object webView) {
        // Registering the same page again restarts its timer.
        startTimes.put(thisObj, System.currentTimeMillis());
    }

    public static synchronized void onDestroyView(Object thisObj) {
        startTimes.remove(thisObj);
    }

    public static void onLoadResource(Object thisObj, Object webView, String url) {
    }

    public static void onReceivedError(Object thisObj, Object webView, int errorCode, String description, String failingUrl) {
        record(thisObj, failingUrl);
    }

    public static void onReceivedError(Object thisObj, Object webView, android.webkit.WebResourceRequest request, android.webkit.WebResourceError error) {
        // A null request records a null url instead of throwing.
        record(thisObj, request == null ? null : String.valueOf(request.getUrl()));
    }

    public static void onReceivedError(Object thisObj, Object webView, com.tencent.smtt.export.external.interfaces.WebResourceRequest request,
                                       com.tencent.smtt.export.external.interfaces.WebResourceError error) {
        record(thisObj, request == null ? null : String.valueOf(request.getUrl()));
    }

    /**
     * Synchronized together with the other map users, because WeakHashMap is not thread-safe.
     */
    private static synchronized void record(Object thisObj, String url) {
        long now = System.currentTimeMillis();
        Long start = startTimes.get(thisObj);
        WhiteScreenBean bean = new WhiteScreenBean();
        bean.setTime(now);
        // A page that never registered is recorded with a time cost of 0.
        bean.setTimeCost(start == null ? 0 : now - start);
        bean.setLoadUrl(url);
        bean.setPageClassName(thisObj == null ? null : thisObj.getClass().getName());
        bean.setLoadError(true);
        DbWriteHandler.sendWhiteScreenRecord(bean);
    }
}
