package com.bramelin.mobile.ui.message;

import android.text.TextUtils;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.model.MessageModel;
import com.ng8.okhttp.responseBean.MsgCenterGroupUnreadBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.text.ParseException;

/**
 * 消息类型分组和未读消息数统计
 */
public class MsgCenterHomePresenter extends BasePresenterImpl<MsgCenterHomeView, Void> {

    /**
     * 获取未读消息数监听器
     */
    private SimpleObserver<MsgCenterGroupUnreadBean> mMsgCountObserver = new SimpleObserver<MsgCenterGroupUnreadBean>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.hideProgress();
        }

        @Override
        public void onParse(MsgCenterGroupUnreadBean mMsgCenterGroupUnreadBean) {
            mView.hideProgress();
            // Only code "0000" counts as success; any other code shows the server msg, or a
            // generic text when msg is empty.
            if (TextUtils.equals(mMsgCenterGroupUnreadBean.code, "0000")) {
                try {
                    mView.processUnreadRedPointShow(mMsgCenterGroupUnreadBean);
                } catch (ParseException e) {}
            } else {
                String mErrorMsg = !TextUtils.isEmpty(mMsgCenterGroupUnreadBean.msg) ? mMsgCenterGroupUnreadBean.msg : "获取数据失败";
                mView.showMsg(mErrorMsg);
            }
        }
    };

    /**
     * 查询未读信息数量
     */
    public void queryMsgGroupUnreadNum() {
        addSubscription(MessageModel.getInstance().countGroupUnread(mMsgCountObserver));
    }
}
