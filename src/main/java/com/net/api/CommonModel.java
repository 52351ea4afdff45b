/*
 * Base for feature models that send HTTP calls through the CommonAPI a subclass supplies. Each
 * request method gets the API, adds the shared query or form parameters, and attaches the one
 * shared header map. Device and app headers are fixed in the constructor, and the login and
 * location headers are refreshed on each call. Results come back either as a Subscription for an
 * IObserver, or as an Observable that CommonMapper has already mapped to the requested Type.
 */
package com.net.api;

import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zenvito.base.AppPrefs;
import com.net.mapper.CommonMapper;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class CommonModel {

    /**
     * Filled by the constructor and updated in place by getHeaders, so every request from this
     * model sends this same map.
     */
    protected Map<String, String> headers = new HashMap<>();

    public CommonModel() {
        // The pattern removes every space, so a release or model string such as "X 1" is sent as
        // "X1". phoneVersion below sends the release unchanged.
        String os_version = Build.VERSION.RELEASE.replaceAll("[ ]*", "");
        String dev_model = Build.MODEL.replaceAll("[ ]*", "");
        headers.put("OS_VERSION", os_version);
        headers.put("OS_NAME", "ANDROID");
        headers.put("DEV_MODEL", dev_model);
        headers.put("APP_NAME", "YOUSHUA");
        headers.put("APP_VERSION", "1.4.5");
        // Read once at construction, so a phone id set later in AppPrefs never reaches this model's
        // headers.
        headers.put("IMEI", AppPrefs.getInstance().getPhoneUid());
        headers.put("phoneSystem", "Android");
        headers.put("phoneVersion", Build.VERSION.RELEASE);
        headers.put("yshuaVersion", "1.4.5");
    }

    /**
     * 调用自带 paramters 的 get 请求
     *
     * @param url   请求地址
     * @param query 查询参数, 可以为 {@code null}
     * @return 返回 {@link Subscription}
     */
    protected <T> Subscription doGet(String url, Map<String, String> query, IObserver<T> observer) {
        // A subclass that returns no API makes this return null, so callers must check the
        // Subscription for null.
        CommonAPI commonApi = getCommonApi();
        if (commonApi == null) return null;
        Map<String, String> params = setPublicParams(query);

        Observable<String> observable = commonApi.doGet(url, getHeaders(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // With no observer, the call still runs, and its result and any error are dropped.
        if (observer != null) {
            return observable.subscribe(observer);
        } else {
            return subscribeQuietly(observable);
        }
    }

    /**
     * 带有 paramters 的 get 请求
     *
     * @param url    请求地址
     * @param query  查询参数, 可以为 {@code null}
     * @param <Data> 第一层包装 Resp 类型
     * @return 返回 {@link Observable}
     */
    protected <Data> Observable<Data> get(final Type type, String url,
                                          Map<String, String> query) {
        // Adds no observeOn, so the mapped data comes out on the io thread; post() below switches
        // to the main thread instead.
        CommonAPI commonApi = getCommonApi();
        if (commonApi == null) return null;
        Map<String, String> params = setPublicParams(query);

        return commonApi.doGet(url, getHeaders(), params)
                .flatMap(new CommonMapper<Data>(type))
                .subscribeOn(Schedulers.io());
    }

    /**
     * 带有表单字段的 post 请求, 结果在主线程回调
     */
    protected <Data> Observable<Data> post(final Type type, String url, Map<String, String> fields) {
        CommonAPI commonApi = getCommonApi();
        if (commonApi == null) return null;
        Map<String, String> params = setPublicParams(fields);

        // The raw String goes through CommonMapper, which turns it into Data using the given Type
        // before it reaches the subscriber.
        return commonApi.doPost(url, getHeaders(), params)
                .flatMap(new CommonMapper<Data>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    protected <T> Subscription doPost(String url, Map<String, String> params, IObserver<T> observer) {
        CommonAPI commonApi = getCommonApi();
        if (commonApi == null) return null;
        Map<String, String> fields = setPublicParams(params);

        Observable<String> observable = commonApi.doPost(url, getHeaders(), fields)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (observer != null) {
            return observable.subscribe(observer);
        } else {
            return subscribeQuietly(observable);
        }
    }

    protected <T> Subscription doPost2(String url, Map<String, String> params, IObserver<T> observer) {
        CommonAPI commonApi = getCommonApi();
        if (commonApi == null) return null;
        // Sends the caller's map as it stands: no public parameters are added and no header map is
        // attached.
        Observable<String> observable = commonApi.doPost2(url, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (observer != null) {
            return observable.subscribe(observer);
        } else {
            return subscribeQuietly(observable);
        }
    }

    protected <T> Subscription fileUpload(String path, Map<String, String> params, Map<String, String> files,
                                          IObserver<T> observer) {
        CommonAPI commonApi = getCommonApi();
        if (commonApi == null) return null;
        Map<String, String> filterParams = setPublicParams(params);

        // Public parameters are added first, so customerNo and phoneMAC go in as text parts next
        // to the files.
        MultipartBody body = filesToMultipartBodyParts(files, filterParams);
        Observable<String> observable = commonApi.fileUpload(path, getHeaders(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (observer != null) {
            return observable.subscribe(observer);
        } else {
            return subscribeQuietly(observable);
        }
    }

    @NonNull
    private MultipartBody filesToMultipartBodyParts(Map<String, String> files, Map<String, String> params) {
        // Form fields are added before file parts, and both keep the key order of their maps.
        MultipartBody.Builder builder = new MultipartBody.Builder();

        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                // Null values are skipped here, so a key left with a null value is not sent.
                if (params.get(key) == null) {
                    continue;
                }
                builder.addFormDataPart(key, params.get(key));
            }
        }

        if (files != null && !files.isEmpty()) {
            for (String key : files.keySet()) {
                File file = new File(files.get(key));
                // Every file is tagged image/png whatever its contents, and the part's filename is
                // the last path segment.
                RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
                builder.addFormDataPart(key, file.getName(), body);
            }
        }
        return builder.setType(MultipartBody.FORM).build();
    }

    /**
     * Registers empty onNext and onError handlers, so a failed call is dropped instead of being
     * rethrown as an error nobody handles.
     */
    private Subscription subscribeQuietly(Observable<String> observable) {
        return observable.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
            }
        });
    }

    public abstract CommonAPI getCommonApi();

    @CallSuper
    protected Map<String, String> setPublicParams(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // 以后公共参数可以加在这里
        if (!TextUtils.isEmpty(AppPrefs.getInstance().getCustomerNo()) && !params.containsKey("customerNo")) {
            params.put("customerNo", AppPrefs.getInstance().getCustomerNo());
        }
        if (!TextUtils.isEmpty(AppPrefs.getInstance().getDevUniqueID())) {
            params.put("phoneMAC", AppPrefs.getInstance().getDevUniqueID());
        }
        return params;
    }

    @CallSuper
    protected Map<String, String> getHeaders() {
        // The shared headers map is changed on every call, so a loginKey once set stays until it
        // is replaced, even after it becomes null in AppPrefs.
        if (AppPrefs.getInstance().getLoginKey() != null) {
            headers.put("loginKey", AppPrefs.getInstance().getLoginKey());
        }
        // Written on every call even when the value is null, unlike loginKey.
        headers.put("LOCATION_GPS", AppPrefs.getInstance().getHeaderLocateData());
        headers.put("CITY_CODE", AppPrefs.getInstance().getLocateCity());
        return headers;
    }
}
