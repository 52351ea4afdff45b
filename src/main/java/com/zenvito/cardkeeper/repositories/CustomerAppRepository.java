/*
 * Wraps the customer-app service's bank card lookup. getInstance returns one shared repository
 * whose CommonAPI is built on first use for A.LEFU_WEBSITE plus "/customerapp/". getBankCardInfo
 * posts the card number to bankcard/registBankCardInfo and delivers a RegistBankInfo payload to
 * the observer.
 */
package com.zenvito.cardkeeper.repositories;

import com.zenvito.base.A;
import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.ui.autoaccessbill.bean.RegistBankInfo;
import com.zenvito.cardkeeper.utils.SimpleObserver;
import com.net.api.CommonAPI;
import com.net.api.CommonModel;
import com.net.tools.RetrofitCreator;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class CustomerAppRepository extends CommonModel {
    private static CustomerAppRepository INSTANCE = null;
    private CommonAPI mService;

    @Override
    public CommonAPI getCommonApi() {
        if (mService == null) {
            mService = RetrofitCreator.getDefaultRetrofitCreator(A.LEFU_WEBSITE + "/customerapp/").getService(CommonAPI.class);
        }
        return mService;
    }

    private CustomerAppRepository() {
    }

    static public CustomerAppRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CustomerAppRepository();
        }
        return INSTANCE;
    }

    public Subscription getBankCardInfo(String bankCardNo, SimpleObserver<JSONEntity<RegistBankInfo>> observer) {
        Map<String, String> params = new HashMap<>();
        // Only the card number is sent; the bank name, card type and support flag come back in
        // RegistBankInfo.
        params.put("bankCardNo", bankCardNo);
        return doPost("bankcard/registBankCardInfo", params, observer);
    }
}
