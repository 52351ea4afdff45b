/*
 * Turns a BeanCache into one upload request and reports the outcome to DbWriteHandler. upload runs
 * under a shared lock. When there is no network it signals not-connected at once. Otherwise it
 * builds getMaxSize parameter maps; map i holds the i-th entry of each bean list plus app and
 * device info. It sends the list through the report client on the io scheduler and maps the
 * response or error to upload success, delayed retry or not-connected. retryCount tracks
 * consecutive request errors across uploads.
 */
package com.fenlazo.sdk.mix.net;

import com.fenlazo.sdk.mix.bean.BeanCache;
import com.fenlazo.sdk.mix.bean.CrashBean;
import com.fenlazo.sdk.mix.bean.LaggyBean;
import com.fenlazo.sdk.mix.bean.NetworkLogBean;
import com.fenlazo.sdk.mix.bean.PageStartBean;
import com.fenlazo.sdk.mix.bean.StartColdBean;
import com.fenlazo.sdk.mix.bean.WhiteScreenBean;
import com.fenlazo.sdk.mix.config.SdkConfig;
import com.fenlazo.sdk.mix.db.DbWriteHandler;
import com.fenlazo.sdk.mix.log.Logger;
import com.fenlazo.sdk.mix.mapper.NullToEmptyMapper;
import com.fenlazo.sdk.mix.util.DisposableManager;
import com.fenlazo.sdk.mix.util.NetworkUtils;
import com.fenlazo.sdk.mix.util.SystemUtils;

import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 数据上传
 */
public final class DataUploader {

    /**
     * Written by pause and resume and read through isPaused; doUpload does not consult it.
     */
    private volatile boolean paused = false;

    private static final Object LOCK = new Object();

    private static final DataUploader INSTANCE = new DataUploader();

    /**
     * Counts consecutive request errors; it is reset by any response and after ten errors, and it
     * is changed inside the subscribe callbacks, which run on the io scheduler.
     */
    private int retryCount = 0;

    /**
     * 暂停数据上传
     */
    public static void pause() {
        synchronized (LOCK) {
            INSTANCE.paused = true;
        }
    }

    /**
     * 恢复数据上传
     */
    public static void resume() {
        synchronized (LOCK) {
            INSTANCE.paused = false;
        }
    }

    /**
     * 是否暂停
     */
    public static boolean isPaused() {
        synchronized (LOCK) {
            return INSTANCE.paused;
        }
    }

    /**
     * 上传数据
     */
    public static void upload(BeanCache beanCache) {
        // The lock covers building the batch and subscribing only; the request itself finishes
        // later on an io thread, outside the lock.
        synchronized (LOCK) {
            INSTANCE.doUpload(beanCache);
        }
    }

