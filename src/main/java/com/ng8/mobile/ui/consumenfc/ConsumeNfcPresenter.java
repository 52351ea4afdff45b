/*
 * Backs the NFC consume screen. Each public load or submit method starts one request through
 * GatewayService, ApiRepository or MobileApiService, registers it with addSubscription, and passes
 * one of the observer fields. That observer parses the JSONEntity reply and calls back into mView.
 * Most handlers treat a code of "0000" as success and otherwise show the server's message. The
 * follow handler also writes the shared AppPreferences.serviceFee and isCustomerSelect values, and
 * when following is unavailable it chains into the industry request. The callbacks use mView, so a
 * view must be attached before a reply arrives. The observers are fields, so repeated calls reuse
 * the same instance.
 */
package com.ng8.mobile.ui.consumenfc;

import android.text.TextUtils;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.widget.advertswitcher.AdvertBean;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.CouponsWrapBean;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.FollowingCustomer;
import com.ng8.okhttp.responseBean.IndustryBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.OptionIndustryBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;
import java.util.List;

public class ConsumeNfcPresenter extends BasePresenterImpl<ConsumeNfcView, Void> {

    /**
     * Handles the fee reply from getCustomerFee. On "0000" the data goes to loadDataSuccess
     * without a null check. On a transport error a fixed message is shown instead of the exception
     * text.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>> swipInfoObserver = new GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>>() {

        @Override
        public void onParse(JSONEntity<SwipInfoShowBean> responseBody) {
            handleSwipInfo(responseBody);
        }

        public void handleSwipInfo(JSONEntity<SwipInfoShowBean> json) {
            // The comparison is written as "0000".equals, so a null code falls to the else branch
            // and shows getMsg.
            if ("0000".equals(json.getCode())) {
                SwipInfoShowBean swipInfoBean = json.getData();
                mView.loadDataSuccess(swipInfoBean);
            } else {
               mView.showMsg(json.getMsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            mView.showMsg("费率信息查询失败");
        }
    };

    /**
     * 商服方式判断
     */
    private SimpleObserver<JSONEntity<FollowBean>> followObserver = new SimpleObserver<JSONEntity<FollowBean>>() {
        @Override
        public void onParse(JSONEntity<FollowBean> responseBody) {
            handleFollow(responseBody);
        }

        // The loading dialog is hidden first, so it closes on every parsed reply, including a null
        // entity or an empty code, which return without any view call.
        public void handleFollow(JSONEntity<FollowBean> jsonEntity) {
            CommonUtils.hideLoadingDialog();
            if (jsonEntity == null || TextUtils.isEmpty(jsonEntity.getCode())) {
                return;
            }
            if ("0000".equals(jsonEntity.getCode())) {
                FollowBean followBean = jsonEntity.getData();
                // For an available bean, the service charge is stored before the follow decision,
                // so both the noneFollow path and the getMerchantForChoose path see the new fee.
                if (followBean != null && followBean.isAvailable()) {
                    AppPreferences.serviceFee = followBean.getServiceCharge();
                    FollowingCustomer fc = followBean.getFollowingCustomer();
                    // Only the exact string "true" enables following. A missing FollowingCustomer
                    // or values such as "TRUE" or "1" take the noneFollow path.
                    if (fc == null || !"true".equals(fc.enabled)) {
                        AppPreferences.isCustomerSelect = false;
                        mView.noneFollow();
                    } else {
                        AppPreferences.isCustomerSelect = true;
                        mView.getMerchantForChoose(followBean);
                    }
                } else {
                    AppPreferences.isCustomerSelect = false;
                    addSubscription(GatewayService.getInstance().getOptionIndustry(industryObserver));
                }
            } else {
                mView.showMsg(jsonEntity.getMsg());
            }

        }

        // Error handling is left entirely to the base SimpleObserver.
        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        // The progress indicator is hidden after the base completion handling. This is separate
        // from the loading dialog closed in handleFollow.
        @Override
        public void onCompleted() {
            super.onCompleted();
            mView.hideProgress();
        }
    };

