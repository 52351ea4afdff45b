/*
 * Issues the card-list and card-delete requests through MobileApiService and routes each reply to
 * the attached view through one of two long-lived observers. A reply counts as success only when
 * it is non-null and has code "00"; anything else becomes a notification or a showMsg call. The
 * delete observer reaches the view in every shown path, including transport errors, and the screen
 * relies on this to clear its in-flight flag.
 */
package com.ng8.mobile.ui.scavengingpayment.cardmanage;

import android.text.TextUtils;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

public class CardManagerPresenterImpl extends BasePresenterImpl<CardManageView,JSONEntity> implements CardManagerPresenter {

    private SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>> findCardInfoObserver = new SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>>() {


        @Override
        public void onParse(JSONEntity<ArrayList<QRCardInfoBean>> o) {
            if(o != null && "00".equals(o.getCode())){
                mView.getBankCardListSucc(o);
                return;
            }
            // A failed list reply is shown as a notification only when it carries a message; the
            // view is not called, so the list on screen stays unchanged.
            if (o != null && !TextUtils.isEmpty(o.getMsg())) {
                CommonUtils.showNotify(o.getMsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    private SimpleObserver<JSONEntity> deleteCardObserver = new SimpleObserver<JSONEntity>(){

        @Override
        public void onParse(JSONEntity jsonEntity) {

            if(jsonEntity != null && "00".equals(jsonEntity.getCode())){
                mView.deleteCardSucc(jsonEntity);
            }else {
                mView.showMsg(jsonEntity != null ? jsonEntity.getMsg() : null);
            }
        }

        @Override
        public void onError(Throwable error) {
            super.onError(error);
            mView.showMsg("服务异常");
        }
    };


    @Override
    public void deleteCard(String cardCodes,String mPassword) {
        beforeRequest();
        MobileApiService.getInstance().relieveCardInfo(cardCodes,mPassword,deleteCardObserver);
    }

    /**
     * 获取银行卡列表
     */
    @Override
    public void getCardInfos() {
        beforeRequest();
        MobileApiService.getInstance().getCardInfos(findCardInfoObserver);
    }
}
