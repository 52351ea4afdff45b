/*
 * Performs the same fetch and cache of the real URL, run here as a plain IntentService. Each
 * handled intent starts the gateway request. When the reply code is "0000", the observer saves any
 * non-empty data string to MMKV under INTEGRAL_REAL_URL. Other replies and errors leave the stored
 * value untouched.
 */
package com.ng8.mobile.service;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zenvito.utils.MMKVConstant;
import com.zenvito.utils.MMKVManager;
import com.ng8.mobile.model.GatewayService;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import rx.Subscription;

public class GetRealUrlService extends BaseIntentService {
    /**
     * Holds the subscription from the most recent request; each new intent replaces it.
     */
    private Subscription subscription;
    public GetRealUrlService() {
        super("GetRealUrlService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        subscription= GatewayService.getInstance().getRealUrl(realUrlObserver);
    }

    private GatewayEncryptionSimpleObserver<JSONEntity<String>> realUrlObserver=new GatewayEncryptionSimpleObserver<JSONEntity<String>>() {
        @Override
        public void onParse(JSONEntity<String> t) {
            handleEntity(t);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        public void handleEntity(JSONEntity<String> bean){
            String code= bean.getCode();
            if("0000".equals(code)){
                String realUrl=bean.getData();
                // Null or empty data is skipped, so a blank value never replaces a cached URL.
                if(!TextUtils.isEmpty(realUrl)){
                    MMKVManager.encodeString(MMKVConstant.INTEGRAL_REAL_URL,realUrl);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null && subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
