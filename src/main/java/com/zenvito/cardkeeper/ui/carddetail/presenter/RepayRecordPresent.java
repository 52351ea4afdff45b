/*
 * Presenter for a card's full list of agreed repayments: it loads the list and deletes single
 * entries, reporting to a RepayRecordView. Deletion allows one request at a time by keeping its
 * Subscription and checking it before starting another. After a successful delete the
 * OnDelCreditRepayListener is told first, then the view, so setOnDelCreditRepayListener must be
 * called before a delete can succeed.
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

/**
 * 全部约定还款记录
 */

public class RepayRecordPresent extends BasePresenterImpl<RepayRecordView,JSONEntity> {


    private OnDelCreditRepayListener mOnDelCreditRepayListener;
    /**
     * The latest delete request; non-null and still subscribed means a delete is in progress.
     */
    private Subscription mDelCreditRepayment;

    /**
     * Notified of a successful deletion before the view's deleteItemSuccess runs.
     */
    public interface OnDelCreditRepayListener{
        void onSucceed();
    }

    public RepayRecordPresent(RepayRecordView view) {
        mView = view;
    }

    /**
     * 查询全部的约定还款
     */
    public void findRepaymentDetail(String cardId){
        addSubscription(CardKeeperRepository.getInstance().findRepaymentDetail(cardId, new SimpleObserver<JSONEntity<List<StatementSummary>>>() {
            @Override
            public void onParse(@NonNull JSONEntity<List<StatementSummary>> data) {
                if ("0000".equals(data.getCode())) {
                    mView.showBillRepayList(data.getObject());
                } else {
                    mView.showMsg(data.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Shows the exception's message after the base handling.
                mView.showMsg(e.getMessage());
            }
        }));
    }


    /**
     * 删除约定还款记录
     * @param repayId
     */
    public void delCreditRepayment(String repayId){
        // Example: a second tap while the first delete's subscription is active only shows the
        // wait message and returns; once that subscription reports unsubscribed, the next call
        // goes ahead.
        if (mDelCreditRepayment != null && !mDelCreditRepayment.isUnsubscribed()) {
            mView.showMsg("数据删除中，请稍候！");
            return;
        }
        beforeRequest();
        mDelCreditRepayment = CardKeeperRepository.getInstance().delCreditRepayment(repayId, new SimpleObserver<JSONEntity>() {
            @Override
            public void onCompleted() {
                // Progress is hidden on completion and in onError.
                mView.hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.hideProgress();
            }

            @Override
            public void onParse(@NonNull JSONEntity jsonEntity) {
                if ("0000".equals(jsonEntity.getCode())){
                    // A null listener would throw here, before the view is told of the deletion.
                    mOnDelCreditRepayListener.onSucceed();
                    mView.deleteItemSuccess();
                }
                // The server message is shown on success and failure alike.
                mView.showMsg(jsonEntity.getMsg());
            }
        });

        // Registered with the base presenter as well, while the field keeps its own reference for
        // the in-progress check above.
        addSubscription(mDelCreditRepayment);
    }

    public void setOnDelCreditRepayListener(OnDelCreditRepayListener mOnDelCreditRepayListener) {
        this.mOnDelCreditRepayListener = mOnDelCreditRepayListener;
    }
}