    private void doUpload(BeanCache beanCache) {
        if (NetworkUtils.isNetworkConnected()) {
            // 获取发送的数据数量
            int size = beanCache.getMaxSize();
            logInfo("send data max size: " + size);
            ArrayList<HashMap<String, Object>> params = new ArrayList<>();
            HashMap<String, Object> param;
            for (int i = 0; i < size; i++) {
                param = new HashMap<>();
                // 组装冷启动数据
                putColdLaunchInfo(param, beanCache.getStartColdBeans(), i);
                // 组装各页面启动耗时数据
                putPageLaunchInfo(param, beanCache.getPageStartBeans(), i);
                // 组装网络耗时数据
                putNetworkInfo(param, beanCache.getNetworkLogBeans(), i);
                // 组装卡顿数据
                putLaggyInfo(param, beanCache.getLaggyBeans(), i);
                // 组装崩溃数据
                putCrashInfo(param, beanCache.getCrashBeans(), i);
                // 组装白屏耗时数据
                putWhiteScreenInfo(param, beanCache.getWhiteScreenBeans(), i);
                // 添加APP和设备信息
                putAppInfo(param);
                params.add(param);
            }
            // Every row gets app info, so the list is empty only when size is zero or less; that
            // case is reported as a successful upload so the caller moves on.
            if (params.isEmpty()) {
                logDebug("params list is empty, ignore this time send data to server...");
                DbWriteHandler.sendUploadSuccess();
                return;
            }
            // 上传数据
            final Scheduler scheduler = Schedulers.io();
            DisposableManager.addDisposable("upload_data_to_server",
                ReportClientProvider.getReportClient().reportBiz(params)
                    .map(new NullToEmptyMapper())
                    .observeOn(scheduler)
                    .subscribeOn(scheduler)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            handleResponse(s);
                        }
                        private void handleResponse(String s) throws Exception {
                            if (s == null) {
                                s = "";
                            }
                            // 请求成功，重置重试次数
                            DataUploader.this.retryCount = 0;
                            if (SdkConfig.getInstance().isDebug()) {
                                Logger.debug("FenlazoUpload", "response: " + s.replaceAll("\n", "").replaceAll(" ", ""));
                            }
                            // An empty or non-JSON body makes JSONObject throw. RxJava passes an
                            // exception from the success consumer to the error consumer, so such a
                            // body counts as a request error, and the count, just reset, becomes
                            // 1.
                            JSONObject responseBody = new JSONObject(s);
                            // optInt returns 0 when "code" is missing, so a body without a code is
                            // treated as a failure.
                            if (responseBody.optInt("code") == 200) {
                                // 上传成功
                                DbWriteHandler.sendUploadSuccess();
                            } else {
                                // 上传失败，延迟重新上传
                                DbWriteHandler.sendUploadFailureDelayed();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                            handleError(t);
                        }
                        private void handleError(Throwable t) {
                            reportError("send data to server error", t);
                            // 网络请求失败，对重试次数累加
                            DataUploader.this.retryCount++;
                            // Example: the tenth consecutive error resets the count to 0 and
                            // signals not-connected instead of scheduling a delayed retry.
                            if (DataUploader.this.retryCount >= 10) {
                                // 重试次数达到10次，重置重试次数
                                DataUploader.this.retryCount = 0;
                                DbWriteHandler.sendNetworkNotConnect();
                            } else {
                                // 上传失败，延迟重新上传
                                DbWriteHandler.sendUploadFailureDelayed();
                            }
                        }
                    }));
        } else {
            DbWriteHandler.sendNetworkNotConnect();
        }
    }

    private void putWhiteScreenInfo(HashMap<String, Object> param,
                                    ArrayList<WhiteScreenBean> whiteScreenBeans,
                                    int index) {
        long whitePageTime = 0;
        String pageClassName = "";
        String pageUrl = "";
        String pageLoadResult = "success";
        // The size > index test alone rules out an empty list, since index is never negative.
        if (whiteScreenBeans != null && whiteScreenBeans.size() > 0 && whiteScreenBeans.size() > index) {
            try {
                WhiteScreenBean whiteScreenBean = whiteScreenBeans.get(index);
                pageUrl = whiteScreenBean.getLoadUrl();
                pageClassName = whiteScreenBean.getPageClassName();
                // Parsing comes after the URL and class name are read, so a bad cost leaves
                // whitePageTime at 0 and none of the fields are sent.
                whitePageTime = Long.parseLong(whiteScreenBean.getTimeCost());
                pageLoadResult = whiteScreenBean.isLoadError() ? "failed" : "success";
            } catch (Exception e) {
                logError("format app h5 white screen error!", e);
            }
        }
        // 有白屏数据，则将其放入指定Key-Value中
        if (whitePageTime > 0) {
            param.put("apm_whitePageDuration", whitePageTime);
            param.put("apm_whitePageController", pageClassName);
            param.put("apm_whitePageUrl", pageUrl);
            param.put("apm_pageLoadResult", pageLoadResult);
        }
    }

    private void putCrashInfo(HashMap<String, Object> param,
                              ArrayList<CrashBean> crashBeans,
                              int index) {
        long crashTime = 0;
        String crashStack = "";
        if (crashBeans != null && crashBeans.size() > 0 && crashBeans.size() > index) {
            try {
                CrashBean crashBean = crashBeans.get(index);
                // The time is parsed before the stack is read, so a failure while handling the
                // stack still puts apm_exceptionInfo with an empty string.
                crashTime = Long.parseLong(crashBean.getTime());
                String stack = crashBean.getStack();
                // 发送前200个字符即可
                if (stack.length() > 200) {
                    stack = stack.substring(0, 200);
                }
                crashStack = stack.replaceAll("\n", "");
            } catch (Exception e) {
                logError("format app crash error!", e);
            }
        }
        // 有崩溃数据，则将其放入指定Key-Value中
        if (crashTime > 0) {
            param.put("apm_exceptionInfo", crashStack);
        }
    }

    private void putLaggyInfo(HashMap<String, Object> param,
                              ArrayList<LaggyBean> laggyBeans,
                              int index) {
        long laggyTime = 0;
        String laggyStack = "";
        if (laggyBeans != null && laggyBeans.size() > 0 && laggyBeans.size() > index) {
            try {
                LaggyBean laggyBean = laggyBeans.get(index);
                // Same ordering as the crash case: a positive time followed by a failing stack
                // sends apm_stackInfo as an empty string.
                laggyTime = Long.parseLong(laggyBean.getTime());
                String stack = laggyBean.getStack();
                // 发送前200个字符即可
                if (stack.length() > 200) {
                    stack = stack.substring(0, 200);
                }
                laggyStack = stack.replaceAll("\n", "");
            } catch (Exception e) {
                logError("format app laggy error!", e);
            }
        }
        // 有卡顿数据，则将其放入指定Key-Value中
        if (laggyTime > 0) {
            param.put("apm_stackInfo", laggyStack);
        }
    }

    private void putNetworkInfo(HashMap<String, Object> param,
                                ArrayList<NetworkLogBean> networkLogBeans,
                                int index) {
        long taskInterval = 0;
        int statusCode = 0;
        String requestUrl = "";
        if (networkLogBeans != null && networkLogBeans.size() > 0 && networkLogBeans.size() > index) {
            try {
                NetworkLogBean networkLogBean = networkLogBeans.get(index);
                taskInterval = Long.parseLong(networkLogBean.getResponseTakeTime());
                // If the status code fails to parse after a positive duration, the row still gets
                // the duration, with status 0 and an empty URL.
                statusCode = Integer.parseInt(networkLogBean.getResponseStatusCode());
                requestUrl = networkLogBean.getRequestUrl();
            } catch (Exception e) {
                logError("format app network log error!", e);
            }
        }
        if (taskInterval > 0) {
            // 将数据放入Key-Value对中
            param.put("apm_taskInterval", taskInterval);
            param.put("apm_statusCode", statusCode);
            param.put("apm_requestUrl", requestUrl);
        }
    }

    private void putPageLaunchInfo(HashMap<String, Object> param,
                                   ArrayList<PageStartBean> pageStartBeans,
                                   int index) {
        long pageLaunchTime = 0;
        String pageClassName = "";
        String pageType = "";
        if (pageStartBeans != null && pageStartBeans.size() > 0 && pageStartBeans.size() > index) {
            try {
                PageStartBean pageStartBean = pageStartBeans.get(index);
                // A positive start time followed by a failure in a later getter sends empty
                // strings for the class name and page type.
                pageLaunchTime = Long.parseLong(pageStartBean.getStartTime());
                pageClassName = pageStartBean.getPageClassName();
                pageType = pageStartBean.getPageType();
            } catch (Exception e) {
                logError("format app page launch time error!", e);
            }
        }
        if (pageLaunchTime > 0) {
            // 将数据放入Key-Value对中
            param.put("apm_pageLoadTime", pageLaunchTime);
            param.put("apm_controller", pageClassName);
            param.put("apm_pageType", pageType);
        }
    }

    private void putColdLaunchInfo(HashMap<String, Object> param,
                                   ArrayList<StartColdBean> startColdBeans,
                                   int index) {
        long coldLaunchTime = 0;
        if (startColdBeans != null && startColdBeans.size() > 0 && startColdBeans.size() > index) {
            try {
                StartColdBean startColdBean = startColdBeans.get(index);
                coldLaunchTime = Long.parseLong(startColdBean.getStartTime());
            } catch (Exception e) {
                logError("format app cold launch time error!", e);
            }
        }
        // Only a positive cold-start time is sent; a missing entry, zero or a parse failure leaves
        // out the key.
        if (coldLaunchTime > 0) {
            // 将数据放入Key-Value对中
            param.put("apm_LaunchTime", coldLaunchTime);
        }
    }

    /**
     * Added to every row, so each map in the batch carries its own app and device details.
     */
    private void putAppInfo(HashMap<String, Object> param) {
        param.put("apm_AppName", SdkConfig.getAppLabel());
        param.put("apm_AppVersion", SdkConfig.getVersionName());
        param.put("apm_AppBundleId", SdkConfig.getPackageName());
        param.put("apm_DeviceModel", SdkConfig.getDeviceModel());
        param.put("apm_OSName", SdkConfig.getOsName());
        param.put("apm_OSVersion", SdkConfig.getOsVersion());
        param.put("apm_ScreenSize", SdkConfig.getScreenSize());
        param.put("apm_networkType", SystemUtils.getNetworkTypeName());
    }

    private static void reportError(String message, Throwable t) {
        logError(message, t);
    }

    private static void logError(String message, Throwable t) {
        Logger.warnIfEnabledWithThrowable("FenlazoUpload", message, t);
    }

    private static void logInfo(String message) {
        Logger.debug("FenlazoUpload", message);
    }

    private static void logDebug(String message) {
        Logger.warnIfEnabled("FenlazoUpload", message);
    }

}
