/*
 * Singleton client for the message center at A.LEFU_WEBSITE plus "/jp-communication/". It uses two
 * call styles. readGroup, emptyMsgs and queryMsgs return an Observable built by the inherited get
 * with an explicit Gson type. The remaining methods start the request at once through doGet or
 * doPost and return its Subscription. Every request carries the login key, and most also add the
 * customer number and a fixed app value.
 */
package com.bramelin.mobile.model;

import com.zenvito.base.A;
import com.zenvito.db.bean.MessageBean;
import com.google.gson.reflect.TypeToken;
import com.bramelin.mobile.AppContext;
import com.ng8.okhttp.responseBean.BroadMsgWrapperBean;
import com.ng8.okhttp.responseBean.MsgCenterBaseResponseBean;
import com.ng8.okhttp.responseBean.MsgCenterGroupUnreadBean;
import com.ng8.okhttp.responseBean.MsgCenterRegisterJPushBean;
import com.ng8.okhttp.responseBean.MsgCenterUnReadNumBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.net.api.CommonAPI;
import com.net.api.CommonModel;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.net.tools.RetrofitCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

public class MessageModel extends CommonModel {
    private static MessageModel INSTANCE;

    private CommonAPI mService;

    @Override
    public CommonAPI getCommonApi() {
        if (null == mService) {
            // The base address is read from A.LEFU_WEBSITE on the first call only.
            // HttpDnsNetworkStateReceiver may rewrite that field later, but the cached service
            // keeps the address it was built with.
            mService = RetrofitCreator.getDefaultRetrofitCreator(A.LEFU_WEBSITE + "/jp-communication/").getService(CommonAPI.class);
        }
        return mService;
    }

    private MessageModel(){
    }

    public static MessageModel getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new MessageModel();
        }
        return INSTANCE;
    }

    /**
     * 标记分组消息为已读
     *
     * @return 数据
     */
    public Observable<JSONEntity> readGroup(String msgGroup, String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_no", AppContext.getCustomerNo());
        map.put("app", "YOUSHUA"); //业务线 为定值
        map.put("loginKey", AppContext.getLoginKey());

        map.put("msg_group", msgGroup);
        map.put("id", id);

        // The anonymous TypeToken subclass keeps the full generic type at run time, so the
        // response can be parsed into JSONEntity.
        return this.get(new TypeToken<JSONEntity>() {
        }.getType(), "nmc/readGroup", map);
    }

    /**
     * 全部清空
     *
     * @return 数据
     */
    public Observable<JSONEntity> emptyMsgs(final String msgGroup) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_no", AppContext.getCustomerNo());
        map.put("app", "YOUSHUA");
        map.put("loginKey", AppContext.getLoginKey());

        map.put("msg_group", msgGroup);

        return this.get(new TypeToken<JSONEntity>() {
        }.getType(), "nmc/emptyMsgs", map);
    }

    public Observable<ArrayList<MessageBean>> queryMsgs(Map<String, String> map) {
        // The caller's map is changed in place and loginKey is added to it, replacing any value
        // already there. The map must therefore be non-null and mutable; an unmodifiable map
        // throws UnsupportedOperationException.
        map.put("loginKey", AppContext.getLoginKey());
        return this.get(new TypeToken<JSONEntity<ArrayList<MessageBean>>>() {
        }.getType(), "nmc/queryMsgs", map);
    }


    /**
     * 注销 极光id
     */
    public Subscription unBindMsgCenterJpush(SimpleObserver<MsgCenterBaseResponseBean> observer) {
        Map<String, String> map = new HashMap<>();
        // This overload fixes app to "YOUSHUA" and reads the push registration id from AppContext.
        map.put("user_no", AppContext.getCustomerNo());
        map.put("app", "YOUSHUA");
        map.put("push_id",  AppContext.getJpushRegistionId());
        map.put("loginKey", AppContext.getLoginKey());
        return doGet("nmc/unregister", map, observer);
    }

    // 查询是否有未读的消息
    public Subscription checkCountUnread(SimpleObserver<MsgCenterUnReadNumBean> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("user_no", AppContext.getCustomerNo());
        map.put("app", "YOUSHUA");
        map.put("loginKey", AppContext.getLoginKey());
        // This is the only request that adds companySources.
        map.put("companySources", "KAYOU");
        return doGet("nmc/countUnread", map, observer);
    }



    /**
     * 注销 极光id
     */
    public Subscription unBindMsgCenterJpush(String app,
                                             SimpleObserver<MsgCenterBaseResponseBean> observer) {
        // The request is the same as the other unregister overload, except that the app value
        // comes from the caller. For the value "YOUSHUA", the two overloads send identical
        // parameters.
        Map<String, String> map = new HashMap<>();
        map.put("user_no", AppContext.getCustomerNo());
        map.put("app", app);
        map.put("loginKey", AppContext.getLoginKey());
        map.put("push_id",  AppContext.getJpushRegistionId());
        return doGet("nmc/unregister", map, observer);
    }

    // 根据app分类统计未读信息数目
    public Subscription countGroupUnread(SimpleObserver<MsgCenterGroupUnreadBean> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("loginKey", AppContext.getLoginKey());
        map.put("app", "YOUSHUA");
        map.put("user_no", AppContext.getCustomerNo());
        // Of the calls that take an observer, this is the only one sent as POST; the others use
        // GET.
        return doPost("nmc/countGroupUnread", map, observer);
    }

    // 增加极光
    public Subscription register(String pushId, SimpleObserver<MsgCenterRegisterJPushBean> observer) {
        // The push id comes from the caller here, while unregister reads it from AppContext.
        // os_type is always "android".
        Map<String, String> map = new HashMap<>();
        map.put("app", "YOUSHUA");
        map.put("push_id", pushId);
        map.put("os_type", "android");
        map.put("loginKey", AppContext.getLoginKey());
        map.put("user_no",AppContext.getCustomerNo());
        return doGet("nmc/register", map, observer);
    }

    //查询公告列表
    public Subscription queryBroadMsgs(SimpleObserver<com.ng8.okhttp.responseBean.JSONEntity<BroadMsgWrapperBean>> observer) {
        // The fully qualified observer type refers to the same JSONEntity class that is imported
        // above.
        Map<String, String> map = new HashMap<>();
        map.put("user_no", AppContext.getCustomerNo());
        map.put("app", "YOUSHUA"); //业务线 为定值
        map.put("loginKey", AppContext.getLoginKey());
        return doGet("nmc/queryBroadMsgs", map, observer);
    }


}
