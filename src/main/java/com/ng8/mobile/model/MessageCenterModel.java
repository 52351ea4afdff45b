/*
 * Singleton client for the message center service, at the NG website base plus /jp-communication/.
 * Every request sets loginKey from AppPreferences.getTerminalInfo(), and all but signRequestParams
 * set user_no to the customer number. Most requests use the fixed app value YOUSHUA. The group
 * read, clear and query calls return Observables from the inherited getObservable, with a Gson
 * TypeToken describing the response. The registration and count calls subscribe a caller's
 * SimpleObserver through sendGet or sendPost.
 */
package com.ng8.mobile.model;

import com.zenvito.base.AppLog;
import com.zenvito.db.bean.MessageBean;
import com.zenvito.environment.EnvironmentHelper;
import com.google.gson.reflect.TypeToken;
import com.net.client.RetrofitClient;
import com.net.request.ApiService;
import com.net.request.BaseApiClient;
import com.net.rx.NetResponse;
import com.ng8.mobile.AppPreferences;
import com.ng8.okhttp.responseBean.BroadMsgWrapperBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MsgCenterBaseResponseBean;
import com.ng8.okhttp.responseBean.MsgCenterGroupUnreadBean;
import com.ng8.okhttp.responseBean.MsgCenterUnReadNumBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

/**
 * Description:消息中心接口
 */
public class MessageCenterModel extends BaseApiClient {
    private ApiService api;
    private static MessageCenterModel instance;

    @Override
    public ApiService getReleaseApi() {
        if (api == null) {
            // Built once from the website value at first use; only getDebugApi rebuilds it.
            api = RetrofitClient.create(EnvironmentHelper.getInstance().getNgWebsite() + "/jp-communication/").createService(ApiService.class);
        }
        return api;
    }

    @Override
    public ApiService getDebugApi() {
        // A false flag drops the cached service and rebuilds it from the current website value,
        // logging the URL used. The flag is then set so later calls reuse the result.
        if (!enabled) {
            enabled = true;
            if (api != null) {
                api = null;
            }
            AppLog.logInfo("IDC切换 " + getClass().getSimpleName() + " 重新设置了mService : " + "使用了 " + EnvironmentHelper.getInstance().getNgWebsite() + "/jp-communication/");
            api = RetrofitClient.create(EnvironmentHelper.getInstance().getNgWebsite() + "/jp-communication/").createService(ApiService.class);
        } else if (api == null) {
            api = RetrofitClient.create(EnvironmentHelper.getInstance().getNgWebsite() + "/jp-communication/").createService(ApiService.class);
        }
        return api;
    }

    private MessageCenterModel() {
    }

    public static MessageCenterModel getInstance() {
        if (instance == null) {
            instance = new MessageCenterModel();
        }
        return instance;
    }

    /**
     * 阅读某个分组消息
     */
    public Observable<Object> readGroup(String msgGroup, String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_no", AppPreferences.getCustomerNo());
        map.put("app", "YOUSHUA");
        map.put("loginKey", AppPreferences.getTerminalInfo());
        map.put("msg_group", msgGroup);
        map.put("id", id);
        // Parsed as a raw NetResponse, as the TypeToken says, but the return type is Object, so
        // the emitted value is untyped where it is used.
        return getObservable(new TypeToken<NetResponse>() {}.getType(), "nmc/readGroup",map);

    }

    /**
     * 清除某个分组消息
     */
    public Observable<NetResponse> emptyMsgs(String msgGroup) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_no", AppPreferences.getCustomerNo());
        map.put("app", "YOUSHUA");
        map.put("loginKey", AppPreferences.getTerminalInfo());
        map.put("msg_group", msgGroup);
        // Unlike readGroup, it takes no message id, so it addresses the whole group.
        return getObservable(new TypeToken<NetResponse>() {}.getType(), "nmc/emptyMsgs",map);

    }

    /**
     * 获取某个分组所有消息
     */
    public Observable<ArrayList<MessageBean>> signRequestParams(Map<String, String> map) {
        // Changes the caller's map in place by adding loginKey, so the map must be modifiable. The
        // caller supplies every other parameter, including user_no and app.
        map.put("loginKey", AppPreferences.getTerminalInfo());
        return getObservable(new TypeToken<NetResponse<ArrayList<MessageBean>>>() {}.getType(),"nmc/queryMsgs",map);
    }


    /**
     * 解除注册
     */
    public Subscription unregister(SimpleObserver<MsgCenterBaseResponseBean> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("user_no", AppPreferences.getCustomerNo());
        map.put("app", "YOUSHUA");
        // Both unregister calls take push_id from AppPreferences.getInsuranceCode(), while
        // register takes it from its caller.
        map.put("push_id", AppPreferences.getInsuranceCode());
        map.put("loginKey", AppPreferences.getTerminalInfo());
        return sendGet("nmc/unregister", map, observer);
    }

    /**
     * 未读消息总数
     */
    public Subscription countUnread(SimpleObserver<MsgCenterUnReadNumBean> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("user_no", AppPreferences.getCustomerNo());
        map.put("app", "YOUSHUA");
        map.put("loginKey", AppPreferences.getTerminalInfo());
        // Only this request adds companySources, fixed to KAYOU.
        map.put("companySources", "KAYOU");
        return sendGet("nmc/countUnread", map, observer);
    }

    /**
     * 解除指定应用的注册
     */
    public Subscription unregisterApp(String app, SimpleObserver<MsgCenterBaseResponseBean> observer) {
        // Same parameters as unregister, except that app comes from the caller instead of the
        // fixed YOUSHUA.
        Map<String, String> map = new HashMap<>();
        map.put("user_no", AppPreferences.getCustomerNo());
        map.put("app", app);
        map.put("loginKey", AppPreferences.getTerminalInfo());
        map.put("push_id", AppPreferences.getInsuranceCode());
        return sendGet("nmc/unregister", map, observer);
    }

    /**
     * 未读消息分组统计接口
     */
    public Subscription countGroupUnread(SimpleObserver<MsgCenterGroupUnreadBean> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("loginKey", AppPreferences.getTerminalInfo());
        map.put("app", "YOUSHUA");
        map.put("user_no", AppPreferences.getCustomerNo());
        // The only message center call here that is sent as a POST.
        return sendPost("nmc/countGroupUnread", map, observer);
    }


    /**
     * 设备注册
     */
    public Subscription register(String push_id, SimpleObserver<JSONEntity> observer) {
        // os_type is fixed to android, and push_id is whatever the caller passes, unchecked.
        Map<String, String> map = new HashMap<>();
        map.put("app", "YOUSHUA");
        map.put("push_id", push_id);
        map.put("os_type", "android");
        map.put("loginKey", AppPreferences.getTerminalInfo());
        map.put("user_no", AppPreferences.getCustomerNo());

        return sendGet("nmc/register", map, observer);
    }

    /**
     * 获取广播消息列表
     */
    public Subscription queryBroadMsgs(SimpleObserver<JSONEntity<BroadMsgWrapperBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("user_no", AppPreferences.getCustomerNo());
        map.put("app", "YOUSHUA");
        map.put("loginKey", AppPreferences.getTerminalInfo());
        // Sends the same three identifying fields as emptyMsgs, without a group.
        return sendGet("nmc/queryBroadMsgs", map, observer);
    }
}
