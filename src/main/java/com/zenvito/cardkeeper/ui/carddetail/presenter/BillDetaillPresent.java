/*
 * Presenter that asks CardKeeperRepository for bill data and hands it to a BillDetaillView: the
 * bill list of a card, and the item lines of one bill. Each response is judged by its code: "0000"
 * passes the payload to the view, and any other code shows the server message through showMsg.
 */
package com.zenvito.cardkeeper.ui.carddetail.presenter;

import android.support.annotation.NonNull;

import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.repositories.CardKeeperRepository;
import com.zenvito.cardkeeper.ui.carddetail.bean.RespBillDetaillModel;
import com.zenvito.cardkeeper.ui.carddetail.bean.RespBillItemDetailModel;
import com.zenvito.cardkeeper.ui.carddetail.view.BillDetaillView;
import com.zenvito.cardkeeper.utils.SimpleObserver;
import com.zenvito.mvp.presenter.BasePresenterImpl;

public class BillDetaillPresent extends BasePresenterImpl<BillDetaillView,JSONEntity> {

    /**
     * The view is kept in the base presenter's mView field, which every callback below reports to.
     */
    public BillDetaillPresent(BillDetaillView mView) {
        this.mView = mView;
    }

    /**
     * 获取账单列表
     *
     * @param cardId
     */
    public void findBillList(String cardId) {
        addSubscription(CardKeeperRepository.getInstance().findBillList(cardId, new SimpleObserver<JSONEntity<RespBillDetaillModel>>() {
            @Override
            public void onParse(@NonNull JSONEntity<RespBillDetaillModel> data) {
                // The literal is compared first, so a null code falls to the else branch instead
                // of throwing.
                if ("0000".equals(data.getCode())) {
                    mView.showBillList(data.getObject());
                } else {
                    mView.showMsg(data.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only delegates to SimpleObserver's default error handling; the view gets no
                // callback for a failed request.
                super.onError(e);
            }
        }));
    }

    /**
     * 获取账单详情列表
     *
     * @param cardNum
     * @param billId
     */
    public void findbillDetail(String cardNum, String billId) {
        CardKeeperRepository.getInstance().findbillDetail(cardNum, billId, new SimpleObserver<JSONEntity<RespBillItemDetailModel>>() {
            @Override
            public void onParse(@NonNull JSONEntity<RespBillItemDetailModel> data) {
                if ("0000".equals(data.getCode())) {
                    // A success response must carry a non-null object, since getBillDetailViewList
                    // is called on it directly.
                    mView.showBillDetail(data.getObject().getBillDetailViewList());
                } else {
                    mView.showMsg(data.getMsg());
                }
            }
        });
    }
}
