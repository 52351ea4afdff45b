/*
 * Callbacks through which ConsumeDutyPresenter drives the card-swipe entry screen: the swipe info,
 * the follow or industry result, the limits, the product type, the adverts, and the go-ahead after
 * an amount check.
 */
package com.ng8.mobile.ui.consumeduty;

import com.zenvito.mvp.view.BaseView;
import com.ng8.mobile.widget.advertswitcher.AdvertBean;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.IndustryBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.ArrayList;

/**
 * 刷卡入口
 */

public interface ConsumeDutyView extends BaseView {

    void loadDataSuccess(SwipInfoShowBean data);

    void loadFakeData(SwipInfoShowBean data);

    void followCustomer(FollowBean data);

    void optionIndustry(IndustryBean industry);

    void noneFollow();

    void noneIndustry();

    /**
     * Called after swipe info loads, and again with the lowered cap when a followed customer's
     * industry limit applies.
     */
    void singleLimit(double min, double max);

    void setProductType(String proType);

    void gotoTrans();

    void notifyDeviceFragment();

    void getSwipCardData();

    void setAdvertData(ArrayList<AdvertBean> datas);

    void hideAdvertView();

}
