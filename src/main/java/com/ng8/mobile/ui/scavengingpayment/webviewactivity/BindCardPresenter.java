/*
 * Drives two card requests for a BindCardView: submitBindCard sends card details to be bound, and
 * checkCardBound looks up a card number to learn whether it is already bound. Each request goes
 * through MobileApiService with its own SimpleObserver field, and the subscription is registered
 * with addSubscription from BasePresenterImpl. The observer callbacks turn each reply into view
 * calls. A reply code of "00" means success; any other code passes the server message to the
 * matching failure method, and transport errors pass the exception message.
 */
package com.ng8.mobile.ui.scavengingpayment.webviewactivity;

import android.text.TextUtils;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.UnionPayBindResult;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

public class BindCardPresenter extends BasePresenterImpl<BindCardView, Void> {

    /**
     * Held as a field and reused for every bind request. A null parsed reply produces no result
     * callback to the view.
     */
    private SimpleObserver<JSONEntity<UnionPayBindResult>> bindCardObserver = new SimpleObserver<JSONEntity<UnionPayBindResult>>() {
        @Override
        public void onParse(JSONEntity<UnionPayBindResult> result) {
            handleBindResult(result);
        }

        @Override
        public void onError(Throwable e) {
            mView.hideProgress();
            mView.bindCardFailed(e.getMessage());
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            // Progress is hidden on completion and on error.
            mView.hideProgress();
        }

        public void handleBindResult(JSONEntity<UnionPayBindResult> result) {
            if (result != null) {
                // The code is trimmed before comparing, so " 00 " also counts as success. A null
                // or empty code takes the failure branch.
                if (!TextUtils.isEmpty(result.getCode()) && "00".equals(result.getCode().trim())) {
                    mView.bindCard(result);
                } else {
                    mView.bindCardFailed(result.getMsg());
                }
            }
        }
    };


    public void submitBindCard(String accno, String issuer, String cardAttr, String cardCode, String pin) {
        addSubscription(MobileApiService.getInstance().bindCardInfo(accno, issuer, cardAttr, cardCode, pin,bindCardObserver));
    }

    private SimpleObserver<JSONEntity<UnionPayCardDetail>> checkBindObserver = new SimpleObserver<JSONEntity<UnionPayCardDetail>>() {
        @Override
        public void onParse(JSONEntity<UnionPayCardDetail> data) {
            handleCheckResult(data);
        }

        @Override
        public void onError(Throwable e) {
            mView.hideProgress();
            mView.checkBindFailed(e.getMessage());
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        public void handleCheckResult(JSONEntity<UnionPayCardDetail> result) {
            // Unlike the bind result, the code is compared without trimming. On success, a null
            // object means the card is not bound and any non-null object means it is. A null reply
            // reaches neither branch, so the view gets no result.
            if (result != null && "00".equals(result.getCode())) {
                if (result.getObject() == null) {
                    mView.checkIsBind(false);
                } else {
                    mView.checkIsBind(true);
                }
            } else if (result != null) {
                mView.checkBindFailed(result.getMsg());
            }
        }
    };

    public void checkCardBound(String cardNo) {
        addSubscription(MobileApiService.getInstance().findCardInfo(cardNo,checkBindObserver));
    }
}
