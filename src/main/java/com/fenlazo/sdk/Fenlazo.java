/*
 * Static facade that forwards host-app lifecycle and WebView callbacks to the SDK's internal
 * parts. WebView events go to WebViewBridge, page and cold-start timing to PerformanceTracker,
 * setup and the debug flag to SdkConfig, and process teardown to DisposableManager and RecordDao.
 * Each WebView hook has one overload for android.webkit types and one for com.tencent.smtt types,
 * and both forward the same way. init, setDebug and onKillProcess are static synchronized, so they
 * lock the class and never run at the same time as each other.
 */
package com.fenlazo.sdk;

import android.content.Context;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.fenlazo.sdk.mix.config.SdkConfig;
import com.fenlazo.sdk.mix.db.RecordDao;
import com.fenlazo.sdk.mix.webview.WebViewBridge;
import com.fenlazo.sdk.mix.net.NetworkLogInterceptor;
import com.fenlazo.sdk.mix.timing.PerformanceTracker;
import com.fenlazo.sdk.mix.util.DisposableManager;

public final class Fenlazo {

    /**
     * Log tag used by log(); BeanCache.logError repeats the same literal instead of this constant.
     */
    public static final String TAG = "Fenlazo";

    /**
     * Always throws, so no instance can be created and every member is used statically.
     */
    public Fenlazo() {
        throw new RuntimeException("this class can't be init.");
    }

    /**
     * Builds a new interceptor on each call; nothing here caches or shares one.
     */
    public static NetworkLogInterceptor getOkHttpInterceptor() {
        return new NetworkLogInterceptor();
    }

    /**
     * The WebView hooks pass thisObj and every other argument to WebViewBridge unchanged and add
     * no handling of their own.
     */
    public static void addJavascriptInterface(Object thisObj, WebView webView) {
        WebViewBridge.addJavascriptInterface(thisObj, webView);
    }

    public static void onDestroyView(Object thisObj) {
        WebViewBridge.onDestroyView(thisObj);
    }

    public static void onLoadResource(Object thisObj, WebView webView, String url) {
        WebViewBridge.onLoadResource(thisObj, webView, url);
    }

    /**
     * Mirrors the int-code form of WebViewClient's onReceivedError; the next overload takes the
     * request and error objects instead.
     */
    public static void onReceivedError(Object thisObj, WebView webView,
                                       int errorCode, String description, String failingUrl) {
        WebViewBridge.onReceivedError(thisObj, webView, errorCode, description, failingUrl);
    }

    public static void onReceivedError(Object thisObj, WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        WebViewBridge.onReceivedError(thisObj, webView, webResourceRequest, webResourceError);
    }

    /**
     * Same forwarding as the android.webkit overloads but for com.tencent.smtt types, so
     * WebViewBridge needs a matching overload for each.
     */
    public static void addJavascriptInterface(Object thisObj, com.tencent.smtt.sdk.WebView webView) {
        WebViewBridge.addJavascriptInterface(thisObj, webView);
    }

    public static void onLoadResource(Object thisObj, com.tencent.smtt.sdk.WebView webView, String url) {
        WebViewBridge.onLoadResource(thisObj, webView, url);
    }

    public static void onReceivedError(Object thisObj, com.tencent.smtt.sdk.WebView webView,
                                       int errorCode, String description, String failingUrl) {
        WebViewBridge.onReceivedError(thisObj, webView, errorCode, description, failingUrl);
    }

    public static void onReceivedError(Object thisObj, com.tencent.smtt.sdk.WebView webView,
                                       com.tencent.smtt.export.external.interfaces.WebResourceRequest webResourceRequest, com.tencent.smtt.export.external.interfaces.WebResourceError webResourceError) {
        WebViewBridge.onReceivedError(thisObj, webView, webResourceRequest, webResourceError);
    }

    /**
     * Logged at error level under the Fenlazo tag.
     */
    public static void log(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    /**
     * The page timing hooks do not catch, so an exception from PerformanceTracker reaches the
     * caller, unlike the cold-start hooks below.
     */
    public static void onPageCreate(Object thisObj) {
        PerformanceTracker.onPageCreate2(thisObj);
    }

    /**
     * Identifies the page by an int key rather than by the page object, and passes it straight to
     * onPageDrawEnd2.
     */
    public static void onPageDrawEnd(int hashCode) {
        PerformanceTracker.onPageDrawEnd2(hashCode);
    }

    public static void onDestroy(Object thisObj) {
        PerformanceTracker.onPageDestroy(thisObj);
    }

    public static void onHiddenChanged(Object thisObj, boolean isHidden) {
        PerformanceTracker.onHiddenChanged2(thisObj, isHidden);
    }

    /**
     * Any Exception is caught and logged through log(), so a timing failure does not escape
     * cold-start tracking.
     */
    public static void onEndOfCold() {
        try {
            PerformanceTracker.onEndOfCold2();
        } catch (Exception e) {
            log("onEndOfCold() error!", e);
        }
    }

    public static void onStartOfCold() {
        try {
            PerformanceTracker.onStartOfCold2();
        } catch (Exception e) {
            log("onStartOfCold() error!", e);
        }
    }

    /**
     * An exception from SdkConfig.init is logged and swallowed, so the caller gets no signal that
     * setup failed.
     */
    public static synchronized void init(Context context) {
        try {
            SdkConfig.init(context);
        } catch (Exception e) {
            log("fenlazo sdk init error!", e);
        }
    }

    public static synchronized void setDebug(boolean debug) {
        SdkConfig.setDebugMode(debug);
    }

    /**
     * Disposes everything in DisposableManager first and then closes RecordDao; neither call is
     * guarded, so an exception from disposeAll skips the close.
     */
    public static synchronized void onKillProcess() {
        DisposableManager.disposeAll();
        RecordDao.close();
    }
}
