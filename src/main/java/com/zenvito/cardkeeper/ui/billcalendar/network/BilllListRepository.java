/*
 * Singleton network repository for the bill calendar. It lazily builds one CommonAPI service for
 * the card-keeper host and adds channel, customer and phone parameters to outgoing requests. It
 * also issues the GET that fetches the bill-calendar years. Callers get the shared instance
 * through getInstance, then call requestBillListData with an observer; the returned Subscription
 * is the handle for that request.
 */
package com.zenvito.cardkeeper.ui.billcalendar.network;

import com.zenvito.base.A;
import com.zenvito.base.AppPrefs;
import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.ui.billcalendar.respmodel.RespBillYearsModel;
import com.zenvito.cardkeeper.utils.SimpleObserver;
import com.net.api.CommonAPI;
import com.net.api.CommonModel;
import com.net.tools.RetrofitCreator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class BilllListRepository extends CommonModel {
    private static BilllListRepository mBilllListRepository;
    private CommonAPI mBillListService;

    private BilllListRepository(){

    }

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static BilllListRepository getInstance() {
        if (mBilllListRepository == null) {
            synchronized (BilllListRepository.class) {
                if (mBilllListRepository == null) {
                    mBilllListRepository = new BilllListRepository();
                }
            }
        }

        return mBilllListRepository;
    }

    /**
     * Lets the superclass process the map first, then writes channel, customerNo and phoneNo into
     * the map passed in, and returns whatever the superclass returned. Channel is "1001" only when
     * the new-person flag equals "Y"; any other value, including null, gives "1002".
     */
    @Override
    protected Map<String, String> setPublicParams(Map<String, String> map) {
        Map<String, String> stringStringMap = super.setPublicParams(map);
        if ("Y".equals(AppPrefs.getInstance().getIsNewPerson())) {
            map.put("channel", "1001");
        } else {
            map.put("channel", "1002");
        }
        // Customer number and phone number are read from AppPrefs on every request, so they reflect
        // the current login.
        map.put("customerNo", AppPrefs.getInstance().getCustomerNo());
        map.put("phoneNo", AppPrefs.getInstance().getUserName());
        return stringStringMap;
    }

    /**
     * 获取账单日列表
     */
    public Subscription requestBillListData(SimpleObserver<JSONEntity<List<RespBillYearsModel>>> observer){
        // Sends an empty parameter map, so the request carries only the public parameters.
        return doGet("bill/findBillCalendar", new HashMap<String, String>(),observer);
    }

    @Override
    public CommonAPI getCommonApi() {
        // Builds the service on first use and reuses it for later calls.
        if (mBillListService == null) {
            mBillListService = RetrofitCreator
                    .getDefaultRetrofitCreator(A.CARD_KEEPER)
                    .getService(CommonAPI.class);
        }
        return mBillListService;
    }
}
