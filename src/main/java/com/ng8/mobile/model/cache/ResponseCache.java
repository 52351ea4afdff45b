/*
 * Wraps network observers so that each successful response is also saved as JSON in the
 * preferences store from AppPrefs.getTsp(), and a failed request falls back to the last saved
 * copy. Each cache method returns a new observer around the caller's lsn. Its onParse writes the
 * bean under its own key and then passes it on. Its onError reads that key and either replays the
 * cached bean through lsn.onParse or forwards the error. updateLimitAmount edits the saved fee
 * info in place. All methods share one Gson instance and the single ResponseCache from
 * getInstance.
 */
package com.ng8.mobile.model.cache;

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
import com.ng8.okhttp.responseBean.VIPWrapperBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

public class ResponseCache {

    private static ResponseCache instance;
    private Gson gson = new Gson();

    private ResponseCache(){}

    /**
     * Created lazily on the first call, without locking; every wrapper uses this instance's gson.
     */
    public static ResponseCache getInstance() {
        if (instance == null){
            instance = new ResponseCache();
        }

        return instance;
    }

    /**
     * lsn receives onParse for both a fresh and a replayed response, so it cannot tell them apart.
     * It gets onError only when the request fails and nothing is stored under cache_swipeCard.
     */
    public GatewayEncryptionSimpleObserver<JSONEntity<SwitchBean>> cacheSwitch(GatewayEncryptionSimpleObserver<JSONEntity<SwitchBean>> lsn){
        return new GatewayEncryptionSimpleObserver<JSONEntity<SwitchBean>>(){

            @Override
            public void onParse(JSONEntity<SwitchBean> bean) {
                cacheAndNotify(bean);
            }

            @Override
            public void onError(Throwable e) {
                // A null or empty stored string counts as no cache. The JSON is parsed back with a
                // TypeToken so that the generic SwitchBean payload is restored rather than a raw
                // map.
                String cache = AppPrefs.getInstance()
                        .getTsp().getString("cache_swipeCard", null);
                if (!TextUtils.isEmpty(cache)){
                    JSONEntity<SwitchBean> obj = gson.fromJson(cache, new TypeToken<JSONEntity<SwitchBean>>(){}.getType());
                    lsn.onParse(obj);
                }else{
                    lsn.onError(e);
                }
            }

            public void cacheAndNotify(JSONEntity<SwitchBean> swtBean) {
                // The write is issued before lsn is notified, and each success overwrites the
                // previous copy.
                AppPrefs.getInstance().getTsp().edit().putString("cache_swipeCard", gson.toJson(swtBean)).apply();
                lsn.onParse(swtBean);
            }
        };
    }


    /**
     * Same save-and-fallback wrapper as cacheSwitch, keyed by cache_prodType.
     */
    public GatewayEncryptionSimpleObserver<JSONEntity<ProductTypeOneBean>> cacheProductType(GatewayEncryptionSimpleObserver<JSONEntity<ProductTypeOneBean>> lsn){
        return new GatewayEncryptionSimpleObserver<JSONEntity<ProductTypeOneBean>>(){

            @Override
            public void onParse(JSONEntity<ProductTypeOneBean> bean) {
                cacheAndNotify(bean);
            }

            @Override
            public void onError(Throwable e) {
                String cache = AppPrefs.getInstance()
                        .getTsp().getString("cache_prodType", null);
                if (!TextUtils.isEmpty(cache)){
                    JSONEntity<ProductTypeOneBean> obj = gson.fromJson(cache, new TypeToken<JSONEntity<ProductTypeOneBean>>(){}.getType());
                    lsn.onParse(obj);
                }else{
                    lsn.onError(e);
                }
            }

            public void cacheAndNotify(JSONEntity<ProductTypeOneBean> proTypeBean) {
                AppPrefs.getInstance().getTsp().edit().putString("cache_prodType", gson.toJson(proTypeBean)).apply();
                lsn.onParse(proTypeBean);
            }
        };
    }