    /**
     * 获取所属行业
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<OptionIndustryBean>> industryObserver = new GatewayEncryptionSimpleObserver<JSONEntity<OptionIndustryBean>>() {
        @Override
        public void onParse(JSONEntity<OptionIndustryBean> responseBody) {
            handleIndustry(responseBody);
        }

        // On "0000" with an available bean, a non-null industry goes to optionIndustry and a null
        // one goes to noneIndustry. A null or unavailable bean produces no view call at all.
        public void handleIndustry(JSONEntity<OptionIndustryBean> json) {
            if ("0000".equals(json.getCode())) {
                OptionIndustryBean bean = json.getData();
                if (bean != null && bean.isAvailable()) {
                    IndustryBean industryBean = bean.getIndustry();
                    if (industryBean != null) {
                        mView.optionIndustry(industryBean);
                    } else {
                        mView.noneIndustry();
                    }
                }
            } else {
                mView.showMsg(json.getMsg());
            }

        }
    };

    //加载商家优惠券
    private GatewayEncryptionSimpleObserver<JSONEntity<CouponsWrapBean>> couponObserver = new GatewayEncryptionSimpleObserver<JSONEntity<CouponsWrapBean>>() {
        @Override
        public void onParse(JSONEntity<CouponsWrapBean> responseBody) {
            handleCoupons(responseBody);
        }

        // The result is read with getObject rather than getData, and the response code is not
        // checked. loadCouponSuccess runs only for a non-empty list. isEmpty is called directly,
        // so the wrapper's list must be non-null.
        public void handleCoupons(JSONEntity<CouponsWrapBean> jsonEntity) {

            CouponsWrapBean couponBeanList = jsonEntity.getObject();

            if(couponBeanList != null) {
                List<CouponsBean> couponDetails = couponBeanList.getCouponDetails();
                if (!couponDetails.isEmpty()) {
                    mView.loadCouponSuccess(couponDetails);
                }
            }
        }
    };


    /**
     * 交易提交等待
     */
    private SimpleObserver<JSONEntity<Boolean>> submitObserver = new SimpleObserver<JSONEntity<Boolean>>() {
        @Override
        public void onParse(JSONEntity<Boolean> responseBody) {
            handleSubmit(responseBody);
        }

        @Override
        public void onError(Throwable e) {
            mView.showMsg(e.getMessage());
        }

        // Only a non-null true result moves on to gotoTrans. A null or false result shows
        // getReturnMsg, and a transport error shows the exception's own message.
        public void handleSubmit(JSONEntity<Boolean> json) {
            Boolean bol = json.getObject();
            if (bol != null && bol) {
                mView.gotoTrans();
            } else {
                mView.showMsg(json.getReturnMsg());
            }
        }
    };

    private GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<AdvertBean>>> advertObserver = new GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<AdvertBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<AdvertBean>> responseBody) {
            handleAdverts(responseBody);
        }

        // Anything other than "0000" with a non-empty list hides the advert view. This includes an
        // empty list, a failure code and, through onError, a transport error.
        public void handleAdverts(JSONEntity<ArrayList<AdvertBean>> json) {
            if ("0000".equals(json.getCode())) {
                if (json.getData() != null && json.getData().size() > 0) {
                    mView.setAdvertData(json.getData());
                } else {
                    mView.hideAdvertView();
                }
            } else {
                mView.hideAdvertView();
            }

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.hideAdvertView();
        }
    };


    public void loadSwipInfo() {
        // The product type is read at call time, so the fee shown follows the current
        // AppPreferences value.
        addSubscription(GatewayService.getInstance().getCustomerFee(AppPreferences.getProType(), swipInfoObserver));
    }

    public void loadFollowing() {
        addSubscription(ApiRepository.getInstance().getMyFollowing(followObserver));
    }

    public void loadIndustry() {
        addSubscription(GatewayService.getInstance().getOptionIndustry(industryObserver));
    }

    public void loadCoupons() {
        addSubscription(GatewayService.getInstance().getCouponDetails("0", -1, couponObserver));
    }


    /**
     * 交易提交
     */
    public void submitNfcTrade(String payAmount, String payBankCard, String repaymentBankCard, String merchantCode, String couponId) {
        // Forwards all five arguments unchanged and inserts the fixed channel "NFC" between the
        // repayment card and the merchant code. Nothing is validated here.
        addSubscription(MobileApiService.getInstance().checkCouponDetails(payAmount, payBankCard, repaymentBankCard, "NFC", merchantCode, couponId, submitObserver));
    }


    public void loadAdverts(){
        addSubscription(GatewayService.getInstance().getPageTips(advertObserver));
    }
}
