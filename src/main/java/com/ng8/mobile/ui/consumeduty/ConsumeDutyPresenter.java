/*
 * Drives the card-swipe entry screen by fetching trade base info, product type, the followed
 * customer or optional industry, and page adverts through the gateway, then passing each result to
 * ConsumeDutyView. Per-transaction limits come from the swipe-info response, or from locally
 * configured defaults when that request errors. The followed customer's industry limit can lower
 * the upper limit further, and checkAmount tests an entered amount against these limits before
 * telling the view to proceed. State is shared through static AppPreferences fields and the three
 * limit fields. The swipe-info response must land before checkAmount runs: until then maxLimit is
 * 0, so every positive amount is rejected.
 */
package com.ng8.mobile.ui.consumeduty;

import android.text.TextUtils;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.ui.swipinfo.SwipInfoConfigs;
import com.ng8.mobile.widget.advertswitcher.AdvertBean;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.FollowingCustomer;
import com.ng8.okhttp.responseBean.IndustryBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.OptionIndustryBean;
import com.ng8.okhttp.responseBean.ProductTypeBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

public class ConsumeDutyPresenter extends BasePresenterImpl<ConsumeDutyView, Void> {

    // 单笔交易金额下限与上限
    private double minLimit;
    private double maxLimit;
    /**
     * Starting upper cap. currentMaxLimit is reset to it by loadConsumeData and is then only ever
     * lowered: by the industry limit in followObserver and by maxLimit in checkAmount.
     */
    private final double defaultLimit = 1000;
    private double currentMaxLimit = defaultLimit;

    /**
     * The response is handled by swipInfoObserver, which is what sets minLimit and maxLimit.
     */
    public void loadSwipInfo(String catCode) {
        addSubscription(GatewayService.getInstance().getTradeBaseInfoForCat(catCode, swipInfoObserver));
    }

    /**
     * Resets the cap so a lower industry limit from an earlier load does not persist. Product type
     * is fetched only when none is cached; otherwise the view is asked for its swipe data
     * directly.
     */
    public void loadConsumeData() {
        currentMaxLimit = defaultLimit;
        if (TextUtils.isEmpty(AppPreferences.getProType())) {
            String customerNo = AppPreferences.getCustomerNo();
            addSubscription(ApiRepository.getInstance().getProductType(productTypeObserver, customerNo));
        } else {
            mView.getSwipCardData();
        }
        AppPreferences.isCustomerSelect = false;
        // The following lookup is skipped entirely when isPinEntered is set, leaving isCustomerSelect
        // at the false set just above.
        if (!AppPreferences.isPinEntered)
            addSubscription(GatewayService.getInstance().getMyFollowing(followObserver));
    }

    /**
     * Checks run in order: non-positive, below minimum, above cap. A minLimit of 0 means no lower
     * bound. For example, with min 10, max 50000 and cap 1000, the cap stays 1000: 5 fails the
     * minimum, 1200 fails the maximum, and 500 reaches notifyDeviceFragment.
     */
    public void checkAmount(double amount) {
        if (amount <= 0) {
            mView.showMsg("刷卡金额不能为 0 元");
            return;
        }

        if (minLimit != 0 && amount < minLimit) {
            mView.showMsg(String.format("单笔最低交易金额 %s 元", NumberUtils.formatNumber(minLimit, 16)));
            return;
        }

        // The smaller of the cap and maxLimit is written back, so it stays in effect until
        // loadConsumeData resets it.
        currentMaxLimit = currentMaxLimit > maxLimit ? maxLimit : currentMaxLimit;
        if (amount > currentMaxLimit) {
            mView.showMsg(String.format("单笔最高交易金额 %s 元", NumberUtils.formatNumber(currentMaxLimit, 16)));
            return;
        }

        mView.notifyDeviceFragment();
    }