    /**
     * Same pattern, keyed by cache_deviceList.
     */
    public GatewayEncryptionSimpleObserver<JSONEntity<DeviceInfoListBean>> cacheDeviceList(GatewayEncryptionSimpleObserver<JSONEntity<DeviceInfoListBean>> lsn){
        return new GatewayEncryptionSimpleObserver<JSONEntity<DeviceInfoListBean>>(){

            @Override
            public void onParse(JSONEntity<DeviceInfoListBean> bean) {
                cacheAndNotify(bean);
            }

            @Override
            public void onError(Throwable e) {
                String cache = AppPrefs.getInstance()
                        .getTsp().getString("cache_deviceList", null);
                if (!TextUtils.isEmpty(cache)){
                    JSONEntity<DeviceInfoListBean> obj = gson.fromJson(cache, new TypeToken<JSONEntity<DeviceInfoListBean>>(){}.getType());
                    lsn.onParse(obj);
                }else{
                    lsn.onError(e);
                }
            }

            public void cacheAndNotify(JSONEntity<DeviceInfoListBean> deviceList) {
                AppPrefs.getInstance().getTsp().edit().putString("cache_deviceList", gson.toJson(deviceList)).apply();
                lsn.onParse(deviceList);
            }
        };
    }


    /**
     * Like the other wrappers, but it stamps the payload with the current time before saving, so a
     * bean replayed from the cache still carries the time at which it was first received.
     */
    public GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>> cacheFeeInfo(GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>> lsn){
        return new GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>>(){

            @Override
            public void onParse(JSONEntity<SwipInfoShowBean> bean) {
                cacheAndNotify(bean);
            }

            @Override
            public void onError(Throwable e) {
                String cache = AppPrefs.getInstance()
                        .getTsp().getString("cache_feeInfo", null);
                if (!TextUtils.isEmpty(cache)){
                    JSONEntity<SwipInfoShowBean> obj = gson.fromJson(cache, new TypeToken<JSONEntity<SwipInfoShowBean>>(){}.getType());
                    lsn.onParse(obj);
                }else{
                    lsn.onError(e);
                }
            }

            public void cacheAndNotify(JSONEntity<SwipInfoShowBean> feeInfo) {

                // A response with no data is saved and passed on without a timestamp. The stamp
                // changes the same object that lsn receives, so lsn sees it too.
                if (feeInfo.getData() != null){
                    feeInfo.getData().timestamp = System.currentTimeMillis();
                }
                AppPrefs.getInstance().getTsp().edit().putString("cache_feeInfo", gson.toJson(feeInfo)).apply();
                lsn.onParse(feeInfo);
            }
        };
    }

    /**
     * Reads and writes the same cache_feeInfo key as cacheFeeInfo, so the last success of either
     * one is what both replay on error and what updateLimitAmount edits.
     */
    public GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>> cacheFeeInfoSwip(GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>> lsn){
        return new GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>>(){

            @Override
            public void onParse(JSONEntity<SwipInfoShowBean> bean) {
                cacheAndNotify(bean);
            }

            @Override
            public void onError(Throwable e) {
                String cache = AppPrefs.getInstance()
                        .getTsp().getString("cache_feeInfo", null);
                if (!TextUtils.isEmpty(cache)){
                    JSONEntity<SwipInfoShowBean> obj = gson.fromJson(cache, new TypeToken<JSONEntity<SwipInfoShowBean>>(){}.getType());
                    lsn.onParse(obj);
                }else{
                    lsn.onError(e);
                }
            }

            public void cacheAndNotify(JSONEntity<SwipInfoShowBean> feeInfo) {

                if (feeInfo.getData() != null){
                    feeInfo.getData().timestamp = System.currentTimeMillis();
                }
                AppPrefs.getInstance().getTsp().edit().putString("cache_feeInfo", gson.toJson(feeInfo)).apply();
                lsn.onParse(feeInfo);
            }
        };
    }

