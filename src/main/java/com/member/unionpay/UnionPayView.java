/*
 * Callbacks that UnionPayPresenter calls on its screen once each network reply or local check is
 * handled.
 */
package com.member.unionpay;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.ui.scavengingpayment.unionpay.UnionPayQrInfo;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.PayPwdStatusBean;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MemberSwipInfoShowBean;

import java.util.ArrayList;
import java.util.List;

public interface UnionPayView extends BaseView {
    /**
     * Receives fee and limit data after queryFeeInfo gets "0000".
     */
    void loadDataSuccess(MemberSwipInfoShowBean responeseBean);

    void loadCouponSuccess(List<CouponsBean> coupons);

    /**
     * Called when the followed merchant is absent or its enabled flag is not "true".
     */
    void noneFollow();

    void getMerchantForChoose(FollowBean followBean);

    /**
     * The code is "00" or "13"; the view tells the two apart.
     */
    void tradeSuc(String code, UnionPayQrInfo qrInfo);

    /**
     * Called for any trade code other than "00" and "13".
     */
    void tradeFail(String code, String msg);

    void getBankCardList(ArrayList<QRCardInfoBean> bankBeen);

    void getBankCardListFailed(String msg);

    void setPayPasswordSucc(JSONEntity svalue);

    void findPayPwdSucc(PayPwdStatusBean svalue);

    /**
     * Called only when checkTransPermission gets a TRUE answer.
     */
    void gotoTrans();
}
