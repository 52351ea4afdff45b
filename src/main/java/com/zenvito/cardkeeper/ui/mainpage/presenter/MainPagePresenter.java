/*
 * Drives the main page by starting repository requests and routing their results to MainPageView.
 * Each public action hands one of the callback fields to a repository call and registers the
 * returned subscription through addSubscription. The callback later reports back through mView.
 * Three of the callbacks treat a response as successful only when its code, trimmed, equals
 * "0000".
 */
package com.zenvito.cardkeeper.ui.mainpage.presenter;

import android.text.TextUtils;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.zenvito.cardkeeper.repositories.CardKeeperRepository;
import com.zenvito.cardkeeper.repositories.MesModelRepository;
import com.zenvito.cardkeeper.utils.SimpleObserver;
import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.ui.cardstrategy.bean.CreditCardListInfo;
import com.zenvito.cardkeeper.ui.mainpage.bean.MainPageBean;
import com.zenvito.cardkeeper.ui.mainpage.view.MainPageView;

public class MainPagePresenter extends BasePresenterImpl<MainPageView, JSONEntity> implements MainPageActions {
    @Override
    public void checkFirstLogin() {
        addSubscription(CardKeeperRepository.getInstance().firstLogin(firstLoginCallback));
    }

    @Override
    public void queryCardInfo(String cardId) {
        addSubscription(CardKeeperRepository.getInstance().uploadData(cardId, queryCallback));
    }

    @Override
    public void loadBindCardList() {
        addSubscription(MesModelRepository.getInstance().getCardBindList(bindCardCallback));
    }

    @Override
    public void loadMainPage(boolean isRefresh) {
        addSubscription(CardKeeperRepository.getInstance().getMainPageDataList(mainPageCallback));
    }

    /**
     * Callbacks are fields created with the presenter and reused for every request of their kind;
     * they read mView when a response arrives, not when the request starts.
     */
    private SimpleObserver<JSONEntity<MainPageBean>> mainPageCallback = new SimpleObserver<JSONEntity<MainPageBean>>() {

        @Override
        public void onParse(JSONEntity<MainPageBean> response) {
            parseMainPage(response);
        }

        @Override
        public void onError(Throwable error) {
            // Unlike the other callbacks, this one does not call super.onError, so only the
            // network-failure message is shown.
            mView.showMsg("网络不给力，请点击重试");
        }

        public void parseMainPage(JSONEntity<MainPageBean> response) {
            // A null response is dropped with no message to the view.
            if (response != null) {
                // Trimming means a code of " 0000 " counts as success; an empty or null code, or
                // anything like "0001", shows the server's msg instead.
                if (!TextUtils.isEmpty(response.getCode()) && ("0000".equals(response.getCode().trim()))) {
                    mView.getMainPageDataSucc(response);

                } else {
                    mView.showMsg(response.getMsg());
                }
            }
        }
    };

    private SimpleObserver<JSONEntity> firstLoginCallback = new SimpleObserver<JSONEntity>() {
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
                // Only success has an effect here; any other code or a null response is ignored
                // without telling the view.
                if (!TextUtils.isEmpty(response.getCode()) && ("0000".equals(response.getCode().trim()))) {
                    mView.firstloginSucc();
                }
            }
        }
    };

    private SimpleObserver<CreditCardListInfo> bindCardCallback = new SimpleObserver<CreditCardListInfo>() {

        @Override
        public void onParse(CreditCardListInfo response) {
            handleBindCard(response);
        }

        @Override
        public void onLoginTimeout() {
            // A login timeout is broadcast using the view's context instead of being shown as an
            // error.
            sentTimeoutBroadcast(mView.getContext());
        }

        @Override
        public void onError(Throwable error) {
            super.onError(error);
            // The base handling runs first, then the view gets the network-failure text through
            // its bind-list failure path.
            mView.getBindCardListFail("网络不给力，请点击重试");
        }

        public void handleBindCard(CreditCardListInfo bindCard) {
            if (!TextUtils.isEmpty(bindCard.code) && ("0000".equals(bindCard.code.trim()))) {
                mView.getBindCardListSucc(bindCard);
            } else {
                // A non-success code shows the response's own msg.
                mView.showMsg(bindCard.msg);

            }
        }
    };

    private SimpleObserver<JSONEntity> queryCallback = new SimpleObserver<JSONEntity>() {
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