    /**
     * Fee-info wrapper with its own cache_feeInfo_nfc key, so it neither sees nor is changed by
     * cacheFeeInfo, cacheFeeInfoSwip or updateLimitAmount.
     */
    public GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>> cacheFeeInfoNfc(GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>> lsn){
        return new GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>>(){

            @Override
            public void onParse(JSONEntity<SwipInfoShowBean> bean) {
                cacheAndNotify(bean);
            }

            @Override
            public void onError(Throwable e) {
                String cache = AppPrefs.getInstance()
                        .getTsp().getString("cache_feeInfo_nfc", null);
                if (!TextUtils.isEmpty(cache)){
                    JSONEntity<SwipInfoShowBean> obj = gson.fromJson(cache, new TypeToken<JSONEntity<SwipInfoShowBean>>(){}.getType());
                    lsn.onParse(obj);
                }else{
                    lsn.onError(e);
                }
            }

            public void cacheAndNotify(JSONEntity<SwipInfoShowBean> feeInfo) {

                if (feeInfo.getData() != null){
                    feeInfo.getData().timestamp = System.currentTimeMillis();
                }
                AppPrefs.getInstance().getTsp().edit().putString("cache_feeInfo_nfc", gson.toJson(feeInfo)).apply();
                lsn.onParse(feeInfo);
            }
        };
    }


    /**
     * Subtracts an amount from the cached fee info's remaining limit and saves it back, without
     * any request. limitAmoutn is divided by 100 before subtracting. A limitType of exactly T0
     * updates limitAmount; any other value, including null, updates t1LimitAmount. Example:
     * limitAmoutn 5000 and type T0 with a stored limit of 200 gives 200 - 50.0 = 150.0. Nothing
     * happens when no fee info is cached or its data is null.
     */
    public void updateLimitAmount(String limitAmoutn, String limitType) {
        String cache = AppPrefs.getInstance()
                .getTsp().getString("cache_feeInfo", null);
        if (!TextUtils.isEmpty(cache)) {
            JSONEntity<SwipInfoShowBean> feeInfoObj = gson.fromJson(cache, new TypeToken<JSONEntity<SwipInfoShowBean>>() {
            }.getType());
            SwipInfoShowBean feeInfo = feeInfoObj.getData();
            if (feeInfo != null) {
                // The division uses double arithmetic, so an amount of 1 gives 0.01 rather than
                // being truncated to zero.
                double limitAmountVal = NumberUtils.toDouble(limitAmoutn) / 100.0d;
                if ("T0".equals(limitType)){
                    double total = NumberUtils.toDouble(feeInfo.getLimitAmount());
                    total -= limitAmountVal;
                    // Concatenating with an empty string writes Java's double text form, such as
                    // 150.0, or 1.0E7 for ten million and above.
                    feeInfo.setLimitAmount(total + "");
                }else{
                    double total = NumberUtils.toDouble(feeInfo.getT1LimitAmount());
                    total -= limitAmountVal;
                    feeInfo.setT1LimitAmount(total+"");
                }

                // Only the cache_feeInfo copy is updated; the NFC copy keeps its old limits.
                AppPrefs.getInstance().getTsp().edit().putString("cache_feeInfo", gson.toJson(feeInfoObj)).apply();
            }
        }
    }

    /**
     * Same save-and-fallback wrapper for a VIPWrapperBean, which is stored whole under
     * cache_customer_act rather than inside a JSONEntity.
     */
    public GatewayEncryptionSimpleObserver<VIPWrapperBean> cacheVipWrapper(GatewayEncryptionSimpleObserver<VIPWrapperBean> lsn){
        return new GatewayEncryptionSimpleObserver<VIPWrapperBean>(){

            @Override
            public void onParse(VIPWrapperBean bean) {
                cacheAndNotify(bean);
            }

            @Override
            public void onError(Throwable e) {
                String cache = AppPrefs.getInstance()
                        .getTsp().getString("cache_customer_act", null);
                if (!TextUtils.isEmpty(cache)){
                    VIPWrapperBean obj = gson.fromJson(cache, new TypeToken<VIPWrapperBean>(){}.getType());
                    lsn.onParse(obj);
                }else{
                    lsn.onError(e);
                }
            }

            public void cacheAndNotify(VIPWrapperBean vipWrapperBean) {
                AppPrefs.getInstance().getTsp().edit().putString("cache_customer_act", gson.toJson(vipWrapperBean)).apply();
                lsn.onParse(vipWrapperBean);
            }
        };
    }
}
