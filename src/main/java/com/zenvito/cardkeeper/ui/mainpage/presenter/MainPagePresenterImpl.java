/*
 * Serves the main page. Each request method asks a repository singleton for data and passes that
 * call's return value to addSubscription, along with one of four observer fields that route the
 * reply back to mView. A reply counts as successful when its code, once trimmed, equals "0000";
 * most observers otherwise show the server's msg text. Each observer is created once with the
 * presenter and reused for every request of its kind, so changing an observer changes how every
 * later call of that method is handled.
 */
package com.zenvito.cardkeeper.ui.mainpage.presenter;

import android.text.TextUtils;

import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.repositories.CardKeeperRepository;
import com.zenvito.cardkeeper.repositories.MesModelRepository;
import com.zenvito.cardkeeper.ui.cardstrategy.bean.CreditCardListInfo;
import com.zenvito.cardkeeper.ui.mainpage.bean.MainPageBean;
import com.zenvito.cardkeeper.ui.mainpage.view.MainPageView;
import com.zenvito.cardkeeper.utils.SimpleObserver;
import com.zenvito.mvp.presenter.BasePresenterImpl;

public class MainPagePresenterImpl extends BasePresenterImpl<MainPageView, JSONEntity> implements MainPageActions {

    /**
     * A null reply is ignored. A trimmed code of "0000" (so " 0000 " also passes) hands the data
     * to the view. Any other code shows the server message. A failed request shows a fixed retry
     * prompt rather than any server text.
     */
    private SimpleObserver<JSONEntity<MainPageBean>> mMainPageObserver = new SimpleObserver<JSONEntity<MainPageBean>>() {

        @Override
        public void onError(Throwable e) {
            mView.showMsg("网络不给力，请点击重试");
        }

        @Override
        public void onParse(JSONEntity<MainPageBean> mainPageBeanJSONEntity) {
            if (mainPageBeanJSONEntity != null) {
                if (!TextUtils.isEmpty(mainPageBeanJSONEntity.getCode()) && "0000".equals(mainPageBeanJSONEntity.getCode().trim())) {
                    mView.getMainPageDataSucc(mainPageBeanJSONEntity);
                } else {
                    mView.showMsg(mainPageBeanJSONEntity.getMsg());
                }
            }
        }
    };

    /**
     * Only a "0000" reply reaches firstloginSucc. Any other code or a null reply leaves the view
     * untouched, and errors go only to the base observer.
     */
    private SimpleObserver<JSONEntity> mFirstLoginObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onParse(JSONEntity jsonEntity) {
            if(jsonEntity != null){
                if (!TextUtils.isEmpty(jsonEntity.getCode()) && "0000".equals(jsonEntity.getCode().trim())) {
                    mView.firstloginSucc();
                }
            }
        }
    };

    /**
     * Unlike the main page observer, onParse has no null check here, so the reply must be
     * non-null. A login timeout shows a message and then sends the timeout broadcast using the
     * view's context.
     */
    private SimpleObserver<CreditCardListInfo> mCardListObserver = new SimpleObserver<CreditCardListInfo>() {
        @Override
        public void onLoginTimeout() {
            mView.showMsg("登录超时，请重新登录");
            sentTimeoutBroadcast(mView.getContext());
        }

        // After the base handling, the view gets a failure callback with a retry text rather than
        // a plain message, so it can react to the card list failing.
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.getBindCardListFail("网络不给力，请点击重试");
        }

        @Override
        public void onParse(CreditCardListInfo creditCardListInfo) {
            if (!TextUtils.isEmpty(creditCardListInfo.code) && "0000".equals(creditCardListInfo.code.trim())) {
                mView.getBindCardListSucc(creditCardListInfo);
            } else {
                mView.showMsg(creditCardListInfo.msg);
            }
        }
    };

    private SimpleObserver<JSONEntity> mUploadDataObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onParse(JSONEntity jsonEntity) {
        }
    };

    /**
     * 请求页面数据
     */
    @Override
    public void loadMainPage(boolean isTotalPullDownRef) {
        addSubscription(CardKeeperRepository.getInstance().getMainPageDataList(mMainPageObserver));
    }

    @Override
    public void loadBindCardList() {
        addSubscription(MesModelRepository.getInstance().getCardBindList(mCardListObserver));
    }

    @Override
    public void checkFirstLogin() {
        addSubscription(CardKeeperRepository.getInstance().firstLogin(mFirstLoginObserver));
    }

    @Override
    public void queryCardInfo(String resultMsg) {
        addSubscription(CardKeeperRepository.getInstance().uploadData(resultMsg, mUploadDataObserver));
    }
}
