package com.zenvito.cardkeeper.ui.mainpage.presenter;

import android.text.TextUtils;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.zenvito.cardkeeper.api.ApiService;
import com.zenvito.cardkeeper.api.BindCardService;
import com.zenvito.cardkeeper.response.ResponseHandler;
import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.ui.cardstrategy.bean.BindCardBean;
import com.zenvito.cardkeeper.ui.mainpage.bean.MainPageBean;
import com.zenvito.cardkeeper.ui.mainpage.view.MainPageView;

/**
 * Each request is added as a subscription so it is tracked with the presenter. Responses count as
 * success only when the code, trimmed, equals "0000".
 */
public class MainPagePresenter extends BasePresenterImpl<MainPageView, JSONEntity> implements MainPageActions {
    @Override
    public void checkFirstLogin() {
        addSubscription(ApiService.getInstance().checkFirstLogin(firstLoginCallback));
    }

    @Override
    public void queryCardInfo(String cardId) {
        addSubscription(ApiService.getInstance().queryCardInfo(cardId, queryCallback));
    }

    @Override
    public void loadBindCardList() {
        addSubscription(BindCardService.getInstance().getBindCardList(bindCardCallback));
    }

    @Override
    public void loadMainPage(boolean isRefresh) {
        addSubscription(ApiService.getInstance().getMainPage(mainPageCallback));
    }

    /**
     * Success passes the whole response to the view; any other code shows the server message
     * instead. A null response is ignored, so the view gets no callback.
     */
    private ResponseHandler<JSONEntity<MainPageBean>> mainPageCallback = new ResponseHandler<JSONEntity<MainPageBean>>() {

        @Override
        public void onParse(JSONEntity<MainPageBean> response) {
            parseMainPage(response);
        }

        @Override
        public void onError(Throwable error) {
            // Shown for any error, whatever the cause, and the view gets no separate failure call.
            mView.showMsg("网络不给力，请点击重试");
        }

        public void parseMainPage(JSONEntity<MainPageBean> response) {
            if (response != null) {
                if (!TextUtils.isEmpty(response.getCode()) && ("0000".equals(response.getCode().trim()))) {
                    mView.getMainPageDataSucc(response);

                } else {
                    mView.showMsg(response.getMsg());
                }
            }
        }
    };

    /**
     * Only success reaches the view. A failure code or a null response produces no call, and
     * errors go only to the default handling.
     */
    private ResponseHandler<JSONEntity> firstLoginCallback = new ResponseHandler<JSONEntity>() {
        @Override
        public void onParse(JSONEntity response) {
            handleFirstLogin(response);
        }

        @Override
        public void onError(Throwable error) {
            super.onError(error);
        }

        public void handleFirstLogin(JSONEntity response) {
            //返回“0000”代表成功
            if (response != null) {
                if (!TextUtils.isEmpty(response.getCode()) && ("0000".equals(response.getCode().trim()))) {
                    mView.firstloginSucc();
                }
            }
        }
    };

    /**
     * The only handler that overrides onTimeout, sending a broadcast through the view's context.
     */
    private ResponseHandler<BindCardBean> bindCardCallback = new ResponseHandler<BindCardBean>() {

        @Override
        public void onParse(BindCardBean response) {
            handleBindCard(response);
        }

        @Override
        public void onTimeout() {
            sendTimeoutBroadcast(mView.getContext());
        }

        @Override
        public void onError(Throwable error) {
            super.onError(error);
            // Runs after the default error handling, so the view is told of the failure as well.
            mView.getBindCardListFail("网络不给力，请点击重试");
        }

        // bindCard is read without a null check, unlike the other handlers, so a null response
        // throws here.
        public void handleBindCard(BindCardBean bindCard) {
            if (!TextUtils.isEmpty(bindCard.code) && ("0000".equals(bindCard.code.trim()))) {
                mView.getBindCardListSucc(bindCard);
            } else {
                mView.showMsg(bindCard.msg);

            }
        }
    };

    /**
     * The response is parsed but nothing is passed on to the view.
     */
    private ResponseHandler<JSONEntity> queryCallback = new ResponseHandler<JSONEntity>() {
        @Override
        public void onParse(JSONEntity response) {
            handleQuery(response);
        }

        @Override
        public void onError(Throwable error) {
            super.onError(error);
        }

        public void handleQuery(JSONEntity response) {
        }
    };
}
