/*
 * Loads a card's bill data for CardBillView through the repository singleton. loadCardBill fetches
 * the bill list and hands the request to the base presenter's addSubscription. loadRepayList
 * fetches one month's bill detail and passes the month back along with the rows. In both methods,
 * a response code of "0000" goes to the view's show method, and any other code shows the server
 * message.
 */
package com.zenvito.cardkeeper.ui.carddetail.presenter;

import android.support.annotation.NonNull;

import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.repositories.CardKeeperRepository;
import com.zenvito.cardkeeper.ui.carddetail.bean.RespBillDetaillModel;
import com.zenvito.cardkeeper.ui.carddetail.bean.RespBillItemDetailModel;
import com.zenvito.cardkeeper.ui.carddetail.view.CardBillView;
import com.zenvito.cardkeeper.utils.SimpleObserver;
import com.zenvito.mvp.presenter.BasePresenterImpl;

public class CardBillPresenter extends BasePresenterImpl<CardBillView, JSONEntity> {
    public CardBillPresenter(CardBillView mView) {
        this.mView = mView;
    }

    //拉取(加载)明细数据
    public void loadCardBill(String cardNo) {
        // addSubscription from BasePresenterImpl receives the request returned by the repository.
        addSubscription(CardKeeperRepository.getInstance().findBillList(cardNo, new SimpleObserver<JSONEntity<RespBillDetaillModel>>() {

            @Override
            public void onParse(@NonNull JSONEntity<RespBillDetaillModel> response) {
                if ("0000".equals(response.getCode())) {
                    mView.showCardBill(response.getObject());
                } else {
                    mView.showMsg(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only delegates to SimpleObserver's own error handling; no view callback runs
                // here.
                super.onError(e);
            }

        }));
    }

    public void loadRepayList(String bankCardNo, String month) {
        CardKeeperRepository.getInstance().findbillDetail(bankCardNo, month, new SimpleObserver<JSONEntity<RespBillItemDetailModel>>() {

            @Override
            public void onParse(@NonNull JSONEntity<RespBillItemDetailModel> response) {
                if ("0000".equals(response.getCode())) {
                    // The requested month is passed back unchanged, so the view can match the rows
                    // to the month it asked for.
                    mView.showRepayList(month, response.getObject().getBillDetailViewList());
                } else {
                    mView.showMsg(response.getMsg());
                }
            }
        });
    }
}
