/*
 * Loads repayment records for a bank card and deletes single records for RepayRecordView.
 * loadRepayRecords passes the list to the view on "0000" and shows the message otherwise, and
 * shows the exception text on error. deleteRepayRecord keeps its Subscription so that only one
 * delete is in flight at a time. On success it notifies both the DeleteListener and the view, so a
 * listener is expected to be set through setOnDelCreditRepayListener before a delete returns
 * "0000".
 */
package com.zenvito.cardkeeper.ui.carddetail.presenter;

import android.support.annotation.NonNull;

import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.repositories.CardKeeperRepository;
import com.zenvito.cardkeeper.ui.carddetail.bean.StatementSummary;
import com.zenvito.cardkeeper.ui.carddetail.view.RepayRecordView;
import com.zenvito.cardkeeper.utils.SimpleObserver;
import com.zenvito.mvp.presenter.BasePresenterImpl;

import java.util.List;

import rx.Subscription;

public class RepayRecordPresenter extends BasePresenterImpl<RepayRecordView, JSONEntity> {
    /**
     * The latest delete request; while it is still subscribed, new deletes are refused.
     */
    private Subscription deleteSubscription;

    public RepayRecordPresenter(RepayRecordView mView) {
        this.mView = mView;
    }

    public void loadRepayRecords(String bankNo) {
        addSubscription(CardKeeperRepository.getInstance().findRepaymentDetail(bankNo, new SimpleObserver<JSONEntity<List<StatementSummary>>>() {

            @Override
            public void onParse(@NonNull JSONEntity<List<StatementSummary>> response) {
                if ("0000".equals(response.getCode())) {
                    mView.showBillRepayList(response.getObject());
                } else {
                    mView.showMsg(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showMsg(e.getMessage());
            }

        }));
    }

    public void deleteRepayRecord(String id) {
        // While the previous delete is still subscribed, a second call only shows a wait message
        // and returns, so a double tap sends one request.
        if (deleteSubscription != null) {
            if (!deleteSubscription.isUnsubscribed()) {
                mView.showMsg("数据删除中，请稍候！");
                return;
            }
        }
        // beforeRequest from the base presenter runs before the request is sent; onCompleted and
        // onError hide the progress.
        beforeRequest();
        deleteSubscription = CardKeeperRepository.getInstance().delCreditRepayment(id, new SimpleObserver<JSONEntity>() {
            @Override
            public void onCompleted() {
                // Progress is hidden on completion.
                mView.hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.hideProgress();
            }

            @Override
            public void onParse(@NonNull JSONEntity response) {
                if ("0000".equals(response.getCode())) {
                    listener.onDeleted();
                    mView.deleteItemSuccess();
                }
                // The message is shown for every parsed response, success included.
                mView.showMsg(response.getMsg());
            }
        });
        // Also registered with the base presenter through addSubscription, alongside the field
        // that guards against concurrent deletes.
        addSubscription(deleteSubscription);
    }

    /**
     * Single listener slot; a new set call replaces the previous one.
     */
    private DeleteListener listener;

    public interface DeleteListener {
        void onDeleted();
    }

    public void setOnDelCreditRepayListener(DeleteListener listener) {
        this.listener = listener;
    }
}
