/*
 * Drives the card detail screen through the repository singleton: it refreshes a card's bill
 * index, triggers a credit-bill refresh, fetches the refresh status and submits a repayment. Each
 * request is registered via addSubscription. Callbacks that follow a showProgress call hide the
 * progress on both the parse and error paths. A code of "0000" goes to the view's success method,
 * and other codes show the server message. refreshCard uses one observer held in a field and
 * shared across calls.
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

public class CardDetailPresenter extends BasePresenterImpl<CardDetailView, Void> {

    /**
     * The repository is captured when the presenter is built; the other methods call getInstance
     * again instead.
     */
    private CardKeeperRepository apiService = CardKeeperRepository.getInstance();
    /**
     * Shared observer for every refreshCard call; it hides the progress shown there on both the
     * error and parse paths.
     */
    private SimpleObserver<JSONEntity<Wrapper>> refreshCallback = new SimpleObserver<JSONEntity<Wrapper>>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.hideProgress();
        }

        @Override
        public void onParse(@NonNull JSONEntity<Wrapper> response) {
            mView.hideProgress();
            Wrapper wrapper = response.getObject();
            // Success needs both the "0000" code and a non-null wrapper; otherwise only the server
            // message is shown.
            if ("0000".equals(response.getCode()) && wrapper != null) {
                CardBean bean = wrapper.getCard();
                // When the card is missing, the view still receives the wrapper through
                // requestSuccees, right after a message asking the user to refresh.
                if (bean != null) {
                    mView.topViewData(bean);
                } else {
                    mView.showMsg("卡片已被删除？请刷新数据后重试");
                }
                mView.requestSuccees(wrapper);
            } else {
                mView.showMsg(response.getMsg());
            }
        }
    };


    public void refreshCard(String cardNo) {
        mView.showProgress();
        addSubscription(apiService.findBillIndex(cardNo, refreshCallback));
    }

    public void refreshCreditBill() {
        addSubscription(CardKeeperRepository.getInstance().refreshCreditBill(new SimpleObserver<JSONEntity>() {

            @Override
            public void onParse(@NonNull JSONEntity response) {
                // Both failure paths, a non-"0000" code and an error, end in
                // refreshCreditBillDefeated; only the code path also shows the server message.
                if ("0000".equals(response.getCode())) {
                    mView.refreshCreditBillSuccees();
                } else {
                    mView.showMsg(response.getMsg());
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

    public void fetchRefreshStatus() {
        addSubscription(CardKeeperRepository.getInstance().findRefreshStatus(new SimpleObserver<JSONEntity<RespFreshStatusModel>>() {

            @Override
            public void onParse(@NonNull JSONEntity<RespFreshStatusModel> response) {
                // Non-"0000" codes only show the message; errors go to SimpleObserver's onError
                // alone.
                if ("0000".equals(response.getCode())) {
                    mView.findRefreshStatus(response.getObject());
                } else {
                    mView.showMsg(response.getMsg());
                }
            }
        }));
    }

    //还款
    public void saveRepayment(String bankCardAutoId, String amount,
                              String password, String date, String debitCardNo) {
        // Progress is shown before the request and hidden in onParse or onError.
        mView.showProgress();
        addSubscription(CardKeeperRepository.getInstance().saveCreditRepayment(bankCardAutoId, amount, password, date,debitCardNo,new SimpleObserver<JSONEntity<RespRepaymentTypeModel>>() {

            @Override
            public void onParse(@NonNull JSONEntity<RespRepaymentTypeModel> response) {
                mView.hideProgress();
                if ("0000".equals(response.getCode())) {
                    // The repayment type from the response object is forwarded to the view.
                    mView.saveCreditRepaymentSuccees(response.getObject().getType());
                } else {
                    mView.showMsg(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors go to the parent handler, hide the progress and show the error message.
                super.onError(e);
                mView.hideProgress();
                mView.showMsg(e.getMessage());
            }
        }));
    }

}