    /**
     * Only code "0000" updates the limits and the notice fields. Any other code just shows the
     * message and keeps the earlier limits.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>> swipInfoObserver = new
            GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>>() {

                @Override
                public void onParse(JSONEntity<SwipInfoShowBean> data) {
                    handleSwipInfo(data);
                }

                public void handleSwipInfo(JSONEntity<SwipInfoShowBean> data) {
                    if ("0000".equals(data.getCode())) {
                        SwipInfoShowBean swipInfo = data.getData();
                        AppPreferences.pendingNotice = swipInfo.DF42;
                        // The flag is true only when switchToSM is exactly "N".
                        AppPreferences.isSwitchToSM = "N".equals(swipInfo.switchToSM);
                        //单笔限额
                        maxLimit = NumberUtils.toDouble(swipInfo.singleLimit_SM_max);
                        minLimit = NumberUtils.toDouble(swipInfo.singleLimit_SM_min);
                        mView.singleLimit(minLimit, maxLimit);
                        mView.loadDataSuccess(swipInfo);
                    } else {
                        mView.showMsg(data.getMsg());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // On a request error, the same fields are filled from the local fixed
                    // configuration, and the view gets loadFakeData instead of loadDataSuccess.
                    SwipInfoShowBean swipInfo = SwipInfoConfigs.getSmFixationInfo();
                    AppPreferences.pendingNotice = swipInfo.DF42;
                    AppPreferences.isSwitchToSM = "N".equals(swipInfo.switchToSM);
                    //单笔限额
                    maxLimit = NumberUtils.toDouble(swipInfo.singleLimit_SM_max);
                    minLimit = NumberUtils.toDouble(swipInfo.singleLimit_SM_min);
                    mView.singleLimit(minLimit, maxLimit);
                    mView.loadFakeData(swipInfo);
                }
            };

    /**
     * Handles three outcomes. No usable follow record clears the selection and falls back to the
     * optional-industry lookup. An enabled followed customer marks the selection and applies the
     * industry limit. A record without one clears the selection and tells the view there is no
     * follow.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<FollowBean>> followObserver = new
            GatewayEncryptionSimpleObserver<JSONEntity<FollowBean>>() {

                @Override
                public void onParse(JSONEntity<FollowBean> data) {
                    handleFollow(data);
                }

                public void handleFollow(JSONEntity<FollowBean> data) {
                    if ("0000".equals(data.getCode())) {
                        FollowBean followBean = data.getData();
                        if (followBean == null || !followBean.isAvailable()) {
                            AppPreferences.isCustomerSelect = false;
                            addSubscription(GatewayService.getInstance().getOptionIndustry(industryObserver));
                        } else {
                            AppPreferences.serviceFee = followBean.getServiceCharge();
                            FollowingCustomer followingCustomer = followBean.getFollowingCustomer();
                            // enabled is a string compared against "true" exactly, so any other
                            // value counts as disabled.
                            if (null != followingCustomer && "true".equals(followingCustomer.enabled)) {
                                AppPreferences.isCustomerSelect = true;
                                mView.followCustomer(followBean);
                                double industrySingleLimit = NumberUtils.toDouble(followingCustomer.industrySingleLimit);
                                // Only lowers the cap. From 1000, an industry limit of 500 gives
                                // 500, while 2000 leaves it at 1000. minLimit here is still 0 if
                                // the swipe info has not arrived yet.
                                currentMaxLimit = currentMaxLimit > industrySingleLimit ? industrySingleLimit : currentMaxLimit;
                                mView.singleLimit(minLimit, currentMaxLimit);
                            } else {
                                AppPreferences.isCustomerSelect = false;
                                mView.noneFollow();
                            }
                        }
                    } else {
                        mView.showMsg(data.getMsg());
                    }
                }
            };

    /**
     * Only triggered from followObserver when there is no usable follow record.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<OptionIndustryBean>> industryObserver = new
            GatewayEncryptionSimpleObserver<JSONEntity<OptionIndustryBean>>() {
                @Override
                public void onParse(JSONEntity<OptionIndustryBean> data) {
                    handleOptionIndustry(data);
                }

                public void handleOptionIndustry(JSONEntity<OptionIndustryBean> data) {
                    if ("0000".equals(data.getCode())) {
                        OptionIndustryBean optionIndustry = data.getData();
                        // A missing or unavailable result returns without any view call, so the
                        // view gets neither optionIndustry nor noneIndustry.
                        if (optionIndustry == null || !optionIndustry.isAvailable()) return;
                        IndustryBean industry = optionIndustry.getIndustry();
                        if (industry != null) {
                            mView.optionIndustry(industry);
                        } else {
                            mView.noneIndustry();
                        }
                    } else {
                        mView.showMsg(data.getMsg());
                    }
                }
            };

    /**
     * Unlike the gateway observers, this one reads returnCode rather than JSONEntity. It hides the
     * progress indicator on completion.
     */
    private SimpleObserver<ProductTypeBean> productTypeObserver = new SimpleObserver<ProductTypeBean>() {

        @Override
        public void onParse(ProductTypeBean data) {
            handleProductType(data);
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        public void handleProductType(ProductTypeBean item) {
            // A failed code, a missing object or an empty productType is dropped silently, and
            // setProductType is not called.
            if (!TextUtils.equals(item.returnCode, "0000")) {
                return;
            }
            ProductTypeBean.Obj object = item.object;
            if (object == null) {
                return;
            }
            String proType = object.productType;
            if (TextUtils.isEmpty(proType)) {
                return;
            }
            mView.setProductType(proType);
        }
    };

    public void loadAdverts() {
        addSubscription(GatewayService.getInstance().getPageTips(advertObserver));
    }

    /**
     * The advert view is hidden on every outcome except a successful, non-empty list: a failed
     * code, an empty or null list, and a request error all hide it.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<AdvertBean>>> advertObserver = new
            GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<AdvertBean>>>() {

                @Override
                public void onParse(JSONEntity<ArrayList<AdvertBean>> data) {
                    handleAdverts(data);
                }

                public void handleAdverts(JSONEntity<ArrayList<AdvertBean>> data) {
                    if ("0000".equals(data.getCode())) {
                        if (data.getData() != null && data.getData().size() > 0) {
                            mView.setAdvertData(data.getData());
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

}
