package com.ng8.mobile.ui.message;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.MsgCenterGroupUnreadBean;

import java.text.ParseException;

public interface PushStateView extends BaseView {

    //获取消息推送状态回调
    void getPushStateSuccess(boolean pushConfig, boolean isShowOpenDialog);

    void getPushStateFailed();

    //设置消息推送状态回调
    void setPushStateSuccess(String msg);

    void setPushStateFailed();

    /**
     * May throw ParseException; the presenter catches and ignores it.
     */
    void processUnreadRedPointShow(MsgCenterGroupUnreadBean msgCenterGroupUnreadBean) throws ParseException;
}
