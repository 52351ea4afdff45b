package com.bramelin.mobile.utils;

import android.content.Context;

import com.bramelin.mobile.AppContext;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点工具类
 */
public class DataPointUtil {
    public static final String SIGN_FAIL = "sign_fail_0208";
    public static final String SIGN_FAIL_MORE = "sign_fail_0209";
    /**
     * 定位失败
     * 埋点
     */
    public static final String LOCATION_FAILED = "location_failed";

    /**
     * 詳細埋點
     *
     * @param context
     * @param eventId
     * @param key
     * @param value
     */
    public static void dataCount(Context context, String eventId, String key, String value) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        // Every event goes out with a fixed numeric value of 12.
        MobclickAgent.onEventValue(context, eventId, map, 12);
    }

    /**
     * 出错完全埋点
     *
     * @param context
     * @param key1
     * @param value1
     * @param eventId
     * @param key2
     * @param value2
     */
    public static void errorDataStep(Context context, String key1, String value1, String eventId, String key2, String value2) {
        // Two fixed events are always recorded with key1/value1 before the caller's event with
        // key2/value2.
        dataCount(context, AppContext.event_get_cart_type_exc_id, key1, value1);
        dataCount(context, AppContext.event_swing_err_id, key1, value1);
        dataCount(context, eventId, key2, value2);
    }

    /**
     * 单次埋点
     *
     * @param context
     * @param eventId
     */
    public static void figureCount(Context context, String eventId) {

        MobclickAgent.onEvent(context, eventId);
    }

}
