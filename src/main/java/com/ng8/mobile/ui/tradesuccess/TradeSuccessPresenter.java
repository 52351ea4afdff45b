/*
 * Drives the trade-result screen. On creation it queries the trade detail for the order number
 * stored in AppPrefs. The screen then calls the request methods to confirm the trade, confirm a
 * share, and fetch pop-up, credit-card-activity and points-rule data. Each request goes to
 * addSubscription with an observer that filters the response and forwards only accepted data to
 * mView. Four observers are held in fields and the rest are built per call. Most handlers stay
 * silent on rejected data, so the view hears nothing rather than a failure.
 */
package com.ng8.mobile.ui.tradesuccess;

import android.net.Uri;
import android.text.TextUtils;

import com.zenvito.base.AppPrefs;
import com.zenvito.db.bean.AdvertisementBean;
import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.client.bean.response.CreditActivityBean;
import com.ng8.mobile.client.bean.response.RedPaperBean;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.ui.sunmain.AdvertistBean;
import com.ng8.okhttp.responseBean.BaseResponseBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.PointsRuleBean;
import com.ng8.okhttp.responseBean.ShareConfirmBean;
import com.ng8.okhttp.responseBean.TradeDetailBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TradeSuccessPresenter extends BasePresenterImpl<TradeSuccessView, Void> {

    /**
     * A parsed response leads to exactly one of tradeInfo or tradeInfoFailed. It succeeds only
     * when the return code is "0000" and the object is non-null.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<TradeDetailBean>> tradeInfoObserver = new GatewayEncryptionSimpleObserver<JSONEntity<TradeDetailBean>>() {
        @Override
        public void onParse(JSONEntity<TradeDetailBean> data) {
            handleTradeInfo(data);
        }

        public void handleTradeInfo(JSONEntity<TradeDetailBean> data) {
            // This check reads getReturnCode, while the other handlers here read getCode. For
            // example, return code "0000" with a null object still counts as a failure.
            if (!"0000".equals(data.getReturnCode()) || data.getObject() == null) {
                mView.tradeInfoFailed();
            } else {
                mView.tradeInfo(data.getObject());
            }
        }

        @Override
        public void onError(Throwable ex) {
            // The null check skips the failure callback when no view is attached at the moment the
            // error arrives.
            if (mView != null) {

                mView.tradeInfoFailed();
            }
        }
    };
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * Shared by every requestShareConfirm call. Errors go to the SimpleObserver handling
     * unchanged.
     */
    private SimpleObserver<ShareConfirmBean> shareConfirmObserver = new SimpleObserver<ShareConfirmBean>() {

        @Override
        public void onParse(ShareConfirmBean data) {
            handleShareConfirm(data);
        }

        public void handleShareConfirm(ShareConfirmBean entity) {
            // Only the exact string "true" counts. TextUtils.equals treats a null success as a
            // mismatch, so a null or unsuccessful bean produces no callback.
            if (entity != null && TextUtils.equals(entity.success, "true")) {
                mView.shareConfirm(entity);
            }
        }

        @Override
        public void onError(Throwable ex) {
            super.onError(ex);
        }
    };
    /**
     * Maps advertisement spaces onto view callbacks by space code. For each recognised space, only
     * the first advert is used.
     */
    private SimpleObserver<JSONEntity<AdvertistBean>> advertisementObserver = new SimpleObserver<JSONEntity<AdvertistBean>>() {
        @Override
        public void onParse(JSONEntity<AdvertistBean> data) {
            handleAdvertisement(data);
        }

        @Override
        public void onError(Throwable ex) {
            super.onError(ex);
        }

        public void handleAdvertisement(JSONEntity<AdvertistBean> entity) {
            // Anything other than code "0000" with a non-null object is ignored without telling
            // the view.
            if ("0000".equals(entity.getCode()) && entity.getObject() != null) {
                List<AdvertistBean.AppAdSpacesBean> appAdSpaces = entity.getObject().getAppAdSpaces();
                // Every space is visited, so two spaces sharing a code trigger the same callback
                // twice. Unknown codes fall through the switch untouched.
                for (int i = 0; i < appAdSpaces.size(); i++) {
                    switch (appAdSpaces.get(i).getCode()) {
                        // This is the only space whose image path is also parsed into a Uri and
                        // handed to showAdv alongside the bean.
                        case "ad_sp_018":
                            List<AdvertistBean.AppAdSpacesBean.AppAdvertsBean> measurements = appAdSpaces.get(i).getAppAdverts();
                            if (measurements != null && measurements.size() > 0) {
                                AdvertistBean.AppAdSpacesBean.AppAdvertsBean measurement = measurements.get(0);
                                // Each case copies the same four values into a fresh
                                // AdvertisementBean: redirect type, redirect path, image path and
                                // click URL.
                                AdvertisementBean adv = new AdvertisementBean();
                                adv.setAdvertisingJumpType(measurement.getAppRedirect().getType());
                                adv.setAdvertisingDetailsUrl(measurement.getAppRedirect().getPath());
                                adv.setAdvertisingPictureUrl(measurement.getAppImage().getPath());
                                adv.setClickUrl(measurement.getClickUrl());
                                mView.showAdv(adv, Uri.parse(measurement.getAppImage().getPath()));
                            }
                            break;
                        // A null or empty advert list for this space skips showAdGuideDownload
                        // entirely.
                        case "ad_sp_77":
                            List<AdvertistBean.AppAdSpacesBean.AppAdvertsBean> transactions = appAdSpaces.get(i).getAppAdverts();
                            if (transactions != null && transactions.size() > 0) {
                                AdvertistBean.AppAdSpacesBean.AppAdvertsBean transaction = transactions.get(0);
                                AdvertisementBean adv = new AdvertisementBean();
                                adv.setAdvertisingJumpType(transaction.getAppRedirect().getType());
                                adv.setAdvertisingDetailsUrl(transaction.getAppRedirect().getPath());
                                adv.setAdvertisingPictureUrl(transaction.getAppImage().getPath());
                                adv.setClickUrl(transaction.getClickUrl());
                                mView.showAdGuideDownload(adv);
                            }
                            break;
                        // Follows the same first-advert rule, delivering to showFaild.
                        case "ad_sp_021":
                            List<AdvertistBean.AppAdSpacesBean.AppAdvertsBean> fails = appAdSpaces.get(i).getAppAdverts();
                            if (fails != null && fails.size() > 0) {
                                AdvertistBean.AppAdSpacesBean.AppAdvertsBean fail = fails.get(0);
                                AdvertisementBean adv = new AdvertisementBean();
                                adv.setAdvertisingJumpType(fail.getAppRedirect().getType());
                                adv.setAdvertisingDetailsUrl(fail.getAppRedirect().getPath());
                                adv.setAdvertisingPictureUrl(fail.getAppImage().getPath());
                                adv.setClickUrl(fail.getClickUrl());
                                mView.showFaild(adv);
                            }
                            break;
                    }
                }
            }
        }
    };
    /**
     * Forwards at most one rule, the one whose productCode is PRODUCT_YHK.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<PointsRuleBean>>> pointsRuleObserver = new GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<PointsRuleBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<PointsRuleBean>> data) {
            handlePointsRule(data);
        }

        public void handlePointsRule(JSONEntity<ArrayList<PointsRuleBean>> entity) {
            // This handler reads the list through getData. A code other than "0000" or null data
            // is ignored.
            if ("0000".equals(entity.getCode()) && entity.getData() != null) {
                ArrayList<PointsRuleBean> list = entity.getData();
                if (list.size() > 0) {
                    PointsRuleBean ruleBean = null;
                    // The loop stops at the first match, so only the earliest rule in list order
                    // is reported. With rules [other, PRODUCT_YHK a, PRODUCT_YHK b], the view
                    // receives a.
                    for (PointsRuleBean pointsRuleBean : list) {
                        if ("PRODUCT_YHK".equals(pointsRuleBean.productCode)) {
                            ruleBean = pointsRuleBean;
                            break;
                        }
                    }
                    // No match, like an empty list, produces no callback.
                    if (ruleBean != null) {
                        mView.getPointsRuleSuccess(ruleBean);
                    }
                }
            }
        }
    };

    public void onDestroy2() {
    }


    /**
     * Fires the trade-info request as soon as the presenter is created, so AppPrefs must already
     * hold the order number by then. The first argument is passed as an empty string.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // 获取交易信息
        addSubscription(GatewayService.getInstance().queryTradeInfo("", AppPrefs.getInstance().getOrderNo(), tradeInfoObserver));
    }

    /**
     * 确认交易结果
     */
    void submitConfirm(String orderNo) {
        // Any parsed response counts as confirmation, because handleBaseResponse calls
        // confirmFinish without inspecting the bean. A new observer is created for each call.
        addSubscription(ApiRepository.getInstance().confirmFinish(orderNo, new SimpleObserver<BaseResponseBean>() {

            @Override
            public void onParse(BaseResponseBean data) {
                handleBaseResponse(data);
            }

            public void handleBaseResponse(BaseResponseBean entity) {
                mView.confirmFinish();
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
            }
        }));
    }

    /**
     * 分享成功确认
     */
    public void requestShareConfirm() {
        // Results pass through the shared shareConfirmObserver and its success check.
        addSubscription(ApiRepository.getInstance().confirmShare(shareConfirmObserver));
    }

    /**
     * 查询交易弹框数据
     */
    public void requestPopUpData(String deviceNo, String amount, String tradeNo) {
        // Forwards the RedPaperBean only when the entity is non-null, its code is "0000" and its
        // data is present. Errors are left to the inherited onError, since this observer does not
        // override it.
        addSubscription(GatewayService.getInstance().queryPopUpData(deviceNo, amount, tradeNo, new GatewayEncryptionSimpleObserver<JSONEntity<RedPaperBean>>() {
            @Override
            public void onParse(JSONEntity<RedPaperBean> data) {
                handleRedPaper(data);
            }

            public void handleRedPaper(JSONEntity<RedPaperBean> entity) {
                if (entity != null && "0000".equals(entity.getCode()) && entity.getData() != null) {
                    mView.getPopUpDataSuccess(entity.getData());
                }
            }
        }));
    }

    /**
     * 查询交易的信用卡活动信息
     */
    public void requestCreditCardActivityInfo(String tradeNo) {
        // Uses the same acceptance rule as the pop-up request and delivers the CreditActivityBean
        // to getCreditCardActivityInfoSuccess.
        addSubscription(GatewayService.getInstance().queryCreditCardActivity(tradeNo, new GatewayEncryptionSimpleObserver<JSONEntity<CreditActivityBean>>() {
            @Override
            public void onParse(JSONEntity<CreditActivityBean> data) {
                handleCreditCardActivity(data);
            }

            public void handleCreditCardActivity(JSONEntity<CreditActivityBean> entity) {
                if (entity != null && "0000".equals(entity.getCode()) && entity.getData() != null) {
                    mView.getCreditCardActivityInfoSuccess(entity.getData());
                }
            }
        }));
    }

    /**
     * 积分规则查询
     */
    public void requestPointsRule() {
        // Results arrive through pointsRuleObserver, which forwards only the PRODUCT_YHK rule.
        addSubscription(GatewayService.getInstance().queryPointsRule(pointsRuleObserver));
    }
}
