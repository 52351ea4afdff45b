/*
 * Wraps SimpleObserver listeners so that server responses are cached in AppPrefs' getTsp()
 * preferences and replayed when a request fails. Each wrapper's onParse serializes the response
 * with Gson, stores it under a fixed key and then forwards it. Its onError reads that key back
 * and, if a value is there, passes the cached object to the listener's onParse instead of passing
 * on the error. The repositories in this package wrap their listener this way before they start a
 * request. reference edits the cached fee info in place. One lazily created instance holds the
 * Gson used by all methods.
 */
package com.bramelin.mobile.model.timeoutrepo;

import android.text.TextUtils;

import com.zenvito.base.AppPrefs;
import com.zenvito.utils.NumberUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ng8.okhttp.responseBean.DeviceInfoListBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.ProductTypeOneBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;
import com.ng8.okhttp.responseBean.SwitchBean;
import com.bramelin.okhttp.responseBean.VIPWrapperBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

/**
 * 用于获取和缓存数据
 */

public class CacheHelper {

    /**
     * The single shared instance, created on the first getInstance call and reused after that.
     */
    private static CacheHelper INSTANCE;
    private Gson mGson;

    private CacheHelper() {
        mGson = new Gson();
    }

    public static CacheHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CacheHelper();
        }
        return INSTANCE;
    }

    /**
     * 获取刷卡切换接口数据
     * <p>
     * 正常情况下，得到服务器的返回值，然后缓存
     * <p>
     * 异常情况下，从缓存中读数据
     */
    public SimpleObserver<JSONEntity<SwitchBean>> switchSwipeCard(SimpleObserver<JSONEntity<SwitchBean>> listener) {
        // Only onError and onParse are overridden, and only these two reach listener; the wrapper
        // passes no other callback on to it.
        return new SimpleObserver<JSONEntity<SwitchBean>>() {
            @Override
            public void onError(Throwable throwable) {
                // 取缓存
                String string = AppPrefs.getInstance().getTsp().getString("cache_swipeCard", null);
                // If nothing is cached, the error is passed on to the listener's onError.
                if (!TextUtils.isEmpty(string)) {
                    // The TypeToken keeps the generic SwitchBean argument, which would be lost to
                    // erasure if a plain class were passed to Gson.
                    JSONEntity<SwitchBean> json = mGson.fromJson(string, new TypeToken<JSONEntity<SwitchBean>>() {
                    }.getType());
                    listener.onParse(json);
                } else {
                    listener.onError(throwable);
                }
            }

            @Override
            public void onParse(JSONEntity<SwitchBean> switchBeanJSONEntity) {
                // 存缓存
                String json = mGson.toJson(switchBeanJSONEntity);
                // apply() commits the value to disk asynchronously, but the in-memory preferences
                // already hold it for the next read.
                AppPrefs.getInstance().getTsp().edit().putString("cache_swipeCard", json).apply();
                // Caching comes before forwarding, so the newest successful response replaces the
                // stored copy even if the listener then throws.
                listener.onParse(switchBeanJSONEntity);
            }
        };
    }


    /**
     * 获取产品类型缓存数据
     * <p>
     * 正常情况下，得到服务器的返回值，然后缓存
     * <p>
     * 异常情况下，从缓存中读数据
     */
    public SimpleObserver<JSONEntity<ProductTypeOneBean>> getProductType(SimpleObserver<JSONEntity<ProductTypeOneBean>> listener) {
        // Same store-then-forward and replay-on-error pattern as switchSwipeCard, under the key
        // cache_prodType.
        return new SimpleObserver<JSONEntity<ProductTypeOneBean>>() {
            @Override
            public void onError(Throwable throwable) {
                // 取缓存
                String string = AppPrefs.getInstance().getTsp().getString("cache_prodType", null);
                // An empty string counts as nothing cached, just like a missing key.
                if (!TextUtils.isEmpty(string)) {
                    JSONEntity<ProductTypeOneBean> json = mGson.fromJson(string, new TypeToken<JSONEntity<ProductTypeOneBean>>() {
                    }.getType());
                    listener.onParse(json);
                } else {
                    listener.onError(throwable);
                }
            }

            @Override
            public void onParse(JSONEntity<ProductTypeOneBean> data) {
                // 存缓存
                String json = mGson.toJson(data);
                AppPrefs.getInstance().getTsp().edit().putString("cache_prodType", json).apply();
                listener.onParse(data);
            }
        };
    }


    /**
     * 获取设备列表缓存数据
     * <p>
     * 正常情况下，得到服务器的返回值，然后缓存
     * <p>
     * 异常情况下，从缓存中读数据
     */
    public SimpleObserver<JSONEntity<DeviceInfoListBean>> findDeviceInfo(SimpleObserver<JSONEntity<DeviceInfoListBean>> listener) {
        // Same pattern again, under the key cache_deviceList.
        return new SimpleObserver<JSONEntity<DeviceInfoListBean>>() {
            @Override
            public void onError(Throwable throwable) {
                // 取缓存
                String string = AppPrefs.getInstance().getTsp().getString("cache_deviceList", null);
                if (!TextUtils.isEmpty(string)) {
                    JSONEntity<DeviceInfoListBean> json = mGson.fromJson(string, new TypeToken<JSONEntity<DeviceInfoListBean>>() {
                    }.getType());
                    listener.onParse(json);
                } else {
                    listener.onError(throwable);
                }
            }

            @Override
            public void onParse(JSONEntity<DeviceInfoListBean> data) {
                // 存缓存
                String json = mGson.toJson(data);
                AppPrefs.getInstance().getTsp().edit().putString("cache_deviceList", json).apply();
                listener.onParse(data);
            }
        };
    }

    /**
     * 获取基础费率数据
     */
    public SimpleObserver<JSONEntity<SwipInfoShowBean>> getFeeCommon(SimpleObserver<JSONEntity<SwipInfoShowBean>> listener) {
        // Same pattern under cache_feeInfo; this key is also rewritten by reference.
        return new SimpleObserver<JSONEntity<SwipInfoShowBean>>() {
            @Override
            public void onError(Throwable throwable) {
                // 取缓存
                String string = AppPrefs.getInstance().getTsp().getString("cache_feeInfo", null);
                if (!TextUtils.isEmpty(string)) {
                    JSONEntity<SwipInfoShowBean> json = mGson.fromJson(string, new TypeToken<JSONEntity<SwipInfoShowBean>>() {
                    }.getType());
                    // A replayed copy keeps the timestamp from when it was stored, not the time of
                    // the failed request.
                    listener.onParse(json);
                } else {
                    listener.onError(throwable);
                }
            }

            @Override
            public void onParse(JSONEntity<SwipInfoShowBean> data) {
                // 存缓存
                if (data.getData() != null)
                    data.getData().timestamp = System.currentTimeMillis();
                // The timestamp is set on the live object before it is serialized, so the cached
                // JSON and the object given to the listener carry the same value. When data is
                // null, nothing is stamped, but the entity is still cached.
                String json = mGson.toJson(data);
                AppPrefs.getInstance().getTsp().edit().putString("cache_feeInfo", json).apply();
                listener.onParse(data);
            }
        };
    }

    /**
     * Reads the cached fee info and lowers one limit by the amount, then writes it back under the
     * same key. The limit is the T0 one only when type equals "T0"; any other type, including
     * null, lowers the T1 limit. Nothing changes when the cache is empty or has no data.
     */
    public void reference(String money, String type) {
        // 从缓存的基础费率信息中扣减本次金额（分转元）对应的额度
        String string = AppPrefs.getInstance().getTsp().getString("cache_feeInfo", null);
        if (!TextUtils.isEmpty(string)) {
            JSONEntity<SwipInfoShowBean> json = mGson.fromJson(string, new TypeToken<JSONEntity<SwipInfoShowBean>>() {
            }.getType());
            SwipInfoShowBean data = json.getData();
            if (data != null) {
                // The amount is divided by 100 before subtracting; for example, money "10000"
                // gives 100.0.
                double mon = NumberUtils.toDouble(money) / 100;
                if ("T0".equals(type)) {
                    double limit = NumberUtils.toDouble(data.getLimitAmount());
                    // Subtraction happens before the string concatenation, so a limit of "5000"
                    // becomes the string "4900.0".
                    data.setLimitAmount(limit - mon + "");
                } else {
                    double limit = NumberUtils.toDouble(data.getT1LimitAmount());
                    data.setT1LimitAmount(limit - mon + "");
                }
                // 存缓存
                String jsons = mGson.toJson(json);
                AppPrefs.getInstance().getTsp().edit().putString("cache_feeInfo", jsons).apply();
            }
        }
    }


    public SimpleObserver<VIPWrapperBean> checkCustomer(SimpleObserver<VIPWrapperBean> listener) {
        // Same pattern under cache_customer_act. VIPWrapperBean is not generic, so this TypeToken
        // gives the same type as VIPWrapperBean.class.
        return new SimpleObserver<VIPWrapperBean>() {
            @Override
            public void onError(Throwable throwable) {
                // 取缓存
                String string = AppPrefs.getInstance().getTsp().getString("cache_customer_act", null);
                if (!TextUtils.isEmpty(string)) {
                    VIPWrapperBean json = mGson.fromJson(string, new TypeToken<VIPWrapperBean>() {
                    }.getType());
                    listener.onParse(json);
                } else {
                    listener.onError(throwable);
                }
            }

            @Override
            public void onParse(VIPWrapperBean data) {
                // 存缓存
                String json = mGson.toJson(data);
                AppPrefs.getInstance().getTsp().edit().putString("cache_customer_act", json).apply();
                listener.onParse(data);
            }
        };
    }

}
