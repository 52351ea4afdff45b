package com.bramelin.mobile.ui.message;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.MsgCenterGroupUnreadBean;

import java.text.ParseException;

public interface MsgCenterHomeView extends BaseView {
    /**
     * May throw ParseException while reading the unread data; the presenter catches and ignores
     * it.
     */
    void processUnreadRedPointShow(MsgCenterGroupUnreadBean mUnreadBean) throws ParseException;
}
