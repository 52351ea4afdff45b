package com.ng8.mobile.ui.message;

import android.text.TextUtils;

import com.zenvito.base.AppPrefs;
import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.MessageCenterModel;
import com.ng8.okhttp.responseBean.IconFunctionBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MsgCenterBaseResponseBean;
import com.ng8.okhttp.responseBean.MsgCenterGroupUnreadBean;
import com.ng8.okhttp.responseBean.PushConfigBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.text.ParseException;
import java.util.ArrayList;

public class PushStatePresenter extends BasePresenterImpl<PushStateView, Void> {
    /**
     * A non 0000 code shows the server message, or a default text when it is empty; a
     * ParseException from the view is ignored.
     */
    private SimpleObserver<MsgCenterGroupUnreadBean> unreadObserver = new SimpleObserver<MsgCenterGroupUnreadBean>() {
        @Override
        public void onParse(MsgCenterGroupUnreadBean data) {
            handleUnread(data);
        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);
            mView.hideProgress();
        }

        private void handleUnread(MsgCenterGroupUnreadBean bean) {
            mView.hideProgress();
            if (TextUtils.equals(bean.code, "0000")) {
                try {
                    mView.processUnreadRedPointShow(bean);
                } catch (ParseException e) {
                }
            } else {
                final String msg = !TextUtils.isEmpty(bean.msg) ? bean.msg : "获取数据失败";
                mView.showMsg(msg);
            }
        }
    };

    private GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<IconFunctionBean>>> iconObserver = new GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<IconFunctionBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<IconFunctionBean>> data) {
            handleIcons(data);
        }

        private void handleIcons(JSONEntity<ArrayList<IconFunctionBean>> enity) {
            // Only the XYKDH icon is used; its forward URL is stored as the repayment URL, and a
            // later match overwrites an earlier one.
            if (enity != null && "0000".equals(enity.getCode())) {
                String forwardUrl;
                for (IconFunctionBean data : enity.getData()) {
                    if ("XYKDH".equals(data.getIconId())) {
                        forwardUrl = data.getForwardUrl();
                        AppPrefs.getInstance().setRepaymentUrl(forwardUrl);
                    }
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);
        }
    };

    public void loadUnreadCount() {
        addSubscription(MessageCenterModel.getInstance().countGroupUnread(unreadObserver));
    }

    private SimpleObserver<JSONEntity> pushTokenObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity data) {
            handleTokenResult(data);
        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);
        }

        // on success the stored value is tagged with "old" so it is not uploaded again
        void handleTokenResult(JSONEntity entity) {
            String pushToken = AppPreferences.getMsgCenterRegisterJpushState();
            if (TextUtils.equals(entity.getCode(), "0000")) {
                AppPreferences.setMsgCenterRegisterJpushState(pushToken.concat("old"));
            } else {
                AppPreferences.setMsgCenterRegisterJpushState(pushToken);
            }
        }
    };

    public void loadIcons() {
        addSubscription(GatewayService.getInstance().getIcons(iconObserver));
    }

    public void fetchPushState(boolean isShowOpenDialog) {
        addSubscription(GatewayService.getInstance().findPushConfig(new GatewayEncryptionSimpleObserver<JSONEntity<PushConfigBean>>() {
            @Override
            public void onParse(JSONEntity<PushConfigBean> data) {
                handlePushConfig(data);
            }

            private void handlePushConfig(JSONEntity<PushConfigBean> data) {
                mView.hideProgress();
                // pushConfig "Y" means enabled; any other value, including null, is reported as
                // disabled.
                if (TextUtils.equals(data.getReturnCode(), "0000")) {
                    mView.getPushStateSuccess("Y".equals(data.getObject().pushConfig), isShowOpenDialog);
                } else {
                    mView.getPushStateFailed();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                mView.hideProgress();
                mView.getPushStateFailed();
            }
        }));
    }

    public void updatePushState(String state) {
        addSubscription(GatewayService.getInstance().pushConfig(state, new GatewayEncryptionSimpleObserver<JSONEntity>() {
            @Override
            public void onParse(JSONEntity data) {
                handlePushUpdate(data);
            }

            private void handlePushUpdate(JSONEntity data) {
                mView.hideProgress();
                if (TextUtils.equals(data.getReturnCode(), "0000")) {
                    mView.setPushStateSuccess(data.getReturnMsg());
                } else {
                    mView.setPushStateFailed();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                mView.hideProgress();
                mView.setPushStateFailed();
            }
        }));
    }

    /**
     * The upload is skipped without a JPush registration id, or when the stored value already carries the
     * "old" marker set after a successful upload.
     */
    public void uploadPushToken() {
        String recordId = AppPreferences.getJpushRegistionId();
        if (TextUtils.isEmpty(recordId)) return;

        if (AppPreferences.getMsgCenterRegisterJpushState().contains("old")) return;
        addSubscription(MessageCenterModel.getInstance().register(recordId, pushTokenObserver));
    }

    public void clearPushToken() {
        // noCustomerNo marks the state with no customer; then no unregister call is made and the
        // stored value is kept.
        if (!"noCustomerNo".equals(AppPreferences.getCustomerNo())) {
            SimpleObserver<MsgCenterBaseResponseBean> observer = new SimpleObserver<MsgCenterBaseResponseBean>() {
                @Override
                public void onParse(MsgCenterBaseResponseBean data) {
                    handleClearResult(data);
                }

                private void handleClearResult(MsgCenterBaseResponseBean data) {
                    // Clearing the stored value removes the "old" marker, so a later
                    // uploadPushToken registers again.
                    if ("0000".equals(data.code)) {
                        AppPreferences.setMsgCenterRegisterJpushState("");
                    }
                }
            };
            addSubscription(MessageCenterModel.getInstance().unregisterApp("YOUSHUA", observer));
        }
    }
}
