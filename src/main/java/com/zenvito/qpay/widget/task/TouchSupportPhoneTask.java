/*
 * Fetches a list of strings with GatewayService.getTouchSupport, turns it back into JSON with
 * AppUtils.toJson2 and caches it in KvStore under "touch_support_phone_data".
 * getServerSupportPhoneData later parses that cache into a lowercased list. One private instance
 * holds the current Subscription: refresh() cancels any request still running before it starts a
 * new one, and stop() only cancels. Saving and reading are both synchronized on the class, so a
 * read never overlaps a write made through saveSupportPhoneData.
 */
package com.zenvito.qpay.widget.task;

import com.zenvito.qpay.utils.KvStore;
import com.zenvito.qpay.utils.LogUtils;
import com.zenvito.utils.AppUtils;
import com.ng8.mobile.model.GatewayService;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.util.ArrayList;

import org.json.JSONArray;

import rx.Subscription;

/**
 * 更新 touch_support_phone_data 配置数据
 */
public final class TouchSupportPhoneTask {
    private static final String TAG = "TouchSupportPhoneTask";

    /**
     * The single instance that refresh and stop both route to, so the subscription field tracks at
     * most one request.
     */
    private static final TouchSupportPhoneTask instance = new TouchSupportPhoneTask();

    public static void refresh() {
        log("refresh()");
        instance.realRefresh();
    }

    public static void stop() {
        log("stop()");
        instance.cancelRequest();
    }

    private TouchSupportPhoneTask() {
    }

    private Subscription subscription;

    private void realRefresh() {
        // Cancels first so that a second refresh does not leave the earlier request running after
        // its subscription has been overwritten.
        cancelRequest();

        subscription = GatewayService.getInstance().getTouchSupport(
                new GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<String>>>() {
                    @Override
                    public void onParse(JSONEntity<ArrayList<String>> data) {
                        // If getObject() is null, toJson2 returns "{}" and that is stored;
                        // getServerSupportPhoneData then fails to parse it as an array and returns
                        // an empty list.
                        String json = AppUtils.toJson2(data.getObject());
                        log("server support: " + json);
                        saveSupportPhoneData(json);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.e(TAG, "refresh touch support phone error", e);
                    }

                });
    }

    private void cancelRequest() {
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Cleared even when the subscription had already finished, so the field never points at a
        // spent request.
        subscription = null;
    }

    private static void log(String msg) {
        LogUtils.i(TAG, msg);
    }

    private static synchronized void saveSupportPhoneData(String data) {
        KvStore.putString("touch_support_phone_data", data);
    }

    public static synchronized ArrayList<String> getServerSupportPhoneData() {
        ArrayList<String> supportPhones = new ArrayList<>();
        // Any exception while reading or parsing is logged, and the list built so far is returned,
        // so the result is never null.
        try {
            String json = KvStore.getString("touch_support_phone_data");
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0, l = jsonArray.length(); i < l; i++) {
                // Entries are lowercased, so ["Pixel 7"] is returned as ["pixel 7"]; a caller must
                // lowercase its own value before comparing.
                supportPhones.add(jsonArray.optString(i).toLowerCase());
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "get server json cache error", e);
        }

        return supportPhones;
    }
}
