/*
 * Singleton API client for the bill calendar. It lazily builds a Retrofit service against the card
 * keeper base URL and sends the calendar GET request. It adds channel, customer number and phone
 * number to the common request parameters.
 */
package com.zenvito.cardkeeper.ui.billcalendar.model;

import com.zenvito.base.AppPrefs;
import com.zenvito.cardkeeper.response.ResponseHandler;
import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.ui.billcalendar.entity.DayBills;
import com.zenvito.environment.EnvironmentHelper;
import com.net.client.RetrofitClient;
import com.net.request.ApiService;
import com.net.request.BaseApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class BillCalendarRepository extends BaseApiClient {

    private static BillCalendarRepository instance;
    private ApiService billService;

    private BillCalendarRepository() {
    }

    /**
     * Double-checked locking creates the single instance on first use.
     */
    public static BillCalendarRepository getInstance() {
        if (instance == null) {
            synchronized (BillCalendarRepository.class) {
                if (instance == null) instance = new BillCalendarRepository();
            }
        }
        return instance;
    }

    @Override
    protected Map<String, String> addCommonParams(String key, Map<String, String> value) {
        Map<String, String> map = super.addCommonParams(key, value);
        // A stored channel of exactly "Y" sends 1001; any other value, null included, sends 1002.
        if ("Y".equals(AppPrefs.getInstance().getChannel())) //通道
            value.put("channel", "1001");
        else
            value.put("channel", "1002");

        // These keys are written into the passed-in value map, while the method returns the map
        // from the superclass call.
        value.put("customerNo", AppPrefs.getInstance().getCustomerNo());
        value.put("phoneNo", AppPrefs.getInstance().getUserName());    // 手机号

        return map;
    }

    public Subscription requestBillCalendar(ResponseHandler<JSONEntity<List<DayBills>>> handler) {
        return sendGet("bill/findBillCalendar", new HashMap<>(), handler);
    }


    @Override
    public ApiService getReleaseApi() {
        // Created once and reused; getDebugApi returns this same service, so debug and release
        // share one endpoint.
        if (billService == null) {
            billService = RetrofitClient.create(EnvironmentHelper.getInstance().getCardKeeper())
                    .createService(ApiService.class);
        }
        return billService;
    }

    @Override
    public ApiService getDebugApi() {
        return getReleaseApi();
    }
}
