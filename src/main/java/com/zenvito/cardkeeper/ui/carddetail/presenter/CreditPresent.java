/*
 * Presenter behind the credit card detail screen: it loads the card's summary, asks the server to
 * refresh bills, queries the refresh status, and submits a manually entered bill. Each request
 * goes through CardKeeperRepository with a SimpleObserver whose callbacks report to a
 * CardDetailView, and most are registered with addSubscription on the base presenter. Success is
 * recognized only by the code "0000"; other codes surface the server message through showMsg. This
 * class never assigns mView itself, so the view must be set before any method is called.
 */
package com.zenvito.cardkeeper.ui.carddetail.presenter;

import android.support.annotation.NonNull;

import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.repositories.CardKeeperRepository;
import com.zenvito.cardkeeper.ui.carddetail.bean.CardBean;
import com.zenvito.cardkeeper.ui.carddetail.bean.RespFreshStatusModel;
import com.zenvito.cardkeeper.ui.carddetail.bean.RespRepaymentTypeModel;
import com.zenvito.cardkeeper.ui.carddetail.bean.Wrapper;
import com.zenvito.cardkeeper.ui.carddetail.view.CardDetailView;
import com.zenvito.cardkeeper.utils.SimpleObserver;
import com.zenvito.mvp.presenter.BasePresenterImpl;

/**
 * 信用卡卡片详情
 */

public class CreditPresent extends BasePresenterImpl<CardDetailView,Void> {


    private CardKeeperRepository repo;

    {
        // The instance initializer runs before any method, so repo is ready for findBillIndex; the
        // other requests fetch the singleton again directly.
        repo = CardKeeperRepository.getInstance();

    }


    /**
     * 获取约定还款详情
     *
     * @param cardId
     */
    public void findBillIndex(String cardId) {
        // Balanced by hideProgress in both onError and onParse of mFindBillIndexObserver, so the
        // indicator is cleared whichever way the request ends.
        mView.showProgress();
        addSubscription(repo.findBillIndex(cardId, mFindBillIndexObserver));
    }

    /**
     * Created once per presenter and passed to every findBillIndex call, rather than a new
     * observer per request.
     */
    private SimpleObserver<JSONEntity<Wrapper>> mFindBillIndexObserver = new SimpleObserver<JSONEntity<Wrapper>>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.hideProgress();
        }

        @Override
        public void onParse(@NonNull JSONEntity<Wrapper> data) {
            mView.hideProgress();
            Wrapper wrapper = data.getObject();
            // Both the success code and a non-null wrapper are required; a "0000" response with no
            // object falls to the else branch and shows the server message.
            if ("0000".equals(data.getCode()) && wrapper != null) {
                CardBean cardBean = wrapper.getCard();
                if (cardBean != null) {
                    // 信用卡接口数据
                    mView.topViewData(cardBean);
                } else {
                    // This branch still reaches requestSuccees below, so the view gets the wrapper
                    // even after being told the card is missing.
                    mView.showMsg("卡片已被删除？请刷新数据后重试");
                }
                mView.requestSuccees(wrapper);
            } else {
                mView.showMsg(data.getMsg());
            }
        }
    };



    /**
     * 刷新当前卡片账单
     */
    public void refreshCreditBill(){
        // No card id is passed; the call takes only the observer.
        addSubscription(CardKeeperRepository.getInstance().refreshCreditBill( new SimpleObserver<JSONEntity>() {
            @Override
            public void onParse(@NonNull JSONEntity data) {
                if ("0000".equals(data.getCode())) {
                    mView.refreshCreditBillSuccees();

                } else {
                    mView.showMsg(data.getMsg());
                    // Both this branch and onError end in refreshCreditBillDefeated, so every
                    // non-success outcome reaches the same failure callback.
                    mView.refreshCreditBillDefeated();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.refreshCreditBillDefeated();
            }
        }));
    }


    /**
     * 获取刷新状态
     */
    public void findRefreshStatus(){
                // There is no onError override, so a failed request goes only to SimpleObserver's
                // default handling and the view receives no status.
                addSubscription(CardKeeperRepository.getInstance().findRefreshStatus( new SimpleObserver<JSONEntity<RespFreshStatusModel>>() {

                    @Override
                    public void onParse(@NonNull JSONEntity<RespFreshStatusModel> data) {
                        if ("0000".equals(data.getCode())) {
                            mView.findRefreshStatus(data.getObject());
                        } else {
                            mView.showMsg(data.getMsg());
                        }
                    }
                }));
    }


    /**
     * 上送账单录入
     *
     * @param id       信用卡的id
     * @param price    输入的账单
     * @param bankId   银行id
     * @param cardNum  卡号
     * @param billDate 账单日
     */
    public void saveCreditRepayment(String id, String price, String bankId, String cardNum, String billDate) {
        // Matched by hideProgress in both onError and onParse below.
        mView.showProgress();
        addSubscription(CardKeeperRepository.getInstance().saveCreditRepayment(
                id,
                price,
                bankId,
                cardNum,
                billDate,
                new SimpleObserver<JSONEntity<RespRepaymentTypeModel>>() {
            @Override
            public void onError(Throwable e) {
                // Like the other observers, super.onError is called before the progress is hidden;
                // the error message is then shown.
                super.onError(e);
                mView.hideProgress();
                // The exception's own message is shown; Throwable.getMessage may return null.
                mView.showMsg(e.getMessage());
            }

            @Override
            public void onParse(@NonNull JSONEntity<RespRepaymentTypeModel> data) {
                mView.hideProgress();
                if ("0000".equals(data.getCode())) {
                    // The type string goes to the view as the argument named guideBean in
                    // CardDetailView.
                    mView.saveCreditRepaymentSuccees(data.getObject().getType());
                } else {
                    mView.showMsg(data.getMsg());
                }
            }
        }));
    }
}
