/*
 * Presenter for a sub-page that fetches tab settings, adverts, recall-activity images, icon
 * changes, password expiry, rebate status, cash amounts, account binding and data-center settings,
 * and pushes the results to SubMainView through mView. Tab settings and adverts are read from MMKV
 * first and fetched over the network only when the cached JSON is missing, unparsable or older
 * than ten seconds; each network success stamps the current time and rewrites that cache. Every
 * request is registered with addSubscription, and observer fields are reused across calls. Recall
 * requests are chained: a non-"0000" reply for the given type starts a second request for "POS".
 */
package com.ng8.mobile.ui.sunmain;

import android.text.TextUtils;

import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.zenvito.environment.EnvironmentHelper;
import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.zenvito.utils.MMKVConstant;
import com.zenvito.utils.MMKVManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.client.bean.ishua.AdornBean;
import com.ng8.mobile.model.AdModel;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.memberlogin.model.SessionInfo;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.widget.ADInfo;
import com.ng8.okhttp.responseBean.AppInfoBean;
import com.ng8.okhttp.responseBean.CashAvailableBean;
import com.ng8.okhttp.responseBean.IpInfoConfigBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.PasswordExpireTimeBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//子页面的管理类（presenter)
public class SubMainPresenter extends BasePresenterImpl<SubMainView,Void> {

    /**
     * Single Gson shared by cache reads and most cache writes; it is built in the constructor, so
     * it is ready before any method runs.
     */
    private Gson gson;
    public SubMainPresenter(){
        gson = new Gson();
    }

