package com.zenvito.cardkeeper.ui.carddetail.presenter;

import android.support.annotation.NonNull;

import com.zenvito.cardkeeper.api.ApiService;
import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.response.ResponseHandler;
import com.zenvito.cardkeeper.ui.carddetail.bean.BillGroup;
import com.zenvito.cardkeeper.ui.carddetail.bean.ItemList;
import com.zenvito.cardkeeper.ui.carddetail.view.CardBillView;
import com.zenvito.mvp.presenter.BasePresenterImpl;

/**
 * Loads card bill data and repayment lists and passes them to the view.
 */
public class CardBillPresenter extends BasePresenterImpl<CardBillView, JSONEntity> {
    public CardBillPresenter(CardBillView mView) {
        this.mView = mView;
    }

    //拉取(加载)明细数据
    public void loadCardBill(String cardNo) {
        addSubscription(ApiService.getInstance().getCardBill(cardNo,new ResponseHandler<JSONEntity<BillGroup>>() {

            @Override
            public void onParse(@NonNull JSONEntity<BillGroup> response) {
                // "0000" is the success code; any other code shows the server message.
                if ("0000".equals(response.getCode())) {
                    mView.showCardBill(response.getObject());
                } else {
                    mView.showMsg(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

        }));
    }

    /**
     * This call is not added to the subscriptions, so it is not cancelled with the others and can
     * reach the view late.
     */
    public void loadRepayList(String bankCardNo, String month) {
        ApiService.getInstance().getRepayList(bankCardNo, month, new ResponseHandler<JSONEntity<ItemList>>() {

            @Override
            public void onParse(@NonNull JSONEntity<ItemList> response) {
                if ("0000".equals(response.getCode())) {
                    // Assumes a success response always carries an object; a null one throws here.
                    mView.showRepayList(response.getObject().getItems());
                } else {
                    mView.showMsg(response.getMsg());
                }
            }
        });
    }
}