    /**
     * Second step of the recall chain, used only after the first request's reply code is not
     * "0000"; the view hears nothing unless this reply is "0000" with a non-empty object, and
     * errors go only to the superclass.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<String>> posObserver = new GatewayEncryptionSimpleObserver<JSONEntity<String>>() {
        @Override
        public void onParse(JSONEntity<String> posEntity) {
            if ("0000".equals(posEntity.getReturnCode())) {
                if (!TextUtils.isEmpty(posEntity.getObject())) {
                    mView.getRecallAdvertPOSSuccess(posEntity.getObject());
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    /**
     * Returns true only when both cached JSON strings are non-empty, both parse to non-null
     * objects, and both have a non-empty ggURL; any exception while parsing yields false. The two
     * create methods below read the same keys, so after a true result they return objects with a
     * URL as long as the cache is unchanged.
     */
    public boolean existExchangeAndTreasureData() {
        String exchangeJson = MMKVManager.decodeString(MMKVConstant.STARTUP_CHECK_IN_EXCHANGE_CACHE);
        String treasureJson = MMKVManager.decodeString(MMKVConstant.STARTUP_CHECK_IN_TREASURE_CACHE);
        if (TextUtils.isEmpty(exchangeJson) || TextUtils.isEmpty(treasureJson)) {
            return false;
        } else {
            try {
                ADInfo exchangeData = gson.fromJson(exchangeJson, ADInfo.class);
                ADInfo treasureData = gson.fromJson(treasureJson, ADInfo.class);
                return exchangeData != null && !TextUtils.isEmpty(exchangeData.getGgURL())
                        && treasureData != null && !TextUtils.isEmpty(treasureData.getGgURL());
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Returns null when the cache is empty or the JSON can't be parsed, but unlike the check above
     * it can return an object whose ggURL is empty.
     */
    public ADInfo createExchangeData() {
        String exchangeJson = MMKVManager.decodeString(MMKVConstant.STARTUP_CHECK_IN_EXCHANGE_CACHE);
        if (TextUtils.isEmpty(exchangeJson)) {
            return null;
        } else {
            try {
                ADInfo exchangeData = gson.fromJson(exchangeJson, ADInfo.class);
                return exchangeData;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Same as createExchangeData, but reads the treasure cache key.
     */
    public ADInfo createTreasureData() {
        String treasureJson = MMKVManager.decodeString(MMKVConstant.STARTUP_CHECK_IN_TREASURE_CACHE);
        if (TextUtils.isEmpty(treasureJson)) {
            return null;
        } else {
            try {
                ADInfo treasureData = gson.fromJson(treasureJson, ADInfo.class);
                return treasureData;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Formats today with Locale.US so the digits stay ASCII on any device locale, then compares
     * the result with the stored sign time. A stored value only matches if it uses the same
     * yyyy-MM-dd form, and an empty stored value counts as a different day.
     */
    public boolean isNotSameDay() {
        String nowTime = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (TextUtils.isEmpty(AppPreferences.getPointsSignTime())) {
            return true;
        }
        return !nowTime.equalsIgnoreCase(AppPreferences.getPointsSignTime());
    }

    /**
     * Cache-first load of tab settings: an unusable cache or a stale one leads to
     * getAppInfoFromNet, and a fresh one goes straight to setAppTabInfo.
     */
    public void getAppInfo() {
        String appControlTabJson = MMKVManager.decodeString(MMKVConstant.APP_TAB_CACHE);
        if (!TextUtils.isEmpty(appControlTabJson)) {
            try {
                AppInfoBean cacheTab = gson.fromJson(appControlTabJson, AppInfoBean.class);
                if (cacheTab != null) {
                    // The age is the current time minus the stamp written at fetch time, compared
                    // with 10 * 1000 = 10000 ms. For example, a cache written 12000 ms ago is
                    // stale and is fetched again, while one written 5000 ms ago is shown.
                    if (!TextUtils.isEmpty(String.valueOf(cacheTab.cacheTimeStamp))
                            && (System.currentTimeMillis() - cacheTab.cacheTimeStamp > 10 * 1000)) {
                        getAppInfoFromNet();
                    } else {
                        mView.setAppTabInfo(cacheTab);
                    }
                } else {
                    // fromJson returns null for JSON such as "null", which is treated like a
                    // missing cache.
                    getAppInfoFromNet();
                }
            } catch (JsonSyntaxException e) {
                // Only JsonSyntaxException is caught here, so malformed JSON leads to a network
                // fetch.
                getAppInfoFromNet();
            }
        } else {
            getAppInfoFromNet();
        }
    }

    /**
     * Same cache-then-network pattern as getAppInfo, but for adverts under APP_ADVERT_CACHE, with
     * the same 10000 ms limit.
     */
    public void getSubMainAdvert() {
        String subMainAdvertJson = MMKVManager.decodeString(MMKVConstant.APP_ADVERT_CACHE);
        if (!TextUtils.isEmpty(subMainAdvertJson)) {
            try {
                AdvertistBean cacheAdvert = gson.fromJson(subMainAdvertJson, AdvertistBean.class);
                if (cacheAdvert != null) {
                    if (!TextUtils.isEmpty(String.valueOf(cacheAdvert.cacheTimeStamp))
                            && (System.currentTimeMillis() - cacheAdvert.cacheTimeStamp > 10 * 1000)) {
                        getSubMainAdvertFromNet();
                    } else {
                        mView.loadAdvertData(cacheAdvert);
                    }
                } else {
                    getSubMainAdvertFromNet();
                }
            } catch (JsonSyntaxException e) {
                getSubMainAdvertFromNet();
            }
        } else {
            getSubMainAdvertFromNet();
        }
    }

    /**
     * On a "0000" reply with a non-null object, it stamps the object before caching it, so the
     * ten-second window in getSubMainAdvert starts now. On any other reply the view is left as it
     * was; unlike the tab fetch, there is no default to fall back on.
     */
    private void getSubMainAdvertFromNet() {
        addSubscription(AdModel.getInstance().getYsAd(new SimpleObserver<JSONEntity<AdvertistBean>>() {
            @Override
            public void onParse(JSONEntity<AdvertistBean> entity) {
                if (entity != null && "0000".equals(entity.getCode())) {
                    AdvertistBean data = entity.getObject();
                    if (data != null) {
                        // The stamp must be set before serializing, otherwise the cached JSON
                        // would carry no fresh age for the next read.
                        data.cacheTimeStamp = System.currentTimeMillis();
                        MMKVManager.encodeString(MMKVConstant.APP_ADVERT_CACHE, new Gson().toJson(data));
                        mView.loadAdvertData(data);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }));
    }

    /**
     * Every failure path ends in setDefaultTabInfo: a null entity, a code other than "0000", a
     * null object or an error. The progress indicator is hidden only in onCompleted.
     */
    private void getAppInfoFromNet( ) {
        addSubscription(MobileApiService.getInstance().getAppControlTab(new SimpleObserver<JSONEntity<AppInfoBean>>() {
            @Override
            public void onParse(JSONEntity<AppInfoBean> entity) {
                if (entity != null && "0000".equals(entity.getCode())) {
                    AppInfoBean data = entity.getObject();
                    if (data != null) {
                        data.cacheTimeStamp = System.currentTimeMillis();
                        MMKVManager.encodeString(MMKVConstant.APP_TAB_CACHE, gson.toJson(data));
                        mView.setAppTabInfo(data);
                    } else {
                        mView.setDefaultTabInfo();
                    }
                } else {
                    mView.setDefaultTabInfo();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.setDefaultTabInfo();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.hideProgress();
            }
        }));
    }


    /**
     * First step of the recall chain. A "0000" reply with a non-empty object shows the SDF image,
     * and a "0000" reply with an empty object ends the chain quietly. Any other code requests the
     * fixed type "POS", whatever type the first request used, while errors end the chain.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<String>> sdfObserver = new GatewayEncryptionSimpleObserver<JSONEntity<String>>() {
        @Override
        public void onParse(JSONEntity<String> sdfEntity) {
            if ("0000".equals(sdfEntity.getReturnCode())) {
                if (!TextUtils.isEmpty(sdfEntity.getObject())) {
                    mView.getRecallAdvertSDFSuccess(sdfEntity.getObject());
                }
            } else {
                // The chained request goes through addSubscription, so it is tracked like the
                // requests that start from public methods.
                addSubscription(GatewayService.getInstance().showActivity("POS", posObserver));
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    /**
     * 获取用户标识
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<SessionInfo>> customerInfoObserver = new GatewayEncryptionSimpleObserver<JSONEntity<SessionInfo>>() {
        @Override
        public void onParse(JSONEntity<SessionInfo> customerInfoBeanJSONEntity) {
            if (null != customerInfoBeanJSONEntity && null != customerInfoBeanJSONEntity.getData()){
                // Both the entity and getData() are null-checked before the token is read.
                AppPrefs.getInstance().setVipAccountToken(customerInfoBeanJSONEntity.getData().getToken());
            }
        }
    };
    /**
     * On a "0000" return code it passes the object to needChangeIcon without a null check, so the
     * view must accept null.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<AdornBean>> mAdornObserver
            = new GatewayEncryptionSimpleObserver<JSONEntity<AdornBean>>() {
        @Override
        public void onParse(JSONEntity<AdornBean> adornBeanJSONEntity) {
            // The gateway observers for recall, icon and password replies check getReturnCode,
            // while the others check getCode.
            if ("0000".equals(adornBeanJSONEntity.getReturnCode())) {
                mView.needChangeIcon(adornBeanJSONEntity.getObject());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    /**
     * 获取会员账户token
     */
    public void getAuthToken() {
        // The reply goes to customerInfoObserver, which stores the token in AppPrefs instead of
        // notifying the view.
        addSubscription(GatewayService.getInstance().getCustomerInfo(customerInfoObserver));
    }

    /**
     * 召回用户活动信息
     */
    public void getRecallUserAdvert(String type) {
        // type selects the first activity to request; the fallback to "POS" happens inside
        // sdfObserver.
        addSubscription(GatewayService.getInstance().showActivity(type, sdfObserver));
    }

    /**
     * 密码是否到期
     */
    public void getPasswordExpireTime() {
        // The reminder needs three things at once: a "0000" code, isExpire equal to the string
        // "true", and CommonUtils.isPasswordRemindDue().
        addSubscription(GatewayService.getInstance().getPasswordExpireTime(new GatewayEncryptionSimpleObserver<JSONEntity<PasswordExpireTimeBean>>() {
            @Override
            public void onParse(JSONEntity<PasswordExpireTimeBean> passwordExpireTimeBeanJSONEntity) {
                if (passwordExpireTimeBeanJSONEntity != null && "0000".equals(passwordExpireTimeBeanJSONEntity.getReturnCode())) {
                    if (passwordExpireTimeBeanJSONEntity.getObject() != null && "true".equals(passwordExpireTimeBeanJSONEntity.getObject().isExpire)) {
                        if (CommonUtils.isPasswordRemindDue()) {
                            mView.needShowChangePasswordRemindDialog();
                        }
                    }
                }
            }
        }));
    }

    /**
     * 获取图标是否更换
     */
    public void getAdorn() {
        addSubscription(GatewayService.getInstance().getAdorn(mAdornObserver));
    }

    //获取返润相关权限状态
    public void getRebateStatus() {
        // After a reply or an error, REBATE_WHITE_LIST_STATUS holds either the server's string (on
        // "0000") or "false" (on a null entity, any other code, or an error), so readers never
        // find it unset after this call finishes.
        addSubscription(GatewayService.getInstance().getRebateStatus(new GatewayEncryptionSimpleObserver<JSONEntity<String>>() {
            @Override
            public void onParse(JSONEntity<String> stringJSONEntity) {
                if (stringJSONEntity != null && "0000".equals(stringJSONEntity.getCode())) {
                    MMKVManager.encodeString(MMKVConstant.REBATE_WHITE_LIST_STATUS, stringJSONEntity.getData());
                    return;
                }
                MMKVManager.encodeString(MMKVConstant.REBATE_WHITE_LIST_STATUS, "false");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                MMKVManager.encodeString(MMKVConstant.REBATE_WHITE_LIST_STATUS, "false");
            }
        }));
    }

    /**
     * 获取可提现金额
     */
    public void cashAvailable() {
        addSubscription(GatewayService.getInstance().getCashAvailable(new GatewayEncryptionSimpleObserver<JSONEntity<CashAvailableBean>>() {
            @Override
            public void onParse(JSONEntity<CashAvailableBean> cashAvailableBeanJSONEntity) {
                // The view is notified only when the code is "0000" and the data is non-null;
                // every other case is left silent.
                if ("0000".equals(cashAvailableBeanJSONEntity.getCode()) && cashAvailableBeanJSONEntity.getData() != null) {
                    CashAvailableBean cashAvailableBean = cashAvailableBeanJSONEntity.getData();
                    mView.getCashAvailableSuccess(cashAvailableBean);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }));
    }

    /**
     * 保存账户信息
     *
     * @param isFromVip 是否从会员发起的绑定
     */
    public void saveAccount(String account, String vipUserId, String userName, boolean isFromVip) {
        // Every outcome reports back with isFromVip passed through unchanged. Success uses a fixed
        // message, a non-"0000" code uses the server's getMsg, and a null entity or an error uses
        // a fixed failure message.
        addSubscription(GatewayService.getInstance().saveZfbAccount(account, vipUserId, userName, new GatewayEncryptionSimpleObserver<JSONEntity>() {
            @Override
            public void onParse(JSONEntity jsonEntity) {
                if (null != jsonEntity) {
                    if ("0000".equals(jsonEntity.getCode())) {
                        mView.saveAccountResult(true, "绑定成功", isFromVip);
                    } else {
                        mView.saveAccountResult(false, jsonEntity.getMsg(), isFromVip);
                    }
                } else {
                    mView.saveAccountResult(false, "绑定失败", isFromVip);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.saveAccountResult(false, "绑定失败", isFromVip);
            }
        }));
    }

    /**
     * 获取用户应用信息
     */
    public void customerAppInfo() {
        // No observer is passed here, so this presenter doesn't handle the reply.
        addSubscription(GatewayService.getInstance().getCustomerAppInfo());
    }


    /**
     * On a "0000" reply it first applies the server's data-center settings and then caches them
     * under IDC_LOCAL_CONFIG. On an error it reapplies the settings held by EnvironmentHelper, and
     * a non-"0000" reply changes nothing.
     */
    public void getIdcMapConfigs() {
        AppLog.logInfo("IDC切换 ---------->请求服务器<----------");
        addSubscription(GatewayService.getInstance().getIdcMapConfigs(new GatewayEncryptionSimpleObserver<JSONEntity<IpInfoConfigBean>>() {
            @Override
            public void onParse(JSONEntity<IpInfoConfigBean> entity) {
                if (entity != null && "0000".equals(entity.getCode())) {
                    IpInfoConfigBean idcConfigBean = entity.getObject();
                    AppLog.logInfo("IDC切换 ---------->解析服务端返回的idc数据<----------");
                    CommonUtils.applyIdcConfig(idcConfigBean, true);
                    MMKVManager.encodeString(MMKVConstant.IDC_LOCAL_CONFIG, gson.toJson(idcConfigBean));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLog.logInfo("IDC切换 ---------->接口请求失败通过缓存数据切换环境<----------");
                CommonUtils.applyIdcConfig(EnvironmentHelper.getInstance().getIpInfoConfig(), true);
            }
        }));
    }

}
